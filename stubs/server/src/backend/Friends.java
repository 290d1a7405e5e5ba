// Stand-in for the app's backend: the friends tab — recommended users grouped, my friends, a user's profile with
// is_friend, add/delete (both sides at once), search by keyword and by phone.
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

final class Friends {
    private Friends() { }

    static void register(BackendServer s) {
        Db db = s.db;
        s.api("/api/student/friend/adfall", r -> {
            double[] me = r.where();
            List<Object> parents = new ArrayList<>(), schools = new ArrayList<>();
            for (Db.User u : near(db, r, me)) {
                if (u.user_id == r.user.user_id || db.friends(u.user_id, r.user.user_id)) continue;
                (u.user_type == 1 ? schools : parents).add(row(db, u, me));
            }
            return map("list", List.of(map("name", "附近的宝妈", "friend_list", parents),
                    map("name", "推荐的学校", "friend_list", schools)));
        });
        s.api("/api/student/friend/list", r -> {
            double[] me = r.where();
            List<Object> list = new ArrayList<>();
            for (Db.User u : near(db, r, me)) if (db.friends(u.user_id, r.user.user_id)) list.add(row(db, u, me));
            return map("list", list);
        });
        s.api("/api/student/friend/friendinfo", r -> {
            Db.User u = other(db, r);
            Map<String, Object> info = row(db, u, r.where());
            Db.School sc = db.schoolOf(u);
            info.put("sex", u.sex);
            info.put("is_friend", db.friends(u.user_id, r.user.user_id) ? 1 : 0);
            info.put("school_name", sc == null ? "" : sc.school_name);
            info.put("class_cates", sc == null ? List.of() : School.cates(db, sc));
            info.put("school_address", sc == null ? "" : sc.school_address);
            info.put("school_tel", sc == null ? "" : sc.school_tel);
            info.put("school_net", sc == null ? "" : sc.school_net);
            info.put("school_content", sc == null ? "" : sc.school_content);
            info.put("school_id", sc == null ? 0 : sc.school_id);
            return map("info", info);
        });
        s.api("/api/student/friend/add", r -> {
            Db.User u = other(db, r);
            if (u.user_id == r.user.user_id) throw new Fail("不能添加自己为好友");
            if (db.friends(u.user_id, r.user.user_id)) throw new Fail("你们已经是好友了");
            db.friends.add(new int[]{r.user.user_id, u.user_id});
            return new Ok("添加好友成功", null);
        });
        s.api("/api/student/friend/del", r -> {
            Db.User u = other(db, r);
            if (!db.friends(u.user_id, r.user.user_id)) throw new Fail("你们还不是好友");
            db.friends.removeIf(f -> (f[0] == u.user_id && f[1] == r.user.user_id) || (f[1] == u.user_id && f[0] == r.user.user_id));
            return new Ok("好友已删除", null);
        });
        s.api("/api/student/friend/friendsearch", r -> {
            String kw = r.need("keyword", "请输入搜索内容");
            List<Object> list = new ArrayList<>();
            for (Db.User u : db.users) {
                if (u.user_id == r.user.user_id) continue;
                Db.School sc = db.schoolOf(u);
                if (BackendServer.contains(name(u), kw) || kw.equals(u.phone) || (sc != null && BackendServer.contains(sc.school_name, kw))) {
                    list.add(row(db, u, r.where()));
                }
            }
            return map("list", list);
        });
        s.api("/api/student/friend/searchuser", r -> {
            String phone = r.need("keyword", "请输入手机号").replaceAll("\\s", "");
            List<Object> list = new ArrayList<>();
            Db.User u = db.userByPhone(phone);
            if (u != null && u.user_id != r.user.user_id) list.add(row(db, u, r.where()));
            return map("list", list);
        });
    }

    private static Db.User other(Db db, Req r) {
        Db.User u = db.user(r.i("to_user_id", -1));
        if (u == null) throw new Fail("用户不存在");
        return u;
    }

    /** Every user, nearest first when the viewer's place is known. */
    private static List<Db.User> near(Db db, Req r, double[] me) {
        List<Db.User> list = new ArrayList<>(db.users);
        if (me != null) list.sort(Comparator.comparingDouble(u -> u.lng == null ? Double.MAX_VALUE : km(me, u.lng, u.lat)));
        return list;
    }

    static String name(Db.User u) {
        if (!u.realname.isEmpty()) return u.realname;
        return "用户" + (u.phone == null || u.phone.length() < 4 ? u.user_id : u.phone.substring(u.phone.length() - 4));
    }

    static Map<String, Object> row(Db db, Db.User u, double[] me) {
        return map("user_id", u.user_id, "realname", name(u), "headimg", u.headimg, "sm_dsc", u.sm_dsc,
                "user_type", u.user_type, "distance", u.lng == null ? "" : distance(me, u.lng, u.lat));
    }
}
