/*
 * Null-tolerant typed reads from loosely typed maps such as parsed JSON: a null map and a missing
 * key both count as absent, and the int getter narrows the long getter, so both parse strings the
 * same way.
 */
package com.nd.utilities.language;

import java.util.List;
import java.util.Map;

/**
 * Lookups that tolerate the value's type: numbers and strings convert, missing or null values give
 * the default.
 */
public class MapHelper {

    public static String getStringValueByKey(Map<String, ?> map, String key, String def) {
        Object value = map == null ? null : map.get(key);
        return value == null ? def : value.toString();
    }

    public static int getIntValueByKey(Map<String, ?> map, String key, int def) {
        // Narrowing cast: a long outside the int range wraps, e.g. 4294967297 becomes 1.
        return (int) getLongValueByKey(map, key, def);
    }

    public static long getLongValueByKey(Map<String, ?> map, String key, long def) {
        Object value = map == null ? null : map.get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value != null) {
            try {
                // Parsing as a double first makes "12.9" give 12 (truncated toward zero) and " 7 "
                // give 7; text such as "abc" falls back to def.
                return (long) Double.parseDouble(value.toString().trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }

    @SuppressWarnings("unchecked")
    public static List<Object> getListByKey(Map<String, ?> map, String key) {
        Object value = map == null ? null : map.get(key);
        // A value of any other type gives null, not a default; the cast is unchecked, so element
        // types are not verified.
        return value instanceof List ? (List<Object>) value : null;
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> getMapByKey(Map<String, ?> map, String key) {
        Object value = map == null ? null : map.get(key);
        return value instanceof Map ? (Map<String, Object>) value : null;
    }
}
