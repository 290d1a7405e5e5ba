package parents.tkb.oldhome.net.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.example.corlibmodule.event.UiEvent;
import com.example.corlibmodule.utils.SharedPreferencesUtil;
import com.example.corlibmodule.utils.UiUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Receives the WeChat Pay result for the pay request that a pay screen sent (its app id is saved
 * under "WX_APP_ID"). It only relays what the WeChat SDK hands over: "event_pay_success" when
 * WeChat reports the payment done, a short message otherwise.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, SharedPreferencesUtil.getInstance().get("WX_APP_ID"));
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                // the amount and ratio that the pay screen saved before sending the request
                new UiEvent(UiEvent.EVENT_PAY_SUCCESS).putExtra("money", SharedPreferencesUtil.getInstance().get("money"))
                        .putExtra("ratio", SharedPreferencesUtil.getInstance().get("ratio")).post();
            } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                UiUtil.showToast("支付已取消");
            } else {
                UiUtil.showToast("支付失败");
            }
        }
        finish();
    }
}
