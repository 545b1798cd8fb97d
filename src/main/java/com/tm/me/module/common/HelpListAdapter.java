/*
 * Supplies the help fragment's question titles to its ListView as reusable rows, hiding the
 * divider under the last title.
 */
package com.tm.me.module.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tm.me.R;

class HelpListAdapter extends BaseAdapter {
	private final HelpFragment helpFragment;

	HelpListAdapter(HelpFragment help) {
		helpFragment = help;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the ListView can hold this adapter before any items
		// exist.
		return this.helpFragment.items == null ? 0 : this.helpFragment.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.helpFragment.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just the positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HelpItemViewHolder holder;
		// New rows are inflated once and tagged with their holder. Recycled rows reuse that
		// holder, so every bound field must be set again on each call.
		if (convertView == null) {
			holder = new HelpItemViewHolder();
			convertView = LayoutInflater.from(this.helpFragment.getActivity()).inflate(R.layout.popup_help_index_list_item, null);
			holder.titleText = (TextView) convertView.findViewById(R.id.titleText);
			holder.divider = (LinearLayout) convertView.findViewById(R.id.divider);
			convertView.setTag(holder);
		} else {
			holder = (HelpItemViewHolder) convertView.getTag();
		}

		String title = this.helpFragment.items.get(position);
		holder.titleText.setText(title);
		// A recycled row may still carry a hidden divider, so both branches set visibility. With
		// five titles, only position 4 hides it.
		if (position == this.helpFragment.items.size() - 1) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

}
