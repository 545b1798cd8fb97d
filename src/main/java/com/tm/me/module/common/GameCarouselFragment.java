/*
 * Hosts the game carousel and keeps a map from carousel position to whether that game is
 * downloading. The click listener checks this map before posting item events.
 */
package com.tm.me.module.common;

import com.tm.me.R;
import com.tm.me.base.BaseView;
import com.tm.me.widget.carouse.Carousel;
import com.tm.ml.ioc.InjectView;

import java.util.HashMap;
import java.util.Map;

public class GameCarouselFragment extends BaseView 
{
    @InjectView(id = R.id.game_carousel)
    public Carousel carousel;
    /**
     * Keys are 0-based positions, and true means a download is in progress. getDownloadStates
     * returns this map itself, not a copy.
     */
    Map<Integer, Boolean> downloadStates = new HashMap<Integer, Boolean>();

    public GameCarouselFragment()
    {
    }

    public Map<Integer, Boolean> getDownloadStates()
    {
        return downloadStates;
    }
    
    @Override
	public int getLayoutId()
	{
		return R.layout.game_carousel_fragment;
	}
    
    @Override
    protected void onInit() 
	{
    	super.onInit();
    	downloadStates.put(0, false);
        downloadStates.put(1, false);
        downloadStates.put(2, false);

        // The listener is registered after the map is seeded, so even the first click finds
        // entries for positions 0 to 2.
        carousel.setOnItemClickListener(new CarouselItemClickListener(this));
	}

	
}
