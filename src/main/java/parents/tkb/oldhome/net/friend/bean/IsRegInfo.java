package parents.tkb.oldhome.net.friend.bean;

/**
 * Answer of /api/student/user/isregister: user_id is 0 when the phone has no account.
 */
public class IsRegInfo {

    private int user_id;

    public int getUser_id() {
        return user_id;
    }
}
