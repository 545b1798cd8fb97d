/*
 * Shows the current profile's activity courses on a drawer screen. `onInit` wires the title
 * buttons, shows the profile name and sets the fixed title; it reads the current profile with no
 * null check, so a profile must be present. `setCourses` copies the given courses into the
 * fragment's own list. It binds `CourseListAdapter` and `LessonItemClickListener` on the first
 * non-empty load and only notifies the adapter on later loads.
 */
package com.tm.me.module.course;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tm.me.R;
import com.tm.me.base.BaseController;
import com.tm.me.base.DrawerView;
import com.tm.me.dao.ActivityCourse;
import com.tm.me.module.common.UserSession;
import com.tm.me.widget.AppTitleView;
import com.tm.ml.ioc.InjectView;

import java.util.ArrayList;
import java.util.List;

public class CourseListFragment extends DrawerView implements View.OnClickListener{
    @InjectView(id = R.id.view_title)
    AppTitleView titleView;
    @InjectView(id = R.id.view_course_list)
    private ListView listView;
    @InjectView(id = R.id.txt_name)
    private TextView nameText;
    private String courseName;
    // course list
    List<ActivityCourse> courses = new ArrayList<ActivityCourse>();
    private BaseAdapter adapter = new CourseListAdapter(this);
    
    
    DisplayMetrics metrics;

    @Override
    public int getLayoutId() {
    	return R.layout.f_course_list;
    }

    
    @Override
    protected void onInit() {
    	super.onInit();
    	titleView.getLeftButton().setOnClickListener(this);
    	titleView.getRightButton().setOnClickListener(this);
        courseName = UserSession.getInstance().getCurrentProfile().getName();
    	nameText.setText(courseName);//显示孩子的名字
    	titleView.getTitleView().setText("亲子活动");
    	metrics = getActivity().getResources().getDisplayMetrics();
    }
    
    private void  initList(){
        listView.setAdapter(adapter);    	
        listView.setOnItemClickListener(new LessonItemClickListener(this));
    }
    
    
    public void setCourses(List<ActivityCourse> cs) {
        
        // The first call binds the list. Later calls clear and refill, then notify the adapter. If
        // the first call passes an empty list, `courses` stays empty, so the next call binds again
        // instead of notifying. For example, calls with 0 items and then 3 items both take this
        // first branch.
        if(courses == null || courses.size() == 0){
            courses.addAll(cs);
            initList();
        }else{
            courses.clear();
            courses.addAll(cs);
            adapter.notifyDataSetChanged();
        }        
    }


	@Override
	public void onClick(View v) {
		// The left title button goes back through the host activity, and the right one opens the
		// drawer.
		if(v == titleView.getLeftButton()){
			BaseController c =(BaseController)getActivity();
			c.back();
		}else if(v == titleView.getRightButton()){
			this.openDrawer();
		}
	}
}
