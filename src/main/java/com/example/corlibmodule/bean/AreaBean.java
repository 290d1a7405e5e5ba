package com.example.corlibmodule.bean;

/**
 * 地区（按名称查地区 id 的结果）
 */
public class AreaBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
