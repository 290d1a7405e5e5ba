/*
 * Robolectric tests cover the keyword search and its saved history, the add-friend menu, search by
 * phone and the phone-contacts screen. They reuse FriendJobsTest's signUp, search, started, text
 * and toast helpers. Contacts is registered as the contacts content provider, so the contacts
 * screen reads exactly the rows a test inserts. Each search test signs up the account to be found
 * first and the searching account last, leaving the searcher as the session.
 */
package parents.tkb.oldhome.net.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static parents.tkb.oldhome.net.friend.FriendJobsTest.search;
import static parents.tkb.oldhome.net.friend.FriendJobsTest.signUp;
import static parents.tkb.oldhome.net.friend.FriendJobsTest.started;
import static parents.tkb.oldhome.net.friend.FriendJobsTest.text;
import static parents.tkb.oldhome.net.friend.FriendJobsTest.toast;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.example.corlibmodule.CorLib;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import parents.tkb.oldhome.net.AppTestRunner;
import parents.tkb.oldhome.net.Await;
import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.friend.FriendJobsTest.User;
import parents.tkb.oldhome.net.friend.activity.AddFriendActivity;
import parents.tkb.oldhome.net.friend.activity.FriendDetailsActivity;
import parents.tkb.oldhome.net.friend.activity.FriendSearchActivity;
import parents.tkb.oldhome.net.friend.activity.PhoneContractActivity;
import parents.tkb.oldhome.net.friend.activity.SearchPhoneActivity;
import parents.tkb.oldhome.net.message.activity.ChatActivity;

/** F11-F14: search by keyword with its history, the add-friend menu, search by phone, the phone's contacts. */
@RunWith(AppTestRunner.class)
public class FriendSearchJobsTest {

    /** The phone's contacts for the test: the rows put in, answered as the table of phone numbers. */
    public static class Contacts extends ContentProvider {
        /**
         * Holds the inserted rows in insertion order. Every query returns all of them, whatever
         * its uri, selection, arguments or sort order.
         */
        final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow the caller's projection. A key a row lacks yields null in that
            // column.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // For a projection of display name and number, the first row becomes ["老同学",
                    // "+86 137-…"].
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // Returns the given uri rather than a uri for the new row.
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            // No MIME types are reported. Delete and update below change nothing and report zero
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        // Makes the AppTestRunner.server() call before each test, as FriendJobsTest does.
        AppTestRunner.server();
    }

    /**
     * Keyword search and phone search share the rv_school list. A count of 0 waits for an empty
     * result.
     */
    static RecyclerView rows(android.app.Activity a, int count) {
        RecyclerView list = a.findViewById(R.id.rv_school);
        Await.until(() -> list.getChildCount() == count);
        return list;
    }

    // F11: search by name: rows with the user's kind, a row opens the chat; the keyword comes back as history
    @Test
    public void searchByKeywordWithHistory() {
        User other = signUp("搜到", 2);
        signUp("搜索者", 1);
        FriendSearchActivity s = Robolectric.buildActivity(FriendSearchActivity.class).setup().get();
        assertEquals(View.GONE, s.findViewById(R.id.ll_lishi).getVisibility());
        // Padded with spaces, the keyword still finds exactly one row. The history label checked
        // below holds the bare name.
        search(s, " " + other.name + " ");
        RecyclerView list = rows(s, 1);
        assertEquals(other.name, text(list.getChildAt(0), R.id.tv_name));
        assertEquals("[家长]", text(list.getChildAt(0), R.id.tv_type));
        list.getChildAt(0).performClick();
        // A row opens the chat directly, with the same extras as the profile's chat button.
        started(s, ChatActivity.class, "userId", other.id, "userName", other.name, "chatType", "1");

        // A new search screen reads the history saved by the previous one, so the history block is
        // now visible.
        FriendSearchActivity next = Robolectric.buildActivity(FriendSearchActivity.class).setup().get();
        assertEquals(View.VISIBLE, next.findViewById(R.id.ll_lishi).getVisibility());
        TextView label = (TextView) ((ViewGroup) next.findViewById(R.id.lishi_labels)).getChildAt(0);
        assertEquals(other.name, label.getText().toString());
        // Clicking a history label runs that search again.
        label.performClick();
        assertEquals(other.name, text(rows(next, 1).getChildAt(0), R.id.tv_name));
    }

