/*
 * Lists the relative server paths of the app's HTTP API as String constants, adding to those
 * inherited from Methods. Every path here starts with /api/student/, and the next segment names
 * the area, such as user, useraddress, mallgoods, mallorder, course, courseorder, studentgoods,
 * collects, school, notice, friend, payorder, redpacket, systemhelps and login. Interface fields
 * are implicitly public static final, so the modifiers are redundant and the values are
 * compile-time constants.
 */
package parents.tkb.oldhome.net;

import com.example.corlibmodule.http.Methods;

public interface Method extends Methods {
    public static final String sign = "/api/student/user/signin";//:签到
    /**
     * Address book: list, delete, add and edit share the useraddress segment.
     */
    public static final String list_address = "/api/student/useraddress/addresslist";
    public static final String del_address = "/api/student/useraddress/del";
    public static final String add_address = "/api/student/useraddress/add";
    public static final String edit_address = "/api/student/useraddress/edit";
    /**
     * Mall goods browsing uses mallgoods, while set_down_baby below sits under studentgoods
     * instead.
     */
    public static final String shop_baby_list = "/api/student/mallgoods/goodslist";//商城的宝贝列表
    public static final String shopping_baby_details = "/api/student/mallgoods/goodsdetails";//宝贝详情
    public static final String set_down_baby = "/api/student/studentgoods/usersetgoodssell";//下架
    public static final String shoping_baby_type = "/api/student/mallgoods/goodscategorylist";//购物 商城分类
    /**
     * Upload of coordinates, under the user segment (uplnglat).
     */
    public static final String upLatcation = "/api/student/user/uplnglat";
    /**
     * This path is topsearch, while hot_baby_news_search further down uses topsearcha, a different
     * path.
     */
    public static final String hot_search = "/api/student/search/topsearch";
    /**
     * Mall orders: the zhifubao and weixin paths here end in b (payalipayorderb, paywechatorderb),
     * while the convert_ pair below uses the same names without the b.
     */
    public static final String shopping_order_list = "/api/student/mallorder/orderlist";
    public static final String shopping_order_details = "/api/student/mallorder/orderdetails";
    public static final String shopping_order_zhifubao = "/api/student/mallorder/payalipayorderb";
    public static final String shopping_orderweixin = "/api/student/mallorder/paywechatorderb";
    public static final String del_shopping_order = "/api/student/mallorder/orderdel";
    public static final String take_shopping_order = "/api/student/mallorder/orderexpressaffirm";
    public static final String convert_shopping_zhifubao = "/api/student/mallorder/payalipayorder";
    public static final String convert_shopping_weixin = "/api/student/mallorder/paywechatorder";
    /**
     * tkblog appears twice in the path.
     */
    public static final String taokebi_order_list = "/api/student/tkblog/tkblog";

    /**
     * Course timetable endpoints sit under course. class_type and my_course point at v1 paths
     * (classcatelistv1, listv1).
     */
    public static final String course_table_details = "/api/student/course/info";
    public static final String del_course_class = "/api/student/course/del";
    public static final String class_type = "/api/student/school/classcatelistv1";
    public static final String my_course = "/api/student/classcourse/listv1";

    /**
     * Despite its name, this points into systemhelps, not course.
     */
    public static final String course_information = "/api/student/systemhelps/help";
    public static final String course_day_class = "/api/student/course/daycourse";
    public static final String course_month_class = "/api/student/course/status";
    public static final String course_details = "/api/student/classcourse/detailsv1";
    public static final String course_collection = "/api/student/collects/classcoursecollect";
    public static final String course_table_notice = "/api/student/course/noticestatus";
    /**
     * Token request under the qiniu segment.
     */
    public static final String getFileToke = "/api/student/qiniu/getqiniutoken";
    public static final String search_course_table_list = "/api/student/course/lists";
    public static final String add_course_table = "/api/student/course/add";
    /**
     * Course order payments sit under courseorder: paywechat, tkborder, stkorder and payalipay.
     * my_course_table_list sits under course.
     */
    public static final String course_wx_pay = "/api/student/courseorder/paywechat";

    public static final String course_tkb_pay = "/api/student/courseorder/tkborder";
    public static final String course_get = "/api/student/courseorder/stkorder";
    public static final String my_course_table_list = "/api/student/course/courselist";
    public static final String course_alipay = "/api/student/courseorder/payalipay";
    public static final String enrollment_order_list = "/api/student/courseorder/orderlist";
    /**
     * Goods posted by students live under studentgoods, with goodscatev1 as the versioned category
     * path.
     */
    public static final String baby_type = "/api/student/studentgoods/goodscatev1";//宝贝分类

