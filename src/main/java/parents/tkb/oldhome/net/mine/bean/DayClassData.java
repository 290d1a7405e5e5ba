/*
 * Wraps the list of one day's timetable courses. Each ListBean carries the course's display text,
 * its start and end time as text, and a status string.
 */
package parents.tkb.oldhome.net.mine.bean;

import java.util.List;

/**
 * Timetable courses of one day (/api/student/course/daycourse).
 */
public class DayClassData {

    /**
     * The getter returns this field as stored, null when unfilled, so callers check it before
     * iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One course of the day; status "0" in class, "1" upcoming, "2" finished.
     */
    public static class ListBean {

        /**
         * The status is text, so callers must match "0", "1" or "2" as strings with equals, not as
         * ints.
         */
        private String status;
        private String course_stime;
        private String course_etime;
        private String course_name;
        private String course_teacher;
        private String class_title;
        private String course_class;
        /**
         * This id is a String here, while MyCourseTable.DataBean holds the same-named id as an
         * int, so convert it when passing between them.
         */
        private String course_baseinfo_id;

        public String getStatus() {
            return status;
        }

        public String getCourse_stime() {
            return course_stime;
        }

        public String getCourse_etime() {
            return course_etime;
        }

        public String getCourse_name() {
            return course_name;
        }

        public String getCourse_teacher() {
            return course_teacher;
        }

        public String getClass_title() {
            return class_title;
        }

        public String getCourse_class() {
            return course_class;
        }

        public String getCourse_baseinfo_id() {
            return course_baseinfo_id;
        }
    }
}
