/*
 * Click listener that forwards every click to its DrawerView as menu action 44.
 */
package com.tm.me.base;

import android.view.View;

class MenuItem44ClickListener implements View.OnClickListener
{

	final DrawerView drawerView;

	MenuItem44ClickListener(DrawerView drawerView)
	{
		this.drawerView = drawerView;
	}

	@Override
	public void onClick(View v)
	{
		drawerView.handleMenuAction(44);
	}
}
