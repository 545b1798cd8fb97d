/*
 * Parses server responses for a CacheProxy. List items are gathered from every list-valued
 * top-level field, or from the top-level array, and global variables from every other top-level
 * field. The deleted set and error message are read from the "deleted" and "Msg" keys, defaulting
 * to an empty string, and the detail is the raw response string. The response tick is always 0.
 */
package com.nd.smartcan.datalayer.cache;

import com.nd.utilities.language.Json2Std;
import com.nd.utilities.language.MapHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description: CacheProxy实现类
 */
public class CacheProxyImpl extends CacheProxy {
    /**
     * 获取被删除的数据集(deleted)
     *
     * @return String
     */
    @Override
    protected String getDeletedFromResponse() {
        return MapHelper.getStringValueByKey(mResponseJson, "deleted", "");
    }

    /**
     * 请求详情成功时的返回结果
     * 
     * @return String
     */
    @Override
    protected String getDetailFromResponse() {
        return mHttpClient.getResponseString();
    }

    /**
     * 获取错误消息
     *
     * @return String
     */
    @Override
    protected String getErrorMsgFromResponse() {
        return MapHelper.getStringValueByKey(mResponseJson, "Msg", "");
    }

    /**
     * 解析结果
     * @return List<Object>
     */
    @Override
    @SuppressWarnings("unchecked")
    protected List<Object> getListDataFromResponse() {
        // For {"items":[a,b],"more":[c],"total":3} the result holds a, b and c, in the map's key
        // iteration order; the non-list "total" is skipped.
        List<Object> result = new ArrayList<Object>();

        String content = httpClient().getResponseString();
        Json2Std jstd = new Json2Std(content);

        if (jstd.isMap()) {
            Map<String, Object> dataMap = jstd.getDataMap();
            for (String key : dataMap.keySet()) {
                Object object = dataMap.get(key);
                if (object instanceof List<?>) {
                    result.addAll((List<?>)object);
                }
            }
        } else {
            // A response that is not an object replaces the empty list with its top-level array.
            result = jstd.getResultArray();
        }

        return result;
    }


    /**
     * 服务器成功返回后,将响应中所有非列表数据作为全局变量返回
     * @return Map<String, Object>
     */
    @Override
    protected Map<String, Object> getListGlobalFromResponse() {
        // This is the complement of getListDataFromResponse: in the example there, only "total"
        // becomes a global variable.
        Map<String, Object> ret = new HashMap<String, Object>();
        Map<String,Object> map = httpClient().getRetrievedJson();
        for (String key : map.keySet()) {
            Object obj = map.get(key);
            if (!(obj instanceof List)) {
                ret.put(key, obj);
            }
        }

        return ret;
    }

    /**
     * 获取响应中的时间戳
     * @return long
     */
    @Override
    protected long getResponseTick() {
        return 0;
    }
}
