/*
 * List adapter that draws each entry of the fragment's sections list as one fragment_course_item
 * row. A CourseItemHolder kept as the row's tag lets recycled rows skip the view lookups, so the
 * lookups and the narrow-screen width changes run only when a row is first inflated. Each bind
 * picks colours and icons from the section's type, shows the status icon for any progress, and
 * slides the arrow icon by the progress. Sections and display metrics are read live from the
 * fragment, so replacing the list and refreshing the adapter redraws the rows.
 */
package com.tm.me.module.course;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tm.me.R;

class CourseItemAdapter extends BaseAdapter {
	
	final GeneralCourseFragment fragment;

	CourseItemAdapter(GeneralCourseFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		// A null sections list counts as empty, so no rows show before data arrives; getItem and
		// getView assume the list is set.
		return this.fragment.sections == null ? 0 : this.fragment.sections.size();
	}

	@Override
	public Object getItem(int position) {
		return this.fragment.sections.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with a section when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		CourseItemHolder holder;
		// First use of a row: inflate it, look up every child once and cache them in a new holder;
		// a recycled row goes straight to its tag.
		if (contentView == null) {
			holder = new CourseItemHolder();
			// Inflated without a parent, so the inflater does not apply the layout root's layout
			// params.
			contentView = LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.fragment_course_item, null);
			holder.container = (LinearLayout) contentView.findViewById(R.id.container);
			holder.normalLayout = (LinearLayout) contentView.findViewById(R.id.normalLayout);
			holder.specialLayout = (LinearLayout) contentView.findViewById(R.id.specialLayout);
			holder.iconLeft = (ImageView) contentView.findViewById(R.id.iconLeft);
			holder.iconRight = (ImageView) contentView.findViewById(R.id.iconRight);
			holder.titleText = (TextView) contentView.findViewById(R.id.courseTitleText);
			holder.subtitleText = (TextView) contentView.findViewById(R.id.subtitleText);
			holder.leftFrame = (FrameLayout) contentView.findViewById(R.id.leftFrame);
			holder.rightFrame = (FrameLayout) contentView.findViewById(R.id.rightFrame);
			holder.statusIcon = (ImageView) contentView.findViewById(R.id.statusIcon);
			holder.arrowIcon = (ImageView) contentView.findViewById(R.id.arrowIcon);
			// Narrow screens (320dp wide or less) get smaller frames
			if (this.fragment.metrics.widthPixels / this.fragment.metrics.density <= 320) {
				// Example: 640 px wide at density 2.0 is 320 dp, which qualifies; each width below
				// is then dp times density, so the left frame gets 137 × 2 = 274 px.
				ViewGroup.LayoutParams params0 = holder.leftFrame.getLayoutParams();
				params0.width = (int) (137 * this.fragment.metrics.density);
				holder.leftFrame.setLayoutParams(params0);
				ViewGroup.LayoutParams params1 = holder.rightFrame.getLayoutParams();
				params1.width = (int) (130 * this.fragment.metrics.density);
				holder.rightFrame.setLayoutParams(params1);
				ViewGroup.LayoutParams params2 = holder.arrowIcon.getLayoutParams();
				params2.width = (int) (133 * this.fragment.metrics.density);
				holder.arrowIcon.setLayoutParams(params2);
				ViewGroup.LayoutParams params3 = holder.statusIcon.getLayoutParams();
				params3.width = (int) (130 * this.fragment.metrics.density);
				holder.statusIcon.setLayoutParams(params3);
			}
			holder.scoreText = (TextView) contentView.findViewById(R.id.scoreText);
			holder.noteText = (TextView) contentView.findViewById(R.id.noteText);
			// Storing the holder as the tag is what lets the else branch recover it when the row
			// is recycled.
			contentView.setTag(holder);
		} else {
			holder = (CourseItemHolder) contentView.getTag();
		}
		CourseSection section = this.fragment.sections.get(position);
		// Type 1 shows the special layout; every other type, including unknown ones, shows the
		// normal layout.
		if (section.getType() == 1) {
			holder.specialLayout.setVisibility(View.VISIBLE);
			holder.normalLayout.setVisibility(View.GONE);
		} else {
			holder.specialLayout.setVisibility(View.GONE);
			holder.normalLayout.setVisibility(View.VISIBLE);
		}
		// Types 1 to 3 each get their own border, icons and text colours; any other type sets none
		// of these, so a recycled row keeps whatever the previous section left.
		if (section.getType() == 1) {
			contentView.setBackgroundResource(R.drawable.shape_course_border_1);
			holder.iconLeft.setBackgroundResource(R.drawable.icon_course_5);
			holder.iconRight.setBackgroundResource(R.drawable.icon_course_3);
			holder.titleText.setTextColor(0xFF535353);
			holder.noteText.setTextColor(0xFFD8894E);
			holder.scoreText.setTextColor(0xFFE4884B);
		} else if (section.getType() == 2) {
			contentView.setBackgroundResource(R.drawable.shape_course_border_2);
			holder.iconLeft.setBackgroundResource(R.drawable.icon_course_8);
			holder.iconRight.setBackgroundResource(R.drawable.icon_course_4);
			holder.titleText.setTextColor(0xFF4C4C4C);
			holder.noteText.setTextColor(0xFF57B600);
			holder.scoreText.setTextColor(0xFF8CC95C);
		} else if (section.getType() == 3) {
			contentView.setBackgroundResource(R.drawable.shape_course_border_3);
			holder.iconLeft.setBackgroundResource(R.drawable.icon_course_6);
			holder.iconRight.setBackgroundResource(R.drawable.icon_course_7);
			holder.titleText.setTextColor(0xFF4C4C4C);
			holder.noteText.setTextColor(0xFF28AFD3);
			holder.scoreText.setTextColor(0xFF0990B4);
		}
		// The title view shows the participants and the subtitle view shows the title.
		holder.titleText.setText(section.getParticipants());
		holder.subtitleText.setText(section.getTitle());
		// The status icon shows for any positive progress and is hidden at zero or below.
		if (section.getProgress() > 0) {
			holder.statusIcon.setVisibility(View.VISIBLE);
		} else {
			holder.statusIcon.setVisibility(View.GONE);
		}
		// Shift the progress bar left by the share that is not yet done
		FrameLayout.LayoutParams arrowParams = (FrameLayout.LayoutParams) holder.arrowIcon.getLayoutParams();
		// The cast assumes the arrow icon sits in a FrameLayout. At density 2, progress 0 gives
		// -360 - 6 = -366 px, progress 50 gives -180 - 6 = -186 px and progress 100 gives -6 px,
		// so the arrow moves right as progress rises.
		arrowParams.leftMargin = (int) (-180 * this.fragment.metrics.density * (1 - 0.01f * section.getProgress()) - 3 * this.fragment.metrics.density);
		holder.arrowIcon.setLayoutParams(arrowParams);
		// The score view gets the section's message; the note view only has its colour set here,
		// not its text.
		holder.scoreText.setText(section.getMessage());
		return contentView;
	}

}
