/*
 * Feeds a ListView with one row per entry in the owner fragment's courses list, and reuses
 * inflated rows through a CourseItemHolder kept as each row's tag. Each getView call reads the
 * course at that position several times. It fills a progress bar sized from getPercentage over
 * getWeeklyTimes, an icon picked by name or game id, two bold fixed labels, summary and
 * preparation texts with a placeholder fallback, and the time and weekly counts. The owner
 * supplies both the data and the display metrics used for sizing, so both must be set before the
 * list lays out rows.
 */
package com.tm.me.module.course;

import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tm.me.R;

class CourseListAdapter extends BaseAdapter
{
	/**
	 * Fragment whose courses list and metrics drive every row; the adapter holds no data of its
	 * own.
	 */
	final CourseListFragment owner;
	
	CourseListAdapter(CourseListFragment owner)
	{
		this.owner=owner;
	}
	
	/**
	 * The row count is read live from the owner's list on each call.
	 */
	@Override
	public int getCount()
	{
		return owner.courses.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	/**
	 * Item ids are simply the row positions.
	 */
	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		// A fresh row is inflated and its views looked up once; a recycled row gets the same
		// holder back from its tag, which skips the lookups.
		CourseItemHolder mCourseItemHolder = null;
		if (view == null)
		{
			mCourseItemHolder = new CourseItemHolder();
			view = LayoutInflater.from(owner.getActivity()).inflate(R.layout.item_course_activity,
					null);
			mCourseItemHolder.iconView = (ImageView) (view
					.findViewById(R.id.course_game_activity_icon_iv));
			mCourseItemHolder.nameText = (TextView) (view
					.findViewById(R.id.course_game_activity_name_img));
			mCourseItemHolder.summaryText = (TextView) (view
					.findViewById(R.id.course_game_activity_content_tv));
			mCourseItemHolder.preparationText = (TextView) (view
					.findViewById(R.id.course_game_activity_summary_tv));
			mCourseItemHolder.weeklyTimesText = (TextView) (view
					.findViewById(R.id.course_game_activity_week_tv));
			mCourseItemHolder.timeText = (TextView) (view
					.findViewById(R.id.course_game_activity_times_tv));
			mCourseItemHolder.progressImage = (ImageView) view
					.findViewById(R.id.test1);
			mCourseItemHolder.dimensionLabel = ((TextView) view
					.findViewById(R.id.course_game_activity_ct_tv));
			mCourseItemHolder.materialsLabel = ((TextView) view
					.findViewById(R.id.course_game_activity_sum_tv));
			// The tag is what lets the else branch below recover the holder when Android passes
			// back a recycled row.
			view.setTag(mCourseItemHolder);
		}
		else
		{
			mCourseItemHolder = (CourseItemHolder) view.getTag();
		}
		
		        // Progress is percentage divided by weekly as doubles; e.g. 3 of 4 gives 0.75, and
		        // 5 of 4 gives 1.25, which is clamped to 1. With weekly 0 and a positive
		        // percentage the division gives infinity, which the clamp also turns into 1.
		        int weekly=owner.courses.get(position).getWeeklyTimes();
				int percen=owner.courses.get(position).getPercentage();
				double progress=(double)percen/(double)weekly;
				if(progress>=1)
				{
					 progress=1;
				}
				  // The bar image is shown only when some percentage is recorded.
				  if(percen>0)
				  {
					 mCourseItemHolder.progressImage.setVisibility(View.VISIBLE);
				    }
					else
					{
						mCourseItemHolder.progressImage.setVisibility(View.GONE);
					}
				
				  // The cast requires the bar image to sit directly in a FrameLayout.
				  FrameLayout.LayoutParams mParamsFrameLayout = (FrameLayout.LayoutParams) mCourseItemHolder.progressImage
							.getLayoutParams();
					
					// The bar fills a 180dp track by shrinking its right margin: margin = (1 -
					// progress) × 180 × density. For example, progress 0.75 at density 2 gives
					// 0.25 × 360 = 90 px, so the bar stops 90 px short of the track's right end.
					mParamsFrameLayout.rightMargin = (int) ((1-progress) * (180*owner.metrics.density));
					
					mCourseItemHolder.progressImage.setLayoutParams(mParamsFrameLayout);
				  
		mCourseItemHolder.nameText.setText(owner.courses.get(position).getName());
		// Each branch matches on the course name or its game id and is tested in order, so the
		// first match wins; anything unmatched gets the default icon.
		if (owner.courses.get(position).getName().equals("踩线走游戏")      || owner.courses.get(position).getGameId()==5)
		{
			mCourseItemHolder.iconView
					.setImageResource(R.drawable.course_icon_5);
		} else if (owner.courses.get(position).getName().equals("拼图游戏")||owner.courses.get(position).getGameId()==6)
		{
			mCourseItemHolder.iconView
					.setImageResource(R.drawable.course_icon_6);
		} else if (owner.courses.get(position).getName().equals("抓尾巴游戏")||owner.courses.get(position).getGameId()==5)
		{
			mCourseItemHolder.iconView
			        .setImageResource(R.drawable.course_icon_default);
		}
		else
		{
			mCourseItemHolder.iconView.setImageResource(R.drawable.course_icon_default);
		}
		// Fake bold is set on each label's paint on every bind, so recycled rows keep the style
		// too.
		TextPaint localTextPaint = mCourseItemHolder.dimensionLabel.getPaint();
		localTextPaint.setFakeBoldText(true);
		localTextPaint = mCourseItemHolder.materialsLabel.getPaint();
		localTextPaint.setFakeBoldText(true);
		

		mCourseItemHolder.dimensionLabel.setText("训练维度");
		mCourseItemHolder.materialsLabel.setText("所需材料");
		
		try
		{
			// The summary is shown only when getContent is neither null nor the literal string
			// "null". A null content makes the equals call throw, and the catch then shows the
			// placeholder, just as the else branch does.
			if(!owner.courses.get(position).getContent().equals("null")&&owner.courses.get(position).getContent()!=null)
			{
			mCourseItemHolder.summaryText.setText(owner.courses.get(position).getSummary());
			}
			else
			{
				mCourseItemHolder.summaryText.setText("暂时没有相关数据");
			}
			
		}
		catch(Exception ex)
		{
		mCourseItemHolder.summaryText.setText("暂时没有相关数据");
		}
		try
		{
			// The same pattern fills the preparation text, gated on getSummary.
			if(!owner.courses.get(position).getSummary().equals("null")&&owner.courses.get(position).getSummary()!=null)
			{
			mCourseItemHolder.preparationText.setText(owner.courses.get(position).getPreparation());
			}
			else
			{
				mCourseItemHolder.preparationText.setText("暂时没有相关数据");
			}
			
		}
		catch(Exception ex)
		{
		mCourseItemHolder.preparationText.setText("暂时没有相关数据");
		}
		
		// Appending "" turns the int into a String, so setText shows the number instead of
		// treating it as a resource id.
		mCourseItemHolder.timeText.setText(owner.courses.get(position).getTime()+"");

		mCourseItemHolder.weeklyTimesText.setText(owner.courses.get(position).getWeeklyTimes() + "");

		return view;
	}

}
