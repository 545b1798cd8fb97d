/*
 * Builds the guide pager for a fragment. onCreateView inflates the layout, fills the
 * package-visible pages list with four image pages and a blank fifth page, and only then attaches
 * a GuidePagerAdapter that reads that same list. The last image page carries a button whose
 * GuideButtonClickListener calls notifyFinish, which runs the Runnable given to setFinishListener.
 * Each onCreateView call builds the pages into a new list.
 */
package com.tm.me.module.boot;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tm.me.R;
import com.tm.ml.utils.Unit;

import java.util.ArrayList;
import java.util.List;

public class GuideFragment extends Fragment {
    private Runnable finishListener;
    View rootView;
    private ViewPager viewPager;
    List<View> pages;
    /**
     * Created with the fragment, before pages exists; its getCount reports 0 while pages is null,
     * so the list must be filled before setAdapter is called.
     */
    private PagerAdapter adapter = new GuidePagerAdapter(this);

    /**
     * With no listener set, a button tap does nothing.
     */
    final void notifyFinish() {
        if (finishListener != null) {
            finishListener.run();
        }
    }

    public void setFinishListener(Runnable runnable) {
        this.finishListener = runnable;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_guide, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        pages = new ArrayList();
        int[] imgs = new int[]{R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3, R.drawable.guide_4};
        int[] cols = new int[]{-6560779, -15937, -263517, -6047748};
        // Each page stacks a full-size image over two colored bars; cols[i] and imgs[i] pair by
        // index, so both arrays need at least four entries.
        for (int i = 0; i < 4; i++) {
            FrameLayout frameLayout = new FrameLayout(getActivity());
            LinearLayout linearLayout = new LinearLayout(getActivity());
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            View topBar = new View(getActivity());
            topBar.setBackgroundColor(cols[i]);
            LinearLayout.LayoutParams topBarLayout = new LinearLayout.LayoutParams(-1, 0);
            // Height 0 lets the weights split the height: the colored bar gets 850/1280, about
            // 66%, and the white bar gets 430/1280, about 34%.
            topBarLayout.weight = 850.0f;
            linearLayout.addView(topBar, topBarLayout);
            View bottomBar = new View(getActivity());
            bottomBar.setBackgroundColor(-1);
            LinearLayout.LayoutParams bottomLayout = new LinearLayout.LayoutParams(-1, 0);
            bottomLayout.weight = 430.0f;
            linearLayout.addView(bottomBar, bottomLayout);
            frameLayout.addView(linearLayout);
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageResource(imgs[i]);
            // The image is added after the bars, so it draws on top of them; -1 by -1 makes it
            // fill the page, and FIT_CENTER scales it to fit inside.
            frameLayout.addView(imageView, new android.widget.FrameLayout.LayoutParams(-1, -1));
            // Only the fourth page, index 3, gets the finish button.
            if (i == 3) {
                Button button = new Button(getActivity());
                button.setBackgroundResource(R.drawable.txt_blue_btn_bg);
                button.setText("开始使用");
                android.widget.FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(-2, -2);
                // 81 is Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL (80 | 1), the gravity GuideView
                // spells out, so the button sits centered at the bottom, raised by the 38 margin.
                layoutParams.gravity = 81;
                layoutParams.bottomMargin = Unit.dp2px(getActivity(), 38.0f);
                frameLayout.addView(button, layoutParams);
                button.setOnClickListener(new GuideButtonClickListener(this));
            }
            pages.add(frameLayout);
        }
        // An extra fifth page with no image or button; 0xffffff has a zero alpha byte, so its
        // background color is transparent.
        View emptyView = new FrameLayout(getActivity());
        emptyView.setLayoutParams(new android.widget.FrameLayout.LayoutParams(-1, -1));
        emptyView.setBackgroundColor(0xffffff);
        pages.add(emptyView);
        // The adapter is attached after pages holds all five views, so its first getCount returns
        // 5.
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new GuideFragmentPageListener(this));
        return rootView;
    }
}
