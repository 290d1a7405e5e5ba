/*
 * Wraps the account, order, favourite, course-table and help endpoints as static calls, each
 * returning an rx Observable of BaseModule around the result class it names. Every method takes
 * one path: createMethodParams builds a map from an API path and a true or false flag, the method
 * adds its own string fields, and postDataWithHeaders sends that map with createSessionParams()
 * and the result class. The class has no fields, so it keeps no state between calls. Numbers are
 * turned into text before they go into the map, because the map holds only strings.
 */
package parents.tkb.oldhome.net.http;

import com.example.corlibmodule.CorLib;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.utils.CommonHttpUtils;
import com.example.corlibmodule.utils.LogUtils;

import java.util.Map;

import parents.tkb.oldhome.net.bean.Sign;
import parents.tkb.oldhome.net.bean.UserInfo;
import parents.tkb.oldhome.net.bean.WxPay;
import parents.tkb.oldhome.net.bean.ZfbPay;
import parents.tkb.oldhome.net.find.bean.BabyList;
import parents.tkb.oldhome.net.find.bean.NoticeBean;
import parents.tkb.oldhome.net.main.bean.CourseBean;
import parents.tkb.oldhome.net.main.bean.SchoolListBean;
import parents.tkb.oldhome.net.mine.bean.AboutUs;
import parents.tkb.oldhome.net.mine.bean.AddCourseTableList;
import parents.tkb.oldhome.net.mine.bean.CourseTableDetails;
import parents.tkb.oldhome.net.mine.bean.DayClassData;
import parents.tkb.oldhome.net.mine.bean.MonthClassData;
import parents.tkb.oldhome.net.mine.bean.MyCourseTable;
import parents.tkb.oldhome.net.mine.bean.OrderList;
import parents.tkb.oldhome.net.mine.bean.ShoppingOrderBean;
import parents.tkb.oldhome.net.mine.bean.ShoppingOrderDetailsBean;
import parents.tkb.oldhome.net.mine.bean.SystemHelpsDetails;
import parents.tkb.oldhome.net.mine.bean.SystemHelpsList;
import parents.tkb.oldhome.net.mine.bean.SystemNotice;
import parents.tkb.oldhome.net.mine.bean.TaoKeBi;

import rx.Observable;

