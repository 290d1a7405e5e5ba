// Stand-in for the app's backend: accounts, SMS codes, sessions, login/register/reset, the user's own data
// (info, profile, passwords, pay password, location) and the IM registration of /api/student/user/registerhuanxin.
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.Ok;
import backend.BackendServer.Req;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static backend.BackendServer.map;

final class Accounts {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final long CODE_LIFE_MS = 10 * 60 * 1000L;

    private Accounts() { }

    static void register(BackendServer s) {
        Db db = s.db;
        // SMS codes
        s.free("/api/student/login/getcode", r -> {
            String phone = phone(r);
            if (db.userByPhone(phone) == null) throw new Fail("该手机号未注册");
            return sendCode(db, "login", phone);
        });
        s.free("/api/student/login/registergetcode", r -> {
            String phone = phone(r);
            if (db.userByPhone(phone) != null) throw new Fail("该手机号已注册");
            return sendCode(db, "register", phone);
        });
        s.api("/api/student/user/geteditpwdcode", r -> sendCode(db, "edit", r.user.phone));

        // login, register, reset, logout
        s.free("/api/student/login/login", r -> {
            Db.User u = db.userByPhone(phone(r));
            if (u == null) throw new Fail("该手机号未注册");
            if (!r.s("password").equals(u.password)) throw new Fail("密码错误");
            return new Ok("登录成功", session(db, u));
        });
        s.free("/api/student/login/loginb", r -> {
            String phone = phone(r);
            Db.User u = db.userByPhone(phone);
            if (u == null) throw new Fail("该手机号未注册");
            checkCode(db, "login", phone, r.s("sms_code"));
            return new Ok("登录成功", session(db, u));
        });
        s.free("/api/student/login/register", r -> {
            String phone = phone(r);
            if (db.userByPhone(phone) != null) throw new Fail("该手机号已注册");
            String psw = password(r.s("password"));
            checkCode(db, "register", phone, r.s("sms_code"));
            Db.User u = new Db.User();
            u.user_id = db.nextId();
            u.phone = phone;
            u.password = psw;
            u.invite_code = inviteCode(db);
            db.users.add(u);
            return new Ok("注册成功", map("user_id", u.user_id));
        });
        s.free("/api/student/login/passwordreset", r -> {
            String phone = phone(r);
            Db.User u = db.userByPhone(phone);
            if (u == null) throw new Fail("该手机号未注册");
            String psw = password(r.s("password"));
            checkCode(db, "login", phone, r.s("sms_code"));
            u.password = psw;
            db.sessions.values().removeIf(id -> id == u.user_id);
            return new Ok("密码重置成功", null);
        });
        s.api("/api/student/login/logout", r -> {
            db.sessions.remove(r.token);
            return new Ok("退出成功", null);
        });

        // the user's own data
        s.api("/api/student/user/userinfo", r -> info(db, r.user));
        s.api("/api/student/user/usersave", r -> {
            Db.User u = r.user;
            if (r.p.containsKey("realname")) u.realname = r.s("realname");
            if (r.has("headimg")) u.headimg = r.s("headimg");
            if (r.has("sex")) {
                int sex = r.i("sex", u.sex);
                if (sex < 0 || sex > 2) throw new Fail("性别参数错误");
                u.sex = sex;
            }
            if (r.p.containsKey("sm_dsc")) u.sm_dsc = r.s("sm_dsc");
            if (r.p.containsKey("email")) u.email = r.s("email");
            return new Ok("修改成功", info(db, u));
        });
        s.api("/api/student/user/uplnglat", r -> {
            try {
                r.user.lng = Double.parseDouble(r.need("lng", "缺少经度"));
                r.user.lat = Double.parseDouble(r.need("lat", "缺少纬度"));
            } catch (NumberFormatException e) {
                throw new Fail("坐标格式错误");
            }
            return new Ok("位置已更新", null);
        });
        s.api("/api/student/user/editpwd", r -> {
            String psw = password(r.s("password"));
            if (!psw.equals(r.s("apassword"))) throw new Fail("两次输入的密码不一致");
            checkCode(db, "edit", r.user.phone, r.s("sms_code"));
            r.user.password = psw;
            return new Ok("修改密码成功", null);
        });
        s.api("/api/student/user/setpaypwd", r -> {
            if (r.user.pay_password != null) throw new Fail("支付密码已设置，请通过验证码修改");
            String p = payPassword(r.s("pay_password"));
            if (!p.equals(r.s("apay_password"))) throw new Fail("两次输入的支付密码不一致");
            r.user.pay_password = p;
            return new Ok("支付密码设置成功", null);
        });
        s.api("/api/student/user/editpaypwd", r -> {
            String p = payPassword(r.s("pay_password"));
            checkCode(db, "edit", r.user.phone, r.s("sms_code"));
            r.user.pay_password = p;
            return new Ok("支付密码设置成功", null);
        });
        s.api("/api/student/user/registerhuanxin", r -> {
            boolean had = r.user.im;
            r.user.im = true;
            String id = String.valueOf(r.user.user_id);
            return new Ok(had ? "环信账号已存在" : "环信注册成功", map("username", id, "password", id));
        });
        s.api("/api/student/user/isregister", r -> {
            // one phone, or several separated by commas: user_id is the first one's, list has each
            List<Object> list = new ArrayList<>();
            int first = -1;
            for (String phone : r.need("phone", "请输入手机号").split(",")) {
                Db.User u = db.userByPhone(phone.replaceAll("[\\s-]", "").replaceFirst("^\\+?86", ""));
                int id = u == null ? 0 : u.user_id;
                if (first < 0) first = id;
                list.add(map("phone", phone.trim(), "user_id", id));
            }
            return new Ok(first > 0 ? "该用户已注册" : "该用户未注册", map("user_id", first, "list", list));
        });
    }

