/*
 * Tests the messages tab and the chat screen with two accounts that are made through the app's own
 * HTTP calls. signUp registers a user and leaves the session on that user, and signIn then makes a
 * user current for both the app and the IM client. Messages from the other side are sent with
 * imSend, which posts to the backend's /im/send, so only one IM client is ever logged in.
 * Conversation rows and chat rows are turned into short strings by row() and rows(), and tests
 * poll those strings with Await.until.
 */
package parents.tkb.oldhome.net.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.example.corlibmodule.CorLib;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import parents.tkb.oldhome.net.AppTestRunner;
import parents.tkb.oldhome.net.Await;
import parents.tkb.oldhome.net.MainActivity;
import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.bean.UserInfo;
import parents.tkb.oldhome.net.friend.activity.FriendDetailsActivity;
import parents.tkb.oldhome.net.http.FriendHttp;
import parents.tkb.oldhome.net.http.LoginHttp;
import parents.tkb.oldhome.net.http.MineHttp;
import parents.tkb.oldhome.net.message.activity.ChatActivity;

/** G1-G2: the messages tab and the chat screen, with two fresh users, through the IM service of the backend stand-in. */
@RunWith(AppTestRunner.class)
public class MessageJobsTest {

    @Before
    public void setUp() {
        // Called only for its effect, so the backend is up before the first request; the return
        // value is not used.
        AppTestRunner.server();
    }

    /** A fresh account with a name, with an IM account if im (as LoginActivity's regIM); {user_id, token, name}. */
    static String[] signUp(String name, boolean im) {
        // %08d pads the random number to 8 digits, so 42 gives "13600000042", always 11 digits.
        String phone = "136" + String.format("%08d", new Random().nextInt(100_000_000));
        Await.of(LoginHttp.getRegisterCode(phone));
        // Registration needs the SMS code, which is read from the backend's record of the last
        // code sent to this phone.
        Await.of(LoginHttp.register(phone, "123456", AppTestRunner.server().lastSmsCode(phone)));
        String token = Await.of(LoginHttp.login(phone, "123456")).value.getData().getToken();
        // The session is set here so getUserInfo and saveUserInfo act for this user. It stays on
        // the last user signed up, so tests still call signIn.
        CorLib.setSession(token);
        UserInfo info = Await.of(LoginHttp.getUserInfo()).value.getData();
        // The name is saved on the server, which is where the other user's list and chat title get
        // it.
        info.setRealname(name);
        Await.of(MineHttp.saveUserInfo(info));
        if (im) {
            Await.of(LoginHttp.imReg());
        }
        // The order {user_id, token, name} is what signIn, openChat and the tests read by index.
        return new String[]{String.valueOf(info.getUser_id()), token, name};
    }

    /** Signs in as LoginPresenter does: session, user and IM (the IM client holds one user, so the last one is logged out). */
    static void signIn(String[] u) {
        CorLib.setSession(u[1]);
        CorLib.setCurrentUserId(u[0]);
        CorLib.setCurrentUserName(u[2]);
        // The IM client holds one user, so the previous one is logged out before switching.
        EMClient.getInstance().logout(true);
        AtomicReference<String> result = new AtomicReference<>();
        // The user id serves as both the IM user name and the password.
        EMClient.getInstance().login(u[0], u[0], new EMCallBack() {
            @Override public void onSuccess() { result.set("ok"); }
            @Override public void onError(int code, String error) { result.set(error); }
        });
        // The callback may run on another thread; the AtomicReference makes its value visible
        // here, and the wait ends on success or on error.
        Await.until(() -> result.get() != null);
        // On failure, the error text appears in the assertion message.
        assertEquals("ok", result.get());
    }

