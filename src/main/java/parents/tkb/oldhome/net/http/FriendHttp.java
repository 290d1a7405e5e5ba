/*
 * Builds the friend-related requests: search, details, add, delete, friend and recommendation
 * lists, one user's goods, and phone-number checks. Each method fills a map from
 * createMethodParams(path, true), adds its fields as strings and passes it with
 * createSessionParams() to postDataWithHeaders. That call returns an Observable of BaseModule
 * typed by the bean class given. getAllFriend and getRecommendAll also attach the longitude and
 * latitude that CorLib holds when they are called.
 */
package parents.tkb.oldhome.net.http;

import com.example.corlibmodule.CorLib;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.utils.CommonHttpUtils;

import java.util.Map;

import parents.tkb.oldhome.net.find.bean.BabyList;
import parents.tkb.oldhome.net.friend.bean.FriendBaby;
import parents.tkb.oldhome.net.friend.bean.FriendBean;
import parents.tkb.oldhome.net.friend.bean.FriendDetails;
import parents.tkb.oldhome.net.friend.bean.FriendSearch;
import parents.tkb.oldhome.net.friend.bean.IsRegInfo;
import parents.tkb.oldhome.net.friend.bean.MyFriendBean;

import rx.Observable;

public class FriendHttp extends CommonHttpUtils {

    //搜索用户
    public static Observable<BaseModule<FriendSearch>> searchFriend(String keyword) {
        Map<String, String> params = createMethodParams(
                "/api/student/friend/friendsearch", true
        );
        // keyword goes in unchanged. searchMobile posts to a different path but parses into the
        // same FriendSearch type.
        params.put("keyword", keyword);
        return postDataWithHeaders(params, createSessionParams(), FriendSearch.class);
    }
    //好友详情
    public static Observable<BaseModule<FriendDetails>> friendDetails(String to_user_id) {
        Map<String, String> params = createMethodParams(
                "/api/student/friend/friendinfo", true
        );
        params.put("to_user_id", to_user_id);
        return postDataWithHeaders(params, createSessionParams(), FriendDetails.class);
    }
    //添加好友
    public static Observable<BaseModule<Object>> addFriends(String to_user_id) {
        Map<String, String> params = createMethodParams(
                "/api/student/friend/add", true
        );
        params.put("to_user_id", to_user_id);
        return postDataWithHeaders(params, createSessionParams(), Object.class);
    }

    //删除好友
    public static Observable<BaseModule<Object>> delFriend(String to_user_id) {
        Map<String, String> params = createMethodParams(
                "/api/student/friend/del", true
        );
        params.put("to_user_id", to_user_id);
        return postDataWithHeaders(params, createSessionParams(), Object.class);
    }

    //获取全部好友
    public static Observable<BaseModule<MyFriendBean>> getAllFriend() {
        Map<String, String> params = createMethodParams(
                "/api/student/friend/list", true
        );
        // The coordinates are read from CorLib each time the method runs, so each request carries
        // whatever values are stored at that moment.
        params.put("lng", CorLib.getLongitude());
        params.put("lat",CorLib.getLatitude());
        return postDataWithHeaders(params, createSessionParams(), MyFriendBean.class);
    }

    //获取全部推荐好友
    public static Observable<BaseModule<FriendBean>> getRecommendAll() {
        Map<String, String> params = createMethodParams(
                "/api/student/friend/adfall", true
        );
        // Sends the same lng and lat pair as getAllFriend, to the recommendation path, and parses
        // the reply into FriendBean.
        params.put("lng", CorLib.getLongitude());
        params.put("lat",CorLib.getLatitude());
        return postDataWithHeaders(params, createSessionParams(), FriendBean.class);
    }

    //好友宝贝列表
    public static Observable<BaseModule<BabyList>> getUserBabyList(String to_user_id,int is_sell,int current_page
   ) {
        Map<String, String> params = createMethodParams(
                "/api/student/studentgoods/tousergoodslist", true
        );
        params.put("to_user_id", to_user_id);
        // is_sell and current_page are ints sent as decimal text, so 0 and 3 become "0" and "3".
        // The reply reuses BabyList, the same result type as FindHttp.getBabyTypeList.
        params.put("is_sell", String.valueOf(is_sell));
        params.put("page", String.valueOf(current_page));
        return postDataWithHeaders(params, createSessionParams(), BabyList.class);
    }

    //获取好友宝贝
    public static Observable<BaseModule<FriendBaby>> friendBabyList(String to_user_id) {
        Map<String, String> params = createMethodParams(
                "/api/student/studentgoods/tousergoods", true
        );
        // Unlike getUserBabyList, this sends no page or is_sell value, and the reply parses into
        // FriendBaby.
        params.put("to_user_id", to_user_id);
        return postDataWithHeaders(params,createSessionParams(), FriendBaby.class);
    }
    //检查是否拿手机号注册
    public static Observable<BaseModule<IsRegInfo>> checkMobile(String phone) {
        Map<String, String> params = createMethodParams(
                "/api/student/user/isregister", true
        );
        // The number is sent under the key phone, and the reply parses into IsRegInfo.
        params.put("phone", phone);
        return postDataWithHeaders(params, createSessionParams(), IsRegInfo.class);
    }
    public static Observable<BaseModule<FriendSearch>> searchMobile(String phone) {
        Map<String, String> params = createMethodParams(
                "/api/student/friend/searchuser", true
        );
        // The phone argument is sent under the key keyword, not under phone as in checkMobile, and
        // the reply parses into FriendSearch.
        params.put("keyword", phone);
        return postDataWithHeaders(params, createSessionParams(), FriendSearch.class);
    }
}
