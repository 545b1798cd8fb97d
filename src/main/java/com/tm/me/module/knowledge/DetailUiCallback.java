/*
 * Bridges the detail load back to the screen. It keeps the category and id from the launching
 * intent, and on every result, including null, it posts a DetailApplyRunnable through the
 * controller's runOnUiThread, because Android views may only be changed on the UI thread.
 */
package com.tm.me.module.knowledge;

import com.tm.me.module.common.ResultCallback;
import com.tm.me.request.HKnowledge;

class DetailUiCallback implements ResultCallback<HKnowledge>{
	private final int category;
	private final int id;
	final KnowledgeDetailController controller;

	DetailUiCallback( KnowledgeDetailController knowledgeDetailController, int category, int id) {
		this.controller = knowledgeDetailController;
		this.category = category;
		this.id = id;
	}

	@Override
	public void onResult(final HKnowledge result) {
		
		controller.runOnUiThread(new DetailApplyRunnable(this, result, category, id));
	}
}
