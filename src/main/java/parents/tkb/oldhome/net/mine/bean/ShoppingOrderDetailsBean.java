/*
 * Holds one shop order's details: the delivery contact and address, the goods as a nested
 * GoodsBean, the amounts paid, the buyer's note, the pay time and the express number. Every value
 * except the goods is text, and the getters return the fields unchanged.
 */
package parents.tkb.oldhome.net.mine.bean;

/**
 * Details of one shop order from /api/student/mallorder/orderdetails.
 */
public class ShoppingOrderDetailsBean {

    private String address_username;
    private String address_mobile;
    private String address_b;
    /**
     * This GoodsBean is a separate class from ShoppingOrderBean.DataBean.GoodsBean. Both hold logo
     * and goods_name, but one cannot be assigned to the other.
     */
    private GoodsBean goods;
    private String pay_tkb;
    private String pay_amount;
    private String user_note;
    private String order_sn;
    private String pay_time;
    /**
     * This reads as null when the response didn't fill it, so check it before display.
     */
    private String express_sn;
    private String pay_type;

    public String getAddress_username() {
        return address_username;
    }

    public String getAddress_mobile() {
        return address_mobile;
    }

    public String getAddress_b() {
        return address_b;
    }

    public GoodsBean getGoods() {
        return goods;
    }

    public String getPay_tkb() {
        return pay_tkb;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public String getUser_note() {
        return user_note;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getExpress_sn() {
        return express_sn;
    }

    public String getPay_type() {
        return pay_type;
    }

    /**
     * The ordered goods.
     */
    public static class GoodsBean {

        private String logo;
        private String goods_name;

        public String getLogo() {
            return logo;
        }

        public String getGoods_name() {
            return goods_name;
        }
    }
}
