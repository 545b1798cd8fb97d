/*
 * Shows the attention-camp page of the growth module. onInit draws a default state from the task
 * controller, and bindState later redraws the page from a ScoreResult, choosing banner text, icon
 * and colour from the result's count, the child's age group and the task progress. Scored
 * dimensions become a radar chart when there are at least 20 labels and a bar chart otherwise,
 * while an enabled state shows a fixed image and warning text instead. A first-run guide overlay,
 * remembered under the "hasKnow" key of the "config" preferences, holds back click listeners until
 * its button is tapped, and onClick maps taps to events, dialogs or the drawer.
 */
package com.tm.me.module.growth;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tm.me.R;
import com.tm.me.base.BaseController;
import com.tm.me.base.DrawerView;
import com.tm.me.dao.Profile;
import com.tm.me.dao.StandardScore;
import com.tm.me.data.ScoreRepository;
import com.tm.me.event.ValueEvent;
import com.tm.me.module.common.UserSession;
import com.tm.me.module.growth.ctrl.AttentionDimension;
import com.tm.me.module.growth.ctrl.TaskController;
import com.tm.me.module.growth.ctrl.TaskController.TaskType;
import com.tm.me.utils.TimeUtil;
import com.tm.me.widget.AppTitleView;
import com.tm.me.widget.CustBarChartView;
import com.tm.me.widget.CustRadarChartView;
import com.tm.me.widget.MessageView;
import com.tm.ml.ioc.InjectView;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawer page that is its own click listener; onClick tells sources apart by comparing the tapped
 * view with the fields below.
 */
public class AttentionCampFragment extends DrawerView implements View.OnClickListener
{
	@InjectView(id = R.id.titlebar)
	AppTitleView titleBar ;
	
	@InjectView(id = R.id.action_btn)
	Button actionButton ;
	
	@InjectView(id = R.id.icon_lock)
	ImageView lockIcon ;
	
	@InjectView(id = R.id.test2)
	ImageView levelArrow ;
	
	@InjectView(id = R.id.history_btn)
	Button historyButton ;
	
	@InjectView(id = R.id.guide_top_layout)
	LinearLayout guideTopLayout ;
	
	@InjectView(id = R.id.guide_middle_layout)
	LinearLayout guideMiddleLayout ;
	
	@InjectView(id = R.id.guide_bottom_layout)
	LinearLayout guideBottomLayout ;
	
	
	@InjectView(id = R.id.know_btn)
	ImageView knowButton ;
	
	@InjectView(id = R.id.guide_overlay)
	FrameLayout guideOverlay ;
	
	@InjectView(id = R.id.chart_container)
	LinearLayout chartContainer ;
	
	@InjectView(id = R.id.desp_text)
	TextView descriptionText ;
	
	@InjectView(id = R.id.progress_text)
	TextView rankTitle ;
	
	@InjectView(id = R.id.progress_pic)
	ImageView rankIcon ;
	
	@InjectView(id = R.id.progress_overlay)
	FrameLayout progressPanel ;
	
	@InjectView(id = R.id.rank_panel)
	LinearLayout rankBanner ;
	
	@InjectView(id = R.id.rank_background)
	LinearLayout rankBackground ;
	
	@InjectView(id = R.id.progress_textright)
	TextView scoreText ;
	
	/**
	 * Assigned in bindState right before the know button gets its listener, so the know-button
	 * branch of onClick always has an editor to commit to.
	 */
	private SharedPreferences.Editor prefsEditor;
	
	/**
	 * Recreated whenever bindState builds a radar chart; onClick matches taps against this
	 * reference.
	 */
	private CustRadarChartView radarChart ;
	
	/**
	 * Created in onInit with a loading image and replaced by bindState whenever it builds a bar
	 * chart.
	 */
	private CustBarChartView barChart ;
	
	/**
	 * Last state given to bindState; stays null until then, so chart and history taps take their
	 * no-result branch before the first bind.
	 */
	private ScoreResult pageState ;
	
	/**
	 * Holds at most one dialog, because showDialog dismisses the previous one before it builds
	 * another.
	 */
	MessageView messageDialog ;
	
