// Stand-in for the app's backend: the school tab — categories, schools and courses (keyword, category, paging,
// distance from the user, nearest first), details with the viewer's collect state, collect/uncollect, hot search
// terms counted from searches, the trial-course claim and the course orders (coins with the pay password,
// WeChat/Alipay orders created unpaid).
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.Ok;
import backend.BackendServer.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.distance;
import static backend.BackendServer.km;
import static backend.BackendServer.map;
import static backend.BackendServer.money;
import static backend.BackendServer.num;
import static backend.BackendServer.page;

final class School {
    private School() { }

    static void register(BackendServer s) {
        Db db = s.db;
        s.api("/api/student/school/classcatelistv1", r -> {
            List<Object> list = new ArrayList<>();
            for (Db.Cate c : db.class_cates) list.add(map("class_cate_id", c.class_cate_id, "class_title", c.class_title));
            return map("list", list);
        });
        s.api("/api/student/school/list", r -> {
            String kw = r.s("keyword");
            if (!kw.isEmpty() && r.page() == 1) countSearch(db, "main", kw);
            return page(schools(db, r, kw, r.i("class_cate_id", 0)), r.page(), sc -> schoolRow(db, sc, r.where()));
        });
        s.api("/api/student/school/details", r -> {
            Db.School sc = db.school(r.i("school_id", -1));
            if (sc == null) throw new Fail("学校不存在");
            sc.views++;
            return schoolDetails(db, sc, r);
        });
        s.api("/api/student/school/schoolclasscourselist", r -> {
            Db.School sc = db.school(r.i("school_id", -1));
            if (sc == null) throw new Fail("学校不存在");
            List<Db.Course> list = new ArrayList<>();
            for (Db.Course c : db.courses) if (c.school_id == sc.school_id) list.add(c);
            return page(list, r.page(), c -> courseRow(db, c, r.where()));
        });
        s.api("/api/student/classcourse/listv1", r -> {
            String kw = r.s("keyword");
            int cate = r.i("class_cate_id", 0);
            double[] me = r.where();
            List<Db.Course> list = new ArrayList<>();
            for (Db.Course c : db.courses) {
                Db.School sc = db.school(c.school_id);
                boolean hit = BackendServer.contains(c.title, kw) || BackendServer.contains(db.cateTitle(c.class_cate_id), kw)
                        || (sc != null && BackendServer.contains(sc.school_name, kw)) || BackendServer.contains(c.content, kw);
                if (hit && (cate <= 0 || c.class_cate_id == cate)) list.add(c);
            }
            if (me != null) list.sort(Comparator.comparingDouble(c -> schoolKm(db, c.school_id, me)));
            return page(list, r.page(), c -> courseRow(db, c, me));
        });
        s.api("/api/student/classcourse/detailsv1", r -> courseDetails(db, course(db, r), r));
        s.api("/api/student/collects/schoolcollect", r -> {
            Db.School sc = db.school(r.i("school_id", -1));
            if (sc == null) throw new Fail("学校不存在");
            return collect(db, r, "school", sc.school_id);
        });
        s.api("/api/student/collects/classcoursecollect", r -> {
            Db.Course c = db.course(r.i("id", -1));
            if (c == null) throw new Fail("课程不存在");
            return collect(db, r, "course", c.class_course_id);
        });
        s.api("/api/student/search/topsearch", r -> map("school", top(db, "main"), "notice", top(db, "notice")));

        // trial claim and course orders
        s.api("/api/student/courseorder/stkorder", r -> {
            Db.Course c = course(db, r);
            if (c.class_type != 1) throw new Fail("该课程不是试听课");
            for (Db.CourseOrder o : db.course_orders) {
                if (o.user_id == r.user.user_id && o.class_course_id == c.class_course_id && o.order_status > 0) throw new Fail("您已领取过该试听课");
            }
            if (c.person_num <= 0) throw new Fail("试听名额已满");
            int cost = (int) num(c.tkb);
            if (r.user.tkb < cost) throw new Fail("淘课币不足");
            r.user.tkb -= cost;
            if (cost > 0) db.tkbLog(r.user, cost, false, "领取试听课：" + c.title);
            c.person_num--;
            order(db, r.user, c, "tkb", "0.00", 1);
            return new Ok("领取成功", null);
        });
        s.api("/api/student/courseorder/tkborder", r -> {
            Db.Course c = course(db, r);
            if (c.class_type == 1 || c.pay_type != 1) throw new Fail("该课程不支持淘课币支付");
            if (r.user.pay_password == null) throw new Fail("请先设置支付密码");
            if (!r.user.pay_password.equals(r.s("pay_password"))) throw new Fail("支付密码错误");
            int cost = (int) num(c.tkb);
            if (r.has("money") && (int) num(r.s("money")) != cost) throw new Fail("支付金额有误");
            if (r.user.tkb < cost) throw new Fail("淘课币不足");
            r.user.tkb -= cost;
            db.tkbLog(r.user, cost, false, "购买课程：" + c.title);
            Db.CourseOrder o = order(db, r.user, c, "tkb", String.valueOf(cost), 1);
            return new Ok("支付成功", map("order_id", o.order_id, "course_order_no", o.course_order_no));
        });
        s.api("/api/student/courseorder/paywechat", r -> {
            Db.CourseOrder o = cashOrder(db, r, "wechat");
            return Mine.wxPay(o.order_id, o.course_order_no, o.pay_amount);
        });
        s.api("/api/student/courseorder/payalipay", r -> {
            Db.CourseOrder o = cashOrder(db, r, "alipay");
            return Mine.aliPay(o.order_id, o.course_order_no, o.pay_amount, "课程订单");
        });
    }

