/*
 * Parses JSON from a JsonReader into any given Type with one shared Gson, which the holder class
 * creates lazily on the first fromJson call.
 */
package com.fenvevo.basicwork.util;

import com.google.gson.stream.JsonReader;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * 正确使用Gson
 */
public class GsonUtils {
    //采用单例模式，创建Gson
    private static class GsonHolder {
        private static Gson gson = new Gson();
    }

    private static Gson getGson() {
        return GsonHolder.gson;
    }

    public static <T> T fromJson(JsonReader reader, Type typeOfT) {
        return GsonUtils.getGson().fromJson(reader, typeOfT);
    }
}
