/*
 * Small Gson helpers: one reads a single top-level value as text, the other writes a string map as
 * a JSON object.
 */
package com.solbelio.chargingpilesdk.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * JSON 小工具
 */
public class JsonUtils {

    /**
     * 取 JSON 对象中 key 的值的文本：字符串、数字为其值，对象、数组为其 JSON；没有或为 null 时返回 null
     */
    public static String extractJsonValue(String json, String key) {
        // Throws if the text is not valid JSON or its root is not an object, for example a
        // top-level array.
        JsonObject object = JsonParser.parseString(json).getAsJsonObject();
        JsonElement value = object.get(key);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    public static String mapToJson(Map<String, String> map) {
        return new Gson().toJson(map);
    }
}
