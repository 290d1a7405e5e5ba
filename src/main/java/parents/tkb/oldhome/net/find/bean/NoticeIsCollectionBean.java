/*
 * Bean carrying a single int flag, is_collect, through a plain getter and setter.
 */
package parents.tkb.oldhome.net.find.bean;

public class NoticeIsCollectionBean {

    private int is_collect;

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }
}
