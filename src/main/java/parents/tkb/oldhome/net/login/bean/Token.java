package parents.tkb.oldhome.net.login.bean;

/**
 * A token handed out by the server: the session token after login, or an upload token for Qiniu.
 */
public class Token {

    private String token;

    public String getToken() {
        return token;
    }
}
