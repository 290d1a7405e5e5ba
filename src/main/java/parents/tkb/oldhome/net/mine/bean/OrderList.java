/*
 * Holds one page of course orders plus last_page, the page count a caller checks before asking for
 * more. Each DataBean keeps an order's display fields, with prices, times and pay_type as text and
 * the type and status codes as ints.
 */
package parents.tkb.oldhome.net.mine.bean;

import java.util.List;

/**
 * One page of course orders.
 * Paging stops once the requested page reaches last_page.
 */
public class OrderList {

    /**
     * With last_page 1, the first page is also the last, so a caller that follows the stop rule
     * sends no second request.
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
     * One course order: class_type 1 trial, 2 formal; pay_type tkb / wechat / alipay;
     * order_status 1 unused, 2 used. Prices are decimal text.
     */
    public static class DataBean {

        private String logo;
        private String title;
        private int class_type;
        /**
         * ok_time and created_at stay as the text sent; nothing here parses them as times.
         */
        private String ok_time;
        /**
         * The three amounts are text, so parse them (for example with BigDecimal) before doing
         * arithmetic. Compared as strings, "10.00" sorts before "9.00".
         */
        private String deduction_price;
        private String price;
        private String pay_amount;
        private String course_order_no;
        /**
         * pay_type is a string code, unlike class_type and order_status, which are ints, so
         * compare it with equals.
         */
        private String pay_type;
        private String created_at;
        private String school_name;
        private int order_status;

        public String getLogo() {
            return logo;
        }

        public String getTitle() {
            return title;
        }

        public int getClass_type() {
            return class_type;
        }

        public String getOk_time() {
            return ok_time;
        }

        public String getDeduction_price() {
            return deduction_price;
        }

        public String getPrice() {
            return price;
        }

        public String getPay_amount() {
            return pay_amount;
        }

        public String getCourse_order_no() {
            return course_order_no;
        }

        public String getPay_type() {
            return pay_type;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getSchool_name() {
            return school_name;
        }

        public int getOrder_status() {
            return order_status;
        }
    }
}
