package parents.tkb.oldhome.net.mine.bean;

import java.util.List;

/**
 * A school's courses that can be added to the timetable (/api/student/course/lists).
 */
public class AddCourseTableList {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One course that can be added.
     */
    public static class ListBean {

        private String course_baseinfo_id;
        private String course_name;
        private String course_teacher;
        private String class_title;

        public String getCourse_baseinfo_id() {
            return course_baseinfo_id;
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
    }
}
