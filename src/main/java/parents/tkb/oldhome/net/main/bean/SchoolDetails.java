/*
 * Holds one school's profile: owner id, name and avatar, school text, audit state, rating,
 * website, logo, video, view and collect counts, and its course categories. Everything is read
 * through getters, with no setters.
 */
package parents.tkb.oldhome.net.main.bean;

import java.util.List;

/**
 * School details from /api/student/school/details. collect is the collection count,
 * is_collect 1 when the current user has collected the school.
 */
public class SchoolDetails {

    private int user_id;
    private String realname;
    private String headimg;
    private String school_name;
    private String school_address;
    /**
     * Text, not an int, so audit states must be compared as strings.
     */
    private String is_audit;
    private String distance;
    private String school_content;
    /**
     * Numeric text; parse it before comparing, since as text "10" sorts before "9".
     */
    private String star;
    private String school_net;
    private String school_logo;
    private String video_url;
    /**
     * views, collect and is_collect all stay 0 when the response omits them.
     */
    private int views;
    private int collect;
    private int is_collect;
    /**
     * Category names as plain strings; null when the response lacks them.
     */
    private List<String> class_cates;

    public int getUser_id() {
        return user_id;
    }

    public String getRealname() {
        return realname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getSchool_name() {
        return school_name;
    }

    public String getSchool_address() {
        return school_address;
    }

    public String getIs_audit() {
        return is_audit;
    }

    public String getDistance() {
        return distance;
    }

    public String getSchool_content() {
        return school_content;
    }

    public String getStar() {
        return star;
    }

    public String getSchool_net() {
        return school_net;
    }

    public String getSchool_logo() {
        return school_logo;
    }

    public String getVideo_url() {
        return video_url;
    }

    public int getViews() {
        return views;
    }

    public int getCollect() {
        return collect;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public List<String> getClass_cates() {
        return class_cates;
    }
}
