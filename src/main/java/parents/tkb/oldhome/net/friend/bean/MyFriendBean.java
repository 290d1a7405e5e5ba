/*
 * Holds the current user's friend list, one row per friend with id, name, avatar path, short
 * description and distance. Only getters exist, so these classes never change the data.
 */
package parents.tkb.oldhome.net.friend.bean;

import java.util.List;

/**
 * The current user's friends from /api/student/friend/list.
 */
public class MyFriendBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One friend; distance is in km.
     */
    public static class ListBean {

        /**
         * An int here, unlike the text user_id in FriendSearch's rows.
         */
        private int user_id;
        private String realname;
        private String headimg;
        private String sm_dsc;
        /**
         * Kept as text, so it is shown as sent and never parsed here.
         */
        private String distance;

        public int getUser_id() {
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

        public String getDistance() {
            return distance;
        }
    }
}
