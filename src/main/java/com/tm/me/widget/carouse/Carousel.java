/*
 * Lays out the adapter's item views as one row of equal cells. The constructor creates the adapter
 * and adds each of its views as a child once, so each child is the very view the adapter caches.
 * onMeasure and onLayout split the width evenly over the children and centre each in its cell.
 * Tapping a child calls performItemClick with its index as both position and id.
 */
package com.tm.me.widget.carouse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tm.me.R;

/**
 * The three games (pig, zoo, cook) side by side. It builds its own adapter, and the adapter
 * returns the same view the carousel shows for each position.
 */
public class Carousel extends CarouselAdapter<BaseAdapter> {
    /**
     * Length and order of this array set the item count and each icon's position; one more entry
     * means one more cell.
     */
    private static final int[] ICONS = {R.drawable.game_ic_01, R.drawable.game_ic_02, R.drawable.game_ic_03};

    public Carousel(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ItemAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Example: width 900 with 3 children gives each child an AT_MOST width of 300, so it
            // may be narrower than its cell but not wider.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width / count, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        // Cells are computed from this view's own width (r - l), because child positions are
        // relative to this view.
        int cell = (r - l) / count;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Example: cell 300 and a child 200 wide puts child 1 at left 300 + (300 - 200) / 2 =
            // 350.
            int left = i * cell + (cell - child.getMeasuredWidth()) / 2;
            // Same centring vertically, using the full height of this view.
            int top = (b - t - child.getMeasuredHeight()) / 2;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    private class ItemAdapter extends BaseAdapter {
        /**
         * One cached view per icon; getView ignores convertView and returns the cached one, so the
         * view handed out is the same object added as a child.
         */
        private final View[] views = new View[ICONS.length];

        @Override
        public int getCount() {
            return views.length;
        }

        @Override
        public Object getItem(int position) {
            return Integer.valueOf(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflated on the first call only; the constructor makes that call for every position.
            if (views[position] == null) {
                // Inflated with this view as parent for layout params but not attached, since the
                // constructor attaches it with addView.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.game_carousel_item, Carousel.this, false);
                ((ImageView) view.findViewById(R.id.item_image)).setImageResource(ICONS[position]);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is final so this listener captures it; it is passed as the id
                        // too.
                        performItemClick(v, position, position);
                    }
                });
                views[position] = view;
            }
            return views[position];
        }
    }
}
