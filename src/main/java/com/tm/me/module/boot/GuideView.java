/*
 * A BaseView form of the guide pager, used by GuideController. onInit fills the pages list with
 * four image pages and sets a GuideViewPagerAdapter that reads that same list. The fourth page's
 * button reaches notifyFinish through GuideViewClickListener, and notifyFinish runs the Runnable
 * that GuideController passes to setFinishListener after init. Unlike GuideFragment, it adds no
 * blank extra page, so the pager holds four views.
 */
package com.tm.me.module.boot;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tm.me.R;
import com.tm.me.base.BaseView;
import com.tm.ml.ioc.InjectView;
import com.tm.ml.utils.Unit;

import java.util.ArrayList;
import java.util.List;

public class GuideView extends BaseView {
	/**
	 * This field is assigned only through the InjectView annotation from R.id.viewpager, in the
	 * layout that getLayoutId names. onInit uses it, so it must be set before onInit runs.
	 */
	@InjectView(id = R.id.viewpager)
	private ViewPager viewPager;
	List<View> pages;
	private Runnable finishListener;
	/**
	 * Exists before pages does; its getCount reports 0 while pages is null.
	 */
	private PagerAdapter adapter = new GuideViewPagerAdapter(this);

	final void notifyFinish() {
		if (finishListener != null) {
			finishListener.run();
		}
	}

	public void setFinishListener(Runnable runnable) {
		this.finishListener = runnable;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_guide;
	}

	@Override
	protected void onInit() {
		super.onInit();

		pages = new ArrayList<View>();
		int[] imgs = new int[]{R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3, R.drawable.guide_4};
		int[] cols = new int[]{-6560779, -15937, -263517, -6047748};
		for (int i = 0; i < 4; i++) {
			FrameLayout frameLayout = new FrameLayout(getActivity());
			LinearLayout linearLayout = new LinearLayout(getActivity());
			linearLayout.setOrientation(LinearLayout.VERTICAL);

			View topBar = new View(getActivity());
			topBar.setBackgroundColor(cols[i]);
			// FILL_PARENT width, zero height and weight 850 against the white bar's 430 give the
			// colored bar 850/1280 of the height, about 66%.
			LinearLayout.LayoutParams topBarLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 850.0F);
			linearLayout.addView(topBar, topBarLayout);

			View bottomBar = new View(getActivity());
			bottomBar.setBackgroundColor(0xffffffff);
			LinearLayout.LayoutParams bottomLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 430.0F);
			linearLayout.addView(bottomBar, bottomLayout);

			frameLayout.addView(linearLayout);

			ImageView imageView = new ImageView(getActivity());
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setImageResource(imgs[i]);
			frameLayout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));

			// Index 3 is the last of the four pages and the only one with the finish button.
			if (i == 3) {
				Button button = new Button(getActivity());
				button.setBackgroundResource(R.drawable.txt_blue_btn_bg);
				button.setText("开始使用");
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
				layoutParams.bottomMargin = Unit.dp2px(getActivity(), 38f);
				frameLayout.addView(button, layoutParams);
				button.setOnClickListener(new GuideViewClickListener(this));
			}

			pages.add(frameLayout);
		}

		// Set after the loop, so the adapter's first count is 4.
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
	}
}
