/*
 * Builds the RxJava requests for notices, second-hand goods, mall goods, addresses, hot searches
 * and mall payment, with one static method per server path. Most methods start from
 * createMethodParams(path, flag) and add their own fields as strings. They then hand the map,
 * createSessionParams() and a result class to postDataWithHeaders, which returns an Observable of
 * BaseModule typed by that class. addBaby and editBaby instead serialize their own map with Gson
 * and send it through postJsonData, passing the path separately. Every method is static and the
 * class declares no fields.
 */
package parents.tkb.oldhome.net.http;

import android.text.TextUtils;

import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.utils.CommonHttpUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import parents.tkb.oldhome.net.bean.WxPay;
import parents.tkb.oldhome.net.bean.ZfbPay;
import parents.tkb.oldhome.net.find.bean.BabyDetails;
import parents.tkb.oldhome.net.find.bean.BabyList;
import parents.tkb.oldhome.net.find.bean.FindHotBean;
import parents.tkb.oldhome.net.find.bean.MyAddress;
import parents.tkb.oldhome.net.find.bean.NoticeBean;
import parents.tkb.oldhome.net.find.bean.NoticeIsCollectionBean;
import parents.tkb.oldhome.net.find.bean.ShopBabyDetailsBean;
import parents.tkb.oldhome.net.find.bean.ShoppingBabyType;
import parents.tkb.oldhome.net.find.bean.ShoppingBean;

import rx.Observable;

public class FindHttp extends CommonHttpUtils {

    /**
     * The keyword is sent unchanged and the page number as decimal text, so pageNum 2 becomes "2".
     * The parsed reply comes back as BaseModule<NoticeBean>.
     */
    public static Observable<BaseModule<NoticeBean>> noticeList(String keyword, int pageNum) {
        Map<String, String> params = createMethodParams(
                "/api/student/notice/list", true
        );
        params.put("keyword", keyword);
        params.put("page", String.valueOf(pageNum));
        return postDataWithHeaders(params, createSessionParams(), NoticeBean.class);
    }

    /**
     * Passes true as the createMethodParams flag, as most methods here do. Only the two mall
     * payment methods at the end pass false.
     */
    public static Observable<BaseModule<NoticeIsCollectionBean>> getNoticeCollection(String id) {
        Map<String, String> params = createMethodParams(
                "/api/student/notice/iscollect", true
        );
        params.put("id", id);
        return postDataWithHeaders(params, createSessionParams(), NoticeIsCollectionBean.class);
    }

    //公告收藏
    public static Observable<BaseModule<Object>> collectNotice(String id,String status) {
        // Both arguments are passed through as raw strings.
        Map<String, String> params = createMethodParams(
                "/api/student/collects/articlecollect", true
        );
        params.put("id", id);
        params.put("status", status);
        // Object.class is the result type, so the caller gets BaseModule<Object> with no specific
        // bean. collectionBaby and the address add, edit and delete calls work the same way.
        return postDataWithHeaders(params, createSessionParams(), Object.class);
    }

    //获取宝贝类型（二手）
    public static Observable<BaseModule<ShoppingBabyType>> getBabyType() {
        // getBabyType and getShopingBabyType both parse into ShoppingBabyType. Only their paths
        // differ, so the result type alone does not tell which list was fetched.
        Map<String, String> params = createMethodParams(
                "/api/student/studentgoods/goodscatev1", true
        );
        return postDataWithHeaders(params, createSessionParams(), ShoppingBabyType.class);
    }
    //获取商城宝贝类型
    public static Observable<BaseModule<ShoppingBabyType>> getShopingBabyType() {
        Map<String, String> params = createMethodParams(
                "/api/student/mallgoods/goodscategorylist", true
        );
        return postDataWithHeaders(params, createSessionParams(), ShoppingBabyType.class);
    }

