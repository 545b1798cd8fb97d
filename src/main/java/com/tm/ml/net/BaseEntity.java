/*
 * Maps JSON wrapped in TJson onto plain objects by reflection. fromJson creates the class with its
 * no-argument constructor and copies each key that matches a declared field name, recursing into
 * fields whose type extends BaseEntity and into list fields; fromjsonArray applies it to every
 * element of an array.
 */
package com.tm.ml.net;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseEntity {
    public static <T> T fromJson(TJson tjson, Class<T> clazz) {
        T t = null;
        try {
            t = clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the class's own fields are matched; a missing key or a JSON null leaves the field
        // at its default. A value that can't be assigned, such as a number for a String field, is
        // logged and the next field is still tried.
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            try {
                if (tjson.hasKey(field.getName())) {
                    Object value = tjson.get(field.getName());
                    if (value != null && JSONObject.NULL != value) {
                        field.setAccessible(true);
                        Class<List> list = List.class;
                        Class<?> type = field.getType();
                        if (list.isAssignableFrom(type)) {
                            field.set(t, getListFieldValue(field, value));
                        } else {
                            field.set(t, getValue(field.getType(), value));
                        }

                    } else {
                        continue;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                //输出错误日志
                Log.e("error", tjson.toString());
            }
        }
        return t;
    }

    public static <T> List<T> fromjsonArray(TJsonArray jsonArray, Class<T> clazz) {
        List<T> list = null;
        // A null or empty array gives null rather than an empty list; elements that fail to read
        // are left out.
        if (jsonArray != null && jsonArray.length() > 0) {
            list = new ArrayList<T>();
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    T t = fromJson(jsonArray.getJSONObject(i), clazz);
                    list.add(t);
                } catch (JSONException e) {
                   e.printStackTrace();
                }
            }
            return list;
        }
        return list;
    }

    private static List<Object> getListFieldValue(Field f, Object value) throws JSONException {
        Type t = f.getGenericType();
        // The field must declare its element type, as in List<Child>, and the value must be the
        // TJsonArray that TJson.get returns for arrays.
        ParameterizedType pt = (ParameterizedType) t;
        Class<?> clas = (Class<?>) pt.getActualTypeArguments()[0];
        TJsonArray array = (TJsonArray) value;
        List<Object> list = new ArrayList<Object>();
        // Elements are only converted when that type extends BaseEntity; for any other element
        // type the list stays empty.
        if (BaseEntity.class.isAssignableFrom(clas)) {
            for (int i = 0; i < array.length(); i++) {
                list.add(getValue(clas, array.get(i)));
            }
        }
        return list;
    }

    private static Object getValue(Class<?> clazz, Object obj) {
        if (BaseEntity.class.isAssignableFrom(clazz)) {
            return BaseEntity.fromJson(new TJson((JSONObject) obj), clazz);
        } else {
            return obj;
        }
    }


    public void toJsonString() {


    }


}
