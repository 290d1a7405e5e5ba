/*
 * Covers the mine tab's collections, the red-packet balance with its invitation, withdrawing and
 * sharing the app, mostly through MineTab's helpers. Accounts are either new from MineTab.signUp
 * or the existing one that logIn("13800000001") opens, whose balance the tests expect to be 35.50.
 * Shares are checked through shared(), which taps the WeChat entry of the latest dialog and reads
 * the text from the share intent that is wrapped in the started intent.
 */
package parents.tkb.oldhome.net.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static parents.tkb.oldhome.net.mine.MineTab.text;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.example.corlibmodule.CorLib;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import parents.tkb.oldhome.net.AppTestRunner;
import parents.tkb.oldhome.net.Await;
import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.find.activity.NoticeDetailsActivity;
import parents.tkb.oldhome.net.http.FindHttp;
import parents.tkb.oldhome.net.http.MainHttp;
import parents.tkb.oldhome.net.http.PayHttp;
import parents.tkb.oldhome.net.main.activity.SchoolDetailsActivity;
import parents.tkb.oldhome.net.mine.activity.MyCollectionActivity;
import parents.tkb.oldhome.net.mine.activity.RedPacketMoneyActivity;
import parents.tkb.oldhome.net.mine.activity.WithDrawActivity;
import parents.tkb.oldhome.net.mine.bean.RedPacketMoney;

/** N25-N28: collections, the red-packet balance and its invitation, withdrawing, sharing the app. */
@RunWith(AppTestRunner.class)
public class CollectionsAndRedPacketTest {

    @Before
    public void setUp() {
        // Called only for its effect, so the backend is up before any request.
        AppTestRunner.server();
    }

