/*
 * greenDAO property converter that keeps a List<Corp> in a single string column as JSON via Gson.
 */
package com.fenvevo.basicwork.util;

import com.fenvevo.basicwork.bean.Corp;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class CorpListConverter implements PropertyConverter<List<Corp>, String> {
    @Override
    public List<Corp> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        // The TypeToken carries the List<Corp> element type past erasure so Gson returns Corp
        // instances.
        TypeToken<List<Corp>> type = new TypeToken<List<Corp>>(){};
        Gson gson = new Gson();
        return gson.fromJson(databaseValue, type.getType());
    }

    @Override
    public String convertToDatabaseValue(List<Corp> entityProperty) {
        // A null list is written as the text "null" and an empty list as "[]";
        // convertToEntityProperty turns "null" back into null.
        if (entityProperty == null||entityProperty.size()==0){
            Gson gson = new Gson();
            String json = gson.toJson(entityProperty);
            return json;
        }else{
            Gson gson = new Gson();
            String json = gson.toJson(entityProperty);
            return json;
        }
    }
}
