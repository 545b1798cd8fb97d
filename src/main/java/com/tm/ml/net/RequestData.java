/*
 * Request parameter type extending the async HTTP library's RequestParams, adding nothing.
 */
package com.tm.ml.net;

import com.loopj.android.http.RequestParams;

public class RequestData extends RequestParams {

}
