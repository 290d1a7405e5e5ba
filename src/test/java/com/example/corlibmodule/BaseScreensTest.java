/*
 * Robolectric tests that log in against the test server and then open two screens: one built on
 * CommBaseActivity and one fragment hosted by MineItemActivity. Both get the same check: the list
 * fills, a pull-to-refresh ends with the list still filled, and the back button closes the screen.
 */
package com.example.corlibmodule;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import parents.tkb.oldhome.net.AppTestRunner;
import parents.tkb.oldhome.net.Await;
import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.http.LoginHttp;
import parents.tkb.oldhome.net.mine.activity.LookMyCourseTableActivity;
import parents.tkb.oldhome.net.mine.activity.MineItemActivity;

/** C2: a screen on CommBaseActivity and one on MyBaseRxFragment: their layout and list, back button and pull-to-refresh. */
@RunWith(AppTestRunner.class)
public class BaseScreensTest {

    @Before
    public void logIn() {
        AppTestRunner.server();
        // This runs before each test and sets the session token from the login reply, so the
        // screens' requests carry it.
        CorLib.setSession(Await.of(LoginHttp.login("13800000001", "123456")).value.getData().getToken());
    }

    /** Pulls to refresh as a swipe would: the layout tells its listener. */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // mListener is a private field of SwipeRefreshLayout. Reading it by reflection lets the
        // test call the listener directly, since setRefreshing(true) alone does not notify it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    private static void check(android.app.Activity screen, int listId) throws Exception {
        RecyclerView list = screen.findViewById(listId);
        // Await.until waits for the asynchronous load to bring the list past one item.
        Await.until(() -> list.getAdapter().getItemCount() > 1);

        SwipeRefreshLayout refresh = screen.findViewById(R.id.swipe_refresh);
        pull(refresh);
        // The test waits for the refresh to end before checking, so the count reflects the
        // reloaded data.
        Await.until(() -> !refresh.isRefreshing());
        assertTrue(list.getAdapter().getItemCount() > 1);

        View back = screen.findViewById(R.id.tv_common_back);
        back.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anActivityOnCommBaseActivity() throws Exception {
        check(Robolectric.buildActivity(LookMyCourseTableActivity.class).setup().get(), R.id.rv_my_table);
    }

    @Test
    public void aFragmentOnMyBaseRxFragment() throws Exception {
        // The resId extra selects what MineItemActivity shows; iv_notice_msg leads to the screen
        // whose list is rv_system.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineItemActivity.class).putExtra("resId", R.id.iv_notice_msg);
        MineItemActivity host = Robolectric.buildActivity(MineItemActivity.class, intent).setup().get();
        // This is checked first, so a host that closed on an unhandled resId shows up here rather
        // than as a missing view.
        assertFalse(host.isFinishing());
        check(host, R.id.rv_system);
    }
}
