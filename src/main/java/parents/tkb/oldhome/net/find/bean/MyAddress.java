package parents.tkb.oldhome.net.find.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's delivery addresses.
 */
public class MyAddress {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One address: address_a is the region, address_b the street detail; is_default 1 for
     * the default one. Serializable: passed as the "bean" / "back" extra.
     */
    public static class ListBean implements Serializable {

        private int address_id;
        private String consignee;
        private String mobile;
        private String address_a;
        private String address_b;
        private int is_default;

        public int getAddress_id() {
            return address_id;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddress_a() {
            return address_a;
        }

        public String getAddress_b() {
            return address_b;
        }

        public int getIs_default() {
            return is_default;
        }
    }
}
