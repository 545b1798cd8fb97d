/*
 * Wraps a subclass's layout in a right-side DrawerLayout menu and turns menu taps into ValueEvents
 * on the event bus. onCreateLayout inflates the drawer, puts the content view built by the parent
 * into its container, and returns the drawer as the root, while getView still returns the inner
 * content. onInit runs after the layout exists and wires five menu items to listeners, each of
 * which calls handleMenuAction with a fixed code.
 */
package com.tm.me.base;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tm.me.R;
import com.tm.me.event.ValueEvent;

/**
 * 侧滑打开基础视图
 */
public class DrawerView extends BaseView
{

	private DrawerLayout drawerLayout;

	private View contentView;

	/** 处理侧滑菜单点击：发送对应事件并关闭抽屉 */
	public void handleMenuAction(int action)
	{
		// Codes 2, 3 and 10 post event 26 first and then their own code, and code 26 posts only
		// itself. Code 44 posts ValueEvent(9) without posting 26. Any other code does nothing and
		// leaves the drawer open.
		switch (action)
		{
			case 2:
				postEvent(new ValueEvent(26, null));
				postEvent(new ValueEvent(2, null));
				drawerLayout.closeDrawers();
				break;
			case 3:
				postEvent(new ValueEvent(26, null));
				postEvent(new ValueEvent(3, null));
				drawerLayout.closeDrawers();
				break;

			case 10:
				postEvent(new ValueEvent(26, null));
				postEvent(new ValueEvent(10, null));
				drawerLayout.closeDrawers();
				break;

			case 26:
				postEvent(new ValueEvent(26, null));
				drawerLayout.closeDrawers();
				break;

			case 44:
				postEvent(new ValueEvent(9));

				drawerLayout.closeDrawers();
				break;

			default:
				break;
		}
	}

	/** 打开 */
	protected void openDrawer()
	{
		if (drawerLayout != null)
		{
			drawerLayout.openDrawer(Gravity.RIGHT);
		}
	}

	/** 关闭 */
	protected void closeDrawer()
	{
		if (drawerLayout != null)
		{
			drawerLayout.closeDrawers();
		}
	}

	@Override
	public int getLayoutId()
	{
		return 0;
	}

	@Override
	public View getView()
	{
		return contentView;
	}

	@Override
	protected View onCreateLayout()
	{
		drawerLayout = (DrawerLayout) LayoutInflater.from(getActivity()).inflate(R.layout.view_containter, null);
		// This is called after the drawer is inflated so the parent's content view can be placed
		// inside the drawer's container.
		contentView = super.onCreateLayout();
		final FrameLayout containerView = (FrameLayout) drawerLayout.findViewById(R.id.content_container);
		containerView.addView(contentView);

		return drawerLayout;
	}

	private View firstItem, secondItem, thirdItem, fourthItem, fifthItem;

	@Override
	protected void onInit()
	{
		super.onInit();

		firstItem = drawerLayout.findViewById(R.id.menu_first_item);
		secondItem = drawerLayout.findViewById(R.id.menu_second_item);
		thirdItem = drawerLayout.findViewById(R.id.menu_third_item);
		fourthItem = drawerLayout.findViewById(R.id.menu_fourth_item);
		fifthItem = drawerLayout.findViewById(R.id.menu_fifth_item);

		firstItem.setOnClickListener(new MenuItem26ClickListener(this));

		secondItem.setOnClickListener(new MenuItem2ClickListener(this));

		thirdItem.setOnClickListener(new MenuItem10ClickListener(this));

		fourthItem.setOnClickListener(new MenuItem3ClickListener(this));

		fifthItem.setOnClickListener(new MenuItem44ClickListener(this));

	}

}
