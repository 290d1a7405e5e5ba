// Stand-in for the app's backend: the in-memory state (records with the field names of the seed file
// stubs/server/seed.json, read by Gson straight into this class) and the look-ups the handlers share.
package backend;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

class Db {

    // ---- records (public field names = seed keys)

    static class User {
        int user_id, sex, tkb, user_type = 2;
        String phone, password, realname = "", headimg = "", pay_password, invite_code, email = "", sm_dsc = "";
        Integer school_id;
        Double lng, lat;
        boolean im;
        String sign_day, red_money = "0.00", openid, tx_day;
    }
    static class Cate { int class_cate_id; String class_title; }
    static class School {
        int school_id, user_id, views;
        String school_name, school_address, school_logo, video_url = "", is_audit = "1", star = "4", school_content,
                school_tel, school_net;
        double lng, lat;
        List<Integer> class_cate_ids = new ArrayList<>();
    }
    static class Course {
        int class_course_id, school_id, class_cate_id, class_hour, class_material = 1, class_type = 2, pay_type = 2, person_num;
        String title, logo, age_group, price = "0.00", deduction_price = "0.00", tkb = "0", content;
        List<String> images = new ArrayList<>();
    }
    static class GoodsCate { int cat_id; String name; }
    static class PriceAbc { String key, name; }
    static class Goods {
        int goods_id, user_id, cate_id, is_sell;
        String title, price, intro, created_at;
        List<String> images = new ArrayList<>();
    }
    static class MallGoods {
        int goods_id, cat_id, sales_sum;
        String goods_name, logo, goods_tkb, goods_price, market_price, goods_remark, goods_content;
        List<String> images = new ArrayList<>();
    }
    static class Notice { int id, views; String title, introduce, logo, content, updated_at; }
    static class Help { int id; String title, content; }
    static class Page { String inc_type, title, content; }
    static class SysMsg { int id, user_id; String title, content, created_at; }
    static class Address { int address_id, user_id, is_default; String consignee, mobile, address_a, address_b; }
    static class CourseOrder {
        int order_id, user_id, class_course_id, class_type, order_status;
        String course_order_no, pay_type, price, deduction_price, pay_amount, created_at, ok_time;
    }
    static class MallOrder {
        int order_id, user_id, goods_id, pay_status, shipping_status;
        String order_sn, pay_type, pay_tkb, pay_amount, user_note, consignee, mobile, address_a, address_b, created_at,
                pay_time, express_sn;
    }
    static class Recharge { int id, user_id, pay_status, tkb; String order_no, pay_type, money, created_at; }
    static class TkbLog { int user_id, tkb; String type, info, created_at; }
    static class RedLog { int user_id, type; String money, info, created_at; }
    static class BaseInfo {
        int course_baseinfo_id, school_id, class_cate_id, count;
        String course_name, course_teacher, course_class, course_start, course_end;
        List<Cycle> course_cycle = new ArrayList<>();
    }
    static class Cycle { int course_week; List<Time> course_time = new ArrayList<>(); }
    static class Time { String course_stime, course_etime; }
    static class Table { int user_id, course_baseinfo_id, course_status; }
    static class Collect { int user_id, id; String kind; }
    static class Hot { String area, term; int count; }
    static class Msg { String msgId, from, to, text; long time; boolean delivered = true; }
    static class Update { String version, file, content; int version_code, is_force; }

    // ---- the seed (and then live) data

    int sign_reward = 10;
    List<String> recharge_list = new ArrayList<>();
    String recharge_ratio = "10";
    Update update = new Update();
    Map<String, String> files = new LinkedHashMap<>();
    List<User> users = new ArrayList<>();
    List<Cate> class_cates = new ArrayList<>();
    List<School> schools = new ArrayList<>();
    List<Course> courses = new ArrayList<>();
    List<GoodsCate> goods_cates = new ArrayList<>();
    List<Goods> goods = new ArrayList<>();
    List<GoodsCate> mall_cates = new ArrayList<>();
    List<PriceAbc> price_abc = new ArrayList<>();
    List<MallGoods> mall_goods = new ArrayList<>();
    List<Notice> notices = new ArrayList<>();
    List<Help> helps = new ArrayList<>();
    List<Page> pages = new ArrayList<>();
    List<SysMsg> system_msgs = new ArrayList<>();
    List<Address> addresses = new ArrayList<>();
    List<int[]> friends = new ArrayList<>();
    List<Collect> collects = new ArrayList<>();
    List<CourseOrder> course_orders = new ArrayList<>();
    List<MallOrder> mall_orders = new ArrayList<>();
    List<Recharge> recharges = new ArrayList<>();
    List<TkbLog> tkb_logs = new ArrayList<>();
    List<RedLog> red_logs = new ArrayList<>();
    List<BaseInfo> baseinfos = new ArrayList<>();
    List<Table> timetable = new ArrayList<>();
    List<Hot> hot = new ArrayList<>();
    List<Msg> im_messages = new ArrayList<>();
    List<String[]> blacklist = new ArrayList<>();
    List<Map<String, Object>> places = new ArrayList<>();