    //获取宝贝列表（二手）
    public static Observable<BaseModule<BabyList>> getBabyTypeList(int pageNum, String cat, String keyword) {
        Map<String, String> params = createMethodParams(
                "/api/student/studentgoods/goodslist", true
        );
        params.put("page", String.valueOf(pageNum));
        // TextUtils.isEmpty is true for both null and "", and in either case class_cate_id is left
        // out of the map rather than sent empty. For example, cat "" with page 1 sends only page
        // and keyword on top of the base params. keyword is added whatever its value.
        if (!TextUtils.isEmpty(cat)) {
            params.put("class_cate_id", cat);
        }
        params.put("keyword", keyword);
        return postDataWithHeaders(params, createSessionParams(), BabyList.class);
    }
    //根据类型获取商品列表（商城）
    public static Observable<BaseModule<ShoppingBean>> getShoppingBabyTypeList(int current_page,String tkb_limits,String cat_id) {
        Map<String, String> params = createMethodParams(
                "/api/student/mallgoods/goodslist", true
        );
        // Only current_page is converted. tkb_limits and cat_id go in as given, with no emptiness
        // check, unlike getBabyTypeList.
        params.put("page", String.valueOf(current_page));
        params.put("tkb_limits", tkb_limits);
        params.put("cat_id", cat_id);
        return postDataWithHeaders(params, createSessionParams(), ShoppingBean.class);
    }
    //获取宝贝详情（二手）
    public static Observable<BaseModule<BabyDetails>> getBabyDetails(String good_id) {
        Map<String, String> params = createMethodParams(
                "/api/student/studentgoods/goodsdetails", true
        );
        // The parameter good_id is sent under the key goods_id.
        params.put("goods_id", good_id);
        return postDataWithHeaders(params, createSessionParams(), BabyDetails.class);
    }
    //获取热议搜索
    public static Observable<BaseModule<FindHotBean>> findHotSearch() {
        Map<String, String> params = createMethodParams(
                "/api/student/search/topsearcha", true
        );
        return postDataWithHeaders(params, createSessionParams(), FindHotBean.class);
    }
    //发布宝贝
    public static Observable<BaseModule<Object>> addBaby(String title,int cate_id, String price,String intro,List<String> images) {
        // A plain HashMap<String,Object> lets images stay a List, which Gson writes as a JSON
        // array. The path is given to postJsonData separately rather than through
        // createMethodParams.
        Map<String, Object> params = new HashMap<>();
        params.put("title", title);
        // cate_id is stored as a String, so Gson writes it quoted: 3 becomes "cate_id":"3" rather
        // than a JSON number.
        params.put("cate_id", String.valueOf(cate_id));
        params.put("price", price);
        params.put("intro", intro);
        params.put("images", images);
        Gson gson = new Gson();
        // Example: title "Desk", cate_id 3, price "20", intro "ok" and images [a.jpg, b.jpg]
        // serialize to one JSON object with those five keys, including "images":["a.jpg","b.jpg"].
        // Key order follows HashMap iteration, not the order of the put calls.
        String json = gson.toJson(params);
        return postJsonData("/api/student/studentgoods/addgoods", json,
                createSessionParams(), Object.class);
    }
    //编辑宝贝
    public static Observable<BaseModule<Object>> editBaby(String goods_id,String title,int cate_id, String price,String intro,List<String> images) {
        Map<String, Object> params = new HashMap<>();
        // Builds the same JSON body as addBaby with goods_id added, and posts it to the editgoods
        // path instead of addgoods.
        params.put("goods_id", goods_id);
        params.put("title", title);
        params.put("cate_id", String.valueOf(cate_id));
        params.put("price", price);
        params.put("intro", intro);
        params.put("images", images);
        Gson gson = new Gson();
        String json = gson.toJson(params);
        return postJsonData("/api/student/studentgoods/editgoods", json,
                createSessionParams(), Object.class);
    }
    //收藏宝贝(二手)
    public static Observable<BaseModule<Object>> collectionBaby(String id, int status) {
        Map<String, String> params = createMethodParams(
                "/api/student/collects/studentgoodscollect", true
        );
        params.put("id", id);
        // status arrives as an int and is sent as its decimal text, whereas collectNotice takes it
        // as a String already.
        params.put("status", String.valueOf(status));
        return postDataWithHeaders(params, createSessionParams(), Object.class);
    }
    //保存地址
    public static Observable<BaseModule<Object>> addAddress(String consignee, String address_a, String address_b,
                                                              String mobile, String is_default) {
        // All five fields, is_default included, are Strings passed through unchanged, and the
        // reply is untyped BaseModule<Object>.
        Map<String, String> params = createMethodParams(
                "/api/student/useraddress/add", true
        );
        params.put("consignee", consignee);
        params.put("address_a", address_a);
        params.put("address_b", address_b);
        params.put("mobile", mobile);
        params.put("is_default", is_default);
        return postDataWithHeaders(params, createSessionParams(), Object.class);
    }

