/*
 * Activity for the knowledge list. onInitComplete derives the category from the current profile's
 * age group, shows the loading dialog, requests that category's list and records the entry time.
 * onEvent loads a keyword's list for code 27 and opens KnowledgeDetailController for code 21.
 * onDestroy reports the time spent here, minus game time, to EventInfoDao and Umeng analytics.
 */
package com.tm.me.module.knowledge;

import android.content.Intent;
import android.view.KeyEvent;

import com.tm.me.base.BaseController;
import com.tm.me.dao.EventInfoDao;
import com.tm.me.dao.EventInfoParam;
import com.tm.me.event.ValueEvent;
import com.tm.me.module.common.UserSession;
import com.tm.me.module.growth.ctrl.AttentionDimension;
import com.tm.me.widget.LoadingDialog;
import com.tm.ml.mvc.TModel;
import com.tm.ml.mvc.TView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KnowledgeController extends BaseController {
	KnowledgeView listView;
	// 当前维度
	int category =1;
	private KnowledgeModel model;
	// 进入知识时间
	private long enterTime;

	@Override
	public TModel onCreateModel() {
		model = new KnowledgeModel(this);
		return model;
	}

	@Override
	public TView onCreateView() {
		listView = new KnowledgeView();
		return listView;
	}

	@Override
	protected void onDestroy() {
		// Dismissed here too, in case the list load never returned.
		LoadingDialog.getInstance().dismiss();
		super.onDestroy();
		// 统计当前用户停留在知识时间
		try {
			List<EventInfoParam> list = new ArrayList<EventInfoParam>();
			EventInfoParam param = new EventInfoParam();
			param.setKey("KNOWLEDGE_TIME");
			// 计算游戏时间
			int value = EventInfoDao.sumGameTimeBetween(enterTime,
					System.currentTimeMillis());
			// A negative game time is clamped so it cannot add to the reported time.
			if (value < 0)
				value = 0;
			// Reported value = elapsed seconds minus game time; entering 120000 ms ago with value
			// 30 gives 120000 / 1000 - 30 = 90.
			param.setValue(String
					.valueOf((System.currentTimeMillis() - enterTime) / 1000
							- value));
			list.add(param);
			EventInfoDao.onEvent("RT_IN_KNOWLEDGE", list);

			// umeng统计
			Map map = new HashMap();
			map.put("KNOWLEDGE_TIME", param.getValue());
			// Sends the same value to Umeng under the same event name, with 0 as the numeric event
			// value.
			MobclickAgent.onEventValue(this, "RT_IN_KNOWLEDGE", map, 0);
		} catch (Exception ex) {
			// Failures are only printed, so activity destruction is never interrupted by the
			// statistics.
			ex.printStackTrace();
		}

	}

	public void onEvent(ValueEvent ev) {
		String keyword;
		switch (ev.getCode()) {
		case 27:
			// The payload for code 27 is a numeric string. It is parsed as the list's sort number,
			// and the original string is kept as the cache key; non-numeric text throws
			// NumberFormatException.
			keyword = (String) ev.getPayload();
			model.loadList(Integer.parseInt(keyword), "1",
					new KeywordListCallback(this, keyword));
			
			break;
		case 21:
			// The payload for code 21 is the selected KnowledgeItem, whose id and category travel
			// as intent extras.
			KnowledgeItem item = (KnowledgeItem) ev.getPayload();
			Intent intent = new Intent();
			intent.putExtra("id", item.id);
			intent.putExtra("category", item.category);
			this.forward(KnowledgeDetailController.class, intent);
			
			break;
		}
	}

	@Override
	protected void onInitComplete() {
		super.onInitComplete();		
		try{
			//载入用户的组信息
			category = AttentionDimension.getAgeGroup(UserSession.getInstance().getCurrentProfileAge());
		}catch(Exception ex){
			// Any failure reading the profile age falls back to group 1.
			category = 1;
		}	
		
		//显示进度
		LoadingDialog.getInstance().show(this);
		//模型加载数据
		model.loadList(category, "1",new KnowledgeListCallback(this));
		// onDestroy measures the stay from this moment.
		enterTime = System.currentTimeMillis();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// When hideFilterPanel returns false the key is consumed here; in every other case the
		// default back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!listView.hideFilterPanel()) {
				return true;
			} else if (!listView.hideFilterPanel()) {
				return super.onKeyDown(keyCode, event);
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
