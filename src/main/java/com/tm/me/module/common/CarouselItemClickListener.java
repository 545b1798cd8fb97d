/*
 * Turns carousel item clicks into ItemClickEvent posts through the fragment, one event per click
 * for positions 0 to 2.
 */
package com.tm.me.module.common;

import android.view.View;

import com.tm.me.widget.carouse.CarouselAdapter;
import com.tm.me.widget.carouse.OnCarouselItemClickListener;

class CarouselItemClickListener
    implements OnCarouselItemClickListener
{
    final GameCarouselFragment fragment;

    CarouselItemClickListener(GameCarouselFragment fragment)
    {
        this.fragment = fragment;
    }

    /**
     * downloadStates is seeded with positions 0 to 2 in onInit and set to true while a game
     * downloads, so a click on a downloading item posts nothing.
     */
    @Override
    public void onItemClick(CarouselAdapter<?> parent, View view, int position, long id)
    {
        // Items that are still downloading ignore clicks
        if(!fragment.downloadStates.get(position))
            if(position == 0)
            {
            	// The event type equals the carousel position.
            	fragment.postEvent(new ItemClickEvent(0,view));
            } else
            if(position == 1)
            {
            	fragment.postEvent(new ItemClickEvent(1,view));
            } else
            if(position == 2)
            {
            	fragment.postEvent(new ItemClickEvent(2,view));
            }
    }
}
