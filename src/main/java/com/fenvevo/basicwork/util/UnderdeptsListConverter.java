/*
 * greenDAO property converter that stores a List<Underdepts> as a JSON string column using Gson.
 */
package com.fenvevo.basicwork.util;

import com.fenvevo.basicwork.bean.Underdepts;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class UnderdeptsListConverter implements PropertyConverter<List<Underdepts>, String> {
    @Override
    public List<Underdepts> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        // The TypeToken keeps the element type so Gson rebuilds Underdepts objects rather than
        // maps.
        TypeToken<List<Underdepts>> type = new TypeToken<List<Underdepts>>() {
        };
        Gson gson = new Gson();
        return gson.fromJson(databaseValue, type.getType());
    }
    /**
     * @describe 将对象 object数据类型 转变成 json字符串
     */
    @Override
    public String convertToDatabaseValue(List<Underdepts> entityProperty) {
        // A null list is stored as a database null, which convertToEntityProperty maps back to
        // null; an empty list becomes "[]".
        if (entityProperty == null) {
            return null;
        } else {
            Gson gson = new Gson();
            String json = gson.toJson(entityProperty);
            return json;
        }


    }
}
