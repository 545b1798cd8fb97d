/*
 * Screen showing a row of lesson tabs, a tip with title, summary and suggestion, a list of story
 * cards, and a message dialog. Data arrives through the public setters and show methods, and
 * clicks go out as ValueEvents with numeric codes: 36 for a tab, 37 for a story, 43 for done on
 * the last tab. Other clicks close the hosting BaseController. LessonClickListener shares tab
 * selection through selectedLesson and lessonContainer. DialogResizeListener shares dialog sizing
 * through dialog, dialogWidth, dialogMaxHeight and measuredDialogHeight. onInit must run before
 * showTipDialog, because it loads the screen size that the dialog dimensions come from.
 */
package com.tm.me.module.course;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tm.me.R;
import com.tm.me.base.BaseController;
import com.tm.me.base.BaseView;
import com.tm.me.crash.AppLog;
import com.tm.me.event.ValueEvent;
import com.tm.me.request.HEveryDayListContentVO;
import com.tm.me.request.HEveryDayTip;
import com.tm.me.request.HEverydayListStroy;
import com.tm.me.widget.AppTitleView;
import com.tm.me.widget.SimpleMessageView;
import com.tm.me.widget.UnderDashLineTextView;
import com.tm.ml.ioc.InjectView;
import com.tm.ml.utils.Unit;

import java.util.List;

public class EverydayFragment extends BaseView implements android.view.View.OnClickListener
{
	@InjectView(id = R.id.course_parents_apptitleview)
	private AppTitleView titleView;
	/**
	 * Package-visible so LessonClickListener can look up a tab's index. Every child must be a
	 * CheckedTextView, because highlightLesson casts each one.
	 */
	@InjectView(id = R.id.course_parents_course_ll)
	LinearLayout lessonContainer;
	@InjectView(id = R.id.course_parents_title_tv)
	private TextView titleText;
	@InjectView(id = R.id.course_parents_summary_tv)
	private TextView summaryText;
	@InjectView(id = R.id.course_parents_purpose_tv)
	private TextView suggestionText;
	@InjectView(id = R.id.course_parents_know_more)
	private Button learnMoreButton;
	@InjectView(id = R.id.course_parents_content_ll)
	private LinearLayout storyContainer;

	

	
	/**
	 * The done button's action depends on whether the last lesson tab is selected.
	 */
	@InjectView(id = R.id.course_parents_done)
	public Button nextButton;
	
	public void showDialog(String title, String content)
	{
		showTipDialog(title, content);
	}

	private int currentIndex;
	/**
	 * Index of the selected tab, written by LessonClickListener and selectLastLesson; it starts at
	 * 0.
	 */
	int selectedLesson;
	/**
	 * Both stay 0 until loadScreenSize runs from onInit; dialog sizes are 80% of them.
	 */
	private int screenWidth=0;
	private int screenHeight=0;

	@Override
	public void onClick(View v) 
	{
		// The title bar's back button closes the hosting controller.
		if (v == titleView.getLeftButton())
		{
			BaseController controller = (BaseController) this.getActivity();
			controller.close();
		} 
		else if (v == nextButton)
		{
			// On the last tab, done posts event 43; on any other tab it closes the host just as
			// back does.
			if(selectedLesson==lessonContainer.getChildCount()-1)
			{
				postEvent(new ValueEvent(43));
			}
			else
			{
				BaseController controller = (BaseController) this.getActivity();
				controller.close();
			}
		}
	}

	

	final void showTipDialog(String title, String content)
	{
		// For example, a 1080×1920 screen gives an 864 px wide dialog capped at 1536 px tall.
		dialogWidth = (int) (screenWidth * 0.8);
		dialogMaxHeight = (int) (screenHeight * 0.8);
		// The dialog is built once and reused, and its click action dismisses it.
		if (dialog == null)
		{
			dialog = new SimpleMessageView(getActivity(), getActivity()
					.getWindow().getDecorView());
			dialog.setClickAction(new DismissDialogTask(this));

		}
		// Appending "" turns a null title or content into the text "null" instead of passing null
		// on.
		dialog.setMessage( content + "");
		dialog.setTitle( title + "");		
		// Each call registers a fresh DialogResizeListener, which resizes from the new title
		// height after the next layout pass.
		ViewTreeObserver obs = dialog.getTitleView().getViewTreeObserver();
		obs.addOnGlobalLayoutListener(new DialogResizeListener(this));		
		// Until then the size comes from the height measured on the previous show, which is 0 the
		// first time and so lands in the 300dp branch; the listener's floor is 250dp.
		if (measuredDialogHeight > dialogMaxHeight)
		{			
			dialog.setContentSize(dialog.getContentView()
					.getLayoutParams().width, dialogMaxHeight);
		} 
		else if (measuredDialogHeight < Unit.dp2px(getActivity(), 300))
		{			
			dialog.setContentSize(dialogWidth,
					Unit.dp2px(getActivity(), 300));
		} 
		else
			dialog.setContentSize(dialogWidth, measuredDialogHeight + 100);
		AppLog.i("%s", "dialogheight2" + measuredDialogHeight);
		dialog.show();

	}
	
