package com.fenvevo.basicwork.util;

import com.fenvevo.basicwork.bean.GradedeptN;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

import b.d.a.e;
import b.d.a.x.a_2;

public class GradedeptNListConverter implements PropertyConverter<List<GradedeptN>, String> {
    @Override
    public List<GradedeptN> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        a_2<List<GradedeptN>> type = new a_2<List<GradedeptN>>() {
        };
        e gson = new e();
        return gson.a(databaseValue, type.b());
    }

    @Override
    public String convertToDatabaseValue(List<GradedeptN> entityProperty) {
        if (entityProperty == null || entityProperty.size() == 0) {
            e gson = new e();
            String json = gson.a(entityProperty);
            return json;
        } else {
            e gson = new e();
            String json = gson.a(entityProperty);
            return json;
        }

    }
}
