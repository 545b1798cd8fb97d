/*
 * Wraps one shared, statically configured Jackson ObjectMapper to convert between JSON text, maps,
 * lists, POJOs and org.json's JSONObject. The static block makes the mapper ignore unknown
 * properties, serialize property-less beans instead of failing, and use the "yyyy-MM-dd" date
 * pattern. getInstance exposes this same mapper, so any setting a caller changes affects every
 * method here. The typed list and map readers first parse into generic maps and then convert each
 * entry with map2pojo. @SneakyThrows lets Jackson's checked exceptions escape without being
 * declared.
 */
package com.nd.utilities.language;

import android.annotation.SuppressLint;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 解析工具
 */
@SuppressLint("SimpleDateFormat")
public class JSONUtils {

    private static final ObjectMapper objectMapper = new ObjectMapper();

    static {
        objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        objectMapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);

        // This pattern has day precision, so any time of day is left out when dates are formatted.
        objectMapper.setDateFormat(new SimpleDateFormat("yyyy-MM-dd"));
    }

    private JSONUtils() {}

    public static ObjectMapper getInstance() {
        return objectMapper;
    }

    @SneakyThrows
    public static List<?> json2list(String json) {
        TypeReference<List<?>> typeRef = new TypeReference<List<?>>() {};
        return objectMapper.readValue(json, typeRef);
    }

    /**
     * json 转成 list 对象
     */
    @SneakyThrows
    public static <T> List<T> json2list(String json, final Class<T> clazz) {
        TypeReference<List<?>> typeRef = new TypeReference<List<?>>() {};
        List<?> values = objectMapper.readValue(json, typeRef);
        List<T> res = new ArrayList<T>();
        // Every array element must be a JSON object. Input such as "[1,2]" fails here with
        // ClassCastException when an element is cast to Map.
        for (Map<?, ?> map : (List<Map<?, ?>>) values) {
            res.add(map2pojo(map, clazz));
        }
        return res;
    }

    @SneakyThrows
    public static <T> Map<String, Object> json2map(String json) {
        Map<String, Object> map = objectMapper.readValue(json, Map.class);
        return map;
    }

    @SneakyThrows
    public static <T> Map<String, T> json2map(String json, final Class<T> clazz) {
        // Every top-level value must itself be a JSON object, and each one is converted with
        // map2pojo under its original key.
        TypeReference<Map<String, Map<?, ?>>> typeRef = new TypeReference<Map<String, Map<?, ?>>>() {};
        Map<String, Map<?, ?>> values = objectMapper.readValue(json, typeRef);
        Map<String, T> res = new HashMap<String, T>();
        for (Map.Entry<String, Map<?, ?>> entry : values.entrySet()) {
            res.put(entry.getKey(), map2pojo(entry.getValue(), clazz));
        }
        return res;
    }

    /**
     * json 转成 pojo 对象
     */
    @SneakyThrows
    public static <T> T json2pojo(String json, Class<T> tclass) {
        T obj = objectMapper.readValue(json, tclass);
        return obj;
    }

    /**
     * list 转成 json 字符串
     */
    @SneakyThrows
    public static <T> String list2jsonStr(List<T> list) {
        return objectMapper.writeValueAsString(list);
    }

    @SneakyThrows
    public static <T> JSONObject map2jsonObj(Map<String, T> map) throws JSONException {
        // The map is serialized to text and then parsed again by org.json, so the result holds
        // only values that survive a JSON round trip.
        String json = objectMapper.writeValueAsString(map);
        JSONObject jsonObj = new JSONObject(json);
        return jsonObj;
    }

    @SneakyThrows
    public static <T> String map2jsonStr(Map<String, T> map) {
        return objectMapper.writeValueAsString(map);
    }

    /**
     * map 转成 pojo
     */
    public static <T> T map2pojo(Map<?, ?> map, final Class<T> tclass) {
        // convertValue converts in memory without producing JSON text. Unknown keys are skipped
        // because of the static configuration, and a type mismatch throws
        // IllegalArgumentException.
        T obj = objectMapper.convertValue(map, tclass);
        return obj;
    }

    @SneakyThrows
    public static String obj2json(Object obj) {
        return objectMapper.writeValueAsString(obj);
    }
}
