// Stand-in for the app's backend: the find tab — second-hand goods (categories, list, details, publish, edit,
// delete, mark sold, collect, a user's goods), mall goods (categories, coin limits, details) and the exchange
// orders for an address, addresses with one default, notices (list with keyword, collect, article page), hot terms.
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.Ok;
import backend.BackendServer.Raw;
import backend.BackendServer.Req;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.map;
import static backend.BackendServer.money;
import static backend.BackendServer.num;
import static backend.BackendServer.page;
import static backend.BackendServer.reversed;

final class Find {
    private Find() { }

    static void register(BackendServer s) {
        Db db = s.db;
        // second-hand goods
        s.api("/api/student/studentgoods/goodscatev1", r -> map("list", cates(db.goods_cates)));
        s.api("/api/student/studentgoods/goodslist", r -> {
            String kw = r.s("keyword");
            int cate = r.i("class_cate_id", 0);
            if (!kw.isEmpty() && r.page() == 1) School.countSearch(db, "goods", kw);
            List<Db.Goods> list = new ArrayList<>();
            for (Db.Goods g : reversed(db.goods)) {
                boolean hit = BackendServer.contains(g.title, kw) || BackendServer.contains(g.intro, kw);
                if (g.is_sell == 0 && hit && (cate <= 0 || g.cate_id == cate)) list.add(g);
            }
            return page(list, r.page(), g -> goodsRow(db, g));
        });
        s.api("/api/student/studentgoods/goodsdetails", r -> {
            Db.Goods g = goods(db, r);
            Db.User owner = db.user(g.user_id);
            Map<String, Object> m = goodsRow(db, g);
            m.put("images", g.images);
            m.put("is_collect", db.collected(r.user, "goods", g.goods_id) ? 1 : 0);
            m.put("headimg", owner == null ? "" : owner.headimg);
            m.put("realname", owner == null ? "" : Friends.name(owner));
            return m;
        });
        s.api("/api/student/studentgoods/addgoods", r -> {
            Db.Goods g = new Db.Goods();
            g.goods_id = db.nextId();
            g.user_id = r.user.user_id;
            g.created_at = BackendServer.now();
            fill(db, g, r);
            db.goods.add(g);
            return new Ok("发布成功", map("goods_id", g.goods_id));
        });
        s.api("/api/student/studentgoods/editgoods", r -> {
            Db.Goods g = own(db, r);
            fill(db, g, r);
            return new Ok("修改成功", map("goods_id", g.goods_id));
        });
        s.api("/api/student/studentgoods/usergoodslist", r -> userGoods(db, r, r.user.user_id));
        s.api("/api/student/studentgoods/tousergoodslist", r -> userGoods(db, r, r.i("to_user_id", -1)));
        s.api("/api/student/studentgoods/tousergoods", r -> {
            List<Object> list = new ArrayList<>();
            for (Db.Goods g : reversed(db.goods)) {
                if (g.user_id == r.i("to_user_id", -1) && g.is_sell == 0) list.add(map("goods_id", g.goods_id, "logo", logo(g)));
            }
            return map("goods_list", list);
        });
        s.api("/api/student/studentgoods/usergoodsdel", r -> {
            Db.Goods g = own(db, r);
            db.goods.remove(g);
            db.collects.removeIf(c -> "goods".equals(c.kind) && c.id == g.goods_id);
            return new Ok("删除成功", null);
        });
        s.api("/api/student/studentgoods/usersetgoodssell", r -> {
            Db.Goods g = own(db, r);
            if (g.is_sell == 1) throw new Fail("该宝贝已售出");
            g.is_sell = 1;
            return new Ok("设置售出成功", null);
        });
        s.api("/api/student/collects/studentgoodscollect", r -> {
            Db.Goods g = db.goods(r.i("id", -1));
            if (g == null) throw new Fail("宝贝不存在");
            return School.collect(db, r, "goods", g.goods_id);
        });
        s.api("/api/student/search/topsearcha", r -> map("school", School.top(db, "goods"), "notice", School.top(db, "notice")));

        // mall goods and exchange orders
        s.api("/api/student/mallgoods/goodscategorylist", r -> {
            List<Object> prices = new ArrayList<>();
            for (Db.PriceAbc p : db.price_abc) prices.add(map("key", p.key, "name", p.name));
            return map("list", cates(db.mall_cates), "price_abc", prices);
        });
        s.api("/api/student/mallgoods/goodslist", r -> {
            int cat = r.i("cat_id", 0);
            double[] range = range(r.s("tkb_limits"));
            List<Db.MallGoods> list = new ArrayList<>();
            for (Db.MallGoods g : db.mall_goods) {
                double tkb = num(g.goods_tkb);
                if ((cat <= 0 || g.cat_id == cat) && tkb >= range[0] && tkb <= range[1]) list.add(g);
            }
            return page(list, r.page(), g -> mallRow(g));
        });
        s.api("/api/student/mallgoods/goodsdetails", r -> {
            Db.MallGoods g = db.mallGoods(r.i("goods_id", -1));
            if (g == null) throw new Fail("商品不存在");
            Map<String, Object> m = mallRow(g);
            m.put("market_price", g.market_price);
            m.put("goods_remark", g.goods_remark);
            m.put("goods_content", g.goods_content);
            m.put("images", g.images.isEmpty() ? List.of(g.logo) : g.images);
            return m;
        });
        s.api("/api/student/mallorder/paywechatorder", r -> {
            Db.MallOrder o = exchange(db, r, "wechat");
            return Mine.wxPay(o.order_id, o.order_sn, o.pay_amount);
        });
        s.api("/api/student/mallorder/payalipayorder", r -> {
            Db.MallOrder o = exchange(db, r, "alipay");
            return Mine.aliPay(o.order_id, o.order_sn, o.pay_amount, "商城兑换");
        });

        // addresses
        s.api("/api/student/useraddress/addresslist", r -> {
            List<Object> list = new ArrayList<>();
            for (Db.Address a : db.addresses) if (a.user_id == r.user.user_id && a.is_default == 1) list.add(address(a));
            for (Db.Address a : db.addresses) if (a.user_id == r.user.user_id && a.is_default != 1) list.add(address(a));
            return map("list", list);
        });
        s.api("/api/student/useraddress/add", r -> {
            Db.Address a = new Db.Address();
            a.address_id = db.nextId();
            a.user_id = r.user.user_id;
            fill(db, a, r);
            db.addresses.add(a);
            fixDefault(db, r.user.user_id, a);
            return new Ok("添加成功", map("address_id", a.address_id));
        });
        s.api("/api/student/useraddress/edit", r -> {
            Db.Address a = ownAddress(db, r);
            fill(db, a, r);
            fixDefault(db, r.user.user_id, a);
            return new Ok("修改成功", map("address_id", a.address_id));
        });
        s.api("/api/student/useraddress/del", r -> {
            Db.Address a = ownAddress(db, r);
            db.addresses.remove(a);
            fixDefault(db, r.user.user_id, null);
            return new Ok("删除成功", null);
        });

        // notices
        s.api("/api/student/notice/list", r -> {
            String kw = r.s("keyword");
            if (!kw.isEmpty() && r.page() == 1) School.countSearch(db, "notice", kw);
            List<Db.Notice> list = new ArrayList<>();
            for (Db.Notice n : reversed(db.notices)) {
                if (BackendServer.contains(n.title, kw) || BackendServer.contains(n.introduce, kw)) list.add(n);
            }
            return page(list, r.page(), n -> noticeRow(db, n));
        });
        s.api("/api/student/notice/iscollect", r -> map("is_collect", db.collected(r.user, "notice", notice(db, r).id) ? 1 : 0));
        s.api("/api/student/collects/articlecollect", r -> School.collect(db, r, "notice", notice(db, r).id));
        s.free("/api/student/notice/articleview", r -> {
            Db.Notice n = db.notice(r.i("id", -1));
            if (n == null) return Raw.html("公告不存在", "<p>该公告不存在或已删除。</p>");
            n.views++;
            String img = n.logo == null || n.logo.isEmpty() ? "" : "<p><img style=\"max-width:100%\" src=\"/files/" + n.logo + "\"></p>";
            return Raw.html(n.title, "<p style=\"color:#999\">" + n.updated_at + " · 阅读 " + n.views + "</p>" + img + n.content);
        });
    }

