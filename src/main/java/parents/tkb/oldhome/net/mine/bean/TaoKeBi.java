package parents.tkb.oldhome.net.mine.bean;

import java.util.List;

/**
 * One page of the 淘课币 (coin) history.
 * Paging stops once the requested page reaches last_page.
 */
public class TaoKeBi {

    private int last_page;
    private List<DataBean> data;

    public int getLast_page() {
        return last_page;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One coin entry; type "1" is income, anything else spending.
     */
    public static class DataBean {

        private String info;
        private String type;
        private String tkb;
        private String created_at;

        public String getInfo() {
            return info;
        }

        public String getType() {
            return type;
        }

        public String getTkb() {
            return tkb;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
