/*
 * Turns a tap on a knowledge row into a ValueEvent with code 21 carrying the tapped item, posted
 * through the owning view.
 */
package com.tm.me.module.knowledge;

import android.view.View;
import android.widget.AdapterView;

import com.tm.me.event.ValueEvent;

class KnowledgeItemClickListener implements AdapterView.OnItemClickListener {

	final KnowledgeView knowledgeView;

	KnowledgeItemClickListener(KnowledgeView knowledgeView) {
		this.knowledgeView = knowledgeView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes the same list the adapter displays.
		KnowledgeItem item = knowledgeView.items.get(position);
		knowledgeView.postEvent(new ValueEvent(21, item));
	}

}
