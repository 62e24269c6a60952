/*
 * Converts the models to and from JSON text through one shared Jackson mapper.
 */
package com.fenrimex.mpp.api.util;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

/**
 * 请求/响应模型与JSON报文之间的转换 (jackson-databind)
 */
public class JsonUtil {

    // 无字段的请求(如查询标签列表)发送 "{}"
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);

    /**
     * Throws when Jackson cannot write the object; callers must handle the checked exception.
     */
    public static String jsonToString(Object object) throws Exception {
        return MAPPER.writeValueAsString(object);
    }

    /**
     * Throws on malformed JSON or on a type mismatch; unknown fields are tolerated only for
     * classes annotated to ignore them.
     */
    public static <T> T jsonToObject(String json, Class<T> clazz) throws Exception {
        return MAPPER.readValue(json, clazz);
    }
}
