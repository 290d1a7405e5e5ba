/*
 * Holds one page of course rows plus the number of the last page. Each row carries the ids,
 * titles, age range, distance, type, headcount, prices, and hour and material numbers, all read
 * through plain getters with no setters.
 */
package parents.tkb.oldhome.net.main.bean;

import java.util.List;

/**
 * One page of courses (course lists, a school's courses, search and collections).
 */
public class CourseBean {

    /**
     * An int that stays 0 when the response leaves it out.
     */
    private int last_page;
    private List<DataBean> data;

    public int getLast_page() {
        return last_page;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One course row. class_type "1" is a trial course, "2" a regular one;
     * class_material 1 is 自主, 2 通用; prices are decimal text.
     */
    public static class DataBean {

        private String class_course_id;
        private String title;
        private String class_title;
        private String age_group;
        private String distance;
        /**
         * Text, while CourseDetails holds class_type as an int, so a trial course is "1" here but
         * 1 there.
         */
        private String class_type;
        private String person_num;
        /**
         * Decimal text that must be parsed before any arithmetic; compared as text, "100.00" sorts
         * before "99.00".
         */
        private String price;
        private String deduction_price;
        /**
         * Stays 0 when the response omits it, like class_material.
         */
        private int class_hour;
        private int class_material;

        public String getClass_course_id() {
            return class_course_id;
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

        public String getDistance() {
            return distance;
        }

        public String getClass_type() {
            return class_type;
        }

        public String getPerson_num() {
            return person_num;
        }

        public String getPrice() {
            return price;
        }

        public String getDeduction_price() {
            return deduction_price;
        }

        public int getClass_hour() {
            return class_hour;
        }

        public int getClass_material() {
            return class_material;
        }
    }
}
