package parents.tkb.oldhome.net.mine.bean;

import java.util.List;

/**
 * Days of one month that have timetable courses (/api/student/course/status).
 */
public class MonthClassData {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One day of the month; is_has_class 1 when it has a course.
     */
    public static class ListBean {

        private int day;
        private int is_has_class;

        public int getDay() {
            return day;
        }

        public int getIs_has_class() {
            return is_has_class;
        }
    }
}
