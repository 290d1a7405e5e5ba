package parents.tkb.oldhome.net.mine.bean;

import java.util.List;

/**
 * Help-center article titles from /api/student/systemhelps/list.
 */
public class SystemHelpsList {

    private List<SystemHelps> list;

    public List<SystemHelps> getList() {
        return list;
    }

    /**
     * One help article title; id opens its details.
     */
    public static class SystemHelps {

        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
