/*
 * Screen view for the weekly question list. onInit must run before any questions are shown: it
 * styles the title bar, caches the display metrics the touch listener uses, adds the submit footer
 * and builds the padding prefix the adapter puts before each question. showQuestions then stores
 * the list, updates the count and attaches the adapter. Submit disables its button and posts a
 * value event with code 28. getQuestions returns the same list, whose flags the radios update in
 * place.
 */
package com.tm.me.module.course;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.tm.me.R;
import com.tm.me.base.BaseController;
import com.tm.me.base.BaseView;
import com.tm.me.event.ValueEvent;
import com.tm.me.widget.AppTitleView;
import com.tm.ml.ioc.InjectView;

import java.util.List;

public class WeeklyQuestionFragment extends BaseView implements View.OnClickListener {
	
	@InjectView(id = R.id.titleBar)
	AppTitleView titleBar;
	@InjectView(id = R.id.listView)
	ListView listView;
	private Button footerButton;
	List<WeeklyQuestion> questions;
	StringBuilder paddingText;
	DisplayMetrics metrics;
	private BaseAdapter adapter = new WeeklyQuestionAdapter(this);

	@Override
	public int getLayoutId() {
		return R.layout.fragment_weekly_question;
	}

	@Override
	public void onClick(View v) {
		if (v == this.titleBar.getLeftButton()) {
			((BaseController) this.getActivity()).back();
		} else if (v == this.footerButton) {
			// Clickability is turned off before posting, so a second tap does not post the event
			// again.
			this.footerButton.setClickable(false);
			this.postEvent(new ValueEvent(28));
		}
	}
	
	@Override
	protected void onInit() {
		super.onInit();
		// Moves the title bar to the top of its parent's drawing order, over any sibling that
		// overlaps it.
		this.titleBar.bringToFront();
		this.titleBar.getLeftButton().setOnClickListener(this);
		this.titleBar.getTitleView().setText("每周一清");
		// 0xFFFFFF has zero alpha, so the right button's background is fully transparent.
		this.titleBar.getRightButton().setBackgroundColor(0xFFFFFF);
		this.titleBar.getRightButton().getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
		this.titleBar.getRightButton().setTextColor(0xFFD9601F);
		this.titleBar.getRightButton().setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		this.titleBar.getRightButton().setText("共0题");
		this.metrics = this.getActivity().getResources().getDisplayMetrics();
		View contentView = LayoutInflater.from(this.getActivity()).inflate(R.layout.fragment_weekly_question_footer_item, null);
		this.footerButton = (Button) contentView.findViewById(R.id.submitButton);
		this.footerButton.setOnClickListener(this);
		this.listView.addFooterView(contentView);
		// Leading spaces about two characters wide, put before each question's text
		this.paddingText = new StringBuilder();
		// A spare item view is inflated only so the measuring uses the same paint and text size as
		// the rows.
		TextView textView = (TextView) LayoutInflater.from(this.getActivity()).inflate(R.layout.fragment_weekly_question_item, null).findViewById(R.id.titleText);
		// Spaces are added one at a time until their width reaches twice the text size; for
		// example, with 32 px text and 8 px spaces the loop stops at 8 spaces.
		while (textView.getPaint().measureText(this.paddingText.toString()) < textView.getTextSize() * 2) {
			this.paddingText.append(" ");
		}
	}
	
	public void showQuestions(List<WeeklyQuestion> questions) {
		this.questions = questions;
		// A null list leaves the count unchanged, and the adapter then shows no rows.
		if (questions != null) {
			this.titleBar.getRightButton().setText("共" + questions.size() + "题");
		}
		this.listView.setAdapter(this.adapter);
	}
	
	public List<WeeklyQuestion> getQuestions() {
		return this.questions;
	}

}
