/*
 * Feeds the search results list in HelpResultView, reading the owner's items field on every call
 * rather than holding its own list. Each row's child views are found once and kept in a ViewHolder
 * stored as the row's tag. The first three rows are styled as a ranking, each with its own
 * background colour and medal icon.
 */
package com.tm.me.module.help;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tm.me.R;

class HelpItemAdapter extends BaseAdapter {
    final HelpResultView owner;

    HelpItemAdapter(HelpResultView helpResultView) {
        owner = helpResultView;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are drawn before setItems supplies one.
        if (owner.items == null)
            return 0;
        return owner.items.size();
    }

    @Override
    public Object getItem(int position) {
        return owner.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a fresh row is inflated and looked up; a recycled row reuses the holder from its
        // tag, which avoids repeated findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(owner.getActivity()).inflate(
                    R.layout.item_result, null);
            viewHolder = new ViewHolder();
            viewHolder.rowBackground = (LinearLayout) convertView
                    .findViewById(R.id.result_layout_item);
            viewHolder.summaryText = (TextView) convertView
                    .findViewById(R.id.help_summary);
            viewHolder.rankIcon = (ImageView) convertView
                    .findViewById(R.id.help_item_rank);
            viewHolder.badgeView = (ImageView) convertView
                    .findViewById(R.id.new_badge);
            viewHolder.titleText = (TextView) convertView
                    .findViewById(R.id.help_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The badge is hidden on every bind, so a recycled row never keeps it.
        viewHolder.badgeView.setVisibility(View.INVISIBLE);
        viewHolder.titleText.setText(owner.items.get(position).title);
        viewHolder.summaryText.setText(owner.items.get(position).summary);

        // Every branch sets both the background and the icon, because rows are recycled; e.g. the
        // view that showed row 0 may be rebound to row 7, and the default branch then clears its
        // colour and medal.
        switch (position) {
        case 0: {
            viewHolder.rowBackground.setBackgroundColor(Color
                    .parseColor("#ffdcbc"));
            viewHolder.rankIcon.setImageResource(R.drawable.icon_first);
            break;
        }
        case 1: {
            viewHolder.rowBackground.setBackgroundColor(Color
                    .parseColor("#ffeab6"));
            viewHolder.rankIcon.setImageResource(R.drawable.icon_second);
            break;
        }
        case 2:
            viewHolder.rowBackground.setBackgroundColor(Color
                    .parseColor("#d1ecb0"));
            viewHolder.rankIcon.setImageResource(R.drawable.icon_third);
            break;
        default:
            viewHolder.rowBackground.setBackgroundColor(Color.TRANSPARENT);
            viewHolder.rankIcon.setImageDrawable(null);
            break;
        }

        return convertView;
    }
}