    static List<Object> cates(List<Db.GoodsCate> cates) {
        List<Object> list = new ArrayList<>();
        for (Db.GoodsCate c : cates) list.add(map("cat_id", c.cat_id, "name", c.name));
        return list;
    }

    // ---- second-hand goods

    static String logo(Db.Goods g) { return g.images.isEmpty() ? "" : g.images.get(0); }

    static Map<String, Object> goodsRow(Db db, Db.Goods g) {
        return map("goods_id", g.goods_id, "logo", logo(g), "title", g.title, "intro", g.intro, "price", g.price,
                "cate_id", g.cate_id, "cate_name", db.goodsCateName(g.cate_id), "is_sell", g.is_sell,
                "user_id", g.user_id, "created_at", g.created_at);
    }

    private static Db.Goods goods(Db db, Req r) {
        Db.Goods g = db.goods(r.i("goods_id", -1));
        if (g == null) throw new Fail("宝贝不存在");
        return g;
    }

    private static Db.Goods own(Db db, Req r) {
        Db.Goods g = goods(db, r);
        if (g.user_id != r.user.user_id) throw new Fail("只能操作自己发布的宝贝");
        return g;
    }

    private static void fill(Db db, Db.Goods g, Req r) {
        String title = r.need("title", "请输入宝贝名称");
        int cate = r.i("cate_id", -1);
        boolean known = false;
        for (Db.GoodsCate c : db.goods_cates) known |= c.cat_id == cate;
        if (!known) throw new Fail("请选择宝贝分类");
        String price = r.s("price");
        if (!price.matches("\\d+(\\.\\d{1,2})?")) throw new Fail("请输入正确的价格");
        List<String> images = r.list("images");  // photos are optional: the app shows a placeholder without
        g.title = title;
        g.cate_id = cate;
        g.price = money(num(price));
        g.intro = r.s("intro");
        g.images = images;
    }

