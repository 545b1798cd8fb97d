/*
 * Finishes the initial list load. It always closes the loading dialog first, then binds a non-null
 * result to KnowledgeView under the controller's category as a string key; a null result leaves
 * the list unchanged.
 */
package com.tm.me.module.knowledge;

import com.tm.me.module.common.ResultCallback;
import com.tm.me.widget.LoadingDialog;

import java.util.List;

class KnowledgeListCallback  implements ResultCallback<List<KnowledgeItem>>{
	
	final KnowledgeController controller;

	KnowledgeListCallback(
			KnowledgeController knowledgeController) {
		this.controller = knowledgeController;
	}

	@Override
	public void onResult(final List<KnowledgeItem> result) {
		//关闭等待框
		LoadingDialog.getInstance().dismiss();
		//显示在ui中
		if(result!=null)
		{
			// With category 2, for example, the items bind under the key "2".
			controller.listView.bindItems(controller.category+"", result);	
		}		
		
	}
}
