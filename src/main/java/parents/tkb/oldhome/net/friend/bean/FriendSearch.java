/*
 * Holds the users returned by a friend search, each row with a text id, name, avatar path, short
 * description and numeric user type. Only getters exist, so nothing in these classes changes the
 * data once it is filled.
 */
package parents.tkb.oldhome.net.friend.bean;

import java.util.List;

/**
 * Users found by keyword (/api/student/friend/friendsearch) or by phone (/api/student/friend/searchuser).
 */
public class FriendSearch {

    /**
     * Stays null when the response has no list, and getList returns it as is, with no empty-list
     * fallback.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One user; user_type 1 is a teacher/school, 2 a parent.
     */
    public static class ListBean {

        /**
         * Text here, while MyFriendBean keeps user_id as an int.
         */
        private String user_id;
        private String realname;
        private String headimg;
        private String sm_dsc;
        private int user_type;

        public String getUser_id() {
            return user_id;
        }

        public String getRealname() {
            return realname;
        }

        public String getHeadimg() {
            return headimg;
        }

        public String getSm_dsc() {
            return sm_dsc;
        }

        public int getUser_type() {
            return user_type;
        }
    }
}
