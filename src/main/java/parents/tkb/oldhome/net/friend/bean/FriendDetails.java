/*
 * Wraps one user's profile in info, as parsed; there are only getters.
 */
package parents.tkb.oldhome.net.friend.bean;

import java.util.List;

/**
 * A user's profile from /api/student/friend/friendinfo.
 */
public class FriendDetails {

    /**
     * Null when the response lacks an info object, so check it before reading any field.
     */
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    /**
     * user_type 1 is a school (school_* fields), 2 a person; sex 1 female, 2 male;
     * is_friend 1 when already a friend.
     */
    public static class InfoBean {

        /**
         * Decides which group of fields applies: the school_* fields for 1, and sex and is_friend
         * for 2.
         */
        private int user_type;
        private String realname;
        private String headimg;
        private String school_name;
        private List<String> class_cates;
        private String school_address;
        private String school_tel;
        private String school_net;
        private String school_content;
        private int sex;
        private int is_friend;

        public int getUser_type() {
            return user_type;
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

        public List<String> getClass_cates() {
            return class_cates;
        }

        public String getSchool_address() {
            return school_address;
        }

        public String getSchool_tel() {
            return school_tel;
        }

        public String getSchool_net() {
            return school_net;
        }

        public String getSchool_content() {
            return school_content;
        }

        public int getSex() {
            return sex;
        }

        public int getIs_friend() {
            return is_friend;
        }
    }
}
