/*
 * Robolectric tests drive the app's friend screens against the server that AppTestRunner.server()
 * provides, with Await.of waiting on HTTP calls and Await.until polling the screens. Most tests
 * call signUp for two accounts. The one signed up last stays the session, so screens act as that
 * user. as() switches the session when a test needs the other side. The tests build an activity,
 * wait for its load, click views by id, and check the next started intent with started.
 * FriendSearchJobsTest imports signUp, search, started, text and toast from here.
 */
package parents.tkb.oldhome.net.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import com.example.corlibmodule.CorLib;
import com.example.corlibmodule.view.ClearEditView;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import parents.tkb.oldhome.net.AppTestRunner;
import parents.tkb.oldhome.net.Await;
import parents.tkb.oldhome.net.MainActivity;
import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.adapter.ContentPagerAdapter;
import parents.tkb.oldhome.net.bean.UserInfo;
import parents.tkb.oldhome.net.find.activity.BabyDetailsActivity;
import parents.tkb.oldhome.net.friend.activity.AddFriendActivity;
import parents.tkb.oldhome.net.friend.activity.FriendBabyActivity;
import parents.tkb.oldhome.net.friend.activity.FriendDetailsActivity;
import parents.tkb.oldhome.net.friend.activity.FriendSearchActivity;
import parents.tkb.oldhome.net.http.FindHttp;
import parents.tkb.oldhome.net.http.FriendHttp;
import parents.tkb.oldhome.net.http.LoginHttp;
import parents.tkb.oldhome.net.http.MainHttp;
import parents.tkb.oldhome.net.http.MineHttp;
import parents.tkb.oldhome.net.message.activity.ChatActivity;

/** F1-F10: the friends tab, a user's profile, friendship, blacklist, chat and goods (and the rules they rest on). */
@RunWith(AppTestRunner.class)
public class FriendJobsTest {

    /** A fresh account of the backend stand-in. */
    static final class User {
        /**
         * Filled only by signUp. id is the server's user id as text; imLogin also uses it as both
         * IM user name and IM password.
         */
        String id, phone, token, name;
    }

    @Before
    public void setUp() {
        // Makes the AppTestRunner.server() call before any test body runs; signUp later uses the
        // same call to read SMS codes.
        AppTestRunner.server();
    }

    /** Registers a fresh user (unique name, sex, a place beside the seed users, an IM account) and signs in as it. */
    static User signUp(String name, int sex) {
        User u = new User();
        // Eleven digits: "137" plus eight zero-padded random digits, so a draw of 42 gives
        // "13700000042".
        u.phone = "137" + String.format("%08d", new Random().nextInt(100_000_000));
        // A random suffix such as "好友5071" makes it unlikely that this name matches another
        // account's name in the name searches and the equality waits.
        u.name = name + new Random().nextInt(1_000_000);
        // The code must be requested before register, which reads the last SMS code the server
        // issued for this phone.
        Await.of(LoginHttp.getRegisterCode(u.phone));
        Await.of(LoginHttp.register(u.phone, "123456", AppTestRunner.server().lastSmsCode(u.phone)));
        u.token = Await.of(LoginHttp.login(u.phone, "123456")).value.getData().getToken();
        // getUserInfo runs under the session, so the new token has to be set before it.
        CorLib.setSession(u.token);
        UserInfo info = Await.of(LoginHttp.getUserInfo()).value.getData();
        u.id = String.valueOf(info.getUser_id());
        // The fetched info object is changed and saved whole, so only name and sex are meant to
        // differ from what the server returned.
        info.setRealname(u.name);
        info.setSex(sex);
        Await.of(MineHttp.saveUserInfo(info));
        // Every signed-up account reports these same coordinates, so the distance between any two
        // of them is displayed as "0.0km", which the friend-list and recommended tests assert.
        CorLib.setLongitude("116.3100");
        CorLib.setLatitude("39.9900");
        Await.of(MainHttp.upLacation());
        // Creates the IM account that imLogin later logs into.
        Await.of(LoginHttp.imReg());
        // Sets the current user id as well as the session token. The last signUp in a test
        // therefore leaves its account active.
        as(u);
        return u;
    }

    /** The app's session becomes u's. */
    static void as(User u) {
        CorLib.setSession(u.token);
        CorLib.setCurrentUserId(u.id);
    }

