// Stand-in for the app's backend: the mine tab — sign-in reward, system notices with read marks, coin history,
// recharge orders and records, settings/about/help pages and articles, update info, feedback, the gold counsellor
// request, course orders by state, shop orders (list, details, delete, confirm receipt, pay), collections, red
// packet balance/records/bind WeChat/withdraw; plus the WeChat/Alipay pay config of every unpaid order.
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.Ok;
import backend.BackendServer.Raw;
import backend.BackendServer.Req;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static backend.BackendServer.all;
import static backend.BackendServer.map;
import static backend.BackendServer.money;
import static backend.BackendServer.num;
import static backend.BackendServer.page;
import static backend.BackendServer.reversed;

final class Mine {
    private Mine() { }

    static void register(BackendServer s) {
        Db db = s.db;
        s.api("/api/student/user/signin", r -> {
            if (BackendServer.today().equals(r.user.sign_day)) throw new Fail("今天已经签到过了");
            r.user.sign_day = BackendServer.today();
            r.user.tkb += db.sign_reward;
            db.tkbLog(r.user, db.sign_reward, true, "每日签到奖励");
            return new Ok("签到成功", map("tkb", db.sign_reward));
        });

        // system notices
        s.api("/api/student/systemmsg/usermsg", r -> {
            List<Db.SysMsg> list = new ArrayList<>();
            for (Db.SysMsg m : reversed(db.system_msgs)) if (m.user_id == 0 || m.user_id == r.user.user_id) list.add(m);
            List<Integer> read = db.readMsgs.getOrDefault(r.user.user_id, List.of());
            return page(list, r.page(), m -> map("id", m.id, "title", m.title, "content", m.content,
                    "created_at", m.created_at, "status", read.contains(m.id) ? 1 : 0));
        });
        s.api("/api/student/systemmsg/setmsgstatus", r -> {
            int id = r.i("id", -1);
            boolean mine = db.system_msgs.stream().anyMatch(m -> m.id == id && (m.user_id == 0 || m.user_id == r.user.user_id));
            if (!mine) throw new Fail("消息不存在");
            List<Integer> read = db.readMsgs.computeIfAbsent(r.user.user_id, k -> new ArrayList<>());
            if (!read.contains(id)) read.add(id);
            return new Ok("已读", null);
        });

        // coins and recharge
        s.api("/api/student/tkblog/tkblog", r -> {
            List<Db.TkbLog> list = new ArrayList<>();
            for (Db.TkbLog l : reversed(db.tkb_logs)) if (l.user_id == r.user.user_id) list.add(l);
            return page(list, r.page(), l -> map("info", l.info, "type", l.type, "tkb", l.tkb, "created_at", l.created_at));
        });
        s.api("/api/student/payorder/paymoneylist", r -> map("list", new ArrayList<>(db.recharge_list), "ratio", db.recharge_ratio));
        s.api("/api/student/payorder/paywechat", r -> {
            Db.Recharge o = recharge(db, r, "wechat");
            return wxPay(o.id, o.order_no, o.money);
        });
        s.api("/api/student/payorder/payalipay", r -> {
            Db.Recharge o = recharge(db, r, "alipay");
            return aliPay(o.id, o.order_no, o.money, "淘课币充值");
        });
        s.api("/api/student/payorder/payorderlog", r -> {
            List<Db.Recharge> list = new ArrayList<>();
            for (Db.Recharge o : reversed(db.recharges)) if (o.user_id == r.user.user_id) list.add(o);
            return page(list, r.page(), o -> map("id", o.id, "order_no", o.order_no, "info", "充值" + o.tkb + "淘课币",
                    "pay_status", o.pay_status == 1 ? "已支付" : "未支付", "money", o.money, "pay_type", o.pay_type,
                    "created_at", o.created_at));
        });

        // settings, help, pages, update
        s.api("/api/student/systemhelps/help", r -> {
            Db.Page p = sitePage(db, r.need("inc_type", "参数错误"));
            return map("title", p.title, "content", p.content);
        });
        s.api("/api/student/systemhelps/list", r -> {
            List<Object> list = new ArrayList<>();
            for (Db.Help h : db.helps) list.add(map("id", h.id, "title", h.title));
            return map("list", list);
        });
        s.api("/api/student/systemhelps/details", r -> {
            for (Db.Help h : db.helps) if (h.id == r.i("id", -1)) return map("id", h.id, "title", h.title, "content", h.content);
            throw new Fail("帮助文章不存在");
        });
        s.free("/api/student/systemhelps/helpview", r -> {
            Db.Page p = sitePage(db, r.s("inc_type"));
            return Raw.html(p.title, p.content);
        });
        s.free("/api/student/systemhelps/useragreement", r -> {
            Db.Page p = sitePage(db, "useragreement");
            return Raw.html(p.title, p.content);
        });
        s.api("/api/student/systemhelps/andoriddownload", r -> {
            Db.Update u = db.update;
            return map("version", u.version, "version_code", u.version_code, "url", r.base() + "/files/" + u.file,
                    "content", u.content, "is_force", u.is_force);
        });
        s.api("/api/student/systemfeedback/add", r -> {
            String memo = r.need("memo", "请输入反馈内容");
            db.feedbacks.add(map("user_id", r.user.user_id, "memo", memo, "logo", r.s("logo"), "created_at", BackendServer.now()));
            return new Ok("反馈成功", null);
        });
        s.api("/api/student/counselor/add", r -> {
            String name = r.need("name", "请输入姓名");
            String age = r.need("age", "请输入孩子年龄");
            String info = r.need("info", "请输入意向课程");
            String phone = r.s("phone");
            if (!phone.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
            db.counselors.add(map("user_id", r.user.user_id, "name", name, "age", age, "info", info, "phone", phone,
                    "created_at", BackendServer.now()));
            return new Ok("提交成功，顾问会尽快与您联系", null);
        });

        // course orders
        s.api("/api/student/courseorder/orderlist", r -> {
            int status = r.i("status", 0);
            List<Db.CourseOrder> list = new ArrayList<>();
            for (Db.CourseOrder o : reversed(db.course_orders)) {
                if (o.user_id == r.user.user_id && o.order_status > 0 && (status <= 0 || o.order_status == status)) list.add(o);
            }
            return all(list, o -> courseOrder(db, o));
        });

        // shop orders
        s.api("/api/student/mallorder/orderlist", r -> {
            String status = r.s("status");
            List<Db.MallOrder> list = new ArrayList<>();
            for (Db.MallOrder o : reversed(db.mall_orders)) {
                if (o.user_id != r.user.user_id) continue;
                boolean hit = switch (status) {
                    case "pay_no" -> o.pay_status == 0;
                    case "express_no" -> o.pay_status == 1 && o.shipping_status == 1;
                    case "express_yes" -> o.pay_status == 1 && o.shipping_status == 2;
                    default -> true;
                };
                if (hit) list.add(o);
            }
            return all(list, o -> mallOrder(db, o));
        });
        s.api("/api/student/mallorder/orderdetails", r -> mallOrder(db, mallOrder(db, r)));
        s.api("/api/student/mallorder/orderdel", r -> {
            Db.MallOrder o = mallOrder(db, r);
            if (o.pay_status == 1 && o.shipping_status != 3) throw new Fail("订单进行中，暂不能删除");
            db.mall_orders.remove(o);
            return new Ok("删除成功", null);
        });
        s.api("/api/student/mallorder/orderexpressaffirm", r -> {
            Db.MallOrder o = mallOrder(db, r);
            if (o.pay_status != 1 || o.shipping_status != 2) throw new Fail("订单未发货，不能确认收货");
            o.shipping_status = 3;
            return new Ok("确认收货成功", null);
        });
        s.api("/api/student/mallorder/paywechatorderb", r -> {
            Db.MallOrder o = unpaid(db, r);
            return wxPay(o.order_id, o.order_sn, o.pay_amount);
        });
        s.api("/api/student/mallorder/payalipayorderb", r -> {
            Db.MallOrder o = unpaid(db, r);
            return aliPay(o.order_id, o.order_sn, o.pay_amount, "商城兑换");
        });

        // collections
        s.api("/api/student/collects/list", r -> {
            String kind = switch (r.s("categoryid")) {
                case "1" -> "school";
                case "2" -> "notice";
                case "4" -> "goods";
                case "5" -> "course";
                default -> throw new Fail("参数错误");
            };
            List<Integer> ids = new ArrayList<>();
            for (Db.Collect c : reversed(db.collects)) if (c.user_id == r.user.user_id && kind.equals(c.kind)) ids.add(c.id);
            List<Object> rows = new ArrayList<>();
            for (Integer id : ids) {
                Object row = switch (kind) {
                    case "school" -> db.school(id) == null ? null : School.schoolRow(db, db.school(id), r.where());
                    case "notice" -> db.notice(id) == null ? null : Find.noticeRow(db, db.notice(id));
                    case "goods" -> db.goods(id) == null ? null : Find.goodsRow(db, db.goods(id));
                    default -> db.course(id) == null ? null : School.courseRow(db, db.course(id), r.where());
                };
                if (row != null) rows.add(row);
            }
            return page(rows, r.page(), x -> x);
        });

        // red packet
        s.api("/api/student/redpacket/moneyall", r -> map("money", r.user.red_money, "UserInviteCode", r.user.invite_code,
                "is_openid", r.user.openid == null ? "0" : "1",
                "txstatus", BackendServer.today().equals(r.user.tx_day) ? "0" : "1"));
        s.api("/api/student/redpacket/redpacketlog", r -> {
            List<Db.RedLog> list = new ArrayList<>();
            for (Db.RedLog l : reversed(db.red_logs)) if (l.user_id == r.user.user_id) list.add(l);
            return page(list, r.page(), l -> map("type", l.type, "money", l.money, "info", l.info, "created_at", l.created_at));
        });
        s.api("/api/student/redpacket/bindwx", r -> {
            r.user.openid = r.need("openid", "微信授权失败");
            return new Ok("绑定成功", null);
        });
        s.api("/api/student/redpacket/txorder", r -> {
            double amount = BackendServer.needMoney(r, "money");
            if (r.user.openid == null) throw new Fail("请先绑定微信");
            if (BackendServer.today().equals(r.user.tx_day)) throw new Fail("每天只能提现一次");
            if (amount > num(r.user.red_money) + 1e-9) throw new Fail("余额不足");
            r.user.red_money = money(num(r.user.red_money) - amount);
            r.user.tx_day = BackendServer.today();
            Db.RedLog l = new Db.RedLog();
            l.user_id = r.user.user_id; l.type = 2; l.money = money(amount); l.info = "提现"; l.created_at = BackendServer.now();
            db.red_logs.add(l);
            return new Ok("提现申请已提交", map("money", r.user.red_money));
        });
    }

    // ---- pages

    private static Db.Page sitePage(Db db, String incType) {
        for (Db.Page p : db.pages) if (p.inc_type.equals(incType)) return p;
        throw new Fail("页面不存在");
    }

    // ---- orders

    private static Db.Recharge recharge(Db db, Req r, String payType) {
        double amount = BackendServer.needMoney(r, "money");
        Db.Recharge o = new Db.Recharge();
        o.id = db.nextId();
        o.order_no = "CZ" + BackendServer.millis() + o.id;
        o.user_id = r.user.user_id;
        o.pay_type = payType;
        o.money = money(amount);
        o.tkb = (int) Math.round(amount * num(db.recharge_ratio));
        o.created_at = BackendServer.now();
        db.recharges.add(o);
        return o;
    }

    private static Map<String, Object> courseOrder(Db db, Db.CourseOrder o) {
        Db.Course c = db.course(o.class_course_id);
        Db.School sc = c == null ? null : db.school(c.school_id);
        return map("order_id", o.order_id, "course_order_no", o.course_order_no, "class_course_id", o.class_course_id,
                "logo", c == null ? "" : c.logo, "title", c == null ? "" : c.title, "class_type", o.class_type,
                "price", o.price, "deduction_price", o.deduction_price, "pay_amount", o.pay_amount, "pay_type", o.pay_type,
                "order_status", o.order_status, "ok_time", o.ok_time == null ? "" : o.ok_time, "created_at", o.created_at,
                "school_name", sc == null ? "" : sc.school_name);
    }

    private static Db.MallOrder mallOrder(Db db, Req r) {
        for (Db.MallOrder o : db.mall_orders) if (o.order_id == r.i("order_id", -1) && o.user_id == r.user.user_id) return o;
        throw new Fail("订单不存在");
    }

    private static Db.MallOrder unpaid(Db db, Req r) {
        Db.MallOrder o = mallOrder(db, r);
        if (o.pay_status == 1) throw new Fail("订单已支付");
        if (r.user.tkb < (int) num(o.pay_tkb)) throw new Fail("淘课币不足");
        return o;
    }

    private static Map<String, Object> mallOrder(Db db, Db.MallOrder o) {
        Db.MallGoods g = db.mallGoods(o.goods_id);
        return map("order_id", o.order_id, "order_sn", o.order_sn, "pay_tkb", o.pay_tkb, "pay_amount", o.pay_amount,
                "pay_status", o.pay_status, "shipping_status", o.shipping_status, "pay_type", o.pay_type,
                "goods", map("goods_id", o.goods_id, "logo", g == null ? "" : g.logo, "goods_name", g == null ? "" : g.goods_name),
                "address_username", o.consignee, "address_mobile", o.mobile, "address_a", o.address_a, "address_b", o.address_b,
                "user_note", o.user_note, "pay_time", o.pay_time == null ? "" : o.pay_time,
                "express_sn", o.express_sn == null ? "" : o.express_sn, "created_at", o.created_at);
    }

    /** The WeChat pay request fields for an unpaid order (the app hands them to the WeChat SDK). */
    static Map<String, Object> wxPay(int orderId, String orderNo, String amount) {
        long ts = BackendServer.millis() / 1000;
        String nonce = UUID.randomUUID().toString().replace("-", "");
        // This stub builds prepayid from the time and the order id, and its sign is the upper-case
        // hex of a Java String hashCode. On the real WeChat Pay service, the prepay id comes back
        // from its unified order call, and the app request must carry a sign computed over the
        // sorted fields with the merchant key, so these fields would not pass WeChat's signature
        // check.
        return map("order_id", orderId, "order_no", orderNo, "money", amount,
                "config", map("appid", "wx0000000000000000", "partnerid", "1900000109",
                        "prepayid", "wx" + ts + orderId, "package", "Sign=WXPay", "noncestr", nonce,
                        "timestamp", String.valueOf(ts), "sign", Integer.toHexString((orderNo + nonce + ts).hashCode()).toUpperCase()));
    }

    /** The Alipay order string for an unpaid order (the app hands it to the Alipay SDK). */
    static Map<String, Object> aliPay(int orderId, String orderNo, String amount, String subject) {
        String biz = BackendServer.GSON.toJson(map("out_trade_no", orderNo, "total_amount", amount, "subject", subject,
                "product_code", "QUICK_MSECURITY_PAY"));
        String ts = BackendServer.now();
        // Here the sign is the URL-encoded hex of a Java String hashCode, even though the string
        // declares sign_type=RSA2. Alipay expects a Base64 SHA256withRSA signature over the sorted
        // parameters, made with the merchant's private key, so Alipay would reject this order
        // string.
        String config = "app_id=2021000000000000&biz_content=" + enc(biz) + "&charset=utf-8&method=alipay.trade.app.pay"
                + "&sign_type=RSA2&timestamp=" + enc(ts) + "&version=1.0&sign=" + enc(Integer.toHexString((orderNo + ts).hashCode()));
        return map("order_id", orderId, "order_no", orderNo, "money", amount, "config", config);
    }

    private static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }

