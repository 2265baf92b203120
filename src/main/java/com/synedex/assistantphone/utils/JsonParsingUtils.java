package com.synedex.assistantphone.utils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * json解析
 */
public class JsonParsingUtils {

    public static <T> T jsonToObjectForFastJson(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static Object jsonToObjectForGson(String json, Type type) {
        return new Gson().fromJson(json, type);
    }
}
