/*
 * Carries everything a course detail page shows: course and school text, prices, picture paths,
 * collect state and the owner's user id. Every field is a String, an int or a List of String.
 * Because of that, the whole object serializes as long as the list instance it holds is itself
 * serializable.
 */
package parents.tkb.oldhome.net.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Course details from /api/student/classcourse/detailsv1. Passed on to ConfirmOrderActivity
 * as the "bean" extra, hence Serializable. Prices are decimal text.
 */
public class CourseDetails implements Serializable {

    /**
     * Text, while user_id below is an int.
     */
    private String class_course_id;
    private String logo;
    private String title;
    private String class_title;
    private String age_group;
    private String content;
    private String realname;
    private String distance;
    private String school_name;
    private String school_address;
    private String school_tel;
    private String price;
    private String coupon_price;
    private String deduction_price;
    private String tkb;
    /**
     * An int here, while CourseBean rows keep class_type as text, so a value moved between the two
     * must be converted, for example "1" to 1.
     */
    private int class_type;
    private int class_hour;
    private int class_material;
    /**
     * An int flag that stays 0 when the response leaves it out.
     */
    private int is_collect;
    /**
     * Picture paths; like every object field here, this stays null when the response lacks it.
     */
    private List<String> images;
    private String person_num;
    private int user_id;

    public String getClass_course_id() {
        return class_course_id;
    }

    public String getLogo() {
        return logo;
    }

    public String getTitle() {
        return title;
    }

    public String getClass_title() {
        return class_title;
    }

    public String getAge_group() {
        return age_group;
    }

    public String getContent() {
        return content;
    }

    public String getRealname() {
        return realname;
    }

    public String getDistance() {
        return distance;
    }

    public String getSchool_name() {
        return school_name;
    }

    public String getSchool_address() {
        return school_address;
    }

    public String getSchool_tel() {
        return school_tel;
    }

    public String getPrice() {
        return price;
    }

    public String getCoupon_price() {
        return coupon_price;
    }

    public String getDeduction_price() {
        return deduction_price;
    }

    public String getTkb() {
        return tkb;
    }

    public int getClass_type() {
        return class_type;
    }

    public int getClass_hour() {
        return class_hour;
    }

    public int getClass_material() {
        return class_material;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public List<String> getImages() {
        return images;
    }

    public String getPerson_num() {
        return person_num;
    }

    public int getUser_id() {
        return user_id;
    }
}
