package com.tm.me.request;

import com.tm.me.base.BaseRequest;

public class BaseRequestApi extends BaseRequest {

	protected BaseRequestApi() {
		super(null, null);
	}

}
