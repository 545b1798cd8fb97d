/*
 * List adapter that draws the lesson list fragment's items as fragment_lesson_list_item rows. It
 * caches the three child views in a LessonItemHolder kept as the row's tag. Each bind picks one of
 * four icon and colour styles from the item's selected flag and level, then sets the title and
 * subtitle text. Because items are read live from the fragment, showItems must set them before
 * rows are drawn.
 */
package com.tm.me.module.course;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tm.me.R;

class LessonItemAdapter extends BaseAdapter {
	
	final LessonListFragment fragment;

	LessonItemAdapter(LessonListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		// A null items list counts as empty; getItem and getView assume it is set.
		return this.fragment.items == null ? 0 : this.fragment.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.fragment.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		LessonItemHolder holder;
		if (contentView == null) {
			holder = new LessonItemHolder();
			contentView = LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.fragment_lesson_list_item, null);
			holder.iconView = (ImageView) contentView.findViewById(R.id.iconView);
			holder.nameText = (TextView) contentView.findViewById(R.id.nameText);
			holder.detailText = (TextView) contentView.findViewById(R.id.detailText);
			contentView.setTag(holder);
		} else {
			holder = (LessonItemHolder) contentView.getTag();
		}
		LessonItem item = this.fragment.items.get(position);
		// Selected and level are checked separately, so there are four styles, and any level other
		// than 1 takes the second style; for example, an unselected level-0 item gets
		// icon_lesson_3 with 0xFFF23927 text.
		if (item.isSelected()) {
			if (item.getLevel() == 1) {
				holder.iconView.setBackgroundResource(R.drawable.icon_lesson_6);
				holder.nameText.setTextColor(0xFFA685BF);
				holder.detailText.setTextColor(0xFFA685BF);
			} else {
				holder.iconView.setBackgroundResource(R.drawable.icon_lesson_5);
				holder.nameText.setTextColor(0xFF3493DF);
				holder.detailText.setTextColor(0xFF3493DF);
			}
		} else {
			if (item.getLevel() == 1) {
				holder.iconView.setBackgroundResource(R.drawable.icon_lesson_4);
				holder.nameText.setTextColor(0xFFFF9000);
				holder.detailText.setTextColor(0xFFFF9000);
			} else {
				holder.iconView.setBackgroundResource(R.drawable.icon_lesson_3);
				holder.nameText.setTextColor(0xFFF23927);
				holder.detailText.setTextColor(0xFFF23927);
			}
		}
		holder.nameText.setText(item.getTitle());
		holder.detailText.setText(item.getSubtitle());
		return contentView;
	}

}
