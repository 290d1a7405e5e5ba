package parents.tkb.oldhome.net.friend.bean;

import java.util.List;

/**
 * Recommended friends from /api/student/friend/adfall, grouped: each group has a title and its people.
 */
public class FriendBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One group: name is the group title; friend_list may be absent.
     */
    public static class ListBean {

        private String name;
        private List<FriendListBean> friend_list;

        public String getName() {
            return name;
        }

        public List<FriendListBean> getFriend_list() {
            return friend_list;
        }

        /**
         * One recommended person; distance is in km.
         */
        public static class FriendListBean {

            private int user_id;
            private String realname;
            private String headimg;
            private String sm_dsc;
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
}
