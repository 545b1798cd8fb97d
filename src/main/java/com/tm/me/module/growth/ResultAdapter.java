package com.tm.me.module.growth;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ResultAdapter extends BaseAdapter {

    ResultAdapter(GrowthReportFragment owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        // A null list means zero rows; getItem and getView assume the list is set.
        return this.owner.items == null ? 0 : this.owner.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.owner.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ResultViewHolder holder;
        // Recycled rows reuse the holder kept in the view tag, skipping inflation and view
        // lookups.
        if (view == null) {
            holder = new ResultViewHolder();
            view = LayoutInflater.from(this.owner.getActivity()).inflate(2130903109, null);
            holder.container = (LinearLayout) view.findViewById(2131362065);
            holder.leftIcon = (ImageView) view.findViewById(2131362066);
            holder.titleView = (TextView) view.findViewById(2131361841);
            holder.valueView = (TextView) view.findViewById(2131362067);
            holder.statusIcon = (ImageView) view.findViewById(2131362068);
            holder.arrowIcon = (ImageView) view.findViewById(2131362071);
            holder.hintView = (TextView) view.findViewById(2131362070);
            holder.hintContainer = (RelativeLayout) view.findViewById(2131362069);
            view.setTag(holder);
        } else {
            holder = (ResultViewHolder) view.getTag();
        }
        ResultItem item = (ResultItem) this.owner.items.get(position);
        // colorLevel 1 and 5 have their own styles; every other value uses the default style.
        if (item.colorLevel == 1) {
            holder.container.setBackgroundResource(2130837624);
            holder.leftIcon.setBackgroundResource(2130837838);
            holder.titleView.setTextColor(-37631);
        } else if (item.colorLevel == 5) {
            holder.container.setBackgroundResource(2130837618);
            holder.leftIcon.setBackgroundResource(2130837825);
            holder.titleView.setTextColor(-50914);
        } else {
            holder.container.setBackgroundResource(2130837620);
            holder.leftIcon.setBackgroundResource(2130837828);
            holder.titleView.setTextColor(-16662013);
        }
        holder.titleView.setText(item.title);
        holder.valueView.setText(item.subtitle);
        // Only iconType 1 to 4 set the status icon; other values keep whatever a recycled row last
        // showed.
        if (item.iconType == 1) {
            holder.statusIcon.setBackgroundResource(2130837795);
        } else if (item.iconType == 2) {
            holder.statusIcon.setBackgroundResource(2130837826);
        } else if (item.iconType == 3) {
            holder.statusIcon.setBackgroundResource(2130837798);
        } else if (item.iconType == 4) {
            holder.statusIcon.setBackgroundResource(2130837778);
        }
        // The hint gets the owner's measureBuffer text as a prefix; a null hint must hide both
        // hint and arrow, since recycled rows may still show them.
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