    // ---- schools

    static List<Db.School> schools(Db db, Req r, String kw, int cate) {
        List<Db.School> list = new ArrayList<>();
        for (Db.School sc : db.schools) {
            boolean hit = BackendServer.contains(sc.school_name, kw) || BackendServer.contains(sc.school_address, kw)
                    || BackendServer.contains(sc.school_content, kw) || BackendServer.contains(String.join(",", cates(db, sc)), kw)
                    || db.courses.stream().anyMatch(c -> c.school_id == sc.school_id && BackendServer.contains(c.title, kw));
            if (hit && (cate <= 0 || sc.class_cate_ids.contains(cate))) list.add(sc);
        }
        double[] me = r.where();
        if (me != null) list.sort(Comparator.comparingDouble(sc -> km(me, sc.lng, sc.lat)));
        return list;
    }

    static List<String> cates(Db db, Db.School sc) {
        List<String> out = new ArrayList<>();
        for (Integer id : sc.class_cate_ids) out.add(db.cateTitle(id));
        return out;
    }

    static Map<String, Object> schoolRow(Db db, Db.School sc, double[] me) {
        return map("school_id", String.valueOf(sc.school_id), "school_name", sc.school_name, "school_address", sc.school_address,
                "school_logo", sc.school_logo, "video_url", sc.video_url, "is_audit", sc.is_audit, "star", sc.star,
                "distance", distance(me, sc.lng, sc.lat), "class_cates", cates(db, sc), "user_id", sc.user_id);
    }

    static Map<String, Object> schoolDetails(Db db, Db.School sc, Req r) {
        Db.User owner = db.user(sc.user_id);
        Map<String, Object> m = schoolRow(db, sc, r.where());
        m.put("user_id", sc.user_id);
        m.put("realname", owner == null || owner.realname.isEmpty() ? sc.school_name : owner.realname);
        m.put("headimg", owner == null ? "" : owner.headimg);
        m.put("school_content", sc.school_content);
        m.put("school_tel", sc.school_tel);
        m.put("school_net", sc.school_net);
        m.put("views", sc.views);
        m.put("collect", db.collectCount("school", sc.school_id));
        m.put("is_collect", db.collected(r.user, "school", sc.school_id) ? 1 : 0);
        m.put("lng", sc.lng);
        m.put("lat", sc.lat);
        return m;
    }

    // ---- courses

    static double schoolKm(Db db, int schoolId, double[] me) {
        Db.School sc = db.school(schoolId);
        return sc == null ? Double.MAX_VALUE : km(me, sc.lng, sc.lat);
    }

    private static Db.Course course(Db db, Req r) {
        Db.Course c = db.course(r.i("class_course_id", -1));
        if (c == null) throw new Fail("课程不存在");
        return c;
    }

