/*
 * Wraps fastjson and Gson parsing in static helpers. The Gson helper turns a parse failure into
 * null, while the fastjson helper lets any exception reach the caller.
 */
package com.synedex.assistantphone.utils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * json解析
 */
public class JsonParsingUtils {

    public static <T> T jsonToObjectForFastJson(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    /** 不是该类型的 JSON 时返回 null */
    public static Object jsonToObjectForGson(String json, Type type) {
        try {
            return new Gson().fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
