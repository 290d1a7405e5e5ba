package com.example.corlibmodule.bean;

/**
 * 通讯录里的一个号码
 */
public class PhoneInfo {

    private String name;
    private String number;

    public PhoneInfo(String name, String number) {
        this.name = name;
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}
