/*
 * Holds one page of goods rows with last_page, the number of the final page. There are only
 * getters, so values come from parsing, and an unfilled list stays null.
 */
package parents.tkb.oldhome.net.find.bean;

import java.util.List;

/**
 * One page of second-hand goods ("babies"): lists, my goods, a user's goods, collections.
 */
public class BabyList {

    /**
     * Compare this with the page just loaded to know whether more pages exist.
     */
    private int last_page;
    private List<DataBean> data;

    public int getLast_page() {
        return last_page;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One goods row; is_sell 0 on sale, 1 sold.
     */
    public static class DataBean {

        private int goods_id;
        private String logo;
        private String title;
        private String intro;
        private String price;
        private String cate_name;
        private int is_sell;

        public int getGoods_id() {
            return goods_id;
        }

        public String getLogo() {
            return logo;
        }

        public String getTitle() {
            return title;
        }

        public String getIntro() {
            return intro;
        }

        public String getPrice() {
            return price;
        }

        public String getCate_name() {
            return cate_name;
        }

        public int getIs_sell() {
            return is_sell;
        }
    }
}
