/*
 * Handles callbacks that the WeChat SDK routes to this screen through WeixinWithdrawUtils.api.
 * handleIntent runs on create and on each new intent. onReq closes the screen, and onResp acts
 * only on a sign-in response while the static withdraw flag is set. The code from a successful
 * sign-in goes to PayHttp.getWeixinOpenId on the io scheduler, and the JSON reply is read on the
 * main thread. The screen then closes after that reply or error.
 */
package parents.tkb.oldhome.net.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.example.corlibmodule.event.UiEvent;
import com.example.corlibmodule.utils.LogUtils;
import com.example.corlibmodule.utils.SharedPreferencesUtil;
import com.example.corlibmodule.utils.UiUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.json.JSONException;
import org.json.JSONObject;

import parents.tkb.oldhome.net.http.PayHttp;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Receives what the WeChat app hands back to this app. For a sign-in started for withdrawal
 * (setWithdraw(true)), the authorisation code is traded for the user's openid, which is saved
 * under "openid" before "event_weixin_authorize" is posted. Anything else just closes the screen.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * The flag is static, so it outlives any one screen instance. It is set before the sign-in
     * starts and is read and cleared in onResp, so one sign-in triggers at most one openid lookup.
     */
    private static boolean withdraw;

    public static void setWithdraw(boolean isWithdraw) {
        withdraw = isWithdraw;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent returns false when the intent holds nothing for the SDK, and the screen
        // then closes at once.
        if (!WeixinWithdrawUtils.api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the latest intent this reused screen received.
        setIntent(intent);
        if (!WeixinWithdrawUtils.api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH && withdraw) {
            // The flag is cleared before the result is checked, so a failed or cancelled sign-in
            // also resets it. A later sign-in not started for withdrawal then just closes the
            // screen.
            withdraw = false;
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                // The cast holds because the type check above confirmed a sign-in response. The
                // return skips finish(), so the screen stays open until the lookup answers.
                getOpenId(((SendAuth.Resp) baseResp).code);
                return;
            }
            UiUtil.showToast(baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "已取消微信授权" : "微信授权失败");
        }
        finish();
    }

    private void getOpenId(String code) {
        // The network call runs on the io scheduler and its results arrive on the main thread,
        // where the toast, the preference write and finish() run.
        PayHttp.getWeixinOpenId(WeixinWithdrawUtils.getOpenIdQuery(code))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("微信授权失败 " + e);
                        UiUtil.showToast("微信授权失败");
                        finish();
                    }

                    @Override
                    public void onNext(String json) {
                        String openId = null;
                        try {
                            // optString gives "" when openid is absent, as in an error reply.
                            // TextUtils.isEmpty catches that just like the null left by a parse
                            // failure.
                            openId = new JSONObject(json).optString("openid");
                        } catch (JSONException e) {
                            LogUtils.i("微信授权失败 " + json);
                        }
                        if (TextUtils.isEmpty(openId)) {
                            UiUtil.showToast("微信授权失败");
                        } else {
                            // The openid is saved before the event is posted, so a listener can
                            // read "openid" from preferences when the event reaches it.
                            SharedPreferencesUtil.getInstance().put("openid", openId);
                            new UiEvent(UiEvent.EVENT_WEIXIN_AUTHORIZE).post();
                        }
                        finish();
                    }
                });
    }
}
