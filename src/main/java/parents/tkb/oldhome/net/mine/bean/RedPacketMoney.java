/*
 * Carries four string values, including money and UserInviteCode, and is handed whole to
 * WithdrawContract.IView.redPacketMoney.
 */
package parents.tkb.oldhome.net.mine.bean;

public class RedPacketMoney {

    private String is_openid;
    /**
     * Kept as a String, so any arithmetic on the amount needs parsing by the caller first.
     */
    private String money;
    private String txstatus;
    /**
     * Unlike the other fields, this one starts with a capital letter, and its getter and setter
     * are named getUserInviteCode and setUserInviteCode.
     */
    private String UserInviteCode;

    public String getIs_openid() {
        return is_openid;
    }

    public void setIs_openid(String is_openid) {
        this.is_openid = is_openid;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTxstatus() {
        return txstatus;
    }

    public void setTxstatus(String txstatus) {
        this.txstatus = txstatus;
    }

    public String getUserInviteCode() {
        return UserInviteCode;
    }

    public void setUserInviteCode(String UserInviteCode) {
        this.UserInviteCode = UserInviteCode;
    }

}
