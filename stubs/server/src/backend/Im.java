// Stand-in for the app's backend: the IM service the com.hyphenate stand-in talks to (/im/...): login, logout,
// blacklist, send and fetch text messages. IM accounts: username = password = String.valueOf(user_id), existing
// only after /api/student/user/registerhuanxin or from the seed. A message from a user on the receiver's blacklist
// is accepted but never delivered.
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.Ok;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static backend.BackendServer.map;

final class Im {
    static final String NO_USER = "204", BAD_PASSWORD = "202";

    private Im() { }

    static void register(BackendServer s) {
        Db db = s.db;
        s.free("/im/login", r -> {
            Db.User u = account(db, r.s("username"));
            if (!String.valueOf(u.user_id).equals(r.s("password"))) throw new Fail(BAD_PASSWORD, "Username or password is wrong");
            return new Ok("login success", map("username", r.s("username")));
        });
        s.free("/im/logout", r -> new Ok("logout success", map("username", r.s("username"))));
        s.free("/im/blacklist", r -> {
            String me = account(db, r.s("username")).user_id + "";
            List<String> list = new ArrayList<>();
            for (String[] b : db.blacklist) if (b[0].equals(me)) list.add(b[1]);
            return list;
        });
        s.free("/im/blacklist/add", r -> {
            String me = account(db, r.s("username")).user_id + "", target = account(db, r.s("target")).user_id + "";
            if (db.blacklist.stream().noneMatch(b -> b[0].equals(me) && b[1].equals(target))) db.blacklist.add(new String[]{me, target});
            return new Ok("added to blacklist", null);
        });
        s.free("/im/blacklist/remove", r -> {
            String me = account(db, r.s("username")).user_id + "", target = r.s("target");
            db.blacklist.removeIf(b -> b[0].equals(me) && b[1].equals(target));
            return new Ok("removed from blacklist", null);
        });
        s.free("/im/send", r -> {
            String from = account(db, r.s("from")).user_id + "", to = account(db, r.s("to")).user_id + "";
            Db.Msg m = new Db.Msg();
            m.msgId = UUID.randomUUID().toString();
            m.from = from;
            m.to = to;
            m.text = r.s("text");
            m.time = db.lastMsgTime = Math.max(BackendServer.millis(), db.lastMsgTime + 1);
            m.delivered = db.blacklist.stream().noneMatch(b -> b[0].equals(to) && b[1].equals(from));
            db.im_messages.add(m);
            return new Ok("sent", row(m));
        });
        s.free("/im/messages", r -> {
            String me = account(db, r.s("username")).user_id + "";
            long since = (long) BackendServer.num(r.s("since"));
            List<Object> list = new ArrayList<>();
            for (Db.Msg m : db.im_messages) {
                if (m.time > since && ((m.to.equals(me) && m.delivered) || m.from.equals(me))) list.add(row(m));
            }
            return list;
        });
    }

    private static Db.User account(Db db, String username) {
        Db.User u = db.imUser(username);
        if (u == null) throw new Fail(NO_USER, "User dosn't exist");
        return u;
    }

    private static Map<String, Object> row(Db.Msg m) {
        return map("msgId", m.msgId, "from", m.from, "to", m.to, "text", m.text, "time", m.time);
    }
}