    /** The other user's client: a text through the IM service's /im/send; returns the answer's code. */
    static String imSend(String from, String to, String text) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + AppTestRunner.PORT + "/im/send").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // Only the text is URL-encoded; from and to are numeric user ids.
            out.write(("from=" + from + "&to=" + to + "&text=" + URLEncoder.encode(text, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The regex keeps the digits after "code", quoted or not, so {"code":"1"} gives "1".
            // (?s) lets it span newlines; with no match the whole body is returned.
            return body.replaceAll("(?s).*\"code\":\"?(\\d+).*", "$1");
        }
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A conversation row: name|last message|unread count (empty when hidden). */
    static String row(RecyclerView list, int i) {
        // getChildAt reads laid-out children, so only rows on screen can be read.
        View row = list.getChildAt(i);
        View unread = row.findViewById(R.id.tv_conversation_unread);
        // A hidden unread badge leaves the last field empty, as in "name|text|".
        return text(row, R.id.tv_conversation_name) + "|" + text(row, R.id.tv_conversation_message) + "|"
                + (unread.getVisibility() == View.VISIBLE ? text(row, R.id.tv_conversation_unread) : "");
    }

    /** The chat as FriendDetailsActivity opens it. */
    static ChatActivity openChat(String[] with) {
        // These extras match what a tapped conversation row sends, as the first test asserts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("userId", with[0]).putExtra("userName", with[2]).putExtra("chatType", 1);
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    /** The chat's rows, each "<" (received) or ">" (sent), the text, a space and the sending status, then "|". */
    static String rows(ChatActivity chat) {
        RecyclerView list = chat.findViewById(R.id.ease_chat_list);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A visible right-hand avatar marks a row as sent.
            boolean sent = row.findViewById(R.id.ease_row_avatar_right).getVisibility() == View.VISIBLE;
            // The status is empty when nothing is pending or failed, which gives entries such as
            // ">text |".
            sb.append(sent ? ">" : "<").append(text(row, R.id.ease_row_content)).append(' ').append(text(row, R.id.ease_row_status)).append('|');
        }
        return sb.toString();
    }

    static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.ease_chat_input)).setText(text);
        // The click sends whatever the input holds.
        chat.findViewById(R.id.ease_chat_send).performClick();
    }

    // G1: another user's messages show in the messages tab as they arrive (name, last text, unread); a tap opens the chat
    @Test
    public void messagesShowInTheListAsTheyArriveAndOpenTheChat() throws Exception {
        // b is made first, so the session ends on a. signIn is still needed for the IM login and
        // the current user id.
        String[] b = signUp("乙爸爸", true), a = signUp("甲妈妈", true);
        signIn(a);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((ViewGroup) main.findViewById(R.id.tabView)).getChildAt(3).performClick();
        RecyclerView list = main.findViewById(R.id.rv_conversation);
        // The empty hint shows until the first conversation arrives.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_no_conversation).getVisibility());

        // "1" is the code the IM service returns for a delivered text.
        assertEquals("1", imSend(b[0], a[0], "周六一起上课吗"));
        Await.until(() -> list.getChildCount() == 1 && row(list, 0).equals("乙爸爸|周六一起上课吗|1"));
        imSend(b[0], a[0], "十点见");
        // The second text replaces the preview and raises unread to 2 in the same row.
        Await.until(() -> row(list, 0).equals("乙爸爸|十点见|2"));
        assertEquals(View.GONE, main.findViewById(R.id.tv_no_conversation).getVisibility());

        list.getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        // The three extras are joined into one string so one assertion checks them all.
        assertEquals(b[0] + " 乙爸爸 1", intent.getStringExtra("userId") + " " + intent.getStringExtra("userName") + " " + intent.getIntExtra("chatType", 0));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        assertEquals("乙爸爸", ((TextView) chat.findViewById(R.id.ease_chat_title)).getText().toString());
        Await.until(() -> rows(chat).equals("<周六一起上课吗 |<十点见 |"));
        // back on the list the messages are read
        controller.pause().resume();
        Await.until(() -> row(list, 0).equals("乙爸爸|十点见|"));
    }

    // G2: A's text reaches B's list and chat, B's reply reaches A's open chat; deleting the friend closes the chat
    @Test
    public void textsGoBothWaysAndDeletingTheFriendClosesTheChat() throws Exception {
        String[] b = signUp("乙爸爸", true), a = signUp("甲妈妈", true);
        // The session is still a's from the last signUp, so a adds b as a friend.
        Await.of(FriendHttp.addFriends(b[0]));
        signIn(a);
        ChatActivity chat = openChat(b);
        assertEquals("乙爸爸", ((TextView) chat.findViewById(R.id.ease_chat_title)).getText().toString());
        // A text of only spaces is not sent: rows below holds one entry.
        send(chat, "  ");
        send(chat, "明天几点上课？");
        Await.until(() -> rows(chat).equals(">明天几点上课？ |"));
        // After a send the input is cleared.
        assertEquals("", ((EditText) chat.findViewById(R.id.ease_chat_input)).getText().toString());
        imSend(b[0], a[0], "九点");
        Await.until(() -> rows(chat).equals(">明天几点上课？ |<九点 |"));
        // The chat is finished before switching the IM client to b.
        chat.finish();

        signIn(b);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tabView)).getChildAt(3).performClick();
        RecyclerView list = main.findViewById(R.id.rv_conversation);
        Await.until(() -> list.getChildCount() == 1 && row(list, 0).equals("甲妈妈|九点|1"));
        list.getChildAt(0).performClick();
        ChatActivity chatB = Robolectric.buildActivity(ChatActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Seen from b, the directions swap: a's text is received and b's reply is sent.
        Await.until(() -> rows(chatB).equals("<明天几点上课？ |>九点 |"));

        Intent profile = new Intent(main, FriendDetailsActivity.class).putExtra(FriendDetailsActivity.FRIEND_ID, a[0]);
        FriendDetailsActivity details = Robolectric.buildActivity(FriendDetailsActivity.class, profile).setup().get();
        TextView delete = details.findViewById(R.id.tv_add_or_send);
        // The button shows the delete label only after the profile has loaded and shows a friend.
        Await.until(() -> delete.getText().toString().equals("删除好友"));
        delete.performClick();
        // Deleting the friend closes b's open chat with a.
        Await.until(chatB::isFinishing);
    }

    // G2 rule: a text to a user without IM fails
    @Test
    public void aTextToAUserWithoutImFails() throws Exception {
        // c has no IM account, so texts to c cannot be delivered.
        String[] c = signUp("丙妈妈", false), a = signUp("甲妈妈", true);
        signIn(a);
        ChatActivity toC = openChat(c);
        // Old toasts are cleared, so the latest toast comes from this send.
        ShadowToast.reset();
        send(toC, "你好");
        // The failed row keeps the text and shows the failed status.
        Await.until(() -> rows(toC).equals(">你好 发送失败|"));
        assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
    }
}
