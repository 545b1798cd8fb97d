/*
 * Closes the owning `CourseParentesController` once its request succeeds. The `onFail` body is
 * empty, so a failed request leaves the screen open.
 */
package com.tm.me.module.course;

import com.tm.ml.net.RequestCallback;

class ParentCloseCallback implements RequestCallback<Object> {
	final CourseParentesController owner;

	ParentCloseCallback(CourseParentesController courseParentesController) {
		owner = courseParentesController;
	}

	@Override
	public void onSuccess(Object response) {
		owner.close();
	}

	@Override
	public void onFail(int invokeBase, String string) {
	}
}
