/*
 * List adapter that renders the owning GrowthReportFragment's items into rows inflated from
 * item_level_result. Rows are recycled through a ResultViewHolder stored as the view tag. Each
 * row's background, icon and title colour depend on colorLevel, and its stamp image depends on
 * iconType. A hint, prefixed with the fragment's measureBuffer text, is shown only when it is
 * present.
 */
package com.tm.me.module.growth;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tm.me.R;

class ResultAdapter extends BaseAdapter {

    ResultAdapter(GrowthReportFragment owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of throwing.
        return this.owner.items == null ? 0 : this.owner.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.owner.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id does not follow its item when the data changes.
        return (long) position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ResultViewHolder holder;
        if (view == null) {
            holder = new ResultViewHolder();
            // Inflated with a null parent, so layout params on the row's root from XML are not
            // applied.
            view = LayoutInflater.from(this.owner.getActivity()).inflate(R.layout.item_level_result, null);
            holder.container = (LinearLayout) view.findViewById(R.id.titleBgLayout);
            holder.leftIcon = (ImageView) view.findViewById(R.id.titleIcon);
            holder.titleView = (TextView) view.findViewById(R.id.title);
            holder.valueView = (TextView) view.findViewById(R.id.suggest);
            holder.statusIcon = (ImageView) view.findViewById(R.id.levelStamp);
            holder.arrowIcon = (ImageView) view.findViewById(R.id.ldFlower);
            holder.hintView = (TextView) view.findViewById(R.id.adviceContent);
            holder.hintContainer = (RelativeLayout) view.findViewById(R.id.adviceLayout);
            view.setTag(holder);
        } else {
            holder = (ResultViewHolder) view.getTag();
        }
        // The cast assumes every entry in items is a ResultItem.
        ResultItem item = (ResultItem) this.owner.items.get(position);
        // Levels 1 and 5 get their own drawables and colours; every other value, including 0, uses
        // the default set.
        if (item.colorLevel == 1) {
            holder.container.setBackgroundResource(R.drawable.result_bg_level1);
            holder.leftIcon.setBackgroundResource(R.drawable.result_icon_level1);
            holder.titleView.setTextColor(-37631);
        } else if (item.colorLevel == 5) {
            holder.container.setBackgroundResource(R.drawable.result_bg_level5);
            holder.leftIcon.setBackgroundResource(R.drawable.result_icon_level5);
            holder.titleView.setTextColor(-50914);
        } else {
            holder.container.setBackgroundResource(R.drawable.result_bg_default);
            holder.leftIcon.setBackgroundResource(R.drawable.result_icon_default);
            holder.titleView.setTextColor(-16662013);
        }
        holder.titleView.setText(item.title);
        holder.valueView.setText(item.subtitle);
        // Only values 1 to 4 set a stamp; any other value leaves whatever background the reused
        // view already has.
        if (item.iconType == 1) {
            holder.statusIcon.setBackgroundResource(R.drawable.result_stamp_1);
        } else if (item.iconType == 2) {
            holder.statusIcon.setBackgroundResource(R.drawable.result_stamp_2);
        } else if (item.iconType == 3) {
            holder.statusIcon.setBackgroundResource(R.drawable.result_stamp_3);
        } else if (item.iconType == 4) {
            holder.statusIcon.setBackgroundResource(R.drawable.result_stamp_4);
        }
        // The hint box and arrow are both set in each branch because a recycled row may carry the
        // other state.
        if (item.hint != null) {
            holder.hintView.setText(this.owner.measureBuffer.toString() + item.hint);
            holder.hintContainer.setVisibility(View.VISIBLE);
            holder.arrowIcon.setVisibility(View.VISIBLE);
        } else {
            holder.hintContainer.setVisibility(View.GONE);
            holder.arrowIcon.setVisibility(View.GONE);
        }
        return view;
    }

    final GrowthReportFragment owner;
}
