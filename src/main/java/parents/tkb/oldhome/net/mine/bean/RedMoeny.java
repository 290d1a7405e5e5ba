/*
 * Holds two strings and a checked flag for one selectable amount entry; lists of these reach
 * WithdrawContract.IView.withdrawMoney.
 */
package parents.tkb.oldhome.net.mine.bean;

public class RedMoeny {

    private String moeny;
    private String moneyShow;

    /**
     * The getter isChecked and the setter setChecked both read and write this one field.
     */
    private boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getMoneyShow() {
        return moneyShow;
    }

    public void setMoneyShow(String moneyShow) {
        this.moneyShow = moneyShow;
    }

    public String getMoeny() {
        return moeny;
    }

    public void setMoeny(String moeny) {
        this.moeny = moeny;
    }

}
