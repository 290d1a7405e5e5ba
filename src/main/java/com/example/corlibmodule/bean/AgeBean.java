/*
 * Gson model for an age-group list: a list of entries, each with a numeric id, a display label and
 * a local selection flag. The alternate names let the same entry class parse responses that use
 * class category keys instead.
 */
package com.example.corlibmodule.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AgeBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * Gson accepts either key when reading and writes only the value name when serializing.
         */
        @SerializedName(value = "sag_id", alternate = "class_cate_id")
        private long sag_id;
        @SerializedName(value = "age_group", alternate = "class_title")
        private String age_group;
        private boolean isChecked;

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public long getSag_id() {
            return sag_id;
        }

        public void setSag_id(long sag_id) {
            this.sag_id = sag_id;
        }

        public String getAge_group() {
            return age_group;
        }

        public void setAge_group(String age_group) {
            this.age_group = age_group;
        }
    }
}
