package parents.tkb.oldhome.net.main.bean;

import java.util.List;

/**
 * Hot search terms from /api/student/search/topsearch: school terms and notice terms.
 */
public class HotBean {

    private List<String> school;
    private List<String> notice;

    public List<String> getSchool() {
        return school;
    }

    public List<String> getNotice() {
        return notice;
    }
}
