package com.tm.me.widget.carouse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * AdapterView-like base: holds the adapter of the shown items and passes item taps to the listener.
 */
public abstract class CarouselAdapter<T extends Adapter> extends ViewGroup {
    protected T adapter;
    private OnCarouselItemClickListener onItemClickListener;

    public CarouselAdapter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public T getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(OnCarouselItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** Returns false when no listener is set. */
    public boolean performItemClick(View view, int position, long id) {
        if (onItemClickListener == null) {
            return false;
        }
        onItemClickListener.onItemClick(this, view, position, id);
        return true;
    }
}
