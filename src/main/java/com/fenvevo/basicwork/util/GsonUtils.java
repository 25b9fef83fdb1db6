package com.fenvevo.basicwork.util;

import com.google.gson.stream.JsonReader;

import b.d.a.e;

import java.lang.reflect.Type;

/**
 * 正确使用Gson
 */
public class GsonUtils {
    //采用单例模式，创建Gson
    private static class GsonHolder {
        private static e gson = new e();
    }

    private static e getGson() {
        return GsonHolder.gson;
    }

    public static <T> T fromJson(JsonReader reader, Type typeOfT) {
        return GsonUtils.getGson().a(reader, typeOfT);
    }
}