public class MineHttp extends CommonHttpUtils {
    /**
     * 获取用户信息
     * @return
     */
    public static Observable<BaseModule<UserInfo>> getUserInfo(){
        // Each request here starts from createMethodParams with its API path; the second argument,
        // true or false, differs between methods and is passed as written. This call adds no
        // fields, so the request holds only what that map and createSessionParams supply.
        Map<String,String> map=createMethodParams("/api/student/user/userinfo",false);
        return postDataWithHeaders(map,createSessionParams(),UserInfo.class);
    }
    /**
     * 修改用户信息
     * @param userInfo
     * @return
     */
    public static Observable<BaseModule<Object>> saveUserInfo(UserInfo userInfo){
        Map<String,String> map=createMethodParams("/api/student/user/usersave",false);
        // userInfo must not be null, since its getters are called directly; realname and headimg
        // go into the map unchanged.
        map.put("realname",userInfo.getRealname());
        map.put("headimg",userInfo.getHeadimg());
        // The empty-string concatenation turns sex into text whatever its type, e.g. 1 becomes
        // "1"; if getSex returns an object that is null, the text "null" is sent.
        map.put("sex",""+userInfo.getSex());
        return postDataWithHeaders(map,createSessionParams(),Object.class);
    }
    /**
     * 退出登陆
     * @return
     */
    public static Observable<BaseModule<Object>> loginOut(){
        // The map holds no extra fields, so only the session parameters go with this request.
        Map<String,String> map=createMethodParams("/api/student/login/logout",false);
        return postDataWithHeaders(map,createSessionParams(),Object.class);
    }
    /**
     * 获取关于我们
     * @return
     */
    public static Observable<BaseModule<AboutUs>> getAboutUs(){
        Map<String,String> map=createMethodParams("/api/student/systemhelps/help",true);
        // The fixed inc_type value about is the only field added, and the reply is read as
        // AboutUs.
        map.put("inc_type","about");
        return postDataWithHeaders(map,createSessionParams(),AboutUs.class);
    }
    /**
     * 意见反馈
     * @return
     */
    public static Observable<BaseModule<Object>> addFeedback(String content,String url){
        Map<String,String> map=createMethodParams("/api/student/systemfeedback/add",false);
        // The feedback text goes under the key memo and the url under logo, both unchanged.
        map.put("memo",content);
        map.put("logo",url);
        return postDataWithHeaders(map,createSessionParams(),Object.class);
    }
    /**
     * 获取系统通知列表
     * @param page
     * @return
     */
    public static Observable<BaseModule<SystemNotice>> systemNoticeList(int page){
        Map<String,String> map=createMethodParams("/api/student/systemmsg/usermsg",false);
        // page is sent as decimal text, e.g. 2 becomes "2"; there is no range check here, so 0 or
        // a negative page reaches the server as given.
        map.put("page",String.valueOf(page));
        return postDataWithHeaders(map,createSessionParams(),SystemNotice.class);
    }
    /**
     * 系统信息设为已阅读
     * @param id
     * @return
     */
    public static Observable<BaseModule<Object>> setSystemRead(String id){
        Map<String,String> map=createMethodParams("/api/student/systemmsg/setmsgstatus",false);
        // id is sent unchanged as the only field; the reply body is read as a plain Object.
        map.put("id",id);
        return postDataWithHeaders(map,createSessionParams(),Object.class);
    }
    /**
     * 课程订单列表
     * @param status
     * @return
     */
    public static Observable<BaseModule<OrderList>> getOrderList(String status){
        Map<String,String> map=createMethodParams("/api/student/courseorder/orderlist",false);
        // status is passed through as text without checks; getShoppingOrderList uses the same key
        // on the mall order path.
        map.put("status",status);
        return postDataWithHeaders(map,createSessionParams(),OrderList.class);
    }
    /**
     * 商城订单列表
     * @param status
     * @return
     */
    public static Observable<BaseModule<ShoppingOrderBean>> getShoppingOrderList(String status){
        Map<String,String> map=createMethodParams("/api/student/mallorder/orderlist",false);
        map.put("status",status);
        return postDataWithHeaders(map,createSessionParams(),ShoppingOrderBean.class);
    }
    /**
     * 删除商城订单
     * @param order_id
     * @return
     */
    public static Observable<BaseModule<Object>> delShoppingOrder(String order_id){
        // delShoppingOrder, takeShoppingOrder, ShopOrderDetails and the two ShopOrder pay calls
        // all send the order only as order_id; they differ just in path and result class.
        Map<String,String> map=createMethodParams("/api/student/mallorder/orderdel",false);
        map.put("order_id",order_id);
        return postDataWithHeaders(map,createSessionParams(),Object.class);
    }
    /**
     * 确认收货
     * @param order_id
     * @return
     */
    public static Observable<BaseModule<Object>> takeShoppingOrder(String order_id){
        Map<String,String> map=createMethodParams("/api/student/mallorder/orderexpressaffirm",false);
        map.put("order_id",order_id);
        return postDataWithHeaders(map,createSessionParams(),Object.class);
    }
    /**获取淘课币记录
     *
     * @param page
     * @return
     */
    public static Observable<BaseModule<TaoKeBi>> getTaokebiStatus(int page){
        // Paged like systemNoticeList: the page number is the only added field, sent as decimal
        // text.
        Map<String,String> map = createMethodParams("/api/student/tkblog/tkblog", false);
        map.put("page",String.valueOf(page));
        return postDataWithHeaders(map,createSessionParams(),TaoKeBi.class);
    }
    /**
     * 获取帮助列表
     * @return
     */
    public static Observable<BaseModule<SystemHelpsList>> getSystemhelpsList(){
        // Takes no arguments, so the list is neither paged nor filtered here.
        Map<String,String> map = createMethodParams("/api/student/systemhelps/list", false);
        return postDataWithHeaders(map,createSessionParams(),SystemHelpsList.class);
    }
    /**
     * 获取帮助详情
     * @return
     */
    public static Observable<BaseModule<SystemHelpsDetails>> getSystemhelpsDetails(int id){
        Map<String,String> map = createMethodParams("/api/student/systemhelps/details", false);
        // The empty-string concatenation turns the int into text, e.g. 12 becomes "12", the same
        // result String.valueOf gives.
        map.put("id",""+id);
        return postDataWithHeaders(map,createSessionParams(),SystemHelpsDetails.class);
    }
    /**
     * 获取我的宝贝列表
     * @return
     */
    public static Observable<BaseModule<BabyList>> getMyBabyList(int is_sell, int page){
        // Both is_sell and page are ints sent as decimal text, e.g. is_sell 1 and page 3 give "1"
        // and "3"; this call passes the true flag, unlike the help calls above.
        Map<String,String> map = createMethodParams("/api/student/studentgoods/usergoodslist", true);
        map.put("is_sell", String.valueOf(is_sell));
        map.put("page", String.valueOf(page));
        return postDataWithHeaders(map,createSessionParams(),BabyList.class);
    }
    /**
     * 获取收藏的学校列表
     *
     * @return
     */
    public static Observable<BaseModule<SchoolListBean>> collectSchoolList(int current_page) {
        // The four collect list calls share this path and differ in categoryid: "1" for schools
        // here, "2" for notices, "4" for babies and "5" for courses; the result class each names
        // has to match the categoryid it sends.
        Map<String, String> map = createMethodParams("/api/student/collects/list", true);
        map.put("categoryid", "1");
        // Only the school list adds a position: longitude and latitude are read from CorLib at
        // call time and sent as returned.
        map.put("lng", CorLib.getLongitude());
        map.put("lat", CorLib.getLatitude());
        map.put("page", String.valueOf(current_page));
        return postDataWithHeaders(map, createSessionParams(), SchoolListBean.class);
    }
    /**
     * 获取收藏的通知列表
     *
     * @return
     */
    public static Observable<BaseModule<NoticeBean>> collectNoticeList(int current_page) {
        // Same as collectSchoolList, but with categoryid "2" and no lng or lat.
        Map<String, String> map = createMethodParams("/api/student/collects/list", true);
        map.put("categoryid", "2");
        map.put("page", String.valueOf(current_page));
        return postDataWithHeaders(map, createSessionParams(), NoticeBean.class);
    }
    /**
     * 获取收藏的课程列表
     *
     * @return
     */
    public static Observable<BaseModule<CourseBean>> collectCourseList(int current_page) {
        // categoryid "5" selects courses, and the reply is read as CourseBean.
        Map<String, String> map = createMethodParams("/api/student/collects/list", true);
        map.put("categoryid", "5");
        map.put("page", String.valueOf(current_page));
        return postDataWithHeaders(map, createSessionParams(), CourseBean.class);
    }
    /**
     * 获取收藏的宝贝列表
     *
     * @return
     */
    public static Observable<BaseModule<BabyList>> collectBabyList(int current_page) {
        // categoryid "4" is read into BabyList, the same class getMyBabyList uses.
        Map<String, String> map = createMethodParams("/api/student/collects/list", true);
        map.put("categoryid", "4");
        map.put("page", String.valueOf(current_page));
        return postDataWithHeaders(map, createSessionParams(), BabyList.class);
    }
    /**课程表对应月份信息
     *
     * @param ym 日期 （2018-05）
     * @return
     */
    public static Observable<BaseModule<MonthClassData>> getCourseMonthClass(String ym){
        // ym is sent unchanged, with no parsing or format check, so it has to arrive in the
        // year-month form the server reads.
        Map<String, String> map = createMethodParams("/api/student/course/status", true);
        map.put("ym", ym);
        // Logs the whole map before sending it, including every entry createMethodParams put
        // there.
        LogUtils.i("请求数据"+map.toString());
        return postDataWithHeaders(map, createSessionParams(), MonthClassData.class);
    }
    /**
     * 获取课程表对应日期数据
     * @param ymd 2018-05-01
     * @return
     */
    public static Observable<BaseModule<DayClassData>> getCourseDayClass(String ymd){
        // ymd is sent unchanged, with no date check; the map is then logged as in
        // getCourseMonthClass, but here without a prefix.
        Map<String, String> map = createMethodParams("/api/student/course/daycourse", true);
        map.put("ymd", ymd);
        LogUtils.i(map.toString());
        return postDataWithHeaders(map, createSessionParams(), DayClassData.class);
    }
    /**
     * 获取课程表详情
     * @param id 课程ID
     * @return
     */
    public static Observable<BaseModule<CourseTableDetails>> getCourseTableDetails(String id){
        Map<String, String> map = createMethodParams("/api/student/course/info", true);
        // The course id goes under course_baseinfo_id, the same key that delCourseClass,
        // addCourseClass and setCourseTableNotice use.
        map.put("course_baseinfo_id", id);
        return postDataWithHeaders(map, createSessionParams(), CourseTableDetails.class);
    }
    /**
     * 根据学校ID获取课程列表
     * @param school_id 学校ID
     * @param course_type 课程类型
     * @return
     */
    public static Observable<BaseModule<AddCourseTableList>> getAddCourseTableList(String school_id,int course_type){
        Map<String, String> map = createMethodParams("/api/student/course/lists", true);
        map.put("school_id", school_id);
        // course_type is sent under the key class_cate_id, e.g. 2 becomes "2".
        map.put("class_cate_id", String.valueOf(course_type));
        LogUtils.i(map.toString());
        return postDataWithHeaders(map, createSessionParams(), AddCourseTableList.class);
    }
    /**
     * 按学校、老师、班级名称搜索课表
     * @param school 学校名称
     * @param teacher 老师名称
     * @param class_name 班级名称
     * @return
     */
    public static Observable<BaseModule<AddCourseTableList>> searchCourseTableList(String school,String teacher,String class_name){
        // Same path as getAddCourseTableList; the three names are matched by the server as
        // parts of the school name, the teacher and the class or course name.
        Map<String, String> map = createMethodParams("/api/student/course/lists", true);
        // Shares its path and result class with getAddCourseTableList, but sends school, teacher
        // and class_name instead of school_id and class_cate_id; each value goes in unchanged.
        map.put("school", school);
        map.put("teacher", teacher);
        map.put("class_name", class_name);
        return postDataWithHeaders(map, createSessionParams(), AddCourseTableList.class);
    }
    /**
     * 删除课表
     * @param id 课程ID
     * @return
     */
    public static Observable<BaseModule<Object>> delCourseClass(String id){
        // Only course_baseinfo_id is sent, and the reply body is read as a plain Object.
        Map<String, String> map = createMethodParams("/api/student/course/del", true);
        map.put("course_baseinfo_id", id);
        return postDataWithHeaders(map, createSessionParams(), Object.class);
    }
    /**
     * 添加课表
     * @param id 课程ID
     * @param status 提醒状态
     * @return
     */
    public static Observable<BaseModule<Object>> addCourseClass(String id,int status){
        // Adding a course also sends status as decimal text; setCourseTableNotice sends the same
        // two keys, course_baseinfo_id and status, to the noticestatus path.
        Map<String, String> map = createMethodParams("/api/student/course/add", true);
        map.put("course_baseinfo_id", id);
        map.put("status", String.valueOf(status));
        // The map is logged before sending, as in setCourseTableNotice.
        LogUtils.i(map.toString());
        return postDataWithHeaders(map, createSessionParams(), Object.class);
    }
    /**
     * 设置课表提醒
     * @param id 课程ID
     * @param status 提醒状态
     * @return
     */
    public static Observable<BaseModule<Object>> setCourseTableNotice(String id,int status){
        Map<String, String> map = createMethodParams("/api/student/course/noticestatus", true);
        map.put("course_baseinfo_id", id);
        map.put("status", String.valueOf(status));
        LogUtils.i(map.toString());
        return postDataWithHeaders(map, createSessionParams(), Object.class);
    }
    /**
     * 删除宝贝
     * @param id
     * @return
     */
    public static Observable<BaseModule<Object>> delBaby(int id){
        // The int id is sent as goods_id in text, e.g. 7 becomes "7"; setDownBaby sends the same
        // key to the usersetgoodssell path.
        Map<String,String> map = createMethodParams("/api/student/studentgoods/usergoodsdel", true);
        map.put("goods_id", String.valueOf(id));
        return postDataWithHeaders(map, createSessionParams(), Object.class);
    }
    /**
     * 设置宝贝下架
     * @param id
     * @return
     */
    public static Observable<BaseModule<Object>> setDownBaby(int id){
        Map<String,String> map = createMethodParams("/api/student/studentgoods/usersetgoodssell", true);
        map.put("goods_id", String.valueOf(id));
        return postDataWithHeaders(map, createSessionParams(), Object.class);
    }
    /**
     * 顾问添加
     * @param name 姓名
     * @param age 年龄
     * @param info 信息
     * @param phone 手机号
     * @return
     */
    public static Observable<BaseModule<Object>> counselorAdd(String name,String age,String info,String phone){
        // All four values go in unchanged; age is a String, so no number check happens here.
        Map<String,String> map = createMethodParams("/api/student/counselor/add", true);
        map.put("name", name);
        map.put("age", age);
        map.put("info", info);
        map.put("phone", phone);
        return postDataWithHeaders(map, createSessionParams(), Object.class);
    }
    /**
     * tkb签到
     * @return
     */
    public static Observable<BaseModule<Sign>> sign(){
        // No fields are added, and the reply is read as Sign.
        Map<String,String> map = createMethodParams("/api/student/user/signin", true);
        return postDataWithHeaders(map, createSessionParams(), Sign.class);
    }
    /**
     * 获取商品微信支付信息
     * @return
     */
    public static Observable<BaseModule<WxPay>> ShopOrderWXPay(String order_id){
        // Only order_id is sent and no amount is passed, unlike the money-based pay calls in
        // PayHttp.
        Map<String,String> map = createMethodParams("/api/student/mallorder/paywechatorderb", false);
        map.put("order_id",order_id);
        return postDataWithHeaders(map, createSessionParams(), WxPay.class);
    }
    /**
     * 获取商品支付宝支付信息
     * @return
     */
    public static Observable<BaseModule<ZfbPay>> ShopOrderZhifubaoPay(String order_id){
        Map<String,String> map = createMethodParams("/api/student/mallorder/payalipayorderb", false);
        map.put("order_id",order_id);
        return postDataWithHeaders(map, createSessionParams(), ZfbPay.class);
    }
    /**
     * 获取商品订单详情
     * @return
     */
    public static Observable<BaseModule<ShoppingOrderDetailsBean>> ShopOrderDetails(String order_id){
        Map<String,String> map = createMethodParams("/api/student/mallorder/orderdetails", false);
        map.put("order_id",order_id);
        return postDataWithHeaders(map, createSessionParams(), ShoppingOrderDetailsBean.class);
    }
    /**我的课程表
     *
     * @param page
     * @return
     */
    public static Observable<BaseModule<MyCourseTable>> getMyCourseTableList(int page){
        // page is the only added field, sent as text; this call passes the false flag, while every
        // other call on the course path here passes true.
        Map<String,String> map = createMethodParams("/api/student/course/courselist", false);
        map.put("page",String.valueOf(page));
        return postDataWithHeaders(map, createSessionParams(), MyCourseTable.class);
    }
}