	/**
	 * These dialog fields are package-visible so DialogResizeListener and DismissDialogTask can
	 * read and write them.
	 */
	int dialogMaxHeight;
	int dialogWidth;
	SimpleMessageView dialog;
	int measuredDialogHeight = 0;
	@Override
	protected void onInit()
	{
		super.onInit();
		// onInit runs after the views are injected, so the buttons and title view can be wired
		// here.
		nextButton.setOnClickListener(this);
		titleView.getLeftButton().setOnClickListener(this);
		titleView.getTitleView().setText("每日一知");
		
		// As an ARGB int, 0xffffff has alpha 0, so the right button's background is fully
		// transparent.
		titleView.getRightButton().setBackgroundColor( 0xffffff);
		// The WRAP_CONTENT width is written into the button's own params object.
		android.view.ViewGroup.LayoutParams params = titleView.getRightButton().getLayoutParams();
		titleView.getRightButton().getLayoutParams();
		params.width=ViewGroup.LayoutParams.WRAP_CONTENT;
		// 0xffd9601f has alpha ff, so the text colour is opaque.
		titleView.getRightButton().setTextColor(0xffd9601f);
		titleView.getRightButton().setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		
		// showTipDialog needs these screen sizes.
		loadScreenSize();
	}

	

	public void loadScreenSize()
	{
		
		DisplayMetrics dm = new DisplayMetrics();
		this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}
	
	void highlightLesson(View v)
	{
		// Every tab is reset to 14sp grey before the chosen one is enlarged to 18sp orange, so
		// only one tab looks selected; a non-CheckedTextView child would fail the cast.
		for(int i=0;i<lessonContainer.getChildCount();i++)
		{
			CheckedTextView lesson=(CheckedTextView) lessonContainer.getChildAt(i);
			lesson.setTextSize(14);
			lesson.setTextColor(Color.parseColor("#555555"));
			
		}
		CheckedTextView lesson=(CheckedTextView)v;
		lesson.setTextSize(18);
		lesson.setTextColor(Color.parseColor("#f26600"));
	}
	
