package parents.tkb.oldhome.net.bean;

/**
 * An Alipay order from the server: the order id and the signed order string for PayTask.payV2.
 */
public class ZfbPay {

    private int order_id;
    private String config;

    public int getOrder_id() {
        return order_id;
    }

    public String getConfig() {
        return config;
    }
}
