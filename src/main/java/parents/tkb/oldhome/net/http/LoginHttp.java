/*
 * Builds the account requests: password login, SMS-code login, password reset, registration, code
 * requests, user info, the registerhuanxin call, and changes to the login and pay passwords. Every
 * method passes false to createMethodParams. login, fastLogin, forgetPsw, getCode, getRegisterCode
 * and register pass null where the others pass createSessionParams(). editpwd and editPaypwd
 * serialize their map to JSON with Gson and send it through postJsonData instead of
 * postDataWithHeaders.
 */
package parents.tkb.oldhome.net.http;

import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.utils.CommonHttpUtils;
import com.google.gson.Gson;

import java.util.Map;

import parents.tkb.oldhome.net.bean.UserInfo;
import parents.tkb.oldhome.net.login.bean.Token;

import rx.Observable;

public class LoginHttp extends CommonHttpUtils {

    //登录
    public static Observable<BaseModule<Token>> login(String phone, String psw) {
        Map<String, String> params = createMethodParams(
                "/api/student/login/login", false
        );
        params.put("phone", phone);
        // psw is sent under the key password exactly as passed in, and the reply parses into
        // Token.
        params.put("password", psw);
        return postDataWithHeaders(params, null, Token.class);
    }

    //快速登录
    public static Observable<BaseModule<Token>> fastLogin(String phone, String code) {
        Map<String, String> params = createMethodParams(
                "/api/student/login/loginb", false
        );
        params.put("phone", phone);
        // The code argument travels under the key sms_code, and the reply is the same Token type
        // as login.
        params.put("sms_code", code);
        return postDataWithHeaders(params, null, Token.class);
    }
    //忘记密码
    public static Observable<BaseModule<Object>> forgetPsw(String phone, String psw,String sms_code) {
        Map<String, String> params = createMethodParams(
                "/api/student/login/passwordreset", false
        );
        params.put("phone", phone);
        params.put("password", psw);
        params.put("sms_code", sms_code);
        // Passes null in place of the session params, as login does.
        return postDataWithHeaders(params, null, Object.class);
    }

    public static Observable<BaseModule<UserInfo>> getUserInfo() {
        Map<String, String> params = createMethodParams(
                "/api/student/user/userinfo", false
        );
       // Unlike login and fastLogin, this passes createSessionParams() rather than null, and the
       // reply parses into UserInfo.
       return postDataWithHeaders(params, createSessionParams(), UserInfo.class);
    }

    //环信注册
    public static Observable<BaseModule<Object>> imReg() {
        Map<String, String> params = createMethodParams(
                "/api/student/user/registerhuanxin", false
        );
        return postDataWithHeaders(params, createSessionParams(), Object.class);
    }

    //登录时获取验证码
    public static Observable<BaseModule<Object>> getCode(String phone) {
        Map<String, String> params = createMethodParams(
                "/api/student/login/getcode", false
        );
        params.put("phone", phone);
        // getCode and getRegisterCode build identical maps and differ only in their paths.
        return postDataWithHeaders(params, null, Object.class);
    }

    //注册时获取验证码
    public static Observable<BaseModule<Object>> getRegisterCode(String phone) {
        Map<String, String> params = createMethodParams(
                "/api/student/login/registergetcode", false
        );
        params.put("phone", phone);
        return postDataWithHeaders(params, null, Object.class);
    }
    //修改密码获取验证码
    public static Observable<BaseModule<Object>> getChangePswCode() {
        Map<String, String> params = createMethodParams(
                "/api/student/user/geteditpwdcode", false
        );
        // Sends no phone number; the request carries only the base params and
        // createSessionParams().
        return postDataWithHeaders(params, createSessionParams(), Object.class);
    }

    //注册
    public static Observable<BaseModule<Object>> register(String phone, String psw,String sms_code) {
        Map<String, String> params = createMethodParams(
                "/api/student/login/register", false
        );
        params.put("phone", phone);
        params.put("password", psw);
        params.put("sms_code", sms_code);
        return postDataWithHeaders(params, null, Object.class);
    }

    //修改登录密码
    public static Observable<BaseModule<Object>> editpwd(String sms_code, String psw,String aginPsw) {
        Map<String, String> params = createMethodParams(
                "/api/student/user/editpwd", false
        );
        // Gson serializes the whole map, so anything createMethodParams placed in it goes into the
        // JSON body alongside password, apassword and sms_code. The same path is given a second
        // time to postJsonData.
        params.put("password", psw);
        params.put("apassword", aginPsw);
        params.put("sms_code", sms_code);
        Gson gson = new Gson();
        String json = gson.toJson(params);
        return postJsonData("/api/student/user/editpwd", json,
                createSessionParams(), Object.class);
    }

    //修改支付密码
    public static Observable<BaseModule<Object>> editPaypwd(String sms_code,String paypsw) {
        Map<String, String> params = createMethodParams(
                "/api/student/user/editpaypwd", false
        );
        // Follows the same pattern as editpwd with pay_password and sms_code, and has no second,
        // repeated password field.
        params.put("pay_password", paypsw);
        params.put("sms_code", sms_code);
        Gson gson = new Gson();
        String json = gson.toJson(params);
        return postJsonData("/api/student/user/editpaypwd", json,
                createSessionParams(), Object.class);
    }
}