	public void populateLessons(int count)
	{
		// Tabs are rebuilt from scratch on every call.
		this.lessonContainer.removeAllViews();
		// A count of 0 yields a single lesson 1 tab that is highlighted at once. Otherwise the
		// loop runs from 0 through count, so count 3 yields four tabs numbered 1 to 4, none of
		// them highlighted.
		if(count==0)
		{
			CheckedTextView tempCheckedTextView = new CheckedTextView(getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			// With wrap-content widths, weight 1 shares the row's leftover width equally among the
			// tabs.
			params.weight=1;
			params.setMargins(10,0,30,0);
			tempCheckedTextView.setGravity(Gravity.CENTER);
			tempCheckedTextView.setText("第 1课");	
			tempCheckedTextView.setOnClickListener(new LessonClickListener(this));
			tempCheckedTextView.setTextColor(Color.parseColor("#000000"));
			// Highlighting after the black colour is set leaves this tab orange at 18sp.
			highlightLesson(tempCheckedTextView);
			lessonContainer.addView(tempCheckedTextView, params);
		}
		else
		for(int i=0;i<=count;i++)
		{
		
			CheckedTextView tempCheckedTextView = new CheckedTextView(getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			params.weight=1;
			params.setMargins(10,0,30,0);
			tempCheckedTextView.setGravity(Gravity.CENTER);
			tempCheckedTextView.setText("第 "+(i+1)+"课");	
			tempCheckedTextView.setOnClickListener(new LessonClickListener(this));
			tempCheckedTextView.setTextColor(Color.parseColor("#000000"));
			lessonContainer.addView(tempCheckedTextView, params);
		}

	}
	
	public void  setLessonCounter(int maxCounter,int currentCounter)
	{
		// Writes both counters into the right button's text; e.g. current 2 and max 5 give
		// 第2课/共5课.
		titleView.getRightButton().setText( "第"+currentCounter+"课/共"+maxCounter+"课");
	}
	public void  selectLesson(int index)
	{
		// An out-of-range index makes getChildAt return null. highlightLesson then resets every
		// tab and fails on the null view, and the exception is swallowed, so no tab stays
		// highlighted. This method never updates selectedLesson.
		try
		{
			View view = this.lessonContainer.getChildAt(index);
			highlightLesson(view);
		}
		catch(Exception ex)
		{
			
		}
	}
	
	public void  showTips(List<HEveryDayTip> datas)
	{
		// Only the first tip is shown; a null or empty list leaves the previous texts and listener
		// in place.
		if(datas!=null && !datas.isEmpty())
		{
			titleText.setText(datas.get(0).getTitle());
			summaryText.setText(datas.get(0).getSummary());
			suggestionText.setText(datas.get(0).getSuggestion());
			// The listener keeps the whole list and reads the first entry's purpose only when
			// clicked.
			learnMoreButton.setOnClickListener(new TipClickListener(this,datas));
		}
	}
	
	public void  setCurrentIndex(int current)
	{
		this.currentIndex=current;
	}
	
	int lessonCount;
	public void  setLessonCount(int count)
	{
		this.lessonCount=count;
	}
	
	public void  selectLastLesson()
	{
		try
		{
			// With no tabs, index -1 gives a null view and the exception is swallowed.
			final View view = lessonContainer.getChildAt(lessonContainer.getChildCount()-1);
			highlightLesson(view);
			// This is set only after highlighting succeeds, so a failure leaves selectedLesson
			// unchanged.
			selectedLesson=lessonContainer.getChildCount()-1;
		}
		catch(Exception ex)
		{
			
		}
	}
	
	public void  showEverydayStories(List<HEveryDayListContentVO> datas)
	{
		// A null list keeps the old cards, while an empty list clears them.
		if(datas!=null)
		{
			storyContainer.removeAllViews();
			for(int i=0;i<datas.size();i++)
			{
				View view = LayoutInflater.from(this.getActivity()).inflate(
						R.layout.item_course_parents_story, null);
				UnderDashLineTextView titleLineTextView = (UnderDashLineTextView)view.findViewById(R.id.course_parents_context_tv);
				try
				{
					// If this fails, the title is simply left un-bold.
					titleLineTextView.getPaint().setFakeBoldText(true);
				}
				catch(Exception ex)
				{
					
				}
				titleLineTextView.setText("       "+datas.get(i).getmHEveryDayContent().getTitle());
				
				// The subtitle is shown only when the content is non-null and not blank after
				// trimming; otherwise it is hidden.
				if(datas.get(i).getmHEveryDayContent().getContent()!=null&&!datas.get(i).getmHEveryDayContent().getContent().trim().equals(""))
				{
					UnderDashLineTextView appendTitleTextView = (UnderDashLineTextView)view.findViewById(R.id.course_parents_context_detail_tv);
					appendTitleTextView.setVisibility(View.VISIBLE);
					appendTitleTextView.setText(""+datas.get(i).getmHEveryDayContent().getContent());
					AppLog.i("%s", "副标题内容:"+datas.get(i).getmHEveryDayContent().getContent());
				}
				else
				{
					((UnderDashLineTextView)view.findViewById(R.id.course_parents_context_detail_tv)).setVisibility(View.GONE);
				}
				((TextView)view.findViewById(R.id.course_parents_number)).setText(i+1+"");
				ImageView labelImageView=(ImageView)view.findViewById(R.id.course_parents_number_img);
				// label image cycles through three drawables
				if(i%3==0)
				{
					// For example, the fourth card, i = 3, wraps back to the first drawable.
					labelImageView.setImageResource(R.drawable.parents_label_1);
				}
				else if(i%3==1)
				{
					labelImageView.setImageResource(R.drawable.parents_label_2);
				}
				else if(i%3==2)
				{
					labelImageView.setImageResource(R.drawable.parents_label_3);
				} if(datas.get(i).getmHEverydayListStroy()!=null)
				{
					// The story frame becomes visible as soon as at least one story exists.
					FrameLayout frame0 =(FrameLayout)view.findViewById(R.id.course_parents_content_fl);
					List<HEverydayListStroy> detailStroies = datas
							.get(i).getmHEverydayListStroy();
					// Only indexes 0 and 1 have branches, so at most two story buttons appear;
					// further entries change nothing.
					for (int j = 0; j < detailStroies.size(); j++)
					{
												
						if (j == 0)
						{
							frame0.setVisibility(View.VISIBLE);
							view.findViewById(R.id.course_parents_item_ll1)
									.setVisibility(View.VISIBLE);
							Button button0 = (Button) view
									.findViewById(R.id.course_parents_thress_pig);
							
							button0.setText(""
									+ datas.get(i).getmHEverydayListStroy()
											.get(j).getTitle());
							// Each listener keeps the whole list and reads index 0 or 1 when
							// clicked.
							button0.setOnClickListener(new FirstStoryClickListener(this,detailStroies));
						}
						if (j == 1)
						{
							frame0.setVisibility(View.VISIBLE);
							view.findViewById(R.id.course_parents_item_ll2)
									.setVisibility(View.VISIBLE);
							Button button2 = (Button) view
									.findViewById(R.id.course_parents_water);
							button2.setText(""
									+ datas.get(i).getmHEverydayListStroy()
											.get(j).getTitle());
							button2.setOnClickListener(new SecondStoryClickListener(this,detailStroies));
						}
						
					}
				}
				
				
				
				// Cards are appended in list order and numbered from 1 through i + 1.
				storyContainer.addView(view);
			}
		}
	}



	@Override
	public int getLayoutId() {
		return R.layout.page_course_parents;
	}
	
}
