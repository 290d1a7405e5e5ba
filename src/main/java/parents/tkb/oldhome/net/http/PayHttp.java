/*
 * Builds the top-up, course payment, red packet and withdrawal requests as static calls that
 * return rx Observables. Every call except getWeixinOpenId takes the same path: createMethodParams
 * gives a map for an API path and a flag, the call adds its string fields, and postDataWithHeaders
 * sends that map with createSessionParams() and a result class wrapped in BaseModule.
 * getWeixinOpenId instead builds its own api instance on a fixed external base URL and returns the
 * raw reply text. Amounts are passed as strings unchanged, so any formatting is left to the
 * caller.
 */
package parents.tkb.oldhome.net.http;

import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.http.retrofit.Api;
import com.example.corlibmodule.http.retrofit.CommonApiService;
import com.example.corlibmodule.utils.CommonHttpUtils;

import java.util.Map;

import parents.tkb.oldhome.net.bean.PayMoneyList;
import parents.tkb.oldhome.net.bean.WxPay;
import parents.tkb.oldhome.net.bean.ZfbPay;
import parents.tkb.oldhome.net.mine.bean.RechargeRecordBean;
import parents.tkb.oldhome.net.mine.bean.RedPacketMoney;
import parents.tkb.oldhome.net.mine.bean.RedPacketRecord;

import rx.Observable;

public class PayHttp extends CommonHttpUtils {
    /**
     * 获取支付宝支付串
     * @param money
     * @return
     */
    public static Observable<BaseModule<ZfbPay>> alipay(String money){
        // money is sent unchanged; this call passes the true flag while WXPay passes false, so the
        // two top-up requests are not built alike.
        Map<String, String> map = createMethodParams("/api/student/payorder/payalipay", true);
        map.put("money",money);
        return postDataWithHeaders(map, createSessionParams(), ZfbPay.class);
    }
    /**
     * 微信支付
     * @param money
     * @return
     */
    public static Observable<BaseModule<WxPay>> WXPay(String money){
        // Sends the same money field as alipay, on the paywechat path, and reads the reply as
        // WxPay.
        Map<String, String> map = createMethodParams("/api/student/payorder/paywechat", false);
        map.put("money",money);
        return postDataWithHeaders(map, createSessionParams(), WxPay.class);
    }
    /**
     * 支付宝支付课程费用
     * @param money
     * @return
     */
    public static Observable<BaseModule<ZfbPay>> courseAlipay(String money,String class_course_id){
        // Course payment adds class_course_id beside money; courseWXPay and courseTkbPay send the
        // same pair.
        Map<String, String> map = createMethodParams("/api/student/courseorder/payalipay", true);
        map.put("money",money);
        map.put("class_course_id",class_course_id);
        return postDataWithHeaders(map, createSessionParams(), ZfbPay.class);
    }
    /**
     * 微信支付课程费用
     * @param money
     * @return
     */
    public static Observable<BaseModule<WxPay>> courseWXPay(String money,String class_course_id){
        Map<String, String> map = createMethodParams("/api/student/courseorder/paywechat", false);
        map.put("money",money);
        map.put("class_course_id",class_course_id);
        return postDataWithHeaders(map, createSessionParams(), WxPay.class);
    }
    /**
     * 用淘课币购买课程
     * @param money
     * @return
     */
    public static Observable<BaseModule<Object>> courseTkbPay(String money,String class_course_id,String pay_password){
        // Paying with the in-app balance also sends pay_password unchanged, and the reply body is
        // read as a plain Object.
        Map<String, String> map = createMethodParams("/api/student/courseorder/tkborder", false);
        map.put("money",money);
        map.put("class_course_id",class_course_id);
        map.put("pay_password",pay_password);
        return postDataWithHeaders(map, createSessionParams(), Object.class);
    }
    /**
     * 支付列表
     * @return
     */
    public static Observable<BaseModule<PayMoneyList>> getPayList(){
        // No fields are added, and the reply is read as PayMoneyList.
        Map<String, String> map = createMethodParams("/api/student/payorder/paymoneylist", false);
        return postDataWithHeaders(map, createSessionParams(), PayMoneyList.class);
    }
    /**
     * 获取充值记录列表
     * @param page 页数
     * @return
     */
    public static Observable<BaseModule<RechargeRecordBean>> getRechargeRecordList(int page){
        Map<String, String> map = createMethodParams("/api/student/payorder/payorderlog", false);
        // page is sent as decimal text, e.g. 4 becomes "4".
        map.put("page", String.valueOf(page));
        return postDataWithHeaders(map, createSessionParams(), RechargeRecordBean.class);
    }
    /**
     * Makes a new api instance on each call, on a fixed base URL that ends at the appid query key,
     * then passes method to methodGet on it. The reply comes back as a plain String rather than a
     * BaseModule, and no session parameters are added.
     */
    public static Observable<String> getWeixinOpenId(String method){
        CommonApiService apiService= Api.newApiInstance("https://api.weixin.qq.com/sns/oauth2/access_token?appid=").getApiService();
        return apiService.methodGet(method);
    }
    /**
     *红包总金额
     * @return
     */
    public static Observable<BaseModule<RedPacketMoney>> getRedPacketAllMoney(){
        // Adds no fields and passes the true flag, as every red packet call in this class does.
        Map<String, String> map = createMethodParams("/api/student/redpacket/moneyall", true);
        return postDataWithHeaders(map, createSessionParams(), RedPacketMoney.class);
    }
    /**
     *红包记录
     * @return
     */
    public static Observable<BaseModule<RedPacketRecord>> getRedPacketRecord(int page){
        Map<String, String> map = createMethodParams("/api/student/redpacket/redpacketlog", true);
        map.put("page",String.valueOf(page));
        return postDataWithHeaders(map, createSessionParams(), RedPacketRecord.class);
    }
    /**
     * 微信授权成功
     * @return
     */
    public static Observable<BaseModule<Object>> weixinAuthorize(String oppenid){
        Map<String, String> map = createMethodParams("/api/student/redpacket/bindwx", true);
        // The parameter oppenid is sent unchanged under the key openid.
        map.put("openid",oppenid);
        return postDataWithHeaders(map, createSessionParams(), Object.class);
    }
    /**
     * 微信提现
     * @return
     */
    public static Observable<BaseModule<Object>> weixinWithdraw(String money){
        Map<String, String> map = createMethodParams("/api/student/redpacket/txorder", true);
        // The amount to withdraw is sent unchanged as money to the txorder path.
        map.put("money",money);
        return postDataWithHeaders(map, createSessionParams(), Object.class);
    }
}
