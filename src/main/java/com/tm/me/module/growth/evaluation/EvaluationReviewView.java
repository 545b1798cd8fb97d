/*
 * Review screen inside a drawer that shows the answered questions through EvaluationReviewAdapter,
 * which reads the infos field directly. The title bar's left button goes back through the hosting
 * BaseController, and its right button opens the drawer.
 */
package com.tm.me.module.growth.evaluation;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.tm.me.R;
import com.tm.me.base.BaseController;
import com.tm.me.base.DrawerView;
import com.tm.me.dao.EvaluationInfo;
import com.tm.me.widget.AppTitleView;
import com.tm.ml.ioc.InjectView;

import java.util.List;

public class EvaluationReviewView extends DrawerView implements View.OnClickListener {

    @InjectView(id = R.id.listView)
    private ListView listView;

    @InjectView(id = R.id.titleView)
    AppTitleView titleView;

    private BaseAdapter adapter = new EvaluationReviewAdapter(this);

    List<EvaluationInfo> infos;

    /**
     * The adapter is attached only for a non-null list, so a null list leaves the ListView without
     * an adapter and showing nothing.
     */
    public void showInfos(List<EvaluationInfo> infos) {
        this.infos = infos;

        if(infos != null) {
            listView.setAdapter(adapter);

        }
    }

    @Override
    public int getLayoutId() {

        return R.layout.evaluation_review_view;
    }

    @Override
    public void onClick(View v) {


		if (v == titleView.getLeftButton()) {

			// The hosting activity must be a BaseController, because the cast fails for any other
			// type.
			BaseController fragmentController = (BaseController) getActivity();
			fragmentController.back();

			return;
		}

		if (v == titleView.getRightButton()) {

			openDrawer();
			return;
		}

    }

    @Override
    protected void onInit() {
        super.onInit();

        titleView.getTitleView().setVisibility(View.VISIBLE);
        titleView.getTitleView().setText("问卷回顾");

        titleView.getLeftButton().setOnClickListener(this);

        titleView.getRightButton().setOnClickListener(this);
    }
}
