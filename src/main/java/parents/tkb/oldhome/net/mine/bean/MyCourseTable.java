package parents.tkb.oldhome.net.mine.bean;

import java.util.List;

/**
 * One page of the user's timetable courses (/api/student/course/courselist).
 * Paging stops once the requested page reaches last_page.
 */
public class MyCourseTable {

    private int last_page;
    private List<DataBean> data;

    public int getLast_page() {
        return last_page;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One timetable course; start and end as the server sends them.
     */
    public static class DataBean {

        private String course_name;
        private String class_title;
        private String course_teacher;
        private String course_start;
        private String course_end;
        private int course_baseinfo_id;

        public String getCourse_name() {
            return course_name;
        }

        public String getClass_title() {
            return class_title;
        }

        public String getCourse_teacher() {
            return course_teacher;
        }

        public String getCourse_start() {
            return course_start;
        }

        public String getCourse_end() {
            return course_end;
        }

        public int getCourse_baseinfo_id() {
            return course_baseinfo_id;
        }
    }
}
