/*
 * Maps a progress number to the message shown under a section, and starts section loading.
 * loadSections wraps the caller's callback in a CourseSectionBuilder and passes it to the data
 * API's loadCourse.
 */
package com.tm.me.module.course;

import com.tm.me.api.DataApiProvider;
import com.tm.me.base.BaseModel;
import com.tm.me.dao.Course;
import com.tm.me.module.common.ResultCallback;

import java.util.List;

public class CourseSectionProvider extends BaseModel
{
	public String getProgressMessage(int progress)
	{
		String message = "赶快开始训练吧~";

		// Bands are 0, 1 to 24, 25 to 50, 51 to 74, 75 to 99, and 100 or more; e.g. 50 gets the
		// third message and 60 the fourth. A negative value falls into the under-25 branch.
		if (progress == 0)
		{
			message = "赶快开始训练吧~";
		} else if (progress < 25)
		{
			message = "训练已经开始啦~";
		} else if (progress <= 50)
		{
			message = "还要继续努力呀~";
		} else if (progress < 75)
		{
			message = "训练完成大半了！";
		} else if (progress < 100)
		{
			message = "训练马上完成啦！";
		} else if (progress >= 100)
		{
			message = "本周大功告成喽！";
		}

		return message;
	}

	public void loadSections(boolean force,
			ResultCallback<List<CourseSection>> callback)
	{
		ResultCallback<Course> apiCallback = new CourseSectionBuilder(this,
				callback);
		// The force flag is passed through unchanged.
		DataApiProvider.getInstance().loadCourse(force, apiCallback);
	}
}
