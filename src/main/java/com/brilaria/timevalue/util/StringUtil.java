/*
 * String checks, plus a reflection helper that turns an object's public fields into an ordered
 * string map.
 */
package com.brilaria.timevalue.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Description: 字符串工具类
 */
public class StringUtil {

    public static boolean isBlank(String str) {
        // Whitespace-only strings count as blank, as does null.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * 把对象的公有字段(含父类)转为请求参数，值为null的字段不放入
     */
    public static Map<String, String> objectToMap(Object obj) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        // getFields returns only public fields, inherited ones included, so private fields are
        // skipped; their order is not specified, and the LinkedHashMap keeps whatever order it
        // returns.
        for (Field field : obj.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                Object value = field.get(obj);
                if (value != null) {
                    map.put(field.getName(), String.valueOf(value));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return map;
    }
}
