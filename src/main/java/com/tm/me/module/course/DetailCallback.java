/*
 * Request callback that binds the first detail of a successful result to the controller's item
 * view; failures and null or empty lists leave the view unchanged.
 */
package com.tm.me.module.course;

import com.tm.me.request.HGameDetail;
import com.tm.ml.net.RequestCallback;

import java.util.List;

class DetailCallback implements RequestCallback {
	
	final CourseActivityItemController controller;

	DetailCallback(CourseActivityItemController controller) {
		super();
		this.controller = controller;
	}

	@Override
	public void onFail(int error, String message) {

	}

	@Override
	public void onSuccess(Object result) {
		// The cast requires the result to be a list of HGameDetail.
		this.onDetailsLoaded((List<HGameDetail>) result);
	}
	
	public void onDetailsLoaded(List<HGameDetail> results) {
		if (results != null && !results.isEmpty()) {
			this.controller.itemView.bindDetail(results.get(0));
		}
	}

}
