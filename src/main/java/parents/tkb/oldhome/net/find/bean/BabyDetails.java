/*
 * Holds one second-hand goods item together with its seller's name and picture. There are only
 * getters, so values arrive through parsing or through Java deserialisation when the bean is
 * passed between screens. An unfilled field stays null or 0.
 */
package parents.tkb.oldhome.net.find.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Goods details from /api/student/studentgoods/goodsdetails. Serializable: it is passed to the
 * edit screen as the "bean" extra.
 */
public class BabyDetails implements Serializable {

    private int goods_id;
    private String title;
    private String intro;
    private String price;
    private String cate_name;
    private int cate_id;
    /**
     * Picture URLs; null when the response lacks them, so check before building a picture adapter.
     */
    private List<String> images;
    private int user_id;
    private String logo;
    private int is_collect;
    private String headimg;
    private String realname;

    public int getGoods_id() {
        return goods_id;
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public String getPrice() {
        return price;
    }

    public String getCate_name() {
        return cate_name;
    }

    public int getCate_id() {
        return cate_id;
    }

    public List<String> getImages() {
        return images;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getLogo() {
        return logo;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getRealname() {
        return realname;
    }
}
