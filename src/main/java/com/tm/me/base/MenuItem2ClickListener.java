/*
 * Click listener that forwards every click to its DrawerView as menu action 2.
 */
package com.tm.me.base;

import android.view.View;

class MenuItem2ClickListener implements View.OnClickListener
{

	final DrawerView drawerView;

	MenuItem2ClickListener(DrawerView drawerView)
	{
		this.drawerView = drawerView;
	}

	@Override
	public void onClick(View v)
	{
		drawerView.handleMenuAction(2);
	}
}
