/*
 * Model for the detail screen. loadDetail asks the shared KnowledgeApiProvider for one knowledge
 * entry by id and routes the answer through DetailRequestCallback to the caller.
 */
package com.tm.me.module.knowledge;

import android.content.Context;

import com.tm.me.api.KnowledgeApiProvider;
import com.tm.me.base.BaseModel;
import com.tm.me.module.common.ResultCallback;
import com.tm.me.request.HKnowledge;

public class DetailModel extends BaseModel {

	private Context context;

	public DetailModel(Context context) {
		super();
		this.context = context;
	}
	
	public void loadDetail(int id, ResultCallback<HKnowledge> callback) {
		// The caller's callback may not run on the UI thread; DetailUiCallback reposts to it
		// before touching views.
		KnowledgeApiProvider.getInstance().loadKnowledgeDetail(id,
				new DetailRequestCallback(this, callback));
	}

}
