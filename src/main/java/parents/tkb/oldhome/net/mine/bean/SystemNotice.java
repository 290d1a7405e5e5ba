package parents.tkb.oldhome.net.mine.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of system notices for the user.
 * Paging stops once the requested page reaches last_page.
 */
public class SystemNotice {

    private int last_page;
    private List<DataBean> data;

    public int getLast_page() {
        return last_page;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One notice; status 1 once read. Serializable: passed to SystemNoticeDetailsActivity as "bean".
     */
    public static class DataBean implements Serializable {

        private int id;
        private String title;
        private String content;
        private String created_at;
        private int status;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreated_at() {
            return created_at;
        }

        public int getStatus() {
            return status;
        }
    }
}
