/*
 * Click listener that forwards every click to its DrawerView as menu action 3.
 */
package com.tm.me.base;

import android.view.View;

class MenuItem3ClickListener implements View.OnClickListener
{

	final DrawerView drawerView;

	MenuItem3ClickListener(DrawerView drawerView)
	{
		this.drawerView = drawerView;
	}

	@Override
	public void onClick(View v)
	{
		drawerView.handleMenuAction(3);
	}
}
