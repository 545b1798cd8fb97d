/*
 * Front for the `DataApiProvider` singleton for course data. Each method passes its arguments
 * through and wraps the caller's callback in a small adapter class that casts the response and
 * forwards successes. None of those adapter classes forward `onFail`, so callers hear about
 * successes only.
 */
package com.tm.me.module.course;

import android.content.Context;

import com.tm.me.api.DataApiProvider;
import com.tm.me.base.BaseModel;
import com.tm.me.request.HEveryDay;
import com.tm.me.request.HEverydayStory;
import com.tm.me.request.HGameDetail;
import com.tm.ml.net.RequestCallback;

import java.util.List;

public class CourseRequester extends BaseModel {

	private Context context;

	public CourseRequester(Context context) {
		this.context = context;
	}

	/**
	 * The day's content comes back as an `HEveryDay` through `EverydayCallback`.
	 */
	public void requestDay(int chdId, int dayCount, String profileId, RequestCallback<HEveryDay> callback) {
		DataApiProvider.getInstance().loadEveryDay(chdId, dayCount, profileId, new EverydayCallback(this, callback));
	}

	public void requestStories(int childId, RequestCallback<List<HEverydayStory>> callback) {
		// `EverydayStoryCallback` drops a null list, so the callback may never be called.
		DataApiProvider.getInstance().loadEverydayStory(childId, new EverydayStoryCallback(this, callback));
	}

	/**
	 * `SubmitCallback` hands the raw response to the callback unchanged.
	 */
	public void submitProgress(String courseId, int dayIndex, int parentProgress, int kidProgress, RequestCallback<Object> callback) {
		DataApiProvider.getInstance().submitData(courseId, dayIndex, parentProgress, kidProgress, new SubmitCallback(this, callback));
	}

	public void submitLesson(String courseId, int daysIndex, int unitsIndex, RequestCallback<Object> callback) {
		DataApiProvider.getInstance().submitRecord(courseId, daysIndex, unitsIndex, new PlainCallback(this, callback));
	}

	public void requestGameDetails(int gamId, RequestCallback<List<HGameDetail>> callback) {
		// `GameDetailCallback` passes on only a non-null list.
		DataApiProvider.getInstance().loadGameDetail(gamId, new GameDetailCallback(this, callback));
	}
}
