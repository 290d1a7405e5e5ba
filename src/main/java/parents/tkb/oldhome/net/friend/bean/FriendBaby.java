/*
 * Holds a user's goods thumbnails, each an id and a logo, as parsed. The list is null when the
 * response lacks it.
 */
package parents.tkb.oldhome.net.friend.bean;

import java.util.List;

/**
 * Preview of a user's goods from /api/student/studentgoods/tousergoods.
 */
public class FriendBaby {

    private List<GoodsListBean> goods_list;

    public List<GoodsListBean> getGoods_list() {
        return goods_list;
    }

    /**
     * One goods thumbnail.
     */
    public static class GoodsListBean {

        private int goods_id;
        private String logo;

        public int getGoods_id() {
            return goods_id;
        }

        public String getLogo() {
            return logo;
        }
    }
}
