/*
 * Sends JSON-body HTTP requests through a Volley queue and turns replies into RequestCallback
 * calls. post, get and put build a request, call onRequestStart and enqueue it; the raw body comes
 * back as a string and analyseData reads its code, data and msg keys, while transport failures map
 * to the local CODE_ constants. Subclasses can follow the flow through the empty hooks
 * onRequestStart, onRequestFinish and onError, and onRequestFinish runs before the callback on
 * both the success and the error path.
 */
package com.tm.ml.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.Volley;

import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HRequest {

    /**
     * Local failure codes in the 5000 range; CODE_SUCCESS is the value of the reply's code key
     * that counts as success.
     */
    public final static int CODE_UNKNOW = 5000;
    public final static int CODE_DISCONNECT = 5001;
    public final static int CODE_TIMEOUT = 5002;
    public final static int CODE_PARSE_DATA = 5003;

    public final static int CODE_SUCCESS = 200;

    private RequestQueue mQueue;
    private Context mContext;

    public HRequest(Context context, RequestQueue queue) throws Exception {
        this.mContext = context;
        // A null context is rejected because it is needed to create a queue.
        if (context == null) {
            throw new Exception("context cannot be null");
        }
        this.mQueue = queue;
        // Without a shared queue each instance creates its own.
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(mContext);
        }
    }


    public void post(String url, String data, final RequestCallback<Object> callback) {
        JsonRequest<Object> request = request(Request.Method.POST, url, data, null, callback);
        onRequestStart();
        mQueue.add(request);
    }

    public void get(String url, final RequestCallback<Object> callback) {
        JsonRequest<Object> request = request(Request.Method.GET, url, null, null, callback);
        onRequestStart();
        mQueue.add(request);
    }

    public void put(String url, String data, final RequestCallback<Object> callback) {
        JsonRequest<Object> request = request(Request.Method.PUT, url, data, null, callback);
        onRequestStart();
        mQueue.add(request);
    }

    /**
     * 自定义的数据解析
     * 也可以根据StringRequest来写
     */
    protected JsonRequest<Object> request(int method, final String url, String params, Map<String, String> headers, final RequestCallback<Object> callback) {

        Response.Listener<Object> listener = new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                onRequestFinish();
                // The cast holds because parseNetworkResponse below always delivers the body as a
                // String.
                analyseData(url, (String) response, callback);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onRequestFinish();
                String errmsg;
                int errcode = CODE_UNKNOW;
                errmsg = error.toString();
                Log.e("error", errmsg);
                // Example: a timeout gives 5002, a missing or failed connection 5001, anything
                // else such as a server error status 5000; the text passed on is the error's
                // toString.
                if (error instanceof TimeoutError) {
                    errcode = CODE_TIMEOUT;
                } else if (error instanceof NoConnectionError) {
                    errcode = CODE_DISCONNECT;
                } else if (error instanceof NetworkError) {
                    errcode = CODE_DISCONNECT;
                }
                onDebugError("url:%s,error:%s", url, errmsg);
                onError(errcode, errmsg);

                callback.onFail(errcode, errmsg);
            }
        };


        JsonRequest jsonRequest = new JsonRequest<Object>(method, url, params, listener, errorListener) {
            @Override
            protected Response<Object> parseNetworkResponse(NetworkResponse response) {
                // Skips Volley's own JSON parsing and passes the body on untouched, decoded with
                // the platform default charset, with cache headers taken from the response.
                String jsonString = new String(response.data);
                return Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
            }
        };


        return jsonRequest;

    }

    /**
     * Expects a body like {"code":200,"data":...,"msg":...}. With code 200, a data object reaches
     * onSuccess as TJson, an array as TJsonArray since TJson.get wraps arrays, any other value as
     * it is, and a missing data key as null. Any other code passes msg to onFail with that code.
     */
    protected void analyseData(String url, String response, RequestCallback<Object> callback) {
        try {
            TJson tj = new TJson(response);
            int errcode = tj.getInt("code");
            if (errcode == CODE_SUCCESS) {
                if (tj.hasKey("data")) {
                    Object objData = tj.get("data");
                    if (objData instanceof JSONObject) {
                        callback.onSuccess(tj.getJSONObject("data"));
                    } else if (objData instanceof JSONArray) {
                        callback.onSuccess(tj.getJSONArray("data"));
                    } else {
                        callback.onSuccess(objData);
                    }
                } else {
                    callback.onSuccess(null);
                }
            } else {
                String errmsg = tj.getString("msg");
                //debug output
                onDebugError("code:%d,msg:%s,url:%s", errcode, errmsg, url);
                onError(errcode, errmsg);
                callback.onFail(errcode, errmsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // The text is concatenated into the format string, so a % in the response could
                // make String.format throw; catching that keeps onFail below from being skipped.
                onDebugError("url:" + url + "," + response);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            callback.onFail(CODE_UNKNOW, e.getMessage());
        }
    }


    protected RequestQueue getRequestQueue() {
        return this.mQueue;
    }

    protected void onDebugInfo(String format, Object... args) {

    }

    protected void onDebugError(String format, Object... args) {
        // Locale.CHINA fixes how numbers in the format are rendered.
        String msg = String.format(Locale.CHINA, format, args);
        Log.e("error", msg);
    }

    protected void onRequestStart() {

    }

    protected void onRequestFinish() {

    }

    protected void onError(int code, String error) {

    }

    protected void onSetHeaders(Map<String, String> headers) {

    }
}
