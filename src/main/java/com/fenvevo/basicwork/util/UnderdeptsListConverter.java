package com.fenvevo.basicwork.util;

import com.fenvevo.basicwork.bean.Underdepts;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

import b.d.a.e;
import b.d.a.x.a_2;

public class UnderdeptsListConverter implements PropertyConverter<List<Underdepts>, String> {
    @Override
    public List<Underdepts> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        a_2<List<Underdepts>> type = new a_2<List<Underdepts>>() {
        };
        e gson = new e();
        return gson.a(databaseValue, type.b());
    }
    /**
     * @describe 将对象 object数据类型 转变成 json字符串
     */
    @Override
    public String convertToDatabaseValue(List<Underdepts> entityProperty) {
        if (entityProperty == null || entityProperty.size() == 0) {
            return null;
        } else {
            e gson = new e();
            String json = gson.a(entityProperty);
            return json;
        }


    }
}
