package parents.tkb.oldhome.net.wxapi;

import com.example.corlibmodule.CorLib;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import parents.tkb.oldhome.net.utils.AppStringUtils;

/**
 * The WeChat API object used to sign in with WeChat for red-packet withdrawal. The app's WeChat
 * id and secret come from the config file (keys WX_APP_ID and WX_APP_SECRET). The API is created
 * and registered when this class is first used, which is after the Application has set up CorLib.
 */
public class WeixinWithdrawUtils {

    public static final String APP_ID = config("WX_APP_ID");
    public static final String APP_SECRET = config("WX_APP_SECRET");

    public static IWXAPI api = createApi();

    private static IWXAPI createApi() {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(CorLib.getContext(), APP_ID, true);
        wxapi.registerApp(APP_ID);
        return wxapi;
    }

    /**
     * The query after "access_token?appid=" that trades an authorisation code for the openid.
     */
    public static String getOpenIdQuery(String code) {
        return APP_ID + "&secret=" + APP_SECRET + "&code=" + code + "&grant_type=authorization_code";
    }

    private static String config(String key) {
        String value = AppStringUtils.getConfigProperties(key);
        return value == null ? "" : value;
    }
}