    /** What a payment notice would do for an unpaid order; see {@link BackendServer#markPaid}. */
    static boolean markPaid(Db db, String orderNo) {
        for (Db.CourseOrder o : db.course_orders) {
            if (orderNo.equals(o.course_order_no) && o.order_status == 0) { o.order_status = 1; return true; }
        }
        for (Db.MallOrder o : db.mall_orders) {
            if (orderNo.equals(o.order_sn) && o.pay_status == 0) {
                Db.User u = db.user(o.user_id);
                int tkb = (int) num(o.pay_tkb);
                if (u == null || u.tkb < tkb) return false;
                u.tkb -= tkb;
                if (tkb > 0) db.tkbLog(u, tkb, false, "商城兑换：" + o.order_sn);
                o.pay_status = 1;
                o.shipping_status = 1;
                o.pay_time = BackendServer.now();
                Db.MallGoods g = db.mallGoods(o.goods_id);
                if (g != null) g.sales_sum++;
                return true;
            }
        }
        for (Db.Recharge o : db.recharges) {
            if (orderNo.equals(o.order_no) && o.pay_status == 0) {
                Db.User u = db.user(o.user_id);
                if (u == null) return false;
                o.pay_status = 1;
                u.tkb += o.tkb;
                db.tkbLog(u, o.tkb, true, "充值" + o.money + "元");
                return true;
            }
        }
        return false;
    }
}
