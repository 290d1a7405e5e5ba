/*
 * Holds a WeChat Pay order as Gson parses it from server JSON: the order id and a ConfigBean with
 * the signed values for WeChat's payment request. There are only getters, so only the parser fills
 * the fields.
 */
package parents.tkb.oldhome.net.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A WeChat Pay order from the server: the order id and the fields of the WeChat PayReq.
 */
public class WxPay {

    private int order_id;
    private ConfigBean config;

    public int getOrder_id() {
        return order_id;
    }

    public ConfigBean getConfig() {
        return config;
    }

    public static class ConfigBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * "package" is a Java keyword, so the JSON key is mapped onto packageX.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
