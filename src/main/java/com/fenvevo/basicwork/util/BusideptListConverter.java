/*
 * greenDAO property converter that stores a List<Busidept> as a JSON string column and rebuilds it
 * with Gson.
 */
package com.fenvevo.basicwork.util;

import com.fenvevo.basicwork.bean.Busidept;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class BusideptListConverter implements PropertyConverter<List<Busidept>, String> {
    @Override
    public List<Busidept> convertToEntityProperty(String databaseValue) {
        if (databaseValue ==null){
            return null;
        }
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds Busidept
        // objects rather than generic maps.
        TypeToken<List<Busidept>> type = new TypeToken<List<Busidept>>(){};
        Gson gson = new Gson();
        return gson.fromJson(databaseValue, type.getType());
    }

    @Override
    public String convertToDatabaseValue(List<Busidept> entityProperty) {
        // Both branches serialize the same way: a null list becomes the text "null" and an empty
        // one "[]"; reading "null" back gives null.
        if (entityProperty ==null || entityProperty.size() == 0){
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
