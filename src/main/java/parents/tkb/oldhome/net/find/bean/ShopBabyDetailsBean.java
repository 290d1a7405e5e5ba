/*
 * Holds one shop goods item as parsed from the server, including its picture list and HTML
 * description. It is Serializable so it can travel to another screen as an extra.
 */
package parents.tkb.oldhome.net.find.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Shop goods details (bought with 淘课币). Serializable: passed to ConvertBabyActivity as "bean".
 * goods_content is HTML.
 */
public class ShopBabyDetailsBean implements Serializable {

    private int goods_id;
    private String logo;
    private String goods_name;
    private String goods_tkb;
    /**
     * goods_tkb, goods_price and market_price are kept as the strings received. Parse them before
     * any arithmetic, and expect null when a field is unfilled.
     */
    private String goods_price;
    private String market_price;
    private int sales_sum;
    private String goods_remark;
    private String goods_content;
    private List<String> images;

    public int getGoods_id() {
        return goods_id;
    }

    public String getLogo() {
        return logo;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_tkb() {
        return goods_tkb;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public int getSales_sum() {
        return sales_sum;
    }

    public String getGoods_remark() {
        return goods_remark;
    }

    public String getGoods_content() {
        return goods_content;
    }

    public List<String> getImages() {
        return images;
    }
}
