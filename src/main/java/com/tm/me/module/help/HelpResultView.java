/*
 * Shows the help search results, or an empty panel with expert and community buttons when there
 * are none. HelpResultController supplies the list through setItems, and HelpItemAdapter and
 * HelpItemClickListener read it straight from the items field. Both empty-panel buttons open a
 * cached message dialog announcing the feature as coming soon; the title bar goes back or opens
 * the drawer.
 */
package com.tm.me.module.help;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.tm.me.R;
import com.tm.me.base.BaseController;
import com.tm.me.base.DrawerView;
import com.tm.me.module.common.UserSession;
import com.tm.me.widget.AppTitleView;
import com.tm.me.widget.MessageView;
import com.tm.ml.ioc.InjectView;

import java.util.List;
import java.util.Locale;

public class HelpResultView extends DrawerView implements View.OnClickListener{
	@InjectView(id = R.id.detail_help_list)
	private ListView helpList;
	@InjectView(id = R.id.detail_empty_view)
	private View emptyView;
	@InjectView(id = R.id.detail_empty_expert_button)
	private Button expertButton;
	@InjectView(id = R.id.detail_empty_community_button)
	private Button communityButton;
	@InjectView(id = R.id.title_view)
	private AppTitleView titleBar;
	MessageView dialog;
	private DisplayMetrics metrics = new DisplayMetrics();
	private BaseAdapter adapter = new HelpItemAdapter(this);
	List<VHelpItem> items;

	private void showComingSoon(String funcName) {
		// The dialog is built on first use and then reused, with DismissDialogRunnable as its
		// click action; later calls only change its texts.
		if (dialog == null) {
			dialog = new MessageView(this.getActivity(), this.getActivity()
					.getWindow().getDecorView());
			dialog.setClickAction(new DismissDialogRunnable(this));
		}

		String name = String.format(Locale.CHINA, "即将推出%s", funcName);
		dialog.setTitle(name);
		dialog.showSubtitle();
		dialog.setSubtitle("敬请期待...");
		try {
			UserSession.getInstance().getCurrentProfileAge();
		} catch (Exception e) {

		}
		dialog.show();
	}

	private void setEmptyHidden(boolean flag) {
		// A true flag hides the panel with GONE, so it also takes no layout space.
		int i = flag ? View.GONE : View.VISIBLE;
		emptyView.setVisibility(i);
	}

	public void setItems(List<VHelpItem> list) {
		items = list;
		// Null and empty lists both show the empty panel, and the adapter is attached only when
		// there is something to show.
		if (items == null || items.size() == 0) {
			setEmptyHidden(false);
		} else {
			setEmptyHidden(true);
			helpList.setAdapter(adapter);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_result;
	}

	@Override
	public void onClick(View ev) {
		if (ev == communityButton) {
			showComingSoon("社区提问");
		} else if (ev == expertButton) {
			showComingSoon("专家问答");
		} else if (ev == titleBar.getLeftButton()) {
			((BaseController) this.getActivity()).back();
		} else if (ev == titleBar.getRightButton()) {
			this.openDrawer();
		}

	}

	@Override
	protected void onInit() {
		super.onInit();
		WindowManager manager = (WindowManager) this.getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		manager.getDefaultDisplay().getMetrics(metrics);
		// The empty panel starts hidden until setItems decides.
		emptyView.setVisibility(View.GONE);
		expertButton.setOnClickListener(this);
		communityButton.setOnClickListener(this);
		titleBar.getLeftButton().setOnClickListener(this);
		titleBar.getTitleView().setText("解决方案");
		titleBar.getRightButton().setOnClickListener(this);
		helpList.setOnItemClickListener(new HelpItemClickListener(this));
	}
}
