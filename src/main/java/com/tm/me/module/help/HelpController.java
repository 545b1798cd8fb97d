/*
 * Drives the help home screen. It builds HelpModel and HelpView and loads the keyword chips once
 * init completes. It turns ProgressEvents posted by the view into a text search (count 100) or a
 * keyword-id lookup (count 101), and either result callback forwards to the result screen. On
 * destroy it reports how long the screen was open, less the time returned by
 * EventInfoDao.sumGameTimeBetween, to both the local event store and the analytics agent.
 */
package com.tm.me.module.help;

import com.tm.me.base.BaseController;
import com.tm.me.dao.EventInfoDao;
import com.tm.me.dao.EventInfoParam;
import com.tm.me.event.ProgressEvent;
import com.tm.ml.mvc.TModel;
import com.tm.ml.mvc.TView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelpController extends BaseController {
    private long startTime;
    HelpView view;
    private HelpModel model;

    final void openResult() {
        forward(HelpResultController.class);
    }

    @Override
    public TModel onCreateModel() {
        model = new HelpModel(this);
        return model;
    }

    @Override
    public TView onCreateView() {
        view = new HelpView();
        return view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            List<EventInfoParam> params = new ArrayList<EventInfoParam>();
            EventInfoParam param = new EventInfoParam();
            param.setKey("HELP_TIME");
            // A negative sum is treated as zero, so it can only shorten the reported span.
            int sum = EventInfoDao.sumGameTimeBetween(startTime, System.currentTimeMillis());
            if (sum < 0) {
                sum = 0;
            }
            // Elapsed whole seconds minus the sum; e.g. 90000 ms open with a sum of 30 gives "60".
            param.setValue(String.valueOf((System.currentTimeMillis() - startTime) / 1000 - sum));
            params.add(param);
            EventInfoDao.onEvent("RT_IN_HELP", params);

			Map<String, String> map = new HashMap<String, String>();
			map.put("HELP_TIME", param.getValue());
			MobclickAgent.onEventValue(this, "RT_IN_HELP", map, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEvent(ProgressEvent event) {
		switch (event.getCount()) {
		case 100:
			model.searchKnowledge(event.getName(), new SearchResultCallback(this));
			break;
		case 101:
			model.submitKnowledgeById(event.getProgress(), new ItemClickCallback(this));
			break;
		default:
			break;
		}
    }

    @Override
    protected void onInitComplete() {
        super.onInitComplete();
        model.loadKeyWords(new HelpListCallback(this));
        // The clock starts only here, after the keyword load is requested; if the screen is
        // destroyed before init completes, startTime is still 0.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-marks the selected tab pressed each time the screen comes back to the front.
        view.refreshSelectedTab();
    }
}
