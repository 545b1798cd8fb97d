/*
 * List adapter that draws the fragment's questions as numbered rows, each with a no and a yes
 * radio. Each inflated row gets its touch and click listeners once. Because rows are recycled,
 * every bind writes the current position into both radios' tags; the listeners read it back,
 * update that question and call notifyDataSetChanged. The radios' checked state is redrawn from
 * the question's flag on every bind, so the model decides what is shown.
 */
package com.tm.me.module.course;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tm.me.R;

class WeeklyQuestionAdapter extends BaseAdapter {
	
	final WeeklyQuestionFragment fragment;

	WeeklyQuestionAdapter(WeeklyQuestionFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return this.fragment.questions == null ? 0 : this.fragment.questions.size();
	}

	@Override
	public Object getItem(int position) {
		return this.fragment.questions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		QuestionViewHolder holder;
		if (contentView == null) {
			holder = new QuestionViewHolder();
			contentView = LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.fragment_weekly_question_item, null);
			holder.actionButton = (Button) contentView.findViewById(R.id.actionButton);
			holder.titleText = (TextView) contentView.findViewById(R.id.titleText);
			holder.noRadio = (RadioButton) contentView.findViewById(R.id.noRadio);
			holder.yesRadio = (RadioButton) contentView.findViewById(R.id.yesRadio);
			holder.optionRow = (LinearLayout) contentView.findViewById(R.id.optionRow);
			holder.optionRow.setOnTouchListener(new OptionTouchListener(this));
			holder.noRadio.setOnClickListener(new NoClickListener(this));
			holder.yesRadio.setOnClickListener(new YesClickListener(this));
			contentView.setTag(holder);
		} else {
			holder = (QuestionViewHolder) contentView.getTag();
		}
		// This must run on every bind, recycled rows included, or a click would update the
		// question the row showed before.
		holder.noRadio.setTag(position);
		holder.yesRadio.setTag(position);
		WeeklyQuestion question = this.fragment.questions.get(position);
		// Badge background: rows 0, 1 and 2 each have their own shape, and every later row shares
		// the fourth.
		if (position == 0) {
			holder.actionButton.setBackgroundResource(R.drawable.shape_weekly_question_circle_1);
		} else if (position == 1) {
			holder.actionButton.setBackgroundResource(R.drawable.shape_weekly_question_circle_2);
		} else if (position == 2) {
			holder.actionButton.setBackgroundResource(R.drawable.shape_weekly_question_circle_3);
		} else if (position >= 3) {
			holder.actionButton.setBackgroundResource(R.drawable.shape_weekly_question_circle_4);
		}
		// The padding spaces built by the fragment go in front of the text, so paddingText must
		// already exist, which onInit ensures.
		holder.titleText.setText(new StringBuilder(this.fragment.paddingText.toString()).append(question.getContent()).toString());
		// Exactly one radio is checked: yes for a correct question and no otherwise, so a question
		// whose flag was never set shows no.
		if (question.isCorrect()) {
			holder.yesRadio.setChecked(true);
			holder.noRadio.setChecked(false);
		} else {
			holder.yesRadio.setChecked(false);
			holder.noRadio.setChecked(true);
		}
		// Even rows get the tinted background and odd rows white, which gives alternating stripes.
		if (position % 2 == 0) {
			contentView.setBackgroundColor(0xFFF9F1D6);
		} else {
			contentView.setBackgroundColor(0xFFFFFFFF);
		}
		// Badges count from 1, so position 0 shows 1.
		holder.actionButton.setText(String.valueOf(position + 1));
		return contentView;
	}

}
