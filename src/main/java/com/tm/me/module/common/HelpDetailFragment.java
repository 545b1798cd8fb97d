/*
 * Shows one help entry. The title and body are stored in the arguments bundle and read back in
 * onCreateView, where the title bar is styled and its left button removes this fragment. The root
 * view swallows all touches so they go no further.
 */
package com.tm.me.module.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tm.me.R;
import com.tm.me.widget.AppTitleView;

public class HelpDetailFragment extends Fragment {
	
	private String title;
	private String content;
	private View rootView;
	
	/**
	 * The no-argument constructor lets the system recreate the fragment; after that, only the
	 * arguments bundle set by the other constructor carries the content.
	 */
	public HelpDetailFragment() {
	}

	/**
	 * Values are placed in the arguments bundle rather than in fields so that they survive
	 * recreation of the fragment.
	 */
	public HelpDetailFragment(String title, String content) {
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("content", content);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		title = getArguments().getString("title");
		content = getArguments().getString("content");
		rootView = inflater.inflate(R.layout.help_detail_layout, container, false);
		AppTitleView titleBar = (AppTitleView) rootView.findViewById(R.id.titleView);
		titleBar.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
		titleBar.getTitleView().setTextColor(0xFFD9601F);
		titleBar.getTitleView().setGravity(Gravity.CENTER);
		titleBar.getTitleView().setText("帮助详情");
		titleBar.getLeftButton().setOnClickListener(new CloseFragmentClickListener(this));
		// 0xffffff has a zero alpha byte, so with empty text the right button shows nothing.
		titleBar.getRightButton().setBackgroundColor(0xffffff);
		titleBar.getRightButton().setText("");
		TextView titleText = (TextView) rootView.findViewById(R.id.title);
		TextView contentText = (TextView) rootView.findViewById(R.id.content);
		titleText.setText(title);
		contentText.setText(content);
		rootView.setOnTouchListener(new ConsumeTouchListener(this));
		return rootView;
	}
}
