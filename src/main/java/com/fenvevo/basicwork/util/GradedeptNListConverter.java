/*
 * greenDAO property converter that stores a List<GradedeptN> as one JSON string column, serialized
 * and parsed with Gson.
 */
package com.fenvevo.basicwork.util;

import com.fenvevo.basicwork.bean.GradedeptN;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class GradedeptNListConverter implements PropertyConverter<List<GradedeptN>, String> {
    @Override
    public List<GradedeptN> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        // The empty anonymous subclass captures List<GradedeptN>, so Gson builds GradedeptN
        // elements instead of untyped maps.
        TypeToken<List<GradedeptN>> type = new TypeToken<List<GradedeptN>>() {
        };
        Gson gson = new Gson();
        return gson.fromJson(databaseValue, type.getType());
    }

    @Override
    public String convertToDatabaseValue(List<GradedeptN> entityProperty) {
        // Both branches call Gson alike, writing "null" for a null list and "[]" for an empty one;
        // reading "null" back yields null.
        if (entityProperty == null || entityProperty.size() == 0) {
            Gson gson = new Gson();
            String json = gson.toJson(entityProperty);
            return json;
        } else {
            Gson gson = new Gson();
            String json = gson.toJson(entityProperty);
            return json;
        }

    }
}