    // ---- live-only state
    transient Map<String, Integer> sessions = new HashMap<>();
    transient Map<String, String[]> sms = new HashMap<>();        // purpose:phone -> {code, issued ms}
    transient Map<String, String> lastSms = new HashMap<>();      // phone -> last code
    transient Map<String, Long> upTokens = new HashMap<>();       // Qiniu token -> deadline (ms)
    transient Map<String, byte[]> stored = new HashMap<>();       // /files/<key>
    transient Map<Integer, List<Integer>> readMsgs = new HashMap<>();
    transient List<Map<String, Object>> feedbacks = new ArrayList<>();
    transient List<Map<String, Object>> counselors = new ArrayList<>();
    transient int seq = 1000;
    transient long lastMsgTime;

    Db() { }

    static Db load(Path seed) throws IOException {
        Db db = BackendServer.GSON.fromJson(BackendServer.readSeedText(seed), Db.class);
        db.afterLoad();
        return db;
    }

    private void afterLoad() {
        if (sessions == null) {  // Gson leaves transient fields alone only when it used the constructor
            sessions = new HashMap<>(); sms = new HashMap<>(); lastSms = new HashMap<>(); upTokens = new HashMap<>();
            stored = new HashMap<>(); readMsgs = new HashMap<>(); feedbacks = new ArrayList<>(); counselors = new ArrayList<>();
        }
        seq = 1000;
        for (Msg m : im_messages) {
            if (m.msgId == null) m.msgId = "seed" + nextId();
            if (m.time == 0) m.time = BackendServer.millis() - 3_600_000L + nextId();
            lastMsgTime = Math.max(lastMsgTime, m.time);
        }
        for (Map.Entry<String, String> f : files.entrySet()) stored.put(f.getKey(), Files.seedFile(f.getValue()));
    }

    int nextId() { return ++seq; }

    // ---- look-ups

    User session(String token) {
        Integer id = token == null ? null : sessions.get(token);
        return id == null ? null : user(id);
    }
    User user(int id) { for (User u : users) if (u.user_id == id) return u; return null; }
    User userByPhone(String phone) { for (User u : users) if (Objects.equals(u.phone, phone)) return u; return null; }
    User imUser(String username) {
        for (User u : users) if (u.im && String.valueOf(u.user_id).equals(username)) return u;
        return null;
    }
    School school(int id) { for (School s : schools) if (s.school_id == id) return s; return null; }
    School schoolOf(User u) { return u == null || u.school_id == null ? null : school(u.school_id); }
    Course course(int id) { for (Course c : courses) if (c.class_course_id == id) return c; return null; }
    Cate cate(int id) { for (Cate c : class_cates) if (c.class_cate_id == id) return c; return null; }
    String cateTitle(int id) { Cate c = cate(id); return c == null ? "" : c.class_title; }
    Goods goods(int id) { for (Goods g : goods) if (g.goods_id == id) return g; return null; }
    String goodsCateName(int id) { for (GoodsCate c : goods_cates) if (c.cat_id == id) return c.name; return ""; }
    MallGoods mallGoods(int id) { for (MallGoods g : mall_goods) if (g.goods_id == id) return g; return null; }
    Notice notice(int id) { for (Notice n : notices) if (n.id == id) return n; return null; }
    BaseInfo baseinfo(int id) { for (BaseInfo b : baseinfos) if (b.course_baseinfo_id == id) return b; return null; }

    boolean collected(User u, String kind, int id) {
        if (u == null) return false;
        for (Collect c : collects) if (c.user_id == u.user_id && c.id == id && kind.equals(c.kind)) return true;
        return false;
    }
    int collectCount(String kind, int id) {
        int n = 0;
        for (Collect c : collects) if (c.id == id && kind.equals(c.kind)) n++;
        return n;
    }
    void collect(User u, String kind, int id, boolean on) {
        collects.removeIf(c -> c.user_id == u.user_id && c.id == id && kind.equals(c.kind));
        if (on) { Collect c = new Collect(); c.user_id = u.user_id; c.kind = kind; c.id = id; collects.add(c); }
    }

    boolean friends(int a, int b) {
        for (int[] f : friends) if ((f[0] == a && f[1] == b) || (f[0] == b && f[1] == a)) return true;
        return false;
    }

    void tkbLog(User u, int tkb, boolean income, String info) {
        TkbLog l = new TkbLog();
        l.user_id = u.user_id; l.tkb = tkb; l.type = income ? "1" : "2"; l.info = info; l.created_at = BackendServer.now();
        tkb_logs.add(l);
    }
}