    // F11 rules: a search that finds nobody empties the rows; clearing the history after confirming
    @Test
    public void aSearchThatFindsNobodyAndClearingTheHistory() {
        User other = signUp("先找到", 2);
        signUp("再找", 1);
        FriendSearchActivity s = Robolectric.buildActivity(FriendSearchActivity.class).setup().get();
        search(s, other.name);
        rows(s, 1);
        search(s, "查无此人" + other.name);
        rows(s, 0);
        // The history keeps keywords oldest first, including one that found nobody.
        assertEquals(List.of(other.name, "查无此人" + other.name), CorLib.getFriendSearch());

        FriendSearchActivity next = Robolectric.buildActivity(FriendSearchActivity.class).setup().get();
        next.findViewById(R.id.iv_del).performClick();
        // The history clears only after the confirm button of the corlib dialog is pressed.
        ShadowDialog.getLatestDialog().findViewById(com.example.corlibmodule.R.id.tv_confirm).performClick();
        assertEquals(View.GONE, next.findViewById(R.id.ll_lishi).getVisibility());
        assertTrue(CorLib.getFriendSearch().isEmpty());
    }

    // F12 F13: the add-friend menu; search by phone opens the user's profile; an unregistered phone finds nobody
    @Test
    public void addFriendMenuAndSearchByPhone() {
        User other = signUp("手机找", 1);
        signUp("找手机", 2);
        AddFriendActivity menu = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        menu.findViewById(R.id.ll_phone_contract).performClick();
        started(menu, PhoneContractActivity.class);
        menu.findViewById(R.id.rl_search).performClick();
        Intent open = started(menu, SearchPhoneActivity.class);

        SearchPhoneActivity s = Robolectric.buildActivity(SearchPhoneActivity.class, open).setup().get();
        search(s, other.phone);
        RecyclerView list = rows(s, 1);
        assertEquals(other.name, text(list.getChildAt(0), R.id.tv_name));
        list.getChildAt(0).performClick();
        // Opening a profile from phone search adds the "type" extra "1".
        started(s, FriendDetailsActivity.class, "friend_id", other.id, "type", "1");
        // This number is expected to match no account, so the list empties.
        search(s, "10000000000");
        rows(s, 0);
    }

    // F14: the phone's contacts, filtered by name; "add" asks the backend whether the number is registered and says so
    @Test
    public void phoneContactsAndWhetherTheyAreRegistered() {
        User other = signUp("通讯录", 1);
        // Registering under ContactsContract.AUTHORITY routes inserts and queries on
        // Phone.CONTENT_URI to this Contacts instance.
        Contacts contacts = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ContentValues known = new ContentValues(), stranger = new ContentValues();
        known.put(Phone.DISPLAY_NAME, "老同学");
        // The number is written with a country prefix and a dash. For 13700000042 that is "+86
        // 137-00000042". The add check must still report the account as registered.
        known.put(Phone.NUMBER, "+86 " + other.phone.substring(0, 3) + "-" + other.phone.substring(3));
        stranger.put(Phone.DISPLAY_NAME, "陌生人");
        stranger.put(Phone.NUMBER, "100 0000 0000");
        RuntimeEnvironment.getApplication().getContentResolver().insert(Phone.CONTENT_URI, known);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Phone.CONTENT_URI, stranger);
        // The permission is granted before the screen is built, so the screen can read the
        // contacts when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        PhoneContractActivity p = Robolectric.buildActivity(PhoneContractActivity.class).setup().get();
        RecyclerView list = p.findViewById(R.id.rv_phone_contract);
        Await.until(() -> list.getChildCount() == 2);
        assertEquals(2, contacts.rows.size());

        search(p, "陌生");
        Await.until(() -> list.getChildCount() == 1);
        // The number "100 0000 0000" is shown with its spaces removed.
        assertEquals("10000000000", text(list.getChildAt(0), R.id.tv_phone));
        list.getChildAt(0).findViewById(R.id.tv_add).performClick();
        toast("用户未注册");

        search(p, "老同学");
        // The wait also checks the name, because the previous filter's row may still be displayed.
        Await.until(() -> list.getChildCount() == 1 && text(list.getChildAt(0), R.id.tv_name).equals("老同学"));
        list.getChildAt(0).findViewById(R.id.tv_add).performClick();
        toast("该用户已注册");
        // The registered answer must not leave a dialog showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
