package parents.tkb.oldhome.net.bean;

import java.util.List;

/**
 * Preset top-up amounts (yuan, as strings) and the coins-per-yuan ratio.
 */
public class PayMoneyList {

    private List<String> list;
    private String ratio;

    public List<String> getList() {
        return list;
    }

    public String getRatio() {
        return ratio;
    }
}