    public static final String my_baby_list = "/api/student/studentgoods/usergoodslist";//我的宝贝
    public static final String baby_list = "/api/student/studentgoods/goodslist";//宝贝 列表
    public static final String baby_details = "/api/student/studentgoods/goodsdetails";//宝贝详情
    /**
     * Collect actions all go to the collects segment: classcoursecollect, studentgoodscollect,
     * schoolcollect and articlecollect, with list for the user's collection.
     */
    public static final String collection_baby = "/api/student/collects/studentgoodscollect";//:收藏宝贝
    public static final String del_baby = "/api/student/studentgoods/usergoodsdel";//删除宝贝
    public static final String edit_baby = "/api/student/studentgoods/editgoods";
    public static final String add_baby = "/api/student/studentgoods/addgoods";
    public static final String my_collection = "/api/student/collects/list";
    public static final String system_notice_list = "/api/student/systemmsg/usermsg";//获取系统通知列表
    public static final String set_system_notice_read = "/api/student/systemmsg/setmsgstatus";//设置已读信息

    /**
     * School list, details and courses use the school segment, but school_collect posts to
     * collects, not school.
     */
    public static final String school_list = "/api/student/school/list";//学校列表
    public static final String school_details = "/api/student/school/details";//学校详情
    public static final String school_details_couser = "/api/student/school/schoolclasscourselist";//学校课程
    public static final String school_collect = "/api/student/collects/schoolcollect";
    public static final String notice_list = "/api/student/notice/list";//通知公告列表

    /**
     * The collect-state query uses notice/iscollect, while collecting itself goes through
     * collects/articlecollect.
     */
    public static final String notice_is_collection = "/api/student/notice/iscollect";//:通知公告收藏查询
    public static final String notice_collect = "/api/student/collects/articlecollect";
    /**
     * Friend endpoints sit under friend, except search_mobile (searchuser) and the two friend
     * goods paths under studentgoods.
     */
    public static final String friend_list = "/api/student/friend/list";
    public static final String recommend_friend = "/api/student/friend/adfall";//推荐宝妈
    public static final String search_mobile = "/api/student/friend/searchuser";
    public static final String add_systemfeedback = "/api/student/systemfeedback/add";
    public static final String search_friend = "/api/student/friend/friendsearch";
    public static final String friend_add = "/api/student/friend/add";//添加好友
    public static final String friend_del = "/api/student/friend/del";//:删除好友
    public static final String friend_details = "/api/student/friend/friendinfo";//:好友详情
    /**
     * The two friend goods paths differ: tousergoods and tousergoodslist.
     */
    public static final String friend_baby = "/api/student/studentgoods/tousergoods";//:好友的宝贝
    public static final String user_baby_list = "/api/student/studentgoods/tousergoodslist";//好友的宝贝


    /**
     * counselor/add is the only path in the counselor segment.
     */
    public static final String counselor_add = "/api/student/counselor/add";
    public static final String hot_baby_news_search = "/api/student/search/topsearcha";

    /**
     * Wallet: payorder paths cover recharge payment, the amount list and history. redpacket paths
     * cover the balance, binding weixin, the withdrawal log and the withdrawal order.
     */
    public static final String wx_pay = "/api/student/payorder/paywechat";
    public static final String alipay = "/api/student/payorder/payalipay";
    public static final String paymoneylist = "/api/student/payorder/paymoneylist";
    public static final String red_packet_money = "/api/student/redpacket/moneyall";
    public static final String weixin_authorize = "/api/student/redpacket/bindwx";
    public static final String red_packet_withdraw_record = "/api/student/redpacket/redpacketlog";
    public static final String recharge_record_list = "/api/student/payorder/payorderlog";
    public static final String weixin_withdraw = "/api/student/redpacket/txorder";

    /**
     * User profile save and fetch. These are the only upper-case constant names in the interface.
     */
    public static final String SAVE_USERINFO = "/api/student/user/usersave";
    public static final String USERINFO = "/api/student/user/userinfo";

    public static final String systemhelps_list = "/api/student/systemhelps/list";//系统帮助列表
    public static final String systemhelps_details = "/api/student/systemhelps/details";//系统帮助详情

    public static final String check_reg = "/api/student/user/isregister";
    /**
     * Version info comes from systemhelps, with the segment spelled andoriddownload.
     */
    public static final String getVersion = "/api/student/systemhelps/andoriddownload";
    /**
     * Login area: fast_login uses loginb and login uses login, both under login, while check_reg
     * is under user.
     */
    public static final String fast_login = "/api/student/login/loginb";
    public static final String forgest_psw = "/api/student/login/passwordreset";
    public static final String register = "/api/student/login/register";
    public static final String login = "/api/student/login/login";
    public static final String im_reg = "/api/student/user/registerhuanxin";
    public static final String login_out = "/api/student/login/logout";
    public static final String edit_pwd = "/api/student/user/editpwd";
    /**
     * This code path is under user, while getCode and getRegisterCode below are under login.
     */
    public static final String getChangePswCode = "/api/student/user/geteditpwdcode";
    /**
     * Setting and changing the pay password use separate paths.
     */
    public static final String set_pay_pwd = "/api/student/user/setpaypwd";
    public static final String edit_pay_pwd = "/api/student/user/editpaypwd";

    public static final String getCode = "/api/student/login/getcode";
    public static final String getRegisterCode = "/api/student/login/registergetcode";
}
