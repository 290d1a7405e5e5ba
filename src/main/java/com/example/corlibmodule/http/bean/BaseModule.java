/*
 * Common response wrapper holding code, message, state and a single data value. fromJson parses it
 * with Gson using a type parameterized by the caller's class, and isSuccess combines the two
 * status fields.
 */
package com.example.corlibmodule.http.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 服务器返回的统一外层：{"code":..,"message":..,"state":..,"data":..}（data 也接受 "Data"）。
 */
public class BaseModule<T> {

    private String code;
    private String message;
    private int state;
    @SerializedName(value = "data", alternate = {"Data"})
    private T data;

    /**
     * 按 clazz 解析 data；clazz 为 null 时 data 按原样解析。解析失败返回 null。
     */
    public static <T> BaseModule<T> fromJson(String json, Class clazz) {
        // A non-null clazz gives BaseModule<clazz>, so data becomes an instance of that class. A
        // null clazz uses the raw type, and data then holds whatever generic value Gson builds,
        // such as a map for a JSON object.
        Type type = clazz == null ? BaseModule.class
                : TypeToken.getParameterized(BaseModule.class, clazz).getType();
        try {
            return new Gson().fromJson(json, type);
        } catch (Exception e) {
            // Any parse failure, including a type mismatch inside data, is only printed and turned
            // into a null result.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * code 为 "1" 或 state 为 1 即成功。
     */
    public boolean isSuccess() {
        // Either field alone is enough. code "1" with state 0 is a success, and code "0" with
        // state 1 is also a success. If code is missing it is null, equals is false, and state
        // defaults to 0, so the result is false.
        return "1".equals(code) || state == 1;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BaseModule{code=" + code + ", message=" + message + ", state=" + state + ", data=" + data + "}";
    }
}
