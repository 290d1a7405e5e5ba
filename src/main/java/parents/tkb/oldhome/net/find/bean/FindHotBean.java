package parents.tkb.oldhome.net.find.bean;

import java.util.List;

/**
 * Hot search terms of the find tab: goods terms (school) and notice terms.
 */
public class FindHotBean {

    private List<String> school;
    private List<String> notice;

    public List<String> getSchool() {
        return school;
    }

    public List<String> getNotice() {
        return notice;
    }
}
