/*
 * Holds one page of shop goods rows and the number of the final page, as parsed; there are only
 * getters.
 */
package parents.tkb.oldhome.net.find.bean;

import java.util.List;

/**
 * One page of shop goods.
 */
public class ShoppingBean {

    private int last_page;
    private List<DataBean> data;

    public int getLast_page() {
        return last_page;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One shop goods row.
     */
    public static class DataBean {

        private int goods_id;
        private String logo;
        private String goods_name;
        /**
         * goods_tkb and goods_price stay as the strings received, so parse them before comparing
         * or summing.
         */
        private String goods_tkb;
        private String goods_price;
        private int sales_sum;

        public int getGoods_id() {
            return goods_id;
        }

        public String getLogo() {
            return logo;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_tkb() {
            return goods_tkb;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public int getSales_sum() {
            return sales_sum;
        }
    }
}
