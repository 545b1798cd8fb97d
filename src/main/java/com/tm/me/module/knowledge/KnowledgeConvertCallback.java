/*
 * Converts the API's HKnowledge list into KnowledgeItem objects, copies the keyword words into
 * tags, and stores the list in KnowledgeModel.items before handing that same list to the wrapped
 * callback. A null or empty input yields null rather than an empty list.
 */
package com.tm.me.module.knowledge;

import com.tm.me.module.common.ResultCallback;
import com.tm.me.request.HKnowledge;
import com.tm.me.request.HKnowledgeKeyWord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class KnowledgeConvertCallback  implements ResultCallback<List<HKnowledge>>{
	private final ResultCallback callback;
	final KnowledgeModel model;


	KnowledgeConvertCallback(
			KnowledgeModel knowledgeModel,final ResultCallback callback) {
		this.model = knowledgeModel;
		this.callback = callback;
	}


	@Override
	public void onResult(List<HKnowledge> input) {
		KnowledgeItem item;
		List<KnowledgeItem> list=null;
		HKnowledge e =null;
		//转换这个结果到ｍｏｄｅｌ对象
		if(input!=null && input.size()>0){
			list=new ArrayList<KnowledgeItem>();
			for(Iterator<HKnowledge> itr=input.iterator();itr.hasNext();){
				e=(HKnowledge)itr.next();
				item = new KnowledgeItem();
				item.title = e.getTitle();
				item.id = e.getId();
				item.description = e.getContent();
				// sortOrder takes the entry's type value.
				item.sortOrder = e.getType();
				item.category = e.getCategory();
				item.summary = e.getSummary();
				 
				//关键字
				if(e.getKeywords()!=null && e.getKeywords().size()>0){
					item.tags = new ArrayList<String>();
					for(HKnowledgeKeyWord word : e.getKeywords()){
						item.tags.add(word.getWord());
					}
				}
				//添加到列表中
				list.add(item);				
			}
			
		}
		// items is replaced on every load, including with null.
		model.items = list;
		callback.onResult(model.items);
	}
}
