/*
 * Applies a loaded knowledge detail to DetailView; DetailUiCallback posts it to the UI thread. On
 * a non-null result it sets the title-bar left button from the category, shows the nav buttons,
 * turns the help hint on only for id 7 and hands over the comics. A null result leaves the view as
 * it was.
 */
package com.tm.me.module.knowledge;

import com.tm.me.request.HKnowledge;

class DetailApplyRunnable implements Runnable {
	private final HKnowledge result;
	private final int id;
	private final int category;
	final DetailUiCallback callback;

	DetailApplyRunnable(
			DetailUiCallback knowledgeDetailController,
			HKnowledge result, int category, int id) {
		this.callback = knowledgeDetailController;
		this.result = result;
		this.id = id;
		this.category = category;
	}

	@Override
	public void run() {
		if (result != null) {
			callback.controller.view.updateLeftButton(category);
			callback.controller.view.showNavButtons();

			// showHint must be set before setComics, because setComics installs the adapter, which
			// reads showHint while building pages.
			if(id==7){
				callback.controller.view.setShowHint(true);
			}else{
				callback.controller.view.setShowHint(false);
			}
			//更新漫画
			callback.controller.view.setComics(result.getComics());	
		}
	}
}
