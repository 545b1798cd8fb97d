/*
 * Builds one HTTP request, sends it on the calling thread and keeps the outcome in fields. Callers
 * set headers, URL placeholders, query fields and a body, then call sendRequest or post, then read
 * the status, text or JSON. getBody and getMethod work out the body and verb on every call, so a
 * raw string body wins over JSON fields and any body turns an unset method into POST.
 * uniqueIdentifier hashes the same inputs into a key that does not depend on insertion order.
 */
package com.nd.utilities.network;

import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.utilities.language.Json2Std;
import com.nd.utilities.language.StringUtils;
import com.nd.utilities.logger.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The data layer's HTTP client (HttpURLConnection). ${key} placeholders in the URL are filled from
 * bindArgument; GET fields go to the query; the body is a set string or a JSON object built from
 * post fields. isError() means no HTTP answer came back; the status is read with getHttpStatus().
 */
public class HttpWrapper {

    public enum Method {
        GET, POST, PUT, DELETE
    }

    /**
     * Milliseconds: 10 s to connect and 15 s between reads; a timeout lands in the catch in
     * sendRequest and sets mError.
     */
    private static final int CONNECT_TIMEOUT = 10 * 1000;
    private static final int READ_TIMEOUT = 15 * 1000;

    private final String mUrl;
    /**
     * Null means unset, which lets getMethod choose from the body; setMethod(null) restores that.
     */
    private Method mMethod;
    private final Map<String, String> mHeaders = new LinkedHashMap<String, String>();
    private final Map<String, String> mGetFields = new LinkedHashMap<String, String>();
    private final Map<String, Object> mBindArgs = new LinkedHashMap<String, Object>();
    /**
     * Two body sources: mPostString, set by setPostString or addPostJsonMap, takes precedence in
     * getBody and uniqueIdentifier, so any JSON fields are then neither sent nor hashed.
     */
    private JSONObject mPostJson;
    private String mPostString;

    /**
     * Result state, reset at the start of each sendRequest so it reflects only the last call;
     * mHttpStatus stays 0 when no response code was read.
     */
    private boolean mError;
    private int mHttpStatus;
    private String mResponse = "";

    public HttpWrapper(String url) {
        mUrl = url;
    }

    /**
     * @param isPost send as POST
     */
    public HttpWrapper(String url, boolean isPost) {
        this(url);
        if (isPost) {
            mMethod = Method.POST;
        }
    }

    /**
     * The method set, else POST when there is a body and GET otherwise.
     */
    public Method getMethod() {
        if (mMethod != null) {
            return mMethod;
        }
        // getBody serialises the JSON body again on each call.
        return getBody() != null ? Method.POST : Method.GET;
    }

