/*
 * Shows a help screen with a fixed list of questions. Tapping a question builds a detail fragment
 * with a canned answer and adds it above the list. HelpListAdapter reads the items list that
 * onInit stores through setItems, and an extra footer row posts value event 52 when tapped. The
 * title bar's back button leaves the screen only when the fragment manager reports no non-null
 * fragments.
 */
package com.tm.me.module.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tm.me.R;
import com.tm.me.base.BaseController;
import com.tm.me.base.BaseView;
import com.tm.me.event.ValueEvent;
import com.tm.me.widget.AppTitleView;
import com.tm.ml.ioc.InjectView;

import java.util.ArrayList;
import java.util.List;

public class HelpFragment extends BaseView implements
		android.view.View.OnClickListener, android.widget.AdapterView.OnItemClickListener {

	@InjectView(id = R.id.titleBar)
	AppTitleView titleBar;
	@InjectView(id = R.id.listview)
	ListView listView;
	@InjectView(id = R.id.fragmentContainer)
	FrameLayout fragmentContainer;

	/**
	 * Extra "other questions" row added below the list. onClick recognises it by identity.
	 */
	private View footerView;

	/**
	 * Most recently built detail fragment, replaced on each item tap.
	 */
	public HelpDetailFragment detailFragment;

	/**
	 * Question titles read by HelpListAdapter. The list stays null until onInit calls setItems,
	 * and while it is null the adapter reports zero rows.
	 */
	List<String> items;
	/**
	 * Reads items through this fragment on every call, so it sees whatever list setItems last
	 * stored.
	 */
	private BaseAdapter adapter = new HelpListAdapter(this);
	

	public void setItems(List<String> items) {
		this.items = items;
	}

	private DisplayMetrics displayMetrics;

	
	

	@Override
	public int getLayoutId() {
		return R.layout.fragment_help;
	}

	@Override
	public void onClick(View v) {
		// Once a detail fragment has been added it appears in the manager's list, so pressing back
		// keeps this screen open.
		if (v == titleBar.getLeftButton()) {

			// 判断framgent（栈）是否为空
			List<Fragment> stackFragment = ((FragmentActivity) getActivity())
					.getSupportFragmentManager().getFragments();
			// 如果是空就返回，否则只有全部为null时才返回
			if (stackFragment == null || stackFragment.size() == 0) {
				((BaseController) getActivity()).back();
				return;
			}
			// getFragments can hold null slots for removed fragments, so the list counts as empty
			// only if every entry is null. For example, [null, null] goes back, but [null, detail]
			// does not.
			boolean flag = true;
			for (int i = 0; i < stackFragment.size(); i++) {
				if (stackFragment.get(i) != null) {
					flag = false;
					break;
				}
			}
			if (flag == true) {
				((BaseController) getActivity()).back();
			}
		} else if (v == footerView) {
			// A footer tap posts value 52, the same value the settings screen's feedback row
			// posts.
			postEvent(new ValueEvent(52));
		}
	}

	@Override
	protected void onInit() {

		// The back arrow and the title both route to onClick. The title matches no branch there,
		// so tapping it does nothing.
		titleBar.getLeftButton().setOnClickListener(this);
		titleBar.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleBar.getTitleView().setTextColor(0xffd9601f);
		titleBar.getTitleView().setGravity(Gravity.CENTER);
		// The title reads "Help".
		titleBar.getTitleView().setText("帮助");
		// The right button is made transparent and given empty text, so nothing shows on that
		// side.
		titleBar.getRightButton().setBackgroundColor(0x00ffffff);
		titleBar.getRightButton().setText("");
		titleBar.getTitleView().setOnClickListener(this);
		titleBar.bringToFront();

		// The metrics are stored here, but the footer padding below reads density directly.
		displayMetrics = getActivity().getResources().getDisplayMetrics();
		List<String> list = new ArrayList<String>();
		list.add("忘记账号该怎么办?");
		list.add("宝宝性别和出生日期填错怎么办?");
		list.add("无法获取热词");
		list.add("功能无法正常使用");
		list.add("如何联系专家");
		
		setItems(list);
		// The footer reuses the question row layout so it looks like one more question.
		footerView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_help_index_list_item, null);
		TextView moreTextView = (TextView) footerView.findViewById(R.id.titleText);
		// The footer text reads "there are other questions".
		moreTextView.setText("还有其它问题");
		LinearLayout divider = (LinearLayout) footerView.findViewById(R.id.divider);
		// The footer row shows no divider.
		divider.setVisibility(View.GONE);
		
		// The row was inflated without a parent, so it needs ListView-compatible layout params
		// before becoming a footer.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		footerView.setLayoutParams(lp);
		// Adds 15 dp of top padding; on a screen with density 2.0 that is 30 px.
		footerView.setPadding(0, (int)(15 * getActivity().getResources().getDisplayMetrics().density), 0, 0);
		// The footer is added before setAdapter, as older ListView versions require.
		listView.addFooterView(footerView);
		footerView.setOnClickListener(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 点击上面item项时，会取出下面的framgent详情，并且加载到下面
		FragmentTransaction fragmentTransaction = ((FragmentActivity) getActivity())
				.getSupportFragmentManager().beginTransaction();
		// Positions 0 to 4 match the order of the list built in onInit, and each answer text is
		// fixed here.
		if (position == 0) {
			detailFragment = new HelpDetailFragment("忘记账号怎么办",
					"\t\t\t请尝试您的手机号，或将您的昵称发送至help@support.example，管理员将尽快帮您查询。");
		} else if (position == 1) {
			detailFragment = new HelpDetailFragment("宝宝性别和出生日期填错怎么办",
					"\t\t\t由于宝宝性别和出生将影响本软件给您推送的测试和训练课程，所以不支持修改功能；如若不慎填错，请您删除该档案重新建立宝宝档案即可~"
					);
		} else if (position == 2) {
			detailFragment = new HelpDetailFragment("无法获取热词",
					"\t\t\t网络不好时无法正常从服务器获取热词，请务必在网络通畅或是wifi环境下使用本软件。"
					);
		} else if (position == 3) {
			detailFragment = new HelpDetailFragment("功能无法正常使用",
					"\t\t\t首次使用请您务必在网络通畅或是wifi环境下进行，否则无法正常从服务器获取数据。之后继续使用也建议您尽量连接wifi，即时热词等需要联网环境下才能正常获取。"
					);
		} else if (position == 4) {
			detailFragment = new HelpDetailFragment("如何联系专家",
					"官方QQ：123456789；\n官方微博：示例官方账号；\n邮箱：help@support.example"
					);
		}
		// Each tap adds a new detail fragment to the container instead of replacing an earlier
		// one. Bringing the container to the front raises it above the list before the commit.
		fragmentTransaction.add(R.id.fragmentContainer, detailFragment);
		fragmentContainer.bringToFront();
		fragmentTransaction.commit();
	}

}
