/*
 * Controller for the growth plan screen, driving AttentionCampFragment through PlanModel. On
 * resume it initialises the view directly when TaskController reports no profile. Otherwise it
 * shows a loading dialog and asks the model to check standard scores, which eventually calls
 * loadPlan back, and a delayed task closes the dialog after six seconds in any case. On destroy it
 * reports the seconds spent here, minus the value from EventInfoDao.sumGameTimeBetween, to the
 * local event store and the analytics SDK. Click event codes map to navigation or to starting a
 * task.
 */
package com.tm.me.module.growth;

import com.tm.me.base.BaseController;
import com.tm.me.crash.AppLog;
import com.tm.me.dao.EventInfoDao;
import com.tm.me.dao.EventInfoParam;
import com.tm.me.dao.Profile;
import com.tm.me.event.ProfileEvent;
import com.tm.me.event.ValueEvent;
import com.tm.me.module.common.UserSession;
import com.tm.me.module.growth.ctrl.TaskController;
import com.tm.me.module.growth.ctrl.TaskController.TaskType;
import com.tm.me.module.profile.ChangeProfileController;
import com.tm.me.widget.LoadingDialog;
import com.tm.ml.mvc.TModel;
import com.tm.ml.mvc.TView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 成长计划页面入口*/
public class PlanController extends BaseController {
	AttentionCampFragment view;
	private PlanModel model;
	/**
	 * started guards startTime so that only the first resume after creation or destroy records the
	 * start, and later resumes keep the original time.
	 */
	private boolean started;
	private long startTime;
	/**
	 * Called back by PlanModel and PlanRetryCallback once standard scores are available.
	 */
	public void loadPlan(){
		model.loadPlanData(new PlanDataCallback(this));
	}
	@Override
	public TModel onCreateModel() {
		model = new PlanModel(this);
		return model;
	}

	@Override
	public TView onCreateView() {
		view = new AttentionCampFragment();
		return view;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(!started){
			started = true;
			startTime = System.currentTimeMillis();
		}
		if(TaskController.getInstance().resolveTaskType() == TaskType.NOProfile ){
			view.onInit();
		}else{
			LoadingDialog.getInstance().show(this);
			/*因为有可能未加载个人数据而无法自动模拟进度加载时间，如果6秒钟后还没有结果关闭进度条*/
			Profile profile = UserSession.getInstance().getCurrentProfile();
			model.onProfileLoaded(profile);
			// Posted 6000 ms later as a fallback; PlanDataCallback normally dismisses the dialog
			// first.
			runOnUiThread(new DismissProgressTask(this), 6000);
		}
	}	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		started = false;
        try {
            List<EventInfoParam> params = new ArrayList<EventInfoParam>();
            EventInfoParam param = new EventInfoParam();
            param.setKey("PLAN_TIME");
            int value = EventInfoDao.sumGameTimeBetween(startTime, System.currentTimeMillis());
            if (value < 0) {
                value = 0;
            }
            // Elapsed seconds minus value: 300000 ms elapsed with value 40 gives 300 - 40 = 260. A
            // negative value is clamped to 0 above, so it cannot raise the result.
            param.setValue(String.valueOf((System.currentTimeMillis() - startTime) / 1000 - value));
            params.add(param);
            EventInfoDao.onEvent("RT_IN_PLAN", params);
			Map<String, String> eventValue = new HashMap<String, String>();
			eventValue.put("PLAN_TIME", param.getValue());
			MobclickAgent.onEventValue(this, "RT_IN_PLAN", eventValue, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	public void onEvent(ValueEvent event) {
		int action = event.getCode();
		switch(action){
			case 17:
				this.forward(ChangeProfileController.class);
				break;
			case 11:
				this.forward(TestResultController.class);
				break;
			case 5:
				TaskController.getInstance().startTask(this);
				break;
			case 12:
				this.forward(HistoryEvaluationController.class);
				break;
			default:
				AppLog.e("unknow click event; event action code:"+action);
				break;
		}
	}

	/**
	 * A profile change reruns the standard-score check, which in turn reloads the plan.
	 */
	public void onEvent(ProfileEvent event){
		model.onProfileLoaded(event.getProfile());
	}
}