    public void setMethod(String method) {
        try {
            // Case and surrounding spaces are ignored, so " put " becomes PUT; an unknown name
            // such as PATCH falls back to GET instead of throwing.
            mMethod = method == null ? null : Method.valueOf(method.trim().toUpperCase());
        } catch (IllegalArgumentException e) {
            mMethod = Method.GET;
        }
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * The URL with bound arguments filled in (unbound placeholders removed) and the GET fields
     * appended.
     */
    public String getFinalUrl() {
        // Bound values go in literally, with no URL encoding, unlike GET fields.
        String url = mUrl == null ? "" : mUrl;
        synchronized (mBindArgs) {
            for (Map.Entry<String, Object> e : mBindArgs.entrySet()) {
                // E.g. "/users/${id}" with id bound to 42 becomes "/users/42"; a null value
                // becomes the text "null". The lock matches bindArgument and delBindArgument, so
                // another thread cannot change the map mid-loop.
                url = url.replace("${" + e.getKey() + "}", String.valueOf(e.getValue()));
            }
        }
        // Any placeholder left unbound is dropped, so "/a/${x}/b" becomes "/a//b".
        url = url.replaceAll("\\$\\{[^}]*\\}", "");
        if (!mGetFields.isEmpty()) {
            StringBuilder sb = new StringBuilder(url);
            // Uses & when the URL already has a query, e.g. "/list?x=1" plus page=2 gives
            // "/list?x=1&page=2".
            char sep = url.indexOf('?') < 0 ? '?' : '&';
            for (Map.Entry<String, String> e : mGetFields.entrySet()) {
                // Keys and values are form-encoded as UTF-8, so a space becomes + and a null
                // becomes an empty string.
                sb.append(sep).append(encode(e.getKey())).append('=').append(encode(e.getValue()));
                sep = '&';
            }
            url = sb.toString();
        }
        return url;
    }

    public void addHeader(String name, String value) {
        mHeaders.put(name, value);
    }

    public void addHeader(Map<String, String> headers) {
        mHeaders.putAll(headers);
    }

    public void addGetField(String name, String value) {
        mGetFields.put(name, value);
    }

    public void addPostField(String name, String value) throws JSONException {
        // Creates the JSON body on first use; the value is stored as a string, and a repeated name
        // replaces the earlier one.
        postJson().put(name, value);
    }

    public void setPostString(String body) {
        mPostString = body;
    }

    public void addPostDictionary(Map<String, Object> fields) throws JSONException {
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            // Nested maps and collections are converted recursively to JSONObject and JSONArray; a
            // key already present is overwritten.
            postJson().put(e.getKey(), toJson(e.getValue()));
        }
    }

    /**
     * Sends the given JSON text as the body.
     */
    public void addPostJsonMap(String json) {
        // Stored the same way as setPostString and not parsed, so the text is sent exactly as
        // given.
        mPostString = json;
    }

    public void bindArgument(String key, Object value) {
        // A repeated key replaces the earlier value.
        synchronized (mBindArgs) {
            mBindArgs.put(key, value);
        }
    }

    public void delBindArgument(String key) {
        synchronized (mBindArgs) {
            mBindArgs.remove(key);
        }
    }