    private static Object userGoods(Db db, Req r, int userId) {
        int sell = r.i("is_sell", 0);
        List<Db.Goods> list = new ArrayList<>();
        for (Db.Goods g : reversed(db.goods)) if (g.user_id == userId && g.is_sell == sell) list.add(g);
        return page(list, r.page(), g -> goodsRow(db, g));
    }

    // ---- mall

    /** "a-b", "a-" or "-b" in coins; anything else means no limit. */
    static double[] range(String key) {
        double[] r = {0, Double.MAX_VALUE};
        if (key.matches("\\d*(\\.\\d+)?-\\d*(\\.\\d+)?") && !key.equals("-")) {
            String[] ab = key.split("-", -1);
            if (!ab[0].isEmpty()) r[0] = Double.parseDouble(ab[0]);
            if (!ab[1].isEmpty()) r[1] = Double.parseDouble(ab[1]);
        }
        return r;
    }

    static Map<String, Object> mallRow(Db.MallGoods g) {
        return map("goods_id", g.goods_id, "cat_id", g.cat_id, "logo", g.logo, "goods_name", g.goods_name,
                "goods_tkb", g.goods_tkb, "goods_price", g.goods_price, "sales_sum", g.sales_sum);
    }

    private static Db.MallOrder exchange(Db db, Req r, String payType) {
        Db.MallGoods g = db.mallGoods(r.i("goods_id", -1));
        if (g == null) throw new Fail("商品不存在");
        Db.Address a = null;
        for (Db.Address x : db.addresses) if (x.address_id == r.i("address_id", -1) && x.user_id == r.user.user_id) a = x;
        if (a == null) throw new Fail("请选择收货地址");
        if (r.user.tkb < (int) num(g.goods_tkb)) throw new Fail("淘课币不足");
        Db.MallOrder o = new Db.MallOrder();
        o.order_id = db.nextId();
        o.order_sn = "SC" + BackendServer.millis() + o.order_id;
        o.user_id = r.user.user_id;
        o.goods_id = g.goods_id;
        o.pay_type = payType;
        o.pay_tkb = String.valueOf((int) num(g.goods_tkb));
        o.pay_amount = money(num(g.goods_price));
        o.user_note = r.s("user_note");
        o.consignee = a.consignee;
        o.mobile = a.mobile;
        o.address_a = a.address_a;
        o.address_b = a.address_b;
        o.created_at = BackendServer.now();
        db.mall_orders.add(o);
        return o;
    }

    // ---- addresses

    static Map<String, Object> address(Db.Address a) {
        return map("address_id", a.address_id, "consignee", a.consignee, "mobile", a.mobile, "address_a", a.address_a,
                "address_b", a.address_b, "is_default", a.is_default);
    }

    private static Db.Address ownAddress(Db db, Req r) {
        for (Db.Address a : db.addresses) if (a.address_id == r.i("address_id", -1) && a.user_id == r.user.user_id) return a;
        throw new Fail("地址不存在");
    }

    private static void fill(Db db, Db.Address a, Req r) {
        String consignee = r.need("consignee", "请输入收货人");
        String mobile = r.s("mobile");
        if (!mobile.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
        String region = r.need("address_a", "请输入所在地区");
        String detail = r.need("address_b", "请输入详细地址");
        a.consignee = consignee;
        a.mobile = mobile;
        a.address_a = region;
        a.address_b = detail;
        a.is_default = "1".equals(r.s("is_default")) ? 1 : 0;
    }

    /** One default per user: the one just set, else the one kept, else the first. */
    private static void fixDefault(Db db, int userId, Db.Address chosen) {
        List<Db.Address> mine = new ArrayList<>();
        for (Db.Address a : db.addresses) if (a.user_id == userId) mine.add(a);
        if (chosen != null && chosen.is_default == 1) {
            for (Db.Address a : mine) a.is_default = a == chosen ? 1 : 0;
        } else if (!mine.isEmpty() && mine.stream().noneMatch(a -> a.is_default == 1)) {
            mine.get(0).is_default = 1;
        }
    }

    // ---- notices

    private static Db.Notice notice(Db db, Req r) {
        Db.Notice n = db.notice(r.i("id", -1));
        if (n == null) throw new Fail("公告不存在");
        return n;
    }

    static Map<String, Object> noticeRow(Db db, Db.Notice n) {
        return map("id", n.id, "title", n.title, "introduce", n.introduce, "logo", n.logo, "views", n.views,
                "collect", db.collectCount("notice", n.id), "updated_at", n.updated_at);
    }
}
