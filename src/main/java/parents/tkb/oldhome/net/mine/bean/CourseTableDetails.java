/*
 * Holds one timetable course from the course info response: plain fields plus a course_cycle list
 * that nests, for each weekday, a list of start and end times. The getters return the stored
 * values and lists as they are, with no copying and no defaults.
 */
package parents.tkb.oldhome.net.mine.bean;

import java.util.List;

/**
 * One timetable course (/api/student/course/info). course_start and course_end are Unix
 * seconds; course_status 1 when the reminder is on.
 */
public class CourseTableDetails {

    private int course_status;
    private String course_name;
    private int count;
    private String course_school;
    private String course_teacher;
    private String class_title;
    /**
     * These are seconds, not milliseconds, so multiply by 1000 before building a Date or comparing
     * with System.currentTimeMillis(). For example, 1000 seconds becomes 1,000,000 ms.
     */
    private long course_start;
    private long course_end;
    /**
     * The getter returns this field itself and it reads as null when never filled, so callers must
     * check it before iterating.
     */
    private List<CourseCycleBean> course_cycle;

    public int getCourse_status() {
        return course_status;
    }

    public String getCourse_name() {
        return course_name;
    }

    public int getCount() {
        return count;
    }

    public String getCourse_school() {
        return course_school;
    }

    public String getCourse_teacher() {
        return course_teacher;
    }

    public String getClass_title() {
        return class_title;
    }

    public long getCourse_start() {
        return course_start;
    }

    public long getCourse_end() {
        return course_end;
    }

    public List<CourseCycleBean> getCourse_cycle() {
        return course_cycle;
    }

    /**
     * The course's times on one weekday (course_week 1 = Monday .. 7 = Sunday).
     */
    public static class CourseCycleBean {

        /**
         * Nothing here checks that the value lies in 1..7.
         */
        private int course_week;
        private List<CourseTimeBean> course_time;

        public int getCourse_week() {
            return course_week;
        }

        public List<CourseTimeBean> getCourse_time() {
            return course_time;
        }

        /**
         * One start-end time of the day.
         */
        public static class CourseTimeBean {

            /**
             * Times are kept as the text received; nothing here parses or orders them.
             */
            private String course_stime;
            private String course_etime;

            public String getCourse_stime() {
                return course_stime;
            }

            public String getCourse_etime() {
                return course_etime;
            }
        }
    }
}
