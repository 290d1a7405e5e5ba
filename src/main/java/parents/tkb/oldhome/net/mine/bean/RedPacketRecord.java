package parents.tkb.oldhome.net.mine.bean;

import java.util.List;

/**
 * One page of red-packet records.
 * Paging stops once the requested page reaches last_page.
 */
public class RedPacketRecord {

    private int last_page;
    private List<DataBean> data;

    public int getLast_page() {
        return last_page;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One red-packet entry: type 1 income (学校入驻), 2 withdrawal.
     */
    public static class DataBean {

        private int type;
        private String money;
        private String created_at;

        public int getType() {
            return type;
        }

        public String getMoney() {
            return money;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
