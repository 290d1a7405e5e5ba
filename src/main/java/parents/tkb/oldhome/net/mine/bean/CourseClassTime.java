package parents.tkb.oldhome.net.mine.bean;

/**
 * A row of the timetable details' time list, built on the device: a weekday header
 * (is_week 1) or one of its times (is_week 0).
 */
public class CourseClassTime {

    private int week;
    private int is_week;
    private String time;

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public int getIs_week() {
        return is_week;
    }

    public void setIs_week(int is_week) {
        this.is_week = is_week;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