    /** Taps the dialog's WeChat entry and returns the text handed to the share sheet. */
    static String shared(Activity from) {
        // It reads the latest dialog, so call it right after the share dialog opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat).performClick();
        // The started intent wraps the real share intent under EXTRA_INTENT, and that intent's
        // EXTRA_TEXT is the shared text.
        return ((Intent) shadowOf(from).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    static void signUpWithASchool() {
        MineTab.signUp();
        // Fixed coordinates make the school's distance in the list a known value.
        CorLib.setLongitude("116.3100");
        CorLib.setLatitude("39.9900");
        Await.of(MainHttp.collectSchool("1", 1));
    }

    // N25: schools (with their distance), courses, goods and notices collected; goods and notices open their pages
    @Test
    public void collections() {
        signUpWithASchool();
        Await.of(MainHttp.collectionCourse("2", 1));
        Await.of(FindHttp.collectionBaby("5", 1));
        Await.of(FindHttp.collectNotice("1", "1"));
        MyCollectionActivity a = MineTab.open(R.id.rl_shoucang, MyCollectionActivity.class);
        View school = MineTab.tab(a, 0, R.id.rv_school, 1).getChildAt(0);
        assertEquals("阳光艺术学校", text(school, R.id.tv_school_name));
        // This distance comes from the coordinates set in signUpWithASchool.
        assertEquals("0.4km", text(school, R.id.tv_location_num));
        assertEquals("少儿钢琴一对一（24课时）", text(MineTab.tab(a, 1, R.id.rv_school, 1).getChildAt(0), R.id.tv_name));
        View goods = MineTab.tab(a, 2, R.id.rv_baby, 1).getChildAt(0);
        assertEquals("遥控赛车", text(goods, R.id.tv_title));
        goods.performClick();
        assertEquals("5", shadowOf(a).getNextStartedActivity().getStringExtra("goods_id"));
        View notice = MineTab.tab(a, 3, R.id.rv_news, 1).getChildAt(0);
        assertEquals("寒假兴趣班招生开始啦", text(notice, R.id.tv_title));
        notice.performClick();
        assertEquals(NoticeDetailsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    // N25 rule: a school un-collected on its page leaves the list
    @Test
    public void aSchoolUncollectedLeavesTheList() {
        signUpWithASchool();
        MyCollectionActivity a = MineTab.open(R.id.rl_shoucang, MyCollectionActivity.class);
        RecyclerView schools = MineTab.tab(a, 0, R.id.rv_school, 1);
        schools.getChildAt(0).performClick();
        SchoolDetailsActivity page = MineTab.next(shadowOf(a).getNextStartedActivity(), SchoolDetailsActivity.class);
        // The test waits for the loaded count before tapping, so the tap acts on a collected
        // school.
        Await.until(() -> !"0".equals(text(page, R.id.tv_shoucang)));
        page.findViewById(R.id.iv_collection).performClick();
        // Uncollecting on the details page empties the list that is still open.
        Await.until(() -> schools.getAdapter().getItemCount() == 0);
    }

    // N26: the balance, and the invitation shared with the user's code
    @Test
    public void redPacketBalanceAndInvitation() {
        MineTab.logIn("13800000001");
        RedPacketMoneyActivity a = MineTab.open(R.id.rl_red_packet, RedPacketMoneyActivity.class);
        // The account opened by logIn starts with this balance.
        Await.until(() -> "35.50".equals(text(a, R.id.tv_red_packet_money)));
        a.findViewById(R.id.tv_share).performClick();
        // The invitation share dialog also shows its QR code view.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.share_qrcode).getVisibility());
        // The shared text carries the link with this user's invite code.
        assertTrue(shared(a).contains(CorLib.getBaseUrl() + "/static/share/#/schoolregister?inviteCode=TKB001"));
    }

    // N27: the records and the amounts; withdrawing asks to bind WeChat, and WeChat is not here
    @Test
    public void withdrawStopsAtWeChat() {
        MineTab.logIn("13800000001");
        RedPacketMoneyActivity a = MineTab.open(R.id.rl_red_packet, RedPacketMoneyActivity.class);
        a.findViewById(R.id.tv_withdraw).performClick();
        WithDrawActivity w = MineTab.next(shadowOf(a).getNextStartedActivity(), WithDrawActivity.class);
        RecyclerView rv = w.findViewById(R.id.rv_withdraw_record);
        Await.until(() -> rv.getAdapter().getItemCount() >= 4 && "35.50".equals(text(w, R.id.tv_money)));
        // laidOut lays the list out so its children exist. Row 1 is a -10.00 withdrawal and row 2
        // is an income.
        View income = MineTab.laidOut(rv).getChildAt(2);
        assertEquals("未绑定微信 -10.00", text(w, R.id.tv_is_authorize) + " " + text(rv.getChildAt(1), R.id.tv_with_money));
        assertEquals("+25.50学校入驻", text(income, R.id.tv_with_money) + text(income, R.id.tv_withdraw_name));
        // Picks the amount in position 1 before the withdraw tap.
        MineTab.laidOut(w.findViewById(R.id.rv_withdraw)).getChildAt(1).performClick();
        w.findViewById(R.id.tv_withdraw).performClick();
        assertEquals("绑定微信账号才能提现，是否前往绑定?", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_message));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Drains every started intent; none may target that package prefix, so nothing leaves for
        // the bind.
        for (Intent i; (i = shadowOf(w).getNextStartedActivity()) != null; ) {
            assertTrue(i.getComponent() == null || !i.getComponent().getPackageName().startsWith("com.tencent"));
        }
        RedPacketMoney left = Await.of(PayHttp.getRedPacketAllMoney()).value.getData();
        // The balance is unchanged and is_openid is still 0, so nothing was withdrawn or bound.
        assertEquals("35.50 0", left.getMoney() + " " + left.getIs_openid());
    }

    // N27 rules: no amount chosen, a second tap takes the choice back, more than the balance
    @Test
    public void withdrawRules() {
        MineTab.signUp();
        // Binding an openid first lets the rules below be reached instead of the bind dialog.
        Await.of(PayHttp.weixinAuthorize("openid-of-a-test"));
        WithDrawActivity w = Robolectric.buildActivity(WithDrawActivity.class).setup().get();
        // The once-a-day note replaces the not-bound text once the account is bound.
        Await.until(() -> "每天只能提现一次".equals(text(w, R.id.tv_is_authorize)));
        View withdraw = w.findViewById(R.id.tv_withdraw);
        withdraw.performClick();
        assertEquals("请选择提现金额", ShadowToast.getTextOfLatestToast());
        RecyclerView amounts = w.findViewById(R.id.rv_withdraw);
        // Tap 1 selects the first amount, tap 2 clears it (so withdraw toasts again), and tap 3
        // selects it again.
        for (int taps = 0; taps < 3; taps++) {
            MineTab.laidOut(amounts).getChildAt(0).performClick();
            if (taps == 1) {
                withdraw.performClick();
                assertEquals("请选择提现金额", ShadowToast.getTextOfLatestToast());
            }
        }
        withdraw.performClick();
        // The new account's balance is below the chosen amount.
        assertEquals("提现金额大于余额", ShadowToast.getTextOfLatestToast());
    }

    // N28: sharing the app's download page
    @Test
    public void shareTheApp() {
        MineTab.signUp();
        // MineTab.tap clicks the share entry on MineTab.main, which shared() then reads from.
        MineTab.tap(R.id.rl_share);
        assertTrue(shared(MineTab.main).contains(CorLib.getBaseUrl() + "/static/share/#/down"));
    }
}
