/*
 * Click listener that forwards every click to its DrawerView as menu action 26.
 */
package com.tm.me.base;

import android.view.View;

class MenuItem26ClickListener implements View.OnClickListener
{

	final DrawerView drawerView;

	MenuItem26ClickListener(DrawerView drawerView)
	{
		this.drawerView = drawerView;
	}

	@Override
	public void onClick(View v)
	{
		drawerView.handleMenuAction(26);
	}
}