    /** The price paid by WeChat/Alipay: price less the coupon (deduction). */
    static String couponPrice(Db.Course c) { return money(Math.max(0, num(c.price) - num(c.deduction_price))); }

    static Map<String, Object> courseRow(Db db, Db.Course c, double[] me) {
        Db.School sc = db.school(c.school_id);
        return map("class_course_id", String.valueOf(c.class_course_id), "title", c.title, "logo", c.logo,
                "class_title", db.cateTitle(c.class_cate_id), "age_group", c.age_group, "class_hour", c.class_hour,
                "class_material", c.class_material, "class_type", String.valueOf(c.class_type),
                "person_num", String.valueOf(c.person_num), "price", c.price, "deduction_price", c.deduction_price,
                "tkb", c.tkb, "distance", sc == null ? "" : distance(me, sc.lng, sc.lat),
                "school_id", c.school_id, "school_name", sc == null ? "" : sc.school_name);
    }

    static Map<String, Object> courseDetails(Db db, Db.Course c, Req r) {
        Db.School sc = db.school(c.school_id);
        Db.User owner = sc == null ? null : db.user(sc.user_id);
        Map<String, Object> m = courseRow(db, c, r.where());
        // class_type here is how the course is paid on the order page: 1 in coins (tkb), 2 by WeChat/Alipay;
        // course_type is the list's kind (1 trial, 2 regular).
        m.put("class_type", c.class_type == 1 ? 1 : c.pay_type);
        m.put("course_type", String.valueOf(c.class_type));
        m.put("coupon_price", couponPrice(c));
        m.put("content", c.content);
        m.put("images", c.images);
        m.put("user_id", sc == null ? 0 : sc.user_id);
        m.put("realname", owner == null || owner.realname.isEmpty() ? (sc == null ? "" : sc.school_name) : owner.realname);
        m.put("school_address", sc == null ? "" : sc.school_address);
        m.put("school_tel", sc == null ? "" : sc.school_tel);
        m.put("is_collect", db.collected(r.user, "course", c.class_course_id) ? 1 : 0);
        return m;
    }

    static Db.CourseOrder order(Db db, Db.User u, Db.Course c, String payType, String amount, int status) {
        Db.CourseOrder o = new Db.CourseOrder();
        o.order_id = db.nextId();
        o.course_order_no = "KC" + BackendServer.millis() + o.order_id;
        o.user_id = u.user_id;
        o.class_course_id = c.class_course_id;
        o.class_type = c.class_type == 1 ? 1 : 2;
        o.pay_type = payType;
        o.price = c.class_type == 1 ? "0.00" : c.price;
        o.deduction_price = c.class_type == 1 ? "0.00" : c.deduction_price;
        o.pay_amount = amount;
        o.order_status = status;
        o.created_at = BackendServer.now();
        db.course_orders.add(o);
        return o;
    }

    private static Db.CourseOrder cashOrder(Db db, Req r, String payType) {
        Db.Course c = course(db, r);
        if (c.class_type == 1) throw new Fail("试听课请直接领取");
        String amount = couponPrice(c);
        if (r.has("money") && Math.abs(num(r.s("money")) - num(amount)) > 0.001) throw new Fail("支付金额有误");
        return order(db, r.user, c, payType, amount, 0);
    }

    // ---- collect and hot search (shared with Find/Mine)

    static Object collect(Db db, Req r, String kind, int id) {
        int status = r.i("status", 1);
        if (status != 1 && status != 2) throw new Fail("参数错误");
        db.collect(r.user, kind, id, status == 1);
        return new Ok(status == 1 ? "收藏成功" : "取消收藏成功", map("is_collect", status == 1 ? 1 : 0));
    }

    static void countSearch(Db db, String area, String term) {
        for (Db.Hot h : db.hot) if (area.equals(h.area) && term.equals(h.term)) { h.count++; return; }
        Db.Hot h = new Db.Hot();
        h.area = area; h.term = term; h.count = 1;
        db.hot.add(h);
    }

    static List<String> top(Db db, String area) {
        List<Db.Hot> list = new ArrayList<>();
        for (Db.Hot h : db.hot) if (area.equals(h.area)) list.add(h);
        list.sort((a, b) -> b.count - a.count);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < Math.min(10, list.size()); i++) out.add(list.get(i).term);
        return out;
    }
}