    static Map<String, Object> info(Db db, Db.User u) {
        Db.School school = db.schoolOf(u);
        return map("user_id", u.user_id, "phone", u.phone, "realname", u.realname, "headimg", u.headimg,
                "sex", u.sex, "tkb", String.valueOf(u.tkb), "is_signin", BackendServer.today().equals(u.sign_day) ? "1" : "0",
                "is_setpaypwd", u.pay_password == null ? 0 : 1, "email", u.email, "sm_dsc", u.sm_dsc,
                "user_type", u.user_type, "invite_code", u.invite_code, "red_money", u.red_money,
                "school_name", school == null ? "" : school.school_name);
    }

    private static Map<String, Object> session(Db db, Db.User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        db.sessions.put(token, u.user_id);
        return map("token", token, "user_id", u.user_id);
    }

    private static String phone(Req r) {
        String phone = r.s("phone");
        if (!phone.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
        return phone;
    }

    private static String password(String psw) {
        if (psw.length() < 6) throw new Fail("密码不能少于6位");
        return psw;
    }

    private static String payPassword(String p) {
        if (!p.matches("\\d{6}")) throw new Fail("支付密码为6位数字");
        return p;
    }

    private static Object sendCode(Db db, String purpose, String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        db.sms.put(purpose + ":" + phone, new String[]{code, String.valueOf(BackendServer.millis())});
        db.lastSms.put(phone, code);
        System.out.println("SMS " + phone + " " + code);
        return new Ok("验证码已发送", null);
    }

    private static void checkCode(Db db, String purpose, String phone, String code) {
        String[] sent = db.sms.get(purpose + ":" + phone);
        if (code.isEmpty()) throw new Fail("请输入验证码");
        if (sent == null || BackendServer.millis() - Long.parseLong(sent[1]) > CODE_LIFE_MS) throw new Fail("验证码已失效，请重新获取");
        if (!sent[0].equals(code)) throw new Fail("验证码错误");
        db.sms.remove(purpose + ":" + phone);
    }

    private static String inviteCode(Db db) {
        while (true) {
            String c = Integer.toString(100000 + RANDOM.nextInt(900000), 36).toUpperCase();
            boolean taken = false;
            for (Db.User u : db.users) taken |= c.equals(u.invite_code);
            if (!taken) return c;
        }
    }
}