    /**
     * MD5 of the method, URL, bound arguments, GET fields and body, leaving out the given keys
     * (as arguments, GET fields and body fields).
     */
    public String uniqueIdentifier(List<String> exceptKeys) {
        // Null means exclude nothing.
        List<String> except = exceptKeys == null ? Collections.<String>emptyList() : exceptKeys;
        StringBuilder sb = new StringBuilder();
        // The URL is hashed before substitution, with the bound arguments added separately so
        // excluded keys can be left out.
        sb.append(getMethod()).append('\n').append(mUrl).append('\n');
        Map<String, Object> args;
        synchronized (mBindArgs) {
            // Copied into a TreeMap under the lock, so entries are sorted by key; binding b then a
            // hashes the same as binding a then b.
            args = new TreeMap<String, Object>(mBindArgs);
        }
        for (Map.Entry<String, Object> e : args.entrySet()) {
            if (!except.contains(e.getKey())) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('\n');
            }
        }
        // GET fields are sorted too and prefixed with ? to keep them apart from bound arguments of
        // the same name.
        for (Map.Entry<String, String> e : new TreeMap<String, String>(mGetFields).entrySet()) {
            if (!except.contains(e.getKey())) {
                sb.append('?').append(e.getKey()).append('=').append(e.getValue()).append('\n');
            }
        }
        // A string body is hashed whole, so excluded keys do not apply to it; JSON fields are
        // hashed one per line with the prefix #, in key order.
        if (mPostString != null) {
            sb.append(mPostString);
        } else if (mPostJson != null) {
            TreeSet<String> keys = new TreeSet<String>();
            for (Iterator<String> it = mPostJson.keys(); it.hasNext();) {
                keys.add(it.next());
            }
            for (String key : keys) {
                if (!except.contains(key)) {
                    sb.append('#').append(key).append('=').append(mPostJson.opt(key)).append('\n');
                }
            }
        }
        // getBytes here uses the platform default charset.
        return StringUtils.getMD5(sb.toString().getBytes());
    }

    /**
     * Sends the request; the security delegate's before-send handlers run first.
     *
     * @return false when no HTTP answer came back
     */
    public boolean sendRequest() {
        // Clearing the result first lets one wrapper be sent again without a stale status or body.
        mError = false;
        mHttpStatus = 0;
        mResponse = "";
        // Runs before the final URL, headers and body are read, so whatever the handlers change on
        // this wrapper takes effect in this request.
        SecurityDelegate.getInstance().handleBeforeSend(new HttpWrapperSecurityDelegate(this));
        HttpURLConnection conn = null;
        try {
            String finalUrl = getFinalUrl();
            Logger.d(HttpWrapper.class, getMethod() + " " + finalUrl);
            conn = (HttpURLConnection) new URL(finalUrl).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestMethod(getMethod().name());
            // Set before the custom headers, so an Accept passed to addHeader replaces it.
            conn.setRequestProperty("Accept", "application/json");
            for (Map.Entry<String, String> e : mHeaders.entrySet()) {
                conn.setRequestProperty(e.getKey(), e.getValue());
            }
            String body = getBody();
            // A body on a GET is never sent, but any body still turns an unset method into POST
            // through getMethod.
            if (body != null && getMethod() != Method.GET) {
                byte[] data = body.getBytes("UTF-8");
                conn.setDoOutput(true);
                // Set after the custom headers, so it overrides any Content-Type given to
                // addHeader, even for a plain string body.
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                // The length is the UTF-8 byte count, not the character count: "é" counts as 2.
                conn.setFixedLengthStreamingMode(data.length);
                OutputStream out = conn.getOutputStream();
                out.write(data);
                out.close();
            }
            mHttpStatus = conn.getResponseCode();
            // Status 400 and above is read from the error stream, which can be null; either way an
            // answer came back, so isError stays false.
            InputStream in = mHttpStatus >= 400 ? conn.getErrorStream() : conn.getInputStream();
            mResponse = in == null ? "" : readAll(in);
        } catch (Exception e) {
            Logger.e(HttpWrapper.class, "request failed: " + e);
            mError = true;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // False only when an exception was caught; an HTTP 500 still returns true.
        return !mError;
    }

    public boolean post() {
        // Forces POST for this send and every later one, overriding setMethod.
        mMethod = Method.POST;
        return sendRequest();
    }

    public boolean isError() {
        return mError;
    }

    public int getHttpStatus() {
        return mHttpStatus;
    }

    public String getResponseString() {
        return mResponse;
    }

    /**
     * @return the response as an object; empty when it is not one
     */
    public Map<String, Object> getRetrievedJson() {
        return new Json2Std(mResponse).getResultMap();
    }

    /**
     * @return the response as an array; empty when it is not one
     */
    public List<Object> getlRetrievedJson() {
        return new Json2Std(mResponse).getResultArray();
    }

    private JSONObject postJson() {
        if (mPostJson == null) {
            mPostJson = new JSONObject();
        }
        return mPostJson;
    }

    @SuppressWarnings("unchecked")
    private static Object toJson(Object value) throws JSONException {
        if (value instanceof Map) {
            JSONObject obj = new JSONObject();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                obj.put(e.getKey(), toJson(e.getValue()));
            }
            return obj;
        }
        if (value instanceof Collection) {
            JSONArray arr = new JSONArray();
            for (Object item : (Collection<Object>) value) {
                arr.put(toJson(item));
            }
            return arr;
        }
        // Strings, numbers and other values pass through for JSONObject to store; null becomes
        // JSONObject.NULL, so the key is kept rather than removed.
        return value == null ? JSONObject.NULL : value;
    }

    private String getBody() {
        if (mPostString != null) {
            return mPostString;
        }
        return mPostJson == null ? null : mPostJson.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        // The stream is closed here, after it has been read to the end.
        in.close();
        // Decoded as UTF-8 whatever charset the server declares.
        return out.toString("UTF-8");
    }
}
