package parents.tkb.oldhome.net.find.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Goods categories (list) and price ranges (price_abc) from goodscatev1 / goodscategorylist.
 */
public class ShoppingBabyType {

    private List<ListBean> list;
    private List<PriceAbcBean> price_abc;

    public List<ListBean> getList() {
        return list;
    }

    public List<PriceAbcBean> getPrice_abc() {
        return price_abc;
    }

    /**
     * One category; ischecked is client-side selection state only.
     */
    public static class ListBean {

        private int cat_id;
        private String name;
        private boolean ischecked;

        public int getCat_id() {
            return cat_id;
        }

        public void setCat_id(int cat_id) {
            this.cat_id = cat_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isIschecked() {
            return ischecked;
        }

        public void setIschecked(boolean ischecked) {
            this.ischecked = ischecked;
        }
    }

    /**
     * One price range filter (key is sent as tkb_limits); ischecked is client-side only.
     * Serializable because the list goes into a fragment Bundle.
     */
    public static class PriceAbcBean implements Serializable {

        private String key;
        private String name;
        private boolean ischecked;

        public PriceAbcBean() {
        }

        /** A copy, unchecked: each mall tab keeps its own chosen chip. */
        public PriceAbcBean(PriceAbcBean other) {
            key = other.key;
            name = other.name;
        }

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public boolean isIschecked() {
            return ischecked;
        }

        public void setIschecked(boolean ischecked) {
            this.ischecked = ischecked;
        }
    }
}
