/*
 * Lets subclasses build a BaseRequest with null context and queue.
 */
package com.tm.me.request;

import com.tm.me.base.BaseRequest;

public class BaseRequestApi extends BaseRequest {

	protected BaseRequestApi() throws Exception {
		super(null, null);
	}

}
