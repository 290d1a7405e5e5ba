/*
 * Model for one class category: an integer id, a title and a selection flag for list UIs.
 */
package com.example.corlibmodule.bean;

public class ClassType {


    /**
     * Package-private, unlike the other fields, so same-package code can read or write it without
     * the accessors.
     */
    boolean checked;
    private int class_cate_id;

    private String class_title;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getClass_cate_id() {
        return class_cate_id;
    }

    public void setClass_cate_id(int class_cate_id) {
        this.class_cate_id = class_cate_id;
    }

    public String getClass_title() {
        return class_title;
    }

    public void setClass_title(String class_title) {
        this.class_title = class_title;
    }
}