	/**
	 * All zero until onInit fills it from the default display; every dp-to-pixel conversion and
	 * screen-size check in this class reads it.
	 */
	private DisplayMetrics displayMetrics = new DisplayMetrics() ;
	
	
	/**
	 * Any code other than 2 is passed up to DrawerView unchanged.
	 */
	@Override
	public void handleMenuAction(int what) 
	{
		// 2 表示关闭抽屉
		if (what == 2)
		{
			closeDrawer() ;
		}
		else
		{
			super.handleMenuAction(what) ;
		}
	}
	
	/**
	 * Redraws the whole page from state: enabled switches to the expert-help layout, count picks
	 * the rank banner, and ranges feed the chart. The age group comes from the current profile's
	 * birthday.
	 */
	public void bindState(ScoreResult state)
	{
		pageState = state ;
		
		Profile profile = UserSession.getInstance().getCurrentProfile() ;
		
		TaskType task = TaskController.getInstance().resolveTaskType() ;
		
		// 按任务状态设置历史评测按钮，随后统一隐藏
		if (task == TaskType.ToQuestion || task == TaskType.Question || task == TaskType.NOProfile)
		{
			historyButton.setVisibility(View.INVISIBLE) ;
		}
		else
		{
			historyButton.setVisibility(View.VISIBLE) ;
		}
		historyButton.setVisibility(View.INVISIBLE) ;
		// Resolves the img tag in the profile title below.
		Html.ImageGetter imgGetter = new ResourceImageGetter(this) ;
		if (profile != null)
		{
			titleBar.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			titleBar.getTitleView().setTextColor(0xffd9601f);
			titleBar.getTitleView().setGravity(Gravity.CENTER) ;
			// The img src is the drawable's resource id as a decimal string, which
			// ResourceImageGetter parses back into a Drawable, so the title shows the name
			// followed by the arrow image.
			titleBar.getTitleView().setText(Html.fromHtml(profile.getName() + " <img src='" + R.drawable.arrow_left_white + "' /> "
					, imgGetter, null));
		}
		else
		{
			titleBar.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			titleBar.getTitleView().setTextColor(0xffd9601f);
			titleBar.getTitleView().setGravity(Gravity.CENTER) ;
			titleBar.getTitleView().setText("注意力训练营");
		}
		
		
		// Listeners set in this branch may be replaced further down when the guide overlay is
		// handled.
		if (state.enabled)
		{
			descriptionText.setText("更多问题，可前往专家顾问团求助更多专家。") ;
			actionButton.setText("专家答疑") ;
			
			actionButton.setOnClickListener(new HelpForwardListener(this)) ;
		}
		else
		{
			actionButton.setText(state.name) ;
			descriptionText.setText(state.label) ;
			
			actionButton.setOnClickListener(this) ;
		}
		
		
		
		// Resets the left margin to 17dp before the count branches; only the count-0 branch that
		// is not enabled replaces it, with a centring margin.
		LinearLayout.LayoutParams les = (LinearLayout.LayoutParams)rankTitle.getLayoutParams() ;
		les.leftMargin = (int)(17 * displayMetrics.density) ;
		rankTitle.setLayoutParams(les) ;
		
		// Default banner and white background, which only the count-0 branches override.
		rankBanner.setBackgroundResource(R.drawable.rank_bar_btn) ;
		
		rankBackground.setBackgroundColor(Color.WHITE) ;
		
		
		
		// Count 0 gets the large orange banner, counts 1 to 4 each set their own title, colour and
		// icon, and any other count keeps the title left from onInit or an earlier bind.
		if (state.count == 0)
		{
			if (state.enabled)
			{
				rankTitle.setText("注意力缺陷多动障碍") ;
				rankTitle.setTextColor(0xffe19b04) ;
				
				rankTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
				les = (LinearLayout.LayoutParams)rankTitle.getLayoutParams() ;
				rankTitle.setLayoutParams(les) ;
				
				rankBanner.setBackgroundResource(R.drawable.attention_tipbar_deficit) ;
				
				rankIcon.setBackgroundResource(R.drawable.gw_icon_xiaolian) ;
				
				rankBackground.setBackgroundColor(0xfffdfaf1) ;
			}
			else
			{
				rankTitle.setText("一站式注意力提高方案") ;
				rankTitle.setTextColor(0xffe19b04) ;
				
				rankTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
				les = (LinearLayout.LayoutParams)rankTitle.getLayoutParams() ;
				// Centres the text across the screen: with a width of 720 px and a measured text
				// of 400 px, the margin is (720 - 400) / 2 = 160 px.
				les.leftMargin = (int)((displayMetrics.widthPixels - rankTitle.getPaint().measureText("一站式注意力提高方案")) / 2) ;
				rankTitle.setLayoutParams(les) ;
				
				rankBanner.setBackgroundResource(R.drawable.attention_tipbar_deficit) ;
				
				rankIcon.setBackgroundColor(0x00ffffff) ;
				
				rankBackground.setBackgroundColor(0xfffdfaf1) ;
			}
		}
		else if (state.count == 1)
		{
			rankTitle.setText("注意力优秀") ;
			rankTitle.setTextColor(0xff00db01) ;
			
			rankIcon.setBackgroundResource(R.drawable.zzl_icon_dao) ;
		}
		else if (state.count == 2)
		{
			rankTitle.setText("注意力达标") ;
			rankTitle.setTextColor(0xffe19b04) ;
			
			rankIcon.setBackgroundResource(R.drawable.zzl_icon_yingx) ;
		}
		else if (state.count == 3)
		{
			rankTitle.setText("注意力一般") ;
			rankTitle.setTextColor(0xff32a9fd) ;
			
			rankIcon.setBackgroundResource(R.drawable.zzl_icon_che) ;
		}
		else if (state.count == 4)
		{
			rankTitle.setText("注意力有待提高") ;
			rankTitle.setTextColor(0xffff5649) ;
			
			rankIcon.setBackgroundResource(R.drawable.bar_icon_top) ;
		}
		
		// Also decides which standard scores are loaded and which bar-chart rules apply further
		// down.
		int group = ScoreResult.ageGroup(TimeUtil.yearsSince(profile.getBirthday())) ;
		
		// 该年龄组：优秀和一般均显示为达标
		if (group == 1)
		{
			if (state.count == 1)
			{
				rankTitle.setText("注意力达标") ;
				rankTitle.setTextColor(0xffe19b04) ;
				
				rankIcon.setBackgroundResource(R.drawable.zzl_icon_yingx) ;
			}
			else if (state.count == 3)
			{
				rankTitle.setText("注意力达标") ;
				rankTitle.setTextColor(0xffe19b04) ;
				
				rankIcon.setBackgroundResource(R.drawable.zzl_icon_yingx) ;
			}
		}
		
		// The guide overlay is only handled once a result exists; with count 0 the listeners set
		// above stay in place.
		if (state.count != 0)
		{
			SharedPreferences prefs = getActivity().getSharedPreferences(
					"config", Context.MODE_PRIVATE);
			prefsEditor = prefs.edit();

			String has = prefs.getString("hasKnow", "");

			if ("yes".equals(has)) // 已看过引导
			{ // 【我知道了】按钮隐藏
				guideOverlay.removeAllViews() ;

				// Guide already seen: the overlay's children are dropped and the listeners that
				// the first-run path holds back are attached.
				actionButton.setOnClickListener(state.enabled ? new HelpForwardListener(this) : this);
				historyButton.setOnClickListener(this) ;
			}
			else // 显示引导，点击【我知道了】之后不再显示
			{
				// First run: only the know button responds, and the action button loses its
				// listener until onClick handles the know button.
				guideOverlay.setVisibility(View.VISIBLE);

				knowButton.setOnClickListener(this);

				actionButton.setOnClickListener(null);
				
				// Only screens taller than 480dp are resized; for example 1280 px at density 2 is
				// 640dp, giving a top of (640 - 340) × 2 = 600 px and a bottom of (300 × 0.9 + 5)
				// × 2 = 550 px.
				if (displayMetrics.heightPixels / displayMetrics.density > 480)
				{
					guideTopLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
							(int)((displayMetrics.heightPixels / displayMetrics.density - 340) * displayMetrics.density))) ;
					
					guideBottomLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
							(int)(((displayMetrics.heightPixels / displayMetrics.density - 340) * 0.9 + 5) * displayMetrics.density))) ;
					
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT) ;
					guideMiddleLayout.setLayoutParams(lp) ;
				}
			}
		}

		// The progress panel is shown only while a task is in progress and the state is not
		// enabled.
		TaskController tc = TaskController.getInstance();
		if (tc.isInProgress() && !state.enabled)
		{
			progressPanel.setVisibility(View.VISIBLE);
			// At progress 0 the arrow is INVISIBLE rather than GONE, so it keeps its space in the
			// layout.
			if (tc.getProgress() != 0)
			{
				levelArrow.setVisibility(View.VISIBLE);
			}
			else
			{
				levelArrow.setVisibility(View.INVISIBLE);
			}
			lockIcon.setVisibility(View.VISIBLE);

			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) lockIcon
					.getLayoutParams();
			
			// Slides the lock left in proportion to the progress left to go; at density 2 and
			// progress 50 the margin is -208 × 2 × 0.5 - 6 = -214 px, and at progress 100 it is -6
			// px.
			lp.leftMargin = (int) (-208 * displayMetrics.density * (1 - tc.getProgress()
					* 0.01f) - 3 * displayMetrics.density);
			lockIcon.setLayoutParams(lp);

			if (tc.isQuestionPending())
			{
				int[] stat = tc.getQuestionProgress();
				// Shows the two numbers from getQuestionProgress as "a/b".
				scoreText.setText(String.valueOf(stat[0]) + "/" + stat[1]);
			}
			else
			{
				scoreText.setText("");
			}
		}
		else
		{
			progressPanel.setVisibility(View.INVISIBLE);
			lockIcon.setVisibility(View.GONE);
			levelArrow.setVisibility(View.GONE);
		}

		// Without ranges the method returns here, so the chart is left as it was and the final
		// listener wiring is skipped.
		if (state.ranges == null || state.ranges.size() <= 0)
		{
			return;
		}

		List<String> labels = new ArrayList<String>();
		List<Float> values = new ArrayList<Float>();
		List<Float> ideals = new ArrayList<Float>();
		List<Integer> colors = new ArrayList<Integer>();

		// Standard scores for the age group decide which measured dimensions are shown.
		List<StandardScore> sse = ScoreRepository.getInstance().getScores(group);

		for (int i = 0; i < state.ranges.size(); i++)
		{
			boolean validity = false;
			for (int j = 0; j < sse.size(); j++)
			{
				// A range is kept if some standard score has its type, or if it is the only range
				// and its type is 0; with no standard scores nothing is kept.
				if (sse.get(j).getType() == state.ranges.get(i).type || (state.ranges.size() == 1 && state.ranges.get(i).type == 0))
				{
					validity = true;

					break;
				}
			}

			if (validity)
			{
				labels.add(AttentionDimension.getDimensionName(state.ranges
						.get(i).type));
				// minValue becomes the plotted value and grade the ideal, and colour 0 marks a
				// measured entry.
				values.add((float) state.ranges.get(i).minValue);
				ideals.add((float) state.ranges.get(i).grade);
				colors.add(0);
			}
		}

		// In the enabled layout the collected labels are not used; the chart area is replaced by
		// an image and a warning text.
		if (state.enabled)
		{
			chartContainer.removeAllViews() ;
			ViewGroup.LayoutParams lp = chartContainer.getLayoutParams() ;
			lp.width = LayoutParams.MATCH_PARENT ;
			lp.height = LayoutParams.MATCH_PARENT ;
			chartContainer.setLayoutParams(lp) ;
			
			LinearLayout layout = new LinearLayout(getActivity()) ;
			layout.setOrientation(LinearLayout.VERTICAL) ;
			
			// Same height rule used for the charts: 90% of the screen height beyond 340dp on tall
			// screens, otherwise a fixed 170dp.
			if (displayMetrics.heightPixels / displayMetrics.density > 480)
			{
				layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
						(int)((displayMetrics.heightPixels / displayMetrics.density - 340) * 0.9 * displayMetrics.density))) ;
			}
			else
			{
				layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
						(int)(170 * displayMetrics.density))) ;
			}
			
			layout.setGravity(Gravity.CENTER_HORIZONTAL) ;

			LinearLayout pic = new LinearLayout(getActivity()) ;
			pic.setOrientation(LinearLayout.HORIZONTAL) ;
			// Zero height with weight 3 against the tips' weight 1 splits the layout's height 3:1
			// between the image row and the text.
			pic.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0, 3)) ;
			
			ImageView image = new ImageView(getActivity()) ;
			LinearLayout.LayoutParams ilp = new LinearLayout.LayoutParams((int)(224 * displayMetrics.density), (int)(152 * displayMetrics.density)) ;
			
			image.setBackgroundResource(R.drawable.attention_multimotion_plot_cool) ;
			
			image.setLayoutParams(ilp) ;
			
			pic.setGravity(Gravity.CENTER_VERTICAL) ;
			
			pic.addView(image) ;
			
			image.setOnClickListener(new SendEventClickListener(this)) ;
			
			layout.addView(pic) ;
			
			LinearLayout tips = new LinearLayout(getActivity()) ;
			tips.setOrientation(LinearLayout.VERTICAL) ;
			LinearLayout.LayoutParams tplp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1) ;
			tplp.leftMargin = (int)(17 * displayMetrics.density) ;
			tplp.rightMargin = (int)(17 * displayMetrics.density) ;
			tips.setLayoutParams(tplp) ;
			
			TextView text = new TextView(getActivity()) ;
			text.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)) ;
			text.setText("\t\t\t请注意！您的孩子可能有注意力缺陷多动障碍（俗称多动症）方面的情况。该症状的判断需结合孩子的临床表现，软件评测仅供参考！") ;
			text.setTextColor(0xffdd6121) ;
			text.getPaint().setFakeBoldText(true) ; // 粗体
			
			tips.setGravity(Gravity.CENTER_VERTICAL) ;
			
			tips.addView(text) ;
			layout.addView(tips) ;
			
			chartContainer.addView(layout) ;
		}
		else
		{
			// Twenty or more kept dimensions use the radar chart; fewer use the bar chart.
			if (labels.size() >= 20)
			{
				chartContainer.removeAllViews() ;
				radarChart = new CustRadarChartView(getActivity()) ;
				chartContainer.addView(radarChart) ;
				
				// Without a result the radar chart shows only a placeholder image, sized like the
				// default bar chart in onInit.
				if (state.count == 0)
				{
					double height = 170 * displayMetrics.density ;
					if (displayMetrics.heightPixels / displayMetrics.density > 480)
					{
						height = (displayMetrics.heightPixels / displayMetrics.density - 340) * 0.9 * displayMetrics.density ;
					}
					
					// Width is height × 1.30435 when that fits the screen; for example a 540 px
					// height gives 704 px, which fits a 720 px screen, otherwise the width is the
					// screen width and the height is that width / 1.30435.
					double ratio = 1.30435 ;
					LinearLayout.LayoutParams chartLayoutParams = null ;
					if (displayMetrics.widthPixels > ratio * height)
					{
						chartLayoutParams = new LinearLayout.LayoutParams((int)(ratio * height), (int)height) ;
					}
					else
					{
						chartLayoutParams = new LinearLayout.LayoutParams(displayMetrics.widthPixels, (int)(displayMetrics.widthPixels / ratio)) ;
					}
					
					
					radarChart.setLayoutParams(chartLayoutParams) ;
					chartContainer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int)height)) ;
					// Exact measure specs make the placeholder match the computed chart size.
					radarChart.loadPlaceholder(R.drawable.attention_radar_attact, View.MeasureSpec.makeMeasureSpec(chartLayoutParams.width, MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(chartLayoutParams.height, MeasureSpec.EXACTLY)) ;
				}
				else
				{
					if (displayMetrics.heightPixels / displayMetrics.density > 480)
					{
						radarChart.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
								(int)((displayMetrics.heightPixels / displayMetrics.density - 340) * 0.9 * displayMetrics.density))) ;
					}
					else
					{
						radarChart.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
								(int)(170 * displayMetrics.density))) ;
					}
					
					// Draws the data and animates it over 1500 ms.
					radarChart.setData("蓝色区域为达标水平", labels, values, ideals);
					radarChart.animatePhase(1500);
				}
			}
			else  // 柱状图
			{
				chartContainer.removeAllViews() ;
				barChart = new CustBarChartView(getActivity());
				// Age group 1 gets its own level rule; other groups clear it.
				if (group == 1)
				{
					barChart.setLevelRule(new SpanResolverA(this)) ;
				}
				else
				{
					barChart.setLevelRule(null) ;
				}
				
				chartContainer.addView(barChart) ;
				
				if (state.count == 0)
				{
					double height = 170 * displayMetrics.density ;
					if (displayMetrics.heightPixels / displayMetrics.density > 480)
					{
						height = (displayMetrics.heightPixels / displayMetrics.density - 340) * 0.9 * displayMetrics.density ;
					}
					
					double ratio = 1.30435 ;
					LinearLayout.LayoutParams chartLayoutParams = null ;
					if (displayMetrics.widthPixels > ratio * height)
					{
						chartLayoutParams = new LinearLayout.LayoutParams((int)(ratio * height), (int)height) ;
					}
					else
					{
						chartLayoutParams = new LinearLayout.LayoutParams(displayMetrics.widthPixels, (int)(displayMetrics.widthPixels / ratio)) ;
					}
					
					
					barChart.setLayoutParams(chartLayoutParams) ;
					chartContainer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int)height)) ;
					
					barChart.setLoadingImage(R.drawable.attention_radar_attact, View.MeasureSpec.makeMeasureSpec(chartLayoutParams.width, MeasureSpec.EXACTLY), 
							View.MeasureSpec.makeMeasureSpec(chartLayoutParams.height, MeasureSpec.EXACTLY)) ;
				}
				else
				{
					if (displayMetrics.heightPixels / displayMetrics.density > 480)
					{
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
								(int)((displayMetrics.heightPixels / displayMetrics.density - 340) * 0.9 * displayMetrics.density)) ;
						
						barChart.setLayoutParams(lp) ;
					}
					else
					{
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
								(int)(170 * displayMetrics.density)) ;
						
						barChart.setLayoutParams(lp) ;
					}
					
					// Age group 1 flags the chart and appends an extra label with an ideal of 2.
					if (group == 1)
					{
						barChart.setFlag(true) ;
						labels.add("更多维度") ;
						ideals.add(2f) ;
					}
					else
					{
						barChart.setFlag(false) ;
					}
					
					// Each standard dimension not already shown is added as a grey bar with value
					// and ideal both 4, so the chart lists every dimension for the group.
					if (group != 1) // 补齐未测到的维度
					{
						for (int i=0; i<sse.size(); i++)
						{
							if (!labels.contains(AttentionDimension.getDimensionName(sse.get(i).getType())))
							{
								labels.add(AttentionDimension.getDimensionName(sse.get(i).getType())) ;
								ideals.add(4f) ;
								values.add(4f) ;
								colors.add(0xffd1d6d5) ;
							}
						}
					}
					
					barChart.setBarColors(colors) ;
					barChart.setData("灰色柱状为达标水平", labels, values, ideals);
					barChart.animatePhase(1500);
				}
			}
		}
		
		// Charts get click listeners here only once the guide has been seen; otherwise the
		// know-button branch of onClick attaches them.
		SharedPreferences prefs = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE) ;
		prefsEditor = prefs.edit() ;
		
		String has = prefs.getString("hasKnow","") ;
		if ("yes".equals(has)) // 已看过引导
		{
			if (barChart != null)
			{
				barChart.setOnClickListener(this) ;
			}
			if (radarChart != null)
			{
				radarChart.setOnClickListener(this) ;
			}
		}
	}
	
	/**
	 * Shows a one-line message dialog: tip becomes the action text and txt the title, and every
	 * other child of the title's parent is hidden.
	 */
	public void showDialog(String tip, String txt)
	{
		if (messageDialog != null)
		{
			messageDialog.dismiss() ;
		}
		
		// A fresh dialog is built on each call, anchored to the activity's decor view.
		messageDialog = new MessageView(this.getActivity(), getActivity().getWindow().getDecorView()) ;
		messageDialog.setClickAction(new DismissDialogTask(this)) ;
		
		TextView tv = messageDialog.getTitleView() ;
		ViewGroup vg = (ViewGroup)tv.getParent() ;
		for (int i=0; i<vg.getChildCount(); i++)
		{
			if (vg.getChildAt(i) != tv)
			{
				vg.getChildAt(i).setVisibility(View.GONE) ;
			}
		}
		LinearLayout.LayoutParams lp  = (LinearLayout.LayoutParams)tv.getLayoutParams() ;
		lp.topMargin = 0 ;
		lp.leftMargin = (int)(15 * displayMetrics.density) ;
		lp.rightMargin = (int)(15 * displayMetrics.density) ;
		// The 50dp bottom margin keeps the title clear of the action below it.
		lp.bottomMargin = (int)(50 * displayMetrics.density) ;
		tv.setLayoutParams(lp) ;
		
		messageDialog.setActionText(tip) ;
		messageDialog.setTitle(txt) ;
		
		messageDialog.show() ;
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.page_attention_camp;
	}

	/**
	 * Taps are matched by view identity; a chart or history tap posts an event only when a bound
	 * state has a nonzero count.
	 */
	@Override
	public void onClick(View v)
	{
		if (v == titleBar.getLeftButton())
		{
			((BaseController) getActivity()).back();
		}
		else if (v == titleBar.getRightButton())
		{
			openDrawer();
		}
		else if (v == actionButton)
		{
			postEvent(new ValueEvent(5, null));
		}
		else if (v == barChart)
		{
			if (pageState != null && pageState.count != 0)
			{
				postEvent(new ValueEvent(11));
			}
			else
			{
				showDialog("水平待测", "赶快点击下方按钮开始评测吧~") ;
			}
		}
		else if (v == radarChart)
		{
			if (pageState != null && pageState.count != 0)
			{
				postEvent(new ValueEvent(11));
			}
			else
			{
				showDialog("水平待测", "赶快点击下方按钮开始评测吧~") ;
			}
		}
		else if (v == historyButton)
		{
			if (pageState != null && pageState.count != 0)
			{
				postEvent(new ValueEvent(12));
			}
			else
			{
				Toast.makeText(getActivity(), "暂无历史评测数据", Toast.LENGTH_SHORT).show() ;
			}
		}
		else if (v == knowButton)
		{
			// commit() writes the flag synchronously, so the guide stays hidden on the next bind.
			prefsEditor.putString("hasKnow", "yes") ;
			prefsEditor.commit() ;
			
			guideOverlay.setVisibility(View.GONE) ;
			
			guideOverlay.removeAllViews() ;

			// pageState is set here because the know button only gets its listener inside
			// bindState.
			actionButton.setOnClickListener(pageState.enabled ? new HelpForwardListener(this) : this);
			if (barChart != null)
			{
				barChart.setOnClickListener(this) ;
			}
			if (radarChart != null)
			{
				radarChart.setOnClickListener(this) ;
			}
			historyButton.setOnClickListener(this) ;
		}
		else if (v == titleBar.getTitleView())
		{
			// Without a current profile the title tap is ignored.
			Profile profile = UserSession.getInstance().getCurrentProfile();
			if (profile == null)
			{
				return;
			}

			postEvent(new ValueEvent(17));
		}
	}
	
	/**
	 * Builds the default page before any result is bound; the display metrics are read first
	 * because every size below depends on them.
	 */
	@Override
	protected void onInit()
	{
		super.onInit();
		
		WindowManager wm = (WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE) ;
		Display display = wm.getDefaultDisplay() ;
		display.getMetrics(displayMetrics) ;

		// Bind click listener to click event sources
		titleBar.getLeftButton().setOnClickListener(this);
		titleBar.getRightButton().setOnClickListener(this);
		titleBar.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleBar.getTitleView().setTextColor(0xffd9601f);
		titleBar.getTitleView().setGravity(Gravity.CENTER) ;

		titleBar.getTitleView().setText("注意力训练营");
		titleBar.getTitleView().setOnClickListener(this);

		// Keeps the title bar drawn above sibling views that overlap it.
		titleBar.bringToFront();
		
		historyButton.setVisibility(View.INVISIBLE) ;
		
		rankIcon.setBackgroundColor(0x00ffffff) ;

		// The default chart is a bar chart that shows only the loading image, sized by the same
		// height and 1.30435 ratio rule as bindState.
		chartContainer.removeAllViews();
		barChart = new CustBarChartView(getActivity());
		
		double height = 170 * displayMetrics.density ;
		if (displayMetrics.heightPixels / displayMetrics.density > 480)
		{
			height = (displayMetrics.heightPixels / displayMetrics.density - 340) * 0.9 * displayMetrics.density ;
		}
		
		double ratio = 1.30435 ;
		LinearLayout.LayoutParams chartLayoutParams = null ;
		if (displayMetrics.widthPixels > ratio * height)
		{
			chartLayoutParams = new LinearLayout.LayoutParams((int)(ratio * height), (int)height) ;
		}
		else
		{
			chartLayoutParams = new LinearLayout.LayoutParams(displayMetrics.widthPixels, (int)(displayMetrics.widthPixels / ratio)) ;
		}
		barChart.setLayoutParams(chartLayoutParams) ;
		chartContainer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int)height)) ;
		// Without a profile no level rule is set; with one, age group 1 gets SpanResolverB and
		// other groups get none.
		Profile profile = UserSession.getInstance().getCurrentProfile() ;
		if (profile == null)
		{
			barChart.setLoadingImage(R.drawable.attention_radar_attact, View.MeasureSpec.makeMeasureSpec(chartLayoutParams.width, MeasureSpec.EXACTLY), 
					View.MeasureSpec.makeMeasureSpec(chartLayoutParams.height, MeasureSpec.EXACTLY)) ;
		}
		else
		{
			int group = ScoreResult.ageGroup(TimeUtil.yearsSince(profile.getBirthday())) ;
			
			if (group == 1)
			{
				barChart.setLevelRule(new SpanResolverB(this)) ;
			}
			else
			{
				barChart.setLevelRule(null) ;
			}
			
			barChart.setLoadingImage(R.drawable.attention_radar_attact, View.MeasureSpec.makeMeasureSpec(chartLayoutParams.width, MeasureSpec.EXACTLY), 
					View.MeasureSpec.makeMeasureSpec(chartLayoutParams.height, MeasureSpec.EXACTLY)) ;
		}
		chartContainer.addView(barChart) ;

		rankTitle.setText("一站式注意力提高方案");
		rankTitle.setTextColor(0xffe19b04);
		rankTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		LinearLayout.LayoutParams les = (LinearLayout.LayoutParams)rankTitle.getLayoutParams() ;
		// Centres the banner title with the same margin formula as the count-0 branch of
		// bindState.
		les.leftMargin = (int)((displayMetrics.widthPixels - rankTitle.getPaint().measureText("一站式注意力提高方案")) / 2) ;
		rankTitle.setLayoutParams(les) ;

		rankBanner.setBackgroundResource(R.drawable.attention_tipbar_deficit);
		rankIcon.setBackgroundColor(0x00ffffff);
		rankBackground.setBackgroundColor(0xfffdfaf1);

		TaskController tc = TaskController.getInstance();
		// The tip and button texts come from the task controller until bindState replaces them.
		descriptionText.setText(tc.getTipText());
		actionButton.setText(tc.getButtonText());

		actionButton.setOnClickListener(this);

		lockIcon.setVisibility(View.GONE);
		levelArrow.setVisibility(View.GONE);

		if (tc.isInProgress())
		{
			progressPanel.setVisibility(View.VISIBLE);
			if (tc.getProgress() != 0)
			{
				levelArrow.setVisibility(View.VISIBLE);
			}
			else
			{
				levelArrow.setVisibility(View.INVISIBLE);
			}
			lockIcon.setVisibility(View.VISIBLE);

			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) lockIcon
					.getLayoutParams();
			// Same lock-offset formula as bindState; at density 2 and progress 0 the margin is
			// -416 - 6 = -422 px.
			lp.leftMargin = (int) (-208 * displayMetrics.density * (1 - tc.getProgress() * 0.01f)
				- 3 * displayMetrics.density);

			if (tc.isQuestionPending())
			{
				int[] stat = tc.getQuestionProgress();
				scoreText.setText(String.valueOf(stat[0]) + "/" + stat[1]);
			}
			else
			{
				scoreText.setText("");
			}
		}
		else
		{
			progressPanel.setVisibility(View.INVISIBLE);
		}
	}
}
