package parents.tkb.oldhome.net.mine.bean;

import java.util.List;

/**
 * One page of recharge records.
 * Paging stops once the requested page reaches last_page.
 */
public class RechargeRecordBean {

    private int last_page;
    private List<DataBean> data;

    public int getLast_page() {
        return last_page;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One recharge: money in yuan, pay_status the state text.
     */
    public static class DataBean {

        private String info;
        private String pay_status;
        private String money;
        private String created_at;

        public String getInfo() {
            return info;
        }

        public String getPay_status() {
            return pay_status;
        }

        public String getMoney() {
            return money;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
