/*
 * Builds each row of the game course list from the owner fragment's `courses`, reusing inflated
 * views through a `GameCourseHolder` stored in the view tag. Each bind resets the status layouts
 * and picks an icon. It lets the fragment register the row's progress bar and sizes the
 * completed-progress bar by a ratio. It then fills the summary, properties and count texts, with
 * fixed fallback texts for missing values.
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
import com.tm.me.widget.RoundProgressBar;

class GameCourseAdapter extends BaseAdapter {
	final CourseGameFragment owner;

	GameCourseAdapter(CourseGameFragment courseGameFragment) {
		owner = courseGameFragment;
	}

	@Override
	public int getCount() {
		// `owner.courses` must already be set; `setCourses` assigns it before attaching this
		// adapter.
		return owner.courses.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are read straight from `owner.courses`, so there is no item object to return here.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GameCourseHolder holder = null;
		// Inflates once and caches every view lookup in the holder; a recycled view gets its
		// holder back from the tag.
		if (convertView == null) {
			holder = new GameCourseHolder();
			convertView = LayoutInflater.from(owner.getActivity()).inflate(R.layout.s_game_item, null);
			holder.gameImage = (ImageView) convertView.findViewById(R.id.s_game_image);
			holder.titleText = (TextView) convertView.findViewById(R.id.txt_course_title);
			holder.summaryText = (TextView) convertView.findViewById(R.id.txt_course_name);
			holder.propertiesText = (TextView) convertView.findViewById(R.id.txt_course_properties);
			holder.timesText = (TextView) convertView.findViewById(R.id.txt_times);
			holder.timeText = (TextView) convertView.findViewById(R.id.txt_time);
			holder.completeText = (TextView) convertView.findViewById(R.id.txt_complete_text);
			holder.newLayout = convertView.findViewById(R.id.layout_new);
			holder.completedLayout = convertView.findViewById(R.id.layout_completed);
			holder.notCompleteLayout = convertView.findViewById(R.id.layout_not_complete);
			holder.notCompleteLayout2 = convertView.findViewById(R.id.layout_not_complete_2);
			holder.checkedImage = (ImageView) convertView.findViewById(R.id.iv_checked);
			holder.completedProgress = (ImageView) convertView.findViewById(R.id.completed_progress);
			holder.progressBar = (RoundProgressBar) convertView.findViewById(R.id.game_progress_bar);
			holder.progressCourseImage = (ImageView) convertView.findViewById(R.id.game_progress_course);
			holder.gameNameText = (TextView) convertView.findViewById(R.id.game_game_txt_course_name);
			holder.propertyText = (TextView) convertView.findViewById(R.id.game_property_text);
			convertView.setTag(holder);
		}
		else {
			holder = (GameCourseHolder) convertView.getTag();
		}

		holder.titleText.setText(owner.courses.get(position).getName());
		// The icon is chosen by name or by game id. A row matching neither shows no icon.
		if (owner.courses.get(position).getName().equals("小猪吃饭团") || owner.courses.get(position).getGameId() == 1) {
			holder.gameImage.setImageResource(R.drawable.game_ic_01);
		}
		else if (owner.courses.get(position).getName().equals("热带雨林") || owner.courses.get(position).getGameId() == 2) {
			holder.gameImage.setImageResource(R.drawable.game_ic_02);
		}
		else if (owner.courses.get(position).getName().equals("小当家") || owner.courses.get(position).getGameId() == 3) {
			holder.gameImage.setImageResource(R.drawable.game_ic_03);
		}
		else {
			holder.gameImage.setImageDrawable(null);
		}
		// These visibilities are set on every bind, so a recycled row does not keep the previous
		// row's state.
		holder.newLayout.setVisibility(View.VISIBLE);
		holder.notCompleteLayout.setVisibility(View.GONE);
		holder.notCompleteLayout2.setVisibility(View.GONE);
		holder.completeText.setVisibility(View.VISIBLE);
		holder.completedLayout.setVisibility(View.GONE);
		holder.progressBar.setShowProgress(true);
		// Called on each bind, so a row that is drawn again adds its bar and image to the
		// controller's lists again.
		owner.applyGameStatus(position, holder.progressBar, holder.progressCourseImage);
		// 进度条
		int times = owner.courses.get(position).getWeeklyTimes();
		int completedTimes = owner.courses.get(position).getPercentage();
		// `getPercentage` is used as the number of completed plays and `getWeeklyTimes` as the
		// target. The ratio is capped at 1. For example, 2 of 4 gives 0.5, and 5 of 4 gives 1.
		double percentage = (double) completedTimes / times;
		if (percentage >= 1.0) {
			percentage = 1;
		}
		if (completedTimes > 0) {
			holder.completedProgress.setVisibility(View.VISIBLE);
		}
		else {
			holder.completedProgress.setVisibility(View.GONE);
		}
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.completedProgress.getLayoutParams();
		// The right margin shortens the bar from a full width of 180 dp, converted to pixels by
		// the screen density. For example, a ratio of 0.5 at density 2.0 gives 0.5 × 360 = 180 px,
		// and a ratio of 1 gives a margin of 0.
		layoutParams.rightMargin = (int) ((1 - percentage) * (180 * owner.metrics.density));// pixel
		holder.completedProgress.setLayoutParams(layoutParams);
        final TextPaint paint =  holder.gameNameText.getPaint(); paint.setFakeBoldText(true); 
        final TextPaint paintl =  holder.propertyText.getPaint(); paintl.setFakeBoldText(true); 
               
        // Both the literal text "null" and a missing value show the fallback. A null summary
        // throws on `equals` and lands in the catch, which shows the same fallback.
        try{
        	if(owner.courses.get(position).getSummary().equals("null") || owner.courses.get(position).getSummary() == null){
        		holder.summaryText.setText("暂时没有游戏介绍");
        	}else{
        		holder.summaryText.setText(owner.courses.get(position).getSummary());        		
        	}        	
        }catch(Exception e){
        	holder.summaryText.setText("暂时没有游戏介绍");        	
        }
        
        try{
        	if(owner.courses.get(position).getProperties().equals("null") || owner.courses.get(position).getProperties() == null){
        		holder.propertiesText.setText("暂时没有相关维度介绍");
        	}else{
        		holder.propertiesText.setText(owner.courses.get(position).getProperties());        		
        	}        	
        }catch(Exception e){
        	holder.propertiesText.setText("暂时没有相关维度介绍");        	
        }
        
		// Appending "" turns the numbers into text; a bare int passed to `setText` would be read
		// as a string resource id.
		holder.timeText.setText(owner.courses.get(position).getTime() + "");
		holder.timesText.setText(owner.courses.get(position).getWeeklyTimes() + "");
		return convertView;
	}
}
