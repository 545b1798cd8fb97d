/*
 * Fills the attention-quality result screen from a GrowthRecord. setReport picks a rank icon by
 * age group, shows either the normal block or the flagged explanation block, builds the
 * per-dimension rows and bar chart, and renders the HTML note. onInit must run before setReport:
 * it loads the display metrics behind every dp size and builds the space indent that the rows and
 * HTML reuse. setTitle only takes effect if called before onInit. Bar taps go through
 * BarExplanationListener to showExplanation, and DismissPopupTask closes the popup again.
 */
package com.tm.me.module.growth;

import android.content.Context;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tm.me.R;
import com.tm.me.base.BaseController;
import com.tm.me.base.DrawerView;
import com.tm.me.dao.Profile;
import com.tm.me.dao.StandardScore;
import com.tm.me.data.ScoreRepository;
import com.tm.me.event.ValueEvent;
import com.tm.me.module.common.UserSession;
import com.tm.me.module.growth.ctrl.AttentionDimension;
import com.tm.me.utils.TimeUtil;
import com.tm.me.widget.AppTitleView;
import com.tm.me.widget.CustBarChartView;
import com.tm.me.widget.MessageView;
import com.tm.ml.ioc.InjectView;

import java.util.ArrayList;
import java.util.List;

/**
 * 注意力品质评估结果
 */
public class AttentionResultFragment extends DrawerView implements View.OnClickListener {

	@InjectView(id = R.id.camp_total_title_bar)
	AppTitleView titleBar;
	@InjectView(id = R.id.total_bar_chart)
	CustBarChartView barChart;
	@InjectView(id = R.id.text_result_level_mark)
	ImageView levelIcon;
	@InjectView(id = R.id.text_result_level)
	TextView summaryText;
	@InjectView(id = R.id.bar_chart_label_root)
	LinearLayout detailContainer;
	@InjectView(id = R.id.text_note)
	TextView noteText;
	@InjectView(id = R.id.grow_result_summary_container)
	LinearLayout noteContainer;
	@InjectView(id = R.id.growth_detail_warnings)
	LinearLayout warningContainer;
	@InjectView(id = R.id.grow_result_guide_detail)
	Button detailButton;
	@InjectView(id = R.id.camp_total_data)
	Button gradeButton;
	@InjectView(id = R.id.text_result_name)
	TextView nameText;
	@InjectView(id = R.id.text_result_level_detail)
	TextView subtitleText;
	@InjectView(id = R.id.text_result_level_tips)
	Button adviceButton;
	@InjectView(id = R.id.normal_layout)
	RelativeLayout normalLayout;
	@InjectView(id = R.id.abnormal_layout)
	RelativeLayout abnormalLayout;
	@InjectView(id = R.id.left_arrow_tag)
	Button rightTagButton;
	@InjectView(id = R.id.right_arrow_tag)
	Button leftTagButton;
	@InjectView(id = R.id.content)
	TextView abnormalText;
	@InjectView(id = R.id.indent_text)
	TextView abnormalDetail;
	/**
	 * Read once in onInit; a value set afterwards does not change the shown title.
	 */
	private String title;
	/**
	 * Run of plain spaces built in onInit and null until then, so setReport fails on flagged
	 * results or notes if called first.
	 */
	private StringBuilder indent;
	/**
	 * Filled from the default display in onInit; every dp size here is multiplied by its density.
	 */
	private DisplayMetrics metrics = new DisplayMetrics();
	private GrowthRecord report;
	/**
	 * Package-private so DismissPopupTask can close it; showExplanation dismisses the old one
	 * before replacing it, so at most one popup is open.
	 */
	MessageView popupDialog;

