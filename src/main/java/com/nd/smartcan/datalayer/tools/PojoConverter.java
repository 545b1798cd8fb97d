/*
 * Converts between maps and Java objects through one shared Jackson ObjectMapper, configured once
 * in a static initializer.
 */
package com.nd.smartcan.datalayer.tools;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;

public class PojoConverter {

    private static ObjectMapper mapper = new ObjectMapper();

    static{
        // Map keys with no matching property are ignored instead of failing map2pojo.
        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        // Null-valued properties are left out of the maps that pojo2map returns.
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
    }

    public static <T> T map2pojo(Map<?, ?> map, Class<T> clazz) {
        return mapper.convertValue(map, clazz);
    }

    public static Map<?, ?> pojo2map(Object obj) {
        return mapper.convertValue(obj, Map.class);
    }
}
