/*
 * Shows the first story of the loaded list in the parent view's dialog, using its title and
 * content. An empty list, or a null first element, shows nothing, and failures are ignored.
 */
package com.tm.me.module.course;

import com.tm.me.request.HEverydayStory;
import com.tm.ml.net.RequestCallback;

import java.util.List;

class ParentStoryCallback implements RequestCallback {
	final CourseParentesController owner;

	ParentStoryCallback(CourseParentesController courseParentesController) {
		owner = courseParentesController;
	}

	public void onStoryLoaded(List<HEverydayStory> stories) {
		if (!stories.isEmpty() && stories.get(0) != null) {
			owner.parentView.showDialog(stories.get(0).getTitle(), stories.get(0).getContent());
		}
	}

	@Override
	public void onSuccess(Object response) {
		onStoryLoaded((List<HEverydayStory>) response);
	}

	@Override
	public void onFail(int code, String message) {
	}
}