	/**
	 * A null result is stored but leaves every view unchanged; otherwise the current profile must
	 * be non-null, since its name and birthday are read directly.
	 */
	public void setReport(GrowthRecord result) {
		report = result;

		if (result != null) {
			Profile profile = UserSession.getInstance().getCurrentProfile();
			nameText.setText(profile.getName() + "注意力品质");
			int age = TimeUtil.yearsSince(profile.getBirthday());
			// Age maps to a group, for example age 4 gives group 2; group 1 (age 2 or under) gets
			// medal icons and no grade button or detail rows.
			int group = ScoreResult.ageGroup(age);

			// An expanded result hides the warnings block; any other result shows it.
			if (result.isExpanded()) {
				warningContainer.setVisibility(View.GONE);
			} else {
				warningContainer.setVisibility(View.VISIBLE);
			}
			if (result.getAdvice() != null) {
				subtitleText.setText(result.getAdvice());
			}

			if (result.getSummary() != null) {
				adviceButton.setText(result.getSummary());
			}

			// In group 1 only ranks 4 and 3 change the icon; any other rank keeps whatever icon
			// the layout already has.
			if (group == 1) {
				if (result.getRank() == 4) {
					levelIcon.setBackgroundResource(R.drawable.ic_result_level_medal_allrounder);
				} else if (result.getRank() == 3) {
					levelIcon.setBackgroundResource(R.drawable.ic_result_level_medal_more);
				}
				gradeButton.setVisibility(View.GONE);
				detailContainer.setVisibility(View.GONE);
			} else {
				if (result.getRank() == 4) {
					levelIcon.setBackgroundResource(R.drawable.ic_result_level_a_plus);
				} else if (result.getRank() == 3) {
					levelIcon.setBackgroundResource(R.drawable.ic_result_level_a);
				} else if (result.getRank() == 2) {
					levelIcon.setBackgroundResource(R.drawable.ic_result_level_b);
				} else if (result.getRank() == 1) {
					levelIcon.setBackgroundResource(R.drawable.ic_result_level_c);
				} else {
					// Ranks outside 1 to 4 get a larger unknown icon; at density 2 that is a 48px
					// top margin and a 156 by 150 px size.
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) levelIcon.getLayoutParams();
					params.topMargin = (int) (24 * metrics.density);
					params.width = (int) (78 * metrics.density);
					params.height = (int) (75 * metrics.density);
					levelIcon.setLayoutParams(params);
					levelIcon.setBackgroundResource(R.drawable.ic_test_unknown);
				}
			}

			// A positive score switches to the flagged block; zero or a negative score keeps the
			// normal block and is the only case that draws the chart below.
			if (result.getScore() > 0) {
				normalLayout.setVisibility(View.GONE);
				abnormalLayout.setVisibility(View.VISIBLE);
				String tag = "";
				// Html.fromHtml collapses plain spaces, so each indent character becomes one
				// &nbsp;. This keeps the HTML line indented like the plain-text detail.
				for (int i = 0; i < indent.length(); i++) {
					tag += "&nbsp;";
				}
				abnormalText.setText(Html.fromHtml(tag
						+ "<strong>注意力缺陷多动障碍(ADHD)，</strong>简称多动症，是儿童期常见的一类心理障碍。"));
				abnormalDetail
						.setText(indent.toString() + "表现与年龄和发育水平不相称的注意力不集中和注意时间短暂、活动过度和冲动，常伴有学习困难、品行障碍和适应不良");

				// Score 1 hides rightTagButton, which is bound to left_arrow_tag, and anchors the
				// text right of right_arrow_tag, the tag still visible. Scores above 2 skip both
				// branches and keep the inflated positions.
				if (result.getScore() == 1) {
					rightTagButton.setVisibility(View.GONE);
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) leftTagButton.getLayoutParams();
					params.leftMargin = (int) (10 * metrics.density);
					leftTagButton.setLayoutParams(params);

					RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) abnormalText
							.getLayoutParams();
					textParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
					textParams.addRule(RelativeLayout.RIGHT_OF, R.id.right_arrow_tag);
					abnormalText.setLayoutParams(textParams);

					abnormalLayout.setBackgroundColor(0xffffff);
					// Measuring with the screen width and three screen heights as upper bounds
					// gives the content's natural height, and the fixed height adds 62dp. For
					// example, 400px measured at density 3 becomes 586px.
					int widthSpec = View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.AT_MOST);
					int heightSpec = View.MeasureSpec.makeMeasureSpec(metrics.heightPixels * 3, View.MeasureSpec.AT_MOST);
					abnormalLayout.measure(widthSpec, heightSpec);
					int height = abnormalLayout.getMeasuredHeight();
					ViewGroup.LayoutParams layout = abnormalLayout.getLayoutParams();
					layout.height = (int) (height + 62 * metrics.density);
					abnormalLayout.setLayoutParams(layout);