    //编辑地址
    public static Observable<BaseModule<Object>> editAddress(String address_id,String consignee, String address_a, String address_b,
                                                              String mobile, String is_default) {
        Map<String, String> params = createMethodParams(
                "/api/student/useraddress/edit", true
        );
        // Sends the same fields as addAddress plus address_id, to the edit path.
        params.put("address_id", address_id);
        params.put("consignee", consignee);
        params.put("address_a", address_a);
        params.put("address_b", address_b);
        params.put("mobile", mobile);
        params.put("is_default", is_default);
        return postDataWithHeaders(params, createSessionParams(), Object.class);
    }

    //删除地址
    public static Observable<BaseModule<Object>> delAddress(String address_id) {
        Map<String, String> params = createMethodParams(
                "/api/student/useraddress/del", true
        );
        params.put("address_id", address_id);
        return postDataWithHeaders(params, createSessionParams(), Object.class);
    }

    //获取地址列表
    public static Observable<BaseModule<MyAddress>> getAddress() {
        // Adds no fields beyond what createMethodParams supplies, and the reply parses into
        // MyAddress.
        Map<String, String> params = createMethodParams(
                "/api/student/useraddress/addresslist", true
        );
        return postDataWithHeaders(params, createSessionParams(), MyAddress.class);
    }
    //获取商品详情（商城）
    public static Observable<BaseModule<ShopBabyDetailsBean>> shoppingBabyDetails(String goods_id) {
        Map<String, String> params = createMethodParams(
                "/api/student/mallgoods/goodsdetails", true
        );
        // Uses the same key, goods_id, as getBabyDetails, but on the mall path, and parses into
        // ShopBabyDetailsBean.
        params.put("goods_id", goods_id);
        return postDataWithHeaders(params, createSessionParams(), ShopBabyDetailsBean.class);
    }
    //商城微信支付
    public static Observable<BaseModule<WxPay>> ConvertShopOrderWXPay(String goods_id, String address_id, String user_note) {
        // One of only two methods in this class that pass false to createMethodParams. The three
        // strings are sent as given and the reply parses into WxPay.
        Map<String, String> params = createMethodParams(
                "/api/student/mallorder/paywechatorder", false
        );
        params.put("goods_id", goods_id);
        params.put("address_id", address_id);
        params.put("user_note", user_note);
        return postDataWithHeaders(params, createSessionParams(), WxPay.class);
    }
    //商城支付宝支付
    public static Observable<BaseModule<ZfbPay>> ConvertShopZhifubaoPay(String goods_id, String address_id, String user_note) {
        // Mirrors ConvertShopOrderWXPay with the same three fields and the false flag. It differs
        // only in its path and in parsing the reply into ZfbPay.
        Map<String, String> params = createMethodParams(
                "/api/student/mallorder/payalipayorder", false
        );
        params.put("goods_id", goods_id);
        params.put("address_id", address_id);
        params.put("user_note", user_note);
        return postDataWithHeaders(params, createSessionParams(), ZfbPay.class);
    }
}
