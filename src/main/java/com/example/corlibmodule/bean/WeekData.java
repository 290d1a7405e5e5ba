/*
 * Plain holder of four course schedule strings with getters and setters; nothing here parses or
 * validates them, so values keep whatever format the source used.
 */
package com.example.corlibmodule.bean;

public class WeekData {
    /**
     * All four fields are package-private, so same-package code can reach them without the
     * accessors.
     */
    String course_week;
    String course_stime;
    String course_etime;
    String course_time;

    public String getCourse_week() {
        return course_week;
    }

    public void setCourse_week(String course_week) {
        this.course_week = course_week;
    }

    public String getCourse_stime() {
        return course_stime;
    }

    public void setCourse_stime(String course_stime) {
        this.course_stime = course_stime;
    }

    public String getCourse_etime() {
        return course_etime;
    }

    public void setCourse_etime(String course_etime) {
        this.course_etime = course_etime;
    }

    public String getCourse_time() {
        return course_time;
    }

    public void setCourse_time(String course_time) {
        this.course_time = course_time;
    }
}
