package com.tm.me.widget.carouse;

import android.view.View;

/**
 * Called when an item of a {@link CarouselAdapter} is tapped.
 */
public interface OnCarouselItemClickListener {
    void onItemClick(CarouselAdapter<?> parent, View view, int position, long id);
}
