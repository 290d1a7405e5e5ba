/*
 * Holds one page of shop orders with last_page for paging. Each DataBean nests a GoodsBean with
 * the product logo and name, beside the order number, the amounts paid as text and int status
 * codes.
 */
package parents.tkb.oldhome.net.mine.bean;

import java.util.List;

/**
 * One page of shop orders.
 * Paging stops once the requested page reaches last_page.
 */
public class ShoppingOrderBean {

    private int last_page;
    private List<DataBean> data;

    public int getLast_page() {
        return last_page;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One shop order: pay_status 0 unpaid; shipping_status 1 to ship, 2 shipped, 3 done.
     */
    public static class DataBean {

        /**
         * The goods are a nested object, and getGoods().getLogo() throws if goods was never
         * filled, so check it for null first.
         */
        private GoodsBean goods;
        private String order_sn;
        /**
         * Both amounts are text, so parse them before adding; joined as strings, "1.5" and "2"
         * give "1.52".
         */
        private String pay_tkb;
        private String pay_amount;
        /**
         * pay_status and shipping_status are separate ints, and an unpaid order still has some
         * shipping_status (0 if unset), so check payment first.
         */
        private int pay_status;
        private int shipping_status;
        /**
         * order_id is the int id and order_sn the text order number; they are different fields.
         */
        private int order_id;
        private String pay_type;

        public GoodsBean getGoods() {
            return goods;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getPay_tkb() {
            return pay_tkb;
        }

        public String getPay_amount() {
            return pay_amount;
        }

        public int getPay_status() {
            return pay_status;
        }

        public int getShipping_status() {
            return shipping_status;
        }

        public int getOrder_id() {
            return order_id;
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
}
