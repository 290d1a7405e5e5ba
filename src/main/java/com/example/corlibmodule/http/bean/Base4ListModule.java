/*
 * Response wrapper for replies whose data field is a JSON array. fromJson builds a parameterized
 * type so Gson knows the element class, and the getters give read-only access to the parsed
 * fields.
 */
package com.example.corlibmodule.http.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * data（或 "Data"）为数组时的外层，数组元素按 clazz 解析。
 */
public class Base4ListModule<T> {

    private String code;
    private String message;
    private int state;
    @SerializedName(value = "data", alternate = {"Data"})
    private List<T> data;

    /**
     * clazz 为 null 时元素按原样解析。解析失败返回 null。
     */
    public static <T> Base4ListModule<T> fromJson(String json, Class clazz) {
        // With a class, the type becomes Base4ListModule<clazz> and each array element is built as
        // that class. With null, the raw type leaves the element type unknown, so Gson fills the
        // list with its generic maps, strings and numbers.
        Type type = clazz == null ? Base4ListModule.class
                : TypeToken.getParameterized(Base4ListModule.class, clazz).getType();
        try {
            return new Gson().fromJson(json, type);
        } catch (Exception e) {
            // Malformed JSON or a shape mismatch ends here, so callers must check the result for
            // null.
            e.printStackTrace();
            return null;
        }
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getState() {
        return state;
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "Base4ListModule{code=" + code + ", message=" + message + ", state=" + state + ", data=" + data + "}";
    }
}