    static void imLogin(User u) {
        AtomicBoolean done = new AtomicBoolean();
        // The IM login is asynchronous. onError leaves done false, so the wait below ends only
        // once onSuccess has run.
        EMClient.getInstance().login(u.id, u.id, new EMCallBack() {
            @Override
            public void onSuccess() {
                done.set(true);
            }

            @Override
            public void onError(int code, String error) {
            }
        });
        Await.until(done::get);
    }

    /** Whether id is on the signed-in IM user's blacklist, as the IM service has it. */
    static boolean blacklisted(String id) {
        try {
            // Reads the list from the IM server each time, so a poll in Await.until sees changes
            // made by other calls.
            return EMClient.getInstance().contactManager().getBlackListFromServer().contains(id);
        } catch (Exception e) {
            // The IM call declares a checked exception. Wrapping it lets callers use this method
            // inside Await.until lambdas without a throws clause.
            throw new AssertionError(e);
        }
    }

    static FriendDetailsActivity details(String id) {
        // setup() runs the activity through create, start and resume. The profile to show is
        // passed as the "friend_id" extra.
        return Robolectric.buildActivity(FriendDetailsActivity.class, new Intent().putExtra("friend_id", id)).setup().get();
    }

    /** A person's profile once loaded. */
    static FriendDetailsActivity personDetails(User u) {
        FriendDetailsActivity d = details(u.id);
        // The name text matching u.name shows that the profile's request has come back and filled
        // the screen.
        Await.until(() -> text(d, R.id.tv_friend_name).equals(u.name));
        return d;
    }

