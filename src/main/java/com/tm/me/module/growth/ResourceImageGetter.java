/*
 * Turns an Html img src that holds a drawable resource id, as built for the page title, into that
 * Drawable with bounds set to its intrinsic size.
 */
package com.tm.me.module.growth;

import android.graphics.drawable.Drawable;
import android.text.Html;

class ResourceImageGetter implements Html.ImageGetter
{
	final AttentionCampFragment page ;
	
	ResourceImageGetter(AttentionCampFragment page)
	{
		this.page = page ;
	}
	
	@Override
	public Drawable getDrawable(String source)
	{
		int resId = Integer.parseInt(source) ;
		
		Drawable drawable = this.page.getActivity().getResources().getDrawable(resId) ;
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()) ;
		
		return drawable ;
	}
}
