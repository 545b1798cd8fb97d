/*
 * Reads the knowledge list the current KnowledgeApi already holds and maps each entry to a
 * VHelpItem with title, summary and url. It returns null, not an empty list, when the API is not
 * ready, which HelpResultView.setItems shows as the empty panel.
 */
package com.tm.me.module.help;

import com.tm.me.api.KnowledgeApi;
import com.tm.me.api.KnowledgeApiProvider;
import com.tm.me.base.BaseModel;
import com.tm.me.request.HKnowledge;

import java.util.ArrayList;
import java.util.List;

public class HelpItemModel extends BaseModel {
	public HelpItemModel() {
	}

	public List<VHelpItem> getHelpItems() {
		KnowledgeApi api = KnowledgeApiProvider.getInstance();

		List<VHelpItem> items = null;
		if (api.isReady()) {
			List<HKnowledge> hknow = api.getKnowledgeList();
			items = new ArrayList<VHelpItem>();
			for (HKnowledge k : hknow) {
				VHelpItem item = new VHelpItem();
				item.title = k.getTitle();
				item.summary = k.getSummary();
				item.url = k.getUrl();
				items.add(item);
			}
		}
		return items;
	}
}
