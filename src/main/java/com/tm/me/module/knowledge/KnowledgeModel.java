/*
 * Model for the knowledge list. loadList asks KnowledgeApiProvider for entries by sort number and
 * type, and KnowledgeConvertCallback converts them, stores them in items and passes them on to the
 * caller's callback.
 */
package com.tm.me.module.knowledge;

import android.content.Context;

import com.tm.me.api.KnowledgeApiProvider;
import com.tm.me.base.BaseModel;
import com.tm.me.module.common.ResultCallback;

import java.util.List;

public class KnowledgeModel extends BaseModel {
	/**
	 * Last converted list; null before any load or after an empty one.
	 */
	List<KnowledgeItem> items;
	private Context context;
	
	public KnowledgeModel(Context context) {
		super();
		this.context = context;
	}

	public void loadList(int sortNo,String type,ResultCallback<List<KnowledgeItem>> callback) {
		// Both callers in KnowledgeController pass "1" as the type.
		KnowledgeApiProvider.getInstance().loadKnowledgeListByKey(sortNo, type,
				new KnowledgeConvertCallback(this,callback));
		

	}
}
