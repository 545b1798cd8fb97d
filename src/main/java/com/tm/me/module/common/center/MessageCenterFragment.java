/*
 * Shows the user's messages in a list and shows popups through showDialog. setMessages stores the
 * list that MessageAdapter reads. When that list is null or empty, it also queues a popup that
 * sends the user back once dismissed. The runnables and listeners in this package read the single
 * current popup from the popup field. onInit must run before showDialog or any row binding, since
 * both use displayMetrics.
 */
package com.tm.me.module.common.center;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tm.me.R;
import com.tm.me.base.BaseController;
import com.tm.me.base.BaseView;
import com.tm.me.widget.AppTitleView;
import com.tm.me.widget.MessageView;
import com.tm.ml.ioc.InjectView;

import java.util.List;

public class MessageCenterFragment extends BaseView implements
		OnClickListener {

	@InjectView(id = R.id.titlebar)
	AppTitleView titleBar;

	@InjectView(id = R.id.list)
	ListView listView;

	/**
	 * The current popup; null until the first showDialog call, and replaced on each later call.
	 */
	MessageView popup;

	List<VMessage> messages;

	/**
	 * Created with the fragment, so it exists before onInit attaches it to the list.
	 */
	BaseAdapter adapter = new MessageAdapter(this);

	DisplayMetrics displayMetrics;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_message;
	}

	@Override
	protected void onInit() {
		super.onInit();
		titleBar.getLeftButton().setOnClickListener(this);

		// An alpha of 0 makes the right button's background fully transparent.
		titleBar.getRightButton().setBackgroundColor(0x00ffffff);
		titleBar.getRightButton().setText("");

		titleBar.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleBar.getTitleView().setTextColor(0xffd9601f);
		titleBar.getTitleView().setGravity(Gravity.CENTER);
		titleBar.getTitleView().setText("我的消息");

		titleBar.bringToFront();

		listView.setAdapter(adapter);
		// Used by getView for the image height and by showDialog for popup sizes.
		displayMetrics = getActivity().getResources().getDisplayMetrics();
	}

	public void showDialog(String title1, String title2, OnClickListener listener1,
			OnClickListener listener2) {
		// The previous popup is dismissed first, so only the newest one stays on screen.
		if (popup != null) {
			popup.dismiss();
		}
		popup = new MessageView(getActivity(), getActivity().getWindow()
				.getDecorView());
		// The width is 300 dp in pixels, for example 600 px at density 2; the height wraps the
		// content.
		popup.setContentSize((int) (300.0f * displayMetrics.density),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setClickAction(new DismissPopupRunnable(this));

		TextView title = popup.getTitleView();
		ViewGroup body = (ViewGroup) title.getParent();
		// Every sibling of the title view in its parent is hidden, leaving the title and any
		// button row added below.
		for (int i = 0; i < body.getChildCount(); i++) {
			if (body.getChildAt(i) != title) {
				body.getChildAt(i).setVisibility(View.GONE);
			}
		}

		LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) title
				.getLayoutParams();
		// The title keeps 15 dp side margins and a 40 dp bottom margin and is left-aligned; at
		// density 2 these are 30 px and 80 px.
		lp.topMargin = 0;
		lp.leftMargin = (int) (displayMetrics.density * 15.0f);
		lp.rightMargin = (int) (displayMetrics.density * 15.0f);
		lp.bottomMargin = (int) (40.0f * displayMetrics.density);
		lp.gravity = Gravity.LEFT;
		title.setGravity(Gravity.LEFT);
		title.setLayoutParams(lp);

		// The button row is added only when at least one listener is given; a null listener leaves
		// its button with no click handler.
		if (listener1 != null || listener2 != null) {
			View buttons = LayoutInflater.from(getActivity()).inflate(
					R.layout.note_popup_bottom, null);
			((Button) buttons.findViewById(R.id.go)).setOnClickListener(listener1);
			((Button) buttons.findViewById(R.id.cancel))
					.setOnClickListener(listener2);
			body.addView(buttons);
		}

		// title1 goes to the action text and title2 to the title view.
		popup.setActionText(title1);
		popup.setTitle(title2);
		popup.show();
	}

	public void setMessages(List<VMessage> msgs) {
		if (msgs == null || msgs.size() == 0) {
			// Posting defers the popup to a later pass of the UI thread's queue; the list is still
			// stored and refreshed below even when it is empty.
			titleBar.post(new EmptyMessageRunnable(this));
		}
		this.messages = msgs;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v == titleBar.getLeftButton()) {
			((BaseController) getActivity()).back();
		}
	}

}