    /** Lets the IM calls that a screen started come back. */
    static void settle() throws InterruptedException {
        // The sleep gives IM callbacks on other threads time to post their results. Idling the
        // main looper afterwards runs what they posted, so the order of these two steps matters.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static void toast(String text) {
        Await.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void search(Activity a, String keyword) {
        ClearEditView edit = a.findViewById(R.id.cev_search);
        edit.setText(keyword);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The screen a started next, checked against its class and extras (name, value, ...). */
    static Intent started(Activity a, Class<?> screen, String... extras) {
        // Robolectric removes each started intent as it returns it. Two calls to started in a row
        // therefore check two launches in the order they happened.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Extras come in name/value pairs. Each value is compared through String.valueOf, so an
        // int extra 1 matches "1".
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i + 1], String.valueOf(next.getExtras().get(extras[i])));
        }
        return next;
    }

    /** MainActivity on its second tab. */
    static FriendFragment friendTab() {
        // Clicks child 1 of tabView, which is the second tab. The fragment is then looked up by
        // type, and get() throws if no FriendFragment was added.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tabView)).getChildAt(1).performClick();
        return (FriendFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FriendFragment).findFirst().get();
    }

    static RecyclerView myFriends(FriendFragment tab, int rows) {
        tab.getView().findViewById(R.id.tv_friends).performClick();
        // rv_my_friend is waited for first because the lookup below runs only after the switch to
        // the friends list has put it on screen.
        Await.until(() -> tab.getActivity().findViewById(R.id.rv_my_friend) != null);
        RecyclerView list = tab.getActivity().findViewById(R.id.rv_my_friend);
        Await.until(() -> list.getChildCount() == rows);
        return list;
    }

    static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            // Children without a tv_title view are skipped, so only item rows add a title.
            if (title != null) {
                out.add(title.getText().toString());
            }
        }
        return out;
    }

    static void publish(User owner, String title) {
        // Leaves the session as owner. Tests that publish goods sign up the viewing account
        // afterwards so that it becomes the session again.
        as(owner);
        // The price "9.90" is what the goods list later shows as "￥：9.90".
        assertTrue(Await.of(FindHttp.addBaby(title, 1, "9.90", "九成新", Arrays.asList("seed/goods1.png"))).value.isSuccess());
    }

    // F1 F3: the tab switches between recommended users and my friends; search and add-friend open their screens
    @Test
    public void friendsTabShowsMyFriendsAndOpensTheirProfile() {
        User friend = signUp("好友", 1);
        // The second account becomes the session, so the addFriends request below comes from it
        // toward friend.
        signUp("我", 2);
        Await.of(FriendHttp.addFriends(friend.id));
        FriendFragment tab = friendTab();
        TextView recommend = tab.getView().findViewById(R.id.tv_recommend), friends = tab.getView().findViewById(R.id.tv_friends);

        RecyclerView list = myFriends(tab, 1);
        // Dividing the pixel size by scaledDensity gives sp. The selected friends label is
        // expected at 20sp and the unselected one at 15sp.
        float sp = friends.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(20f, friends.getTextSize() / sp, 0.1);
        assertEquals(15f, recommend.getTextSize() / sp, 0.1);
        assertEquals(friend.name, text(list.getChildAt(0), R.id.tv_name));
        // Both accounts report the same coordinates, hence a distance of zero.
        assertEquals("0.0km", text(list.getChildAt(0), R.id.tv_location));
        list.getChildAt(0).performClick();
        started(tab.getActivity(), FriendDetailsActivity.class, "friend_id", friend.id);

        recommend.performClick();
        // The recommended view only needs its expandable list to appear before its search and add
        // buttons are tried.
        Await.until(() -> tab.getActivity().findViewById(R.id.elv_friend) != null);
        tab.getView().findViewById(R.id.rl_search).performClick();
        started(tab.getActivity(), FriendSearchActivity.class);
        tab.getView().findViewById(R.id.iv_title_right).performClick();
        started(tab.getActivity(), AddFriendActivity.class);
    }

    // F2: recommended users in their groups, with distance, not yourself; a child opens the profile
    @Test
    public void recommendedUsersAreGroupedWithTheirDistance() {
        User other = signUp("推荐", 1);
        User me = signUp("看推荐", 2);
        FriendFragment tab = friendTab();
        ExpandableListView groups = tab.getActivity().findViewById(R.id.elv_friend);
        ExpandableListAdapter adapter = groups.getExpandableListAdapter();
        // Waits for both groups to arrive before reading them: nearby people and recommended
        // schools.
        Await.until(() -> adapter.getGroupCount() == 2);
        assertEquals("附近的宝妈", text(adapter.getGroupView(0, false, null, groups), R.id.tv_foot));
        assertEquals("推荐的学校", text(adapter.getGroupView(1, false, null, groups), R.id.tv_foot));
        // child stays -1 if other is not in group 0, and the distance lookup after the loop then
        // fails. The loop also checks that the signed-in account never lists itself.
        int child = -1;
        for (int i = 0; i < adapter.getChildrenCount(0); i++) {
            String name = text(adapter.getChildView(0, i, false, null, groups), R.id.tv_name);
            assertFalse(name.equals(me.name));
            if (name.equals(other.name)) {
                child = i;
            }
        }
        assertEquals("0.0km", text(adapter.getChildView(0, child, false, null, groups), R.id.tv_location));
        List<String> schools = new ArrayList<>();
        for (int i = 0; i < adapter.getChildrenCount(1); i++) {
            schools.add(text(adapter.getChildView(1, i, false, null, groups), R.id.tv_name));
        }
        assertTrue(schools.contains("阳光艺术学校"));
        // performItemClick takes a flat position. Group 0 must be expanded first, because before
        // that its children have no flat position to convert the packed one into.
        groups.expandGroup(0);
        long packed = ExpandableListView.getPackedPositionForChild(0, child);
        groups.performItemClick(groups, groups.getFlatListPosition(packed), child);
        started(tab.getActivity(), FriendDetailsActivity.class, "friend_id", other.id);
    }

    // F4: a school's profile and a person's
    @Test
    public void profileOfASchoolAndOfAPerson() {
        User dad = signUp("爸爸", 2);
        signUp("访客", 1);
        // "3" is a seeded account; the assertions below expect its profile to be a school, with
        // the school block shown and the person block gone.
        FriendDetailsActivity school = details("3");
        Await.until(() -> school.findViewById(R.id.ll_school).getVisibility() == View.VISIBLE);
        assertEquals("阳光艺术学校", text(school, R.id.tv_name));
        assertEquals("学校名称：阳光艺术学校", text(school, R.id.tv_school_details));
        assertTrue(((ViewGroup) school.findViewById(R.id.fl_school_class)).getChildCount() > 0);
        assertEquals(View.GONE, school.findViewById(R.id.ll_friend).getVisibility());

        // The person's profile shows the person block and a sex icon. Its button offers adding
        // because the visitor and dad are not friends.
        FriendDetailsActivity person = personDetails(dad);
        assertEquals(View.VISIBLE, person.findViewById(R.id.ll_friend).getVisibility());
        assertEquals(View.GONE, person.findViewById(R.id.ll_school).getVisibility());
        assertEquals(View.VISIBLE, person.findViewById(R.id.iv_sex).getVisibility());
        assertEquals("添加好友", text(person, R.id.tv_add_or_send));
    }

    // F5: adding a friend; the other side sees it too
    @Test
    public void addingAFriendShowsOnBothSides() {
        User other = signUp("被加", 1);
        User me = signUp("加人", 2);
        FriendDetailsActivity d = personDetails(other);
        click(d, R.id.tv_add_or_send);
        toast("添加好友成功!");
        // After the success toast, the same button switches to its delete label without reopening
        // the profile.
        Await.until(() -> text(d, R.id.tv_add_or_send).equals("删除好友"));

        // Switching the session and loading me's profile checks that the friendship is stored on
        // the server for both sides.
        as(other);
        assertEquals("删除好友", text(personDetails(me), R.id.tv_add_or_send));
    }

    // F6: deleting a friend from the profile; my friends list drops them
    @Test
    public void deletingTheLastFriendEmptiesMyFriends() {
        User friend = signUp("要删", 1);
        signUp("删人", 2);
        // The friendship is made by HTTP under the current session before the tab is built, so the
        // friends list starts with exactly one row.
        Await.of(FriendHttp.addFriends(friend.id));
        FriendFragment tab = friendTab();
        RecyclerView list = myFriends(tab, 1);
        list.getChildAt(0).performClick();
        Intent open = started(tab.getActivity(), FriendDetailsActivity.class, "friend_id", friend.id);
        // The profile is built from the intent the list row started, so it opens exactly as the
        // list would open it.
        FriendDetailsActivity d = Robolectric.buildActivity(FriendDetailsActivity.class, open).setup().get();
        Await.until(() -> text(d, R.id.tv_add_or_send).equals("删除好友"));
        click(d, R.id.tv_add_or_send);
        toast("好友已删除!");
        Await.until(() -> text(d, R.id.tv_add_or_send).equals("添加好友"));
        // The friends list, built earlier in the tab, must drop its only row once the profile
        // deletes the friend.
        Await.until(() -> list.getChildCount() == 0);
    }

    // F7: the blacklist box puts the user on the IM blacklist and takes them off
    @Test
    public void blacklistOnAndOff() throws Exception {
        User other = signUp("拉黑", 1);
        User me = signUp("黑名单", 2);
        // Logs the IM client in as me, so the blacklist call and blacklisted() run against me's IM
        // blacklist.
        imLogin(me);
        CheckBox box = personDetails(other).findViewById(R.id.cb_lahei);
        // Lets the profile's IM calls finish before the click, so they complete before the click's
        // own IM call.
        settle();
        box.performClick();
        Await.until(() -> blacklisted(other.id));
        // A freshly opened profile must read the blacklist back from IM and start with the box
        // checked.
        CheckBox again = personDetails(other).findViewById(R.id.cb_lahei);
        Await.until(again::isChecked);
        settle();
        again.performClick();
        Await.until(() -> !blacklisted(other.id));
        assertFalse(again.isChecked());
    }

    // F7 error path: when the IM service refuses, the box falls back unchecked and stays so
    @Test
    public void aRefusedBlacklistLeavesTheBoxUnchecked() throws Exception {
        User other = signUp("拉黑失败", 1);
        // No imLogin here, so the IM client is not signed in and the blacklist call is refused.
        signUp("未登录", 2);
        CheckBox box = personDetails(other).findViewById(R.id.cb_lahei);
        box.performClick();
        Await.until(() -> !box.isChecked());
        // Three settle rounds make sure no late callback checks the box again.
        for (int i = 0; i < 3; i++) {
            settle();
            assertFalse(box.isChecked());
        }
    }

    // F8: chat from the profile opens ChatActivity with the user and closes the profile
    @Test
    public void chatFromTheProfile() {
        User other = signUp("聊天", 1);
        signUp("找人聊", 2);
        FriendDetailsActivity d = personDetails(other);
        click(d, R.id.tv_chat);
        // The chat screen receives the user's id and name, and chatType arrives as the string "1".
        started(d, ChatActivity.class, "userId", other.id, "userName", other.name, "chatType", "1");
        assertTrue(d.isFinishing());
    }

    // F9: the goods preview on a profile: a thumbnail opens the goods, the row opens all of them
    @Test
    public void goodsPreviewOnAProfile() {
        User seller = signUp("卖家", 1);
        publish(seller, "旧绘本");
        publish(seller, "旧积木");
        signUp("买家", 2);
        FriendDetailsActivity d = personDetails(seller);
        RecyclerView thumbs = d.findViewById(R.id.rv_baby);
        // The two published goods give two thumbnails.
        Await.until(() -> thumbs.getChildCount() == 2);
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_friend_baby).getVisibility());
        thumbs.getChildAt(0).performClick();
        // The goods id travels as a string extra and must parse to a positive number.
        assertTrue(Integer.parseInt(started(d, BabyDetailsActivity.class).getStringExtra("goods_id")) > 0);
        click(d, R.id.ll_friend_baby);
        started(d, FriendBabyActivity.class, "id", seller.id);
    }

    // F10: a user's goods on sale (paged, newest first) and sold, in two tabs; a goods opens its page
    @Test
    public void aUsersGoodsOnSaleAndSoldPaged() {
        User seller = signUp("多宝", 1);
        for (int i = 1; i <= 12; i++) {
            publish(seller, "宝贝" + i);
        }
        // Takes the second entry of the seller's list. The sold tab later shows "宝贝1", so that
        // entry is the first goods published. Taking it down runs while the seller is still the
        // session, which publish left in place.
        int first = Await.of(FriendHttp.getUserBabyList(seller.id, 0, 2)).value.getData().getData().get(1).getGoods_id();
        assertTrue(Await.of(MineHttp.setDownBaby(first)).value.isSuccess());
        signUp("逛宝贝", 2);
        FriendBabyActivity a = Robolectric.buildActivity(FriendBabyActivity.class,
                new Intent().putExtra(FriendBabyActivity.ID, seller.id)).setup().get();
        assertEquals("他的宝贝", text(a, R.id.tv_title_center));
        ContentPagerAdapter pages = (ContentPagerAdapter) ((ViewPager) a.findViewById(R.id.vp_content)).getAdapter();
        RecyclerView onSale = pages.getItem(0).getView().findViewById(R.id.rv_my_baby);
        Await.until(() -> onSale.getChildCount() > 0 && onSale.getChildAt(0).findViewById(R.id.tv_title) != null);
        // Newest first: "宝贝12" is on top. With "宝贝1" sold, the on-sale tab holds eleven goods.
        assertEquals("宝贝12", text(onSale.getChildAt(0), R.id.tv_title));
        assertEquals("￥：9.90", text(onSale.getChildAt(0), R.id.tv_money));
        // The list is paged, so the scroll is repeated on each poll until the later page holding
        // "宝贝2" has loaded and is laid out.
        Await.until(() -> {
            onSale.scrollToPosition(10);
            return titles(onSale).contains("宝贝2");
        });
        onSale.getChildAt(0).performClick();
        started(a, BabyDetailsActivity.class);

        ((TabLayout) a.findViewById(R.id.tl_tab)).getTabAt(1).select();
        RecyclerView sold = pages.getItem(1).getView().findViewById(R.id.rv_my_baby);
        // The sold tab holds only the goods taken down above.
        Await.until(() -> sold.getChildCount() == 1 && sold.getChildAt(0).findViewById(R.id.tv_title) != null);
        assertEquals("宝贝1", text(sold.getChildAt(0), R.id.tv_title));
    }

    // F5 F6 rules: adding someone who already became a friend, deleting someone who no longer is; an unknown user
    @Test
    public void addTwiceDeleteTwiceAndAnUnknownUser() {
        User other = signUp("双方", 1);
        User me = signUp("重复", 2);
        // The profile loads while the two are not friends, so its button still offers adding. The
        // other side then adds me over HTTP, and clicking the button meets the already-friends
        // answer.
        FriendDetailsActivity d = personDetails(other);
        as(other);
        Await.of(FriendHttp.addFriends(me.id));
        as(me);
        click(d, R.id.tv_add_or_send);
        toast("你们已经是好友了");

        // A fresh profile shows the delete label. The other side then deletes the friendship, and
        // clicking the button meets the not-friends answer.
        FriendDetailsActivity again = personDetails(other);
        assertEquals("删除好友", text(again, R.id.tv_add_or_send));
        as(other);
        Await.of(FriendHttp.delFriend(me.id));
        as(me);
        click(again, R.id.tv_add_or_send);
        toast("你们还不是好友");

        // No account has this id. The profile shows a toast and finishes itself.
        FriendDetailsActivity nobody = details("999999");
        toast("无法查看好友资料");
        assertTrue(nobody.isFinishing());
    }
}
