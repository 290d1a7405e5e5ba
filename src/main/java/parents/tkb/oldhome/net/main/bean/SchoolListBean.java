package parents.tkb.oldhome.net.main.bean;

import java.util.List;

/**
 * One page of schools from /api/student/school/list (also the school collection list).
 * Paging stops once the requested page reaches last_page.
 */
public class SchoolListBean {

    private int last_page;
    private List<DataBean> data;

    public int getLast_page() {
        return last_page;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One school row: distance is in km, is_audit "0".."3", star is numeric text.
     */
    public static class DataBean {

        private String school_id;
        private String school_name;
        private String school_address;
        private String school_logo;
        private String video_url;
        private String distance;
        private String is_audit;
        private String star;
        private List<String> class_cates;

        public String getSchool_id() {
            return school_id;
        }

        public String getSchool_name() {
            return school_name;
        }

        public String getSchool_address() {
            return school_address;
        }

        public String getSchool_logo() {
            return school_logo;
        }

        public String getVideo_url() {
            return video_url;
        }

        public String getDistance() {
            return distance;
        }

        public String getIs_audit() {
            return is_audit;
        }

        public String getStar() {
            return star;
        }

        public List<String> getClass_cates() {
            return class_cates;
        }
    }
}
