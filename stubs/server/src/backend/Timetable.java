// Stand-in for the app's backend: the course timetable — the schools' timetable courses (dates, weekdays, hours),
// the user's own timetable with a reminder flag, month marks, a day's courses, details, add/delete/reminder, the
// user's list and the add-by-school/teacher/class search.
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.Ok;
import backend.BackendServer.Req;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.map;
import static backend.BackendServer.page;

final class Timetable {
    private Timetable() { }

    static void register(BackendServer s) {
        Db db = s.db;
        s.api("/api/student/course/status", r -> {
            String[] ym = r.need("ym", "参数错误").split("-");
            YearMonth month;
            try {
                month = YearMonth.of(Integer.parseInt(ym[0].trim()), Integer.parseInt(ym[1].trim()));
            } catch (RuntimeException e) {
                throw new Fail("日期格式错误");
            }
            List<Object> list = new ArrayList<>();
            for (int d = 1; d <= month.lengthOfMonth(); d++) {
                LocalDate day = month.atDay(d);
                boolean has = mine(db, r).stream().anyMatch(t -> !slots(db.baseinfo(t.course_baseinfo_id), day).isEmpty());
                list.add(map("day", d, "is_has_class", has ? 1 : 0));
            }
            return map("list", list);
        });
        s.api("/api/student/course/daycourse", r -> {
            LocalDate day = date(r.need("ymd", "参数错误"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Db.Table t : mine(db, r)) {
                Db.BaseInfo b = db.baseinfo(t.course_baseinfo_id);
                for (Db.Time slot : slots(b, day)) {
                    list.add(map("course_baseinfo_id", String.valueOf(b.course_baseinfo_id), "status", status(day, slot),
                            "course_stime", slot.course_stime, "course_etime", slot.course_etime, "course_name", b.course_name,
                            "course_teacher", b.course_teacher, "class_title", db.cateTitle(b.class_cate_id),
                            "course_class", schoolName(db, b), "course_status", t.course_status));
                }
            }
            list.sort(Comparator.comparing(m -> (String) m.get("course_stime")));
            return map("list", list);
        });
        s.api("/api/student/course/info", r -> {
            Db.BaseInfo b = baseinfo(db, r);
            Db.Table t = entry(db, r.user, b.course_baseinfo_id);
            return map("course_baseinfo_id", b.course_baseinfo_id, "course_status", t == null ? 0 : t.course_status,
                    "is_add", t == null ? 0 : 1, "course_name", b.course_name, "count", b.count,
                    "course_school", schoolName(db, b), "course_teacher", b.course_teacher,
                    "class_title", db.cateTitle(b.class_cate_id), "course_class", b.course_class,
                    "course_start", seconds(b.course_start), "course_end", seconds(b.course_end), "course_cycle", b.course_cycle);
        });
        s.api("/api/student/course/add", r -> {
            Db.BaseInfo b = baseinfo(db, r);
            if (entry(db, r.user, b.course_baseinfo_id) != null) throw new Fail("该课程已在课程表中");
            Db.Table t = new Db.Table();
            t.user_id = r.user.user_id;
            t.course_baseinfo_id = b.course_baseinfo_id;
            t.course_status = r.i("status", 1) == 0 ? 0 : 1;
            db.timetable.add(t);
            return new Ok("添加成功", null);
        });
        s.api("/api/student/course/del", r -> {
            Db.Table t = entry(db, r.user, baseinfo(db, r).course_baseinfo_id);
            if (t == null) throw new Fail("该课程不在课程表中");
            db.timetable.remove(t);
            return new Ok("删除成功", null);
        });
        s.api("/api/student/course/noticestatus", r -> {
            Db.Table t = entry(db, r.user, baseinfo(db, r).course_baseinfo_id);
            if (t == null) throw new Fail("该课程不在课程表中");
            t.course_status = r.i("status", 0) == 1 ? 1 : 0;
            return new Ok(t.course_status == 1 ? "已开启上课提醒" : "已关闭上课提醒", map("course_status", t.course_status));
        });
        s.api("/api/student/course/courselist", r -> page(mine(db, r), r.page(), t -> {
            Db.BaseInfo b = db.baseinfo(t.course_baseinfo_id);
            return map("course_baseinfo_id", b.course_baseinfo_id, "course_name", b.course_name,
                    "class_title", db.cateTitle(b.class_cate_id), "course_teacher", b.course_teacher,
                    "course_start", b.course_start, "course_end", b.course_end, "course_school", schoolName(db, b),
                    "course_status", t.course_status);
        }));
        s.api("/api/student/course/lists", r -> {
            int school = r.i("school_id", 0), cate = r.i("class_cate_id", 0);
            List<Object> list = new ArrayList<>();
            for (Db.BaseInfo b : db.baseinfos) {
                boolean hit = (school <= 0 || b.school_id == school) && (cate <= 0 || b.class_cate_id == cate)
                        && BackendServer.contains(schoolName(db, b), r.s("school"))
                        && BackendServer.contains(b.course_teacher, r.s("teacher"))
                        && (BackendServer.contains(b.course_class, r.s("class_name")) || BackendServer.contains(b.course_name, r.s("class_name")));
                if (hit) {
                    list.add(map("course_baseinfo_id", String.valueOf(b.course_baseinfo_id), "course_name", b.course_name,
                            "course_teacher", b.course_teacher, "class_title", db.cateTitle(b.class_cate_id),
                            "course_class", b.course_class, "course_school", schoolName(db, b),
                            "is_add", entry(db, r.user, b.course_baseinfo_id) == null ? 0 : 1));
                }
            }
            return map("list", list);
        });
    }

    private static List<Db.Table> mine(Db db, Req r) {
        List<Db.Table> list = new ArrayList<>();
        for (Db.Table t : db.timetable) if (t.user_id == r.user.user_id && db.baseinfo(t.course_baseinfo_id) != null) list.add(t);
        return list;
    }

    private static Db.Table entry(Db db, Db.User u, int id) {
        for (Db.Table t : db.timetable) if (t.user_id == u.user_id && t.course_baseinfo_id == id) return t;
        return null;
    }

    private static Db.BaseInfo baseinfo(Db db, Req r) {
        Db.BaseInfo b = db.baseinfo(r.i("course_baseinfo_id", -1));
        if (b == null) throw new Fail("课程不存在");
        return b;
    }

    private static String schoolName(Db db, Db.BaseInfo b) {
        Db.School sc = db.school(b.school_id);
        return sc == null ? "" : sc.school_name;
    }

    /** "2024-5-7" or "2024-05-07". */
    private static LocalDate date(String ymd) {
        try {
            String[] p = ymd.trim().split("-");
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (RuntimeException e) {
            throw new Fail("日期格式错误");
        }
    }

    private static long seconds(String ymd) { return date(ymd).atStartOfDay(ZoneId.systemDefault()).toEpochSecond(); }

    /** The hours a timetable course has on that day (empty outside its dates or weekdays). */
    private static List<Db.Time> slots(Db.BaseInfo b, LocalDate day) {
        if (b == null || day.isBefore(date(b.course_start)) || day.isAfter(date(b.course_end))) return List.of();
        for (Db.Cycle c : b.course_cycle) if (c.course_week == day.getDayOfWeek().getValue()) return c.course_time;
        return List.of();
    }

    /** "0" in class now, "1" still to come, "2" over. */
    private static String status(LocalDate day, Db.Time slot) {
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime start = day.atTime(LocalTime.parse(pad(slot.course_stime))), end = day.atTime(LocalTime.parse(pad(slot.course_etime)));
        return now.isAfter(end) ? "2" : now.isBefore(start) ? "1" : "0";
    }

    private static String pad(String hm) { return hm.length() == 4 ? "0" + hm : hm; }
}
