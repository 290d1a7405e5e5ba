/*
 * Holder for a list of ClassType entries, matching a payload whose array sits in a field named
 * list.
 */
package com.example.corlibmodule.bean;

import java.util.List;

public class ClassTypeBase {

    private List<ClassType> list;

    public List<ClassType> getList() {
        return list;
    }

    public void setList(List<ClassType> list) {
        this.list = list;
    }
}