					abnormalLayout.setBackgroundResource(R.drawable.abnormal_text_bg);
				} else if (result.getScore() == 2) {
					// Score 2 mirrors score 1: addRule with 0 clears ALIGN_PARENT_RIGHT and the
					// right margin is zeroed, so the remaining tag sits 10dp from the left with
					// the text anchored right of it.
					leftTagButton.setVisibility(View.GONE);
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightTagButton.getLayoutParams();
					params.rightMargin = 0;
					params.leftMargin = (int) (10 * metrics.density);
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
					rightTagButton.setLayoutParams(params);

					RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) abnormalText
							.getLayoutParams();
					textParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
					textParams.addRule(RelativeLayout.RIGHT_OF, R.id.left_arrow_tag);
					abnormalText.setLayoutParams(textParams);

					abnormalLayout.setBackgroundColor(0xffffff);
					int widthSpec = View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.AT_MOST);
					int heightSpec = View.MeasureSpec.makeMeasureSpec(metrics.heightPixels * 3, View.MeasureSpec.AT_MOST);
					abnormalLayout.measure(widthSpec, heightSpec);
					int height = abnormalLayout.getMeasuredHeight();
					ViewGroup.LayoutParams layout = abnormalLayout.getLayoutParams();
					layout.height = (int) (height + 62 * metrics.density);
					abnormalLayout.setLayoutParams(layout);

					abnormalLayout.setBackgroundResource(R.drawable.abnormal_text_bg);
				}
				// This replaces the listener set in onInit, so for flagged results the advice
				// button opens HelpController instead of posting ValueEvent 30.
				adviceButton.setOnClickListener(new HelpButtonClickListener(this));
			} else {
				normalLayout.setVisibility(View.VISIBLE);
				abnormalLayout.setVisibility(View.GONE);
			}
			summaryText.setText(result.getTitle() == null ? "" : result.getTitle());

			List<ResultItem> items = result.getProperties();
			// Rows are cleared on every call so a repeated setReport does not stack them; the
			// chart itself is only refreshed inside the branch below.
			detailContainer.removeAllViews();
			if (items != null && items.size() > 0 && result.getScore() == 0) {
				List<String> categorys = new ArrayList<String>();
				List<Float> range = new ArrayList<Float>();
				List<Float> value = new ArrayList<Float>();
				List<Integer> colors = new ArrayList<Integer>();
				// The standards for the age group decide which dimensions get a row and a bar.
				List<StandardScore> standards = ScoreRepository.getInstance().getScores(group);
				for (int i = 0; i < items.size(); i++) {
					ResultItem item = items.get(i);
					boolean isStandard = false;
					// An item is kept when some standard's type equals its colorLevel, or when it
					// is the only item and its colorLevel is 0; with no standards the loop never
					// runs and nothing is kept.
					for (int j = 0; j < standards.size(); j++) {
						if (standards.get(j).getType() == item.colorLevel
								|| (items.size() == 1 && item.colorLevel == 0)) {
							isStandard = true;
							break;
						}
					}
					if (isStandard) {
						categorys.add(AttentionDimension.getDimensionName(item.colorLevel));
						// categorys, colors, range and value are parallel by index; real bars get
						// colour 0, while padding bars added below get grey.
						colors.add(0);
						range.add((float) item.rank);
						value.add(item.score);

						LinearLayout itemLayout = new LinearLayout(getActivity());
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						params.topMargin = (int) (15 * metrics.density);
						params.bottomMargin = (int) (15 * metrics.density);
						params.leftMargin = (int) (14 * metrics.density);
						params.rightMargin = (int) (14 * metrics.density);
						itemLayout.setLayoutParams(params);
						itemLayout.setOrientation(LinearLayout.HORIZONTAL);

						Button dimensionButton = new Button(getActivity());
						LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams((int) (63 * metrics.density),
								(int) (63 * metrics.density));
						dimensionButton.setLayoutParams(buttonParams);
						dimensionButton.setGravity(Gravity.CENTER);
						dimensionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
						dimensionButton.setTextColor(0xFFF6AA16);
						dimensionButton.setBackgroundResource(R.drawable.bg_test_level_low);
						dimensionButton.setText(AttentionDimension.getDimensionName(item.colorLevel));

						TextView descText = new TextView(getActivity());
						LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						textParams.leftMargin = (int) (14 * metrics.density);
						textParams.gravity = Gravity.START;
						descText.setLayoutParams(textParams);
						descText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
						descText.setTextColor(0xFFC67859);
						descText.setText(indent.toString() + item.subtitle);

						itemLayout.addView(dimensionButton);
						itemLayout.addView(descText);
						detailContainer.addView(itemLayout);

						// The divider test uses the index in items, not the count of kept rows;
						// its height is one dp, that is density pixels.
						if (i != (items.size() - 1)) {
							LinearLayout divider = new LinearLayout(getActivity());
							divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
									(int) metrics.density));
							divider.setBackgroundColor(0xFFEFEEEC);
							detailContainer.addView(divider);
						}
					}
				}

				// With a single item at colorLevel 0, the chart flag is set and one extra category
				// is added with value 2 but no range or colour entry; bar taps get no listener in
				// this case.
				if (items.size() == 1 && items.get(0).colorLevel == 0) {
					barChart.setFlag(true);
					categorys.add("更多维度");
					value.add(2f);
				} else {
					barChart.setFlag(false);
					barChart.setOnBarClickListener(new BarExplanationListener(this));
				}

				// For groups 2 and 3, each standard dimension not already charted is appended as a
				// grey bar with value and range 4. For example, standards A, B, C with only A in
				// items add B and C.
				if (group != 1) {
					for (int i = 0; i < standards.size(); i++) {
						if (!categorys.contains(AttentionDimension.getDimensionName(standards.get(i).getType()))) {
							categorys.add(AttentionDimension.getDimensionName(standards.get(i).getType()));
							value.add(4f);
							range.add(4f);
							colors.add(0xFFD1D6D5);
						}
					}
				}
				barChart.setBarColors(colors);
				barChart.setData("", categorys, range, value);
			}
			if (result.getNote() != null) {
				// The same number of &nbsp; entities as indent characters gives the HTML the
				// indent width of the plain-text rows.
				String spaces = "";
				for (int i = 0; i < indent.length(); i++) {
					spaces += "&nbsp;";
				}
				// Each "@1@" in the note is replaced by the &nbsp; run, so it renders as the
				// same indent. With no note, the whole note area is hidden.
				noteText.setText(Html.fromHtml(result.getNote().replaceAll("@1@", spaces)));
			} else {
				noteContainer.setVisibility(View.GONE);
				noteText.setVisibility(View.GONE);
			}
		}
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The first argument goes to setActionText and the second into the title view, which is left
	 * as the only visible child of its parent. A previous popup is dismissed first.
	 */
	public void showExplanation(String message, String action) {
		if (popupDialog != null) {
			popupDialog.dismiss();
		}
		// The popup is anchored on the activity's decor view, and its click action closes it
		// again.
		popupDialog = new MessageView(getActivity(), getActivity().getWindow().getDecorView());
		popupDialog.setClickAction(new DismissPopupTask(this));
		TextView textView = popupDialog.getTitleView();
		ViewGroup parent = (ViewGroup) textView.getParent();
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (parent.getChildAt(i) != textView) {
				parent.getChildAt(i).setVisibility(View.GONE);
			}
		}
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
		params.topMargin = 0;
		params.leftMargin = (int) (15 * metrics.density);
		params.rightMargin = (int) (15 * metrics.density);
		params.bottomMargin = (int) (15 * metrics.density);
		textView.setLayoutParams(params);
		popupDialog.setActionText(message);
		popupDialog.setTitle(action);
		popupDialog.show();
	}

	@Override
	public int getLayoutId() {
		return R.layout.camp_total_data_layout;
	}

	@Override
	public void onClick(View view) {
		// The activity must be a BaseController, or the cast fails on the back button.
		if (view == titleBar.getLeftButton()) {
			((BaseController) getActivity()).back();
		} else if (view == titleBar.getRightButton()) {
			openDrawer();
		} else if (view == adviceButton) {
			// The advice and detail buttons post fixed event codes for a listener elsewhere to
			// handle.
			postEvent(new ValueEvent(30));
		} else if (view == detailButton) {
			postEvent(new ValueEvent(48));
		}
	}

	@Override
	protected void onInit() {
		super.onInit();
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		// The metrics are filled here before anything in setReport or showExplanation multiplies
		// by density.
		wm.getDefaultDisplay().getMetrics(metrics);

		titleBar.getLeftButton().setOnClickListener(this);
		titleBar.getRightButton().setOnClickListener(this);
		// Without a title from setTitle, the screen falls back to the string resource.
		if (this.title == null) {
			titleBar.getTitleView().setText(R.string.grow_result_title);
		} else {
			titleBar.getTitleView().setText(this.title);
		}
		// bringToFront moves the title bar last among its siblings, so it draws over any
		// overlapping content.
		titleBar.bringToFront();
		adviceButton.setOnClickListener(this);
		detailButton.setOnClickListener(this);
		indent = new StringBuilder();
		// indent wide enough for two characters of the note text size
		View layout = LayoutInflater.from(getActivity())
				.inflate(R.layout.camp_total_data_layout, null);
		TextView measureView = (TextView) layout.findViewById(R.id.text_note);
		// For example, a 30px text size and 8px spaces need 8 spaces, because 7 measure 56px,
		// under the 60px target.
		while (measureView.getPaint().measureText(indent.toString()) < measureView.getTextSize() * 2) {
			indent.append(" ");
		}
	}
}
