/*
 * Holds one page of notices with the number of the final page, as parsed; there are only getters.
 */
package parents.tkb.oldhome.net.find.bean;

import java.util.List;

/**
 * One page of notices (articles).
 */
public class NoticeBean {

    private int last_page;
    private List<NoticeDetailsBean> data;

    public int getLast_page() {
        return last_page;
    }

    public List<NoticeDetailsBean> getData() {
        return data;
    }
}
