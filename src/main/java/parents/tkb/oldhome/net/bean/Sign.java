/*
 * Holds one int value, tkb, read and written through its getter and setter.
 */
package parents.tkb.oldhome.net.bean;

public class Sign {

  private  int tkb;

    public int getTkb() {
        return tkb;
    }

    public void setTkb(int tkb) {
        this.tkb = tkb;
    }
}
