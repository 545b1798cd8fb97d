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
    	downloadStates.put(Integer.valueOf(0), Boolean.valueOf(false));
        downloadStates.put(Integer.valueOf(1), Boolean.valueOf(false));
        downloadStates.put(Integer.valueOf(2), Boolean.valueOf(false));

        carousel.setOnItemClickListener(new CarouselItemClickListener(this));
	}

	
}
