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

/**
 * Renders owner.items live; it keeps no copy, so changes to that list show on the next redraw.
 */
class HelpItemAdapter extends BaseAdapter {
    final HelpResultView owner;

    HelpItemAdapter(HelpResultView helpResultView) {
        owner = helpResultView;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        int i = 0;
        if (owner.items != null)
            i = owner.items.size();
        return i;
    }

    @Override
    public Object getItem(int i) {
        return owner.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(int i, View view1, ViewGroup viewgroup) {
        ViewHolder viewHolder = null;
        View view;
        // Rows are inflated once and then reused with their cached child views.
        if (view1 == null) {
            view1 = LayoutInflater.from(owner.getActivity()).inflate(
                    R.layout.item_result, null);
            viewHolder = new ViewHolder();
            viewHolder.rowBackground = (LinearLayout) view1
                    .findViewById(R.id.result_layout_item);
            viewHolder.summaryText = (TextView) view1
                    .findViewById(R.id.help_summary);
            viewHolder.rankIcon = (ImageView) view1
                    .findViewById(R.id.help_item_rank);
            viewHolder.badgeView = (ImageView) view1
                    .findViewById(R.id.new_badge);
            viewHolder.titleText = (TextView) view1
                    .findViewById(R.id.help_title);
            view1.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view1.getTag();
        }

        // The badge is hidden on every row.
        viewHolder.badgeView.setVisibility(View.INVISIBLE);
        viewHolder.titleText.setText(owner.items.get(i).title);
        viewHolder.summaryText.setText(owner.items.get(i).summary);

        // Positions 0, 1 and 2 get the first, second and third rank colour and icon.
        switch (i) {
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

        view = view1;
        return view;
    }
}
