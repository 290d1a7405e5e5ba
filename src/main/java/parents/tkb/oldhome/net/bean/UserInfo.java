package parents.tkb.oldhome.net.bean;

import java.io.Serializable;

/**
 * The signed-in user's profile from /api/student/user/userinfo; UserManager keeps it as JSON.
 * sex: 0 unset, 1 female, 2 male. is_signin: "1" signed in today, "0" not. is_setpaypwd: 0 means no
 * payment password yet. tkb is the coin balance.
 */
public class UserInfo implements Serializable {

    private String user_id;
    private String realname;
    private String headimg;
    private int sex;
    private String phone;
    private String email;
    private String sm_dsc;
    private String tkb;
    private String is_signin;
    private int is_setpaypwd;

    public String getUser_id() {
        return user_id;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSm_dsc() {
        return sm_dsc;
    }

    public void setSm_dsc(String sm_dsc) {
        this.sm_dsc = sm_dsc;
    }

    public String getTkb() {
        return tkb;
    }

    public String getIs_signin() {
        return is_signin;
    }

    public int getIs_setpaypwd() {
        return is_setpaypwd;
    }
}
