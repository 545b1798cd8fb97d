/*
 * Backs the fragment's game list with a list of names and shows each as one row whose title drops
 * ".zip". Row views are reused through ViewHolder.
 */
package com.tm.me.module.game;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tm.me.R;

import java.util.List;

class GameListAdapter extends BaseAdapter {

    final GameListFragment owner;

    private List<String> names;

    public GameListAdapter(GameListFragment activity, List names) {

        owner = activity;
        this.names = names;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no items.
        return names != null ? names.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids simply equal positions.
        return 0 + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row already holds its ViewHolder in its tag, so findViewById runs only when a
        // row is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(owner.getActivity()).inflate(R.layout.item_game, null);
            holder.title = (TextView) convertView.findViewById(R.id.txt_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String pkg = names.get(position);
        holder.title.setText(pkg.replace(".zip", ""));
        return convertView;
    }
}
