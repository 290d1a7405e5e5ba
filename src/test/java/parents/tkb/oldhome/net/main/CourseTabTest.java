/*
 * Robolectric tests that drive the main screen's course area. setUp makes a new user and a main
 * screen, switches to the course page and keeps the first pager page's list. Each test then goes
 * from that list to a details screen, and some go on to an order screen and the pay flows. The
 * helpers chain in order: open scrolls the list to its end so every row exists before one is
 * looked up by title, confirm builds the order screen from the intent the details screen recorded,
 * and claim and pay clear the last toast so the toast read afterwards belongs to their click.
 * Robolectric only records started activities, so each next screen is built by hand from that
 * recorded intent.
 */
package parents.tkb.oldhome.net.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static parents.tkb.oldhome.net.main.SchoolTab.*;
import static parents.tkb.oldhome.net.mine.MineAccountTest.install;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import com.example.corlibmodule.utils.SharedPreferencesUtil;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import parents.tkb.oldhome.net.AppTestRunner;
import parents.tkb.oldhome.net.Await;
import parents.tkb.oldhome.net.MainActivity;
import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.http.MineHttp;
import parents.tkb.oldhome.net.main.activity.ConfirmOrderActivity;
import parents.tkb.oldhome.net.main.activity.CourseDetailsActivity;
import parents.tkb.oldhome.net.main.activity.FirstSetPayPswActivity;
import parents.tkb.oldhome.net.mine.activity.OrderListActivity;
import parents.tkb.oldhome.net.utils.UserManager;

/** M6-M11: the course categories and lists, course details with collect, a trial claimed, an order paid. */
@RunWith(AppTestRunner.class)
public class CourseTabTest {

    /**
     * Main screen built in setUp; open reads the details intent from its shadow, so every test
     * shares this instance.
     */
    private MainActivity main;
    /**
     * Recycler of the course page's first pager page (推荐), captured only after its first 10 rows
     * are in; open and the first test look rows up in it.
     */
    private RecyclerView all;

    @Before
    public void setUp() {
        freshUser();
        main = main();
        // Switches the main screen to the course page; the pager lookups below depend on this
        // click coming first.
        main.findViewById(R.id.rl_course).performClick();
        // 10 rows is the first page of the 推荐 list; the list is taken only once it is filled, so
        // later index lookups see real rows.
        Await.until(() -> rows(page(main, R.id.vp_course_page, 0), R.id.rv_school) == 10);
        all = list(page(main, R.id.vp_course_page, 0), R.id.rv_school);
    }

    /** The details of the course of that title in the 推荐 list (all pages). */
    private CourseDetailsActivity open(String title) {
        // Scrolling to the end loads the remaining page; without it a title below the first 10
        // rows is absent and indexOf gives -1.
        toEnd(all);
        Await.until(() -> rows(page(main, R.id.vp_course_page, 0), R.id.rv_school) == 14);
        row(all, texts(all, R.id.tv_name).indexOf(title)).performClick();
        // The click only records the intent, so the details screen is built from it and receives
        // the extras the row put in.
        CourseDetailsActivity details = Robolectric.buildActivity(CourseDetailsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The name is filled when the details load, so this waits for the load and also checks
        // that the right row was opened.
        Await.until(() -> title.equals(text(details, R.id.tv_course_name)));
        return details;
    }

    // M6, M7: the course page: 推荐 and the categories, nearest first, paged to the last page; one category
    @Test
    public void categoriesFilterAndPageTheCourses() {
        // Item 1 of the main pager is expected to be the course page after the click in setUp.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.svp_content)).getCurrentItem());
        TabLayout tabs = main.findViewById(R.id.tl_course);
        // 8 tabs: 推荐 at index 0 and seven categories after it.
        assertEquals(8, tabs.getTabCount());
        assertEquals("推荐", tabs.getTabAt(0).getText());
        assertEquals("Scratch 图形化编程（16课时）", texts(all, R.id.tv_name).get(0));
        // The first two rows differ in type, one regular and one trial, so both row forms are
        // checked.
        assertEquals(Arrays.asList("[正式课]", "[试听课]"), texts(all, R.id.tv_type).subList(0, 2));
        assertEquals("原价2400.00元，到手价2200.00元", texts(all, R.id.tv_test_money).get(0));
        // The places left are checked only in form, since any count of digits matches.
        assertTrue(texts(all, R.id.tv_shitingke_money).get(1).matches("剩余\\d+个名额"));
        toEnd(all);
        Await.until(() -> rows(page(main, R.id.vp_course_page, 0), R.id.rv_school) == 14);
        // The adapter holds 14 rows: the 10 of the first page and 4 from the last.
        assertEquals(14, all.getAdapter().getItemCount());

        // Tab 5 is read through pager page 5, since each tab has its own page holding the courses
        // of that category.
        tab(tabs, 5);
        Await.until(() -> rows(page(main, R.id.vp_course_page, 5), R.id.rv_school) == 3);
        assertEquals(Arrays.asList("Scratch 图形化编程（16课时）", "乐高机器人体验课", "思维数学（16课时）"),
                texts(list(page(main, R.id.vp_course_page, 5), R.id.rv_school), R.id.tv_name));
    }

    // M8: a regular course's details and price; collect then uncollect; share
    @Test
    public void courseDetailsCollectThenUncollect() {
        // A regular course that open reaches only after paging to the end.
        CourseDetailsActivity details = open("剑桥少儿英语一级（48课时）");
        assertEquals("课程详情", text(details, R.id.tv_title));
        assertEquals("5300.00元抢购", text(details, R.id.tv_pay));
        assertEquals("500.00元优惠券", text(details, R.id.tv_money));
        assertEquals("启明星英语", text(details, R.id.tv_school_name));
        ImageView collect = details.findViewById(R.id.iv_collection);
        // The toast and the icon turning to shuocang both follow a successful collect.
        collect.performClick();
        Await.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.shuocang, shadowOf(collect.getDrawable()).getCreatedFromResId());
        // A second screen from the same intent loads its state anew, so the collected icon shown
        // there reflects what the server kept.
        CourseDetailsActivity again = Robolectric.buildActivity(CourseDetailsActivity.class, details.getIntent()).setup().get();
        ImageView collected = again.findViewById(R.id.iv_collection);
        // Waited for rather than asserted, since this screen sets the icon only after its details
        // load.
        Await.until(() -> shadowOf(collected.getDrawable()).getCreatedFromResId() == R.drawable.shuocang);
        collected.performClick();
        Await.until(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        // Uncollecting puts back course_details_shoucang.
        assertEquals(R.drawable.course_details_shoucang, shadowOf(collected.getDrawable()).getCreatedFromResId());
        // Only the share dialog's presence is checked, through its share_wechat view.
        again.findViewById(R.id.iv_share_collection).performClick();
        assertNotNull(inDialog(R.id.share_wechat));
    }

    /** 立即领取, confirmed; true when the screen closed. */
    private static boolean claim(CourseDetailsActivity details) {
        // Clears the last toast so the wait below ends on this claim's own toast, not one left by
        // an earlier step.
        ShadowToast.reset();
        details.findViewById(R.id.tv_pay).performClick();
        // The pay button asks for confirmation first; tv_confirm in that dialog sends the claim.
        inDialog(R.id.tv_confirm).performClick();
        Await.until(() -> ShadowToast.getLatestToast() != null);
        // Read after the toast: a granted claim has closed the screen, a refused one leaves it
        // open.
        return details.isFinishing();
    }

    // M9: a trial course is claimed once; a second claim, and one without the coins it needs, are refused
    @Test
    public void claimATrialCourse() {
        CourseDetailsActivity details = open("自然拼读试听课");
        assertEquals("试听课详情", text(details, R.id.tv_title));
        assertEquals("试听课，领取需0淘课币", text(details, R.id.tv_shiting_tip));
        assertEquals("立即领取", text(details, R.id.tv_pay));
        // The 0-coin trial, claimed for the first time, is granted.
        assertTrue(claim(details));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // Claiming the same course again from a new screen is refused and that screen stays open.
        assertFalse(claim(Robolectric.buildActivity(CourseDetailsActivity.class, details.getIntent()).setup().get()));
        assertEquals("您已领取过该试听课", ShadowToast.getTextOfLatestToast());

        CourseDetailsActivity paid = open("少儿钢琴启蒙试听课");
        // The new user has no coins (the last test ends on "0" with no recharge), so this 50-coin
        // trial is refused.
        assertEquals("试听课，领取需50淘课币", text(paid, R.id.tv_shiting_tip));
        assertFalse(claim(paid));
        assertEquals("淘课币不足", ShadowToast.getTextOfLatestToast());
    }

    /** The order page of that course, from its details page's 抢购 button. */
    private ConfirmOrderActivity confirm(String title) {
        CourseDetailsActivity details = open(title);
        details.findViewById(R.id.tv_pay).performClick();
        // The 抢购 click records the order screen's intent; building from it carries the course
        // over.
        return Robolectric.buildActivity(ConfirmOrderActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
    }

    /** 立即支付 with the password typed on the dialog's keyboard; the toast it ends with. */
    private static String pay(ConfirmOrderActivity order, String password) {
        // Cleared so the wait below ends on this payment's toast.
        ShadowToast.reset();
        order.findViewById(R.id.tv_pay_immediately).performClick();
        // Each digit is clicked on the dialog's keyboard, found by its label; no confirm follows
        // the digits, so the last one is what submits.
        for (char c : password.toCharArray()) {
            withText((ViewGroup) inDialog(R.id.custom_key_board), String.valueOf(c)).performClick();
        }
        Await.until(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    // M10, M11: coins: the first pay password set on the way; a wrong one takes nothing; the right one pays; too few coins
    @Test
    public void coinsPayBehindThePayPassword() throws Exception {
        // A recharge of 100 shows as 1000 coins below, enough for the 800-coin course and leaving
        // 200 after it.
        recharge("100");
        ConfirmOrderActivity order = confirm("创意水彩画（12课时）");
        assertEquals("课程名称：创意水彩画（12课时）", text(order, R.id.tv_course_name));
        assertEquals("价格：800淘课币", text(order, R.id.tv_course_money));
        // A course priced in coins hides the row of cash pay methods.
        assertEquals(View.GONE, order.findViewById(R.id.ll_pay).getVisibility());

        // With no pay password yet, the confirm in this dialog leads to the password set screen.
        order.findViewById(R.id.tv_pay_immediately).performClick();
        inDialog(R.id.tv_confirm).performClick();
        Intent set = shadowOf(order).getNextStartedActivity();
        assertEquals(FirstSetPayPswActivity.class.getName(), set.getComponent().getClassName());
        Activity first = Robolectric.buildActivity(FirstSetPayPswActivity.class, set).setup().get();
        EditText psw = first.findViewById(R.id.psw);
        // Six digits move the set screen on to the repeat entry, as the tip shows.
        psw.setText("123456");
        assertEquals("再次输入支付密码", text(first, R.id.tv_tip));
        // Confirming with only one entry is refused with a request for the repeat.
        first.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请再次输入支付密码", ShadowToast.getTextOfLatestToast());
        psw.setText("123457");
        // The mismatch is reported as soon as the sixth digit is in, without a confirm.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        // After the mismatch the password is entered twice, as first entry and repeat, so the
        // confirm below sees a matching pair.
        psw.setText("123456");
        psw.setText("123456");
        first.findViewById(R.id.tv_confirm).performClick();
        // The set screen closes once the password is saved.
        Await.until(first::isFinishing);
        assertEquals("设置密码成功", ShadowToast.getTextOfLatestToast());
        // the main screen's mine tab reloads the user on event_change_user_info
        Await.until(() -> UserManager.getInstance().getUserInfo().getIs_setpaypwd() == 1);

        // A wrong password keeps the 1000 coins and starts no screen.
        assertEquals("支付密码错误", pay(order, "111111"));
        assertEquals("1000", coins());
        assertNull(shadowOf(order).getNextStartedActivity());
        // The right password pays 800, leaving 200, and opens the order list; the coin records and
        // order list are then read back through MineHttp.
        assertEquals("支付成功", pay(order, "123456"));
        assertEquals(OrderListActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
        assertEquals("200", coins());
        // The first coin record fetched with 1 names this purchase.
        assertEquals("购买课程：创意水彩画（12课时）", Await.of(MineHttp.getTaokebiStatus(1)).value.getData().getData().get(0).getInfo());
        // One order under "0" after the single purchase.
        assertEquals(1, Await.of(MineHttp.getOrderList("0")).value.getData().getData().size());

        // 200 coins do not cover this second course, so the pay is refused and the balance stays
        // at 200.
        assertEquals("淘课币不足", pay(confirm("钢琴考级冲刺（12课时）"), "123456"));
        assertEquals("200", coins());
    }

    // M10: WeChat / Alipay: a method chosen and its app present; the order is made unpaid with the pay config, and stays so
    @Test
    public void weChatAndAlipayLeaveTheOrderUnpaid() {
        // A course priced in yuan shows the row of cash pay methods.
        ConfirmOrderActivity order = confirm("剑桥少儿英语一级（48课时）");
        assertEquals("价格：5300.00元", text(order, R.id.tv_course_money));
        assertEquals(View.VISIBLE, order.findViewById(R.id.ll_pay).getVisibility());
        View pay = order.findViewById(R.id.tv_pay_immediately);
        pay.performClick();
        // No pay method chosen yet.
        assertEquals("请选择充值方式", ShadowToast.getTextOfLatestToast());
        order.findViewById(R.id.rl_wx_way).performClick();
        pay.performClick();
        // Chosen but its app is absent; after install the same click goes on to make the order.
        assertEquals("请先安装微信程序", ShadowToast.getTextOfLatestToast());
        install("com.tencent.mm");
        pay.performClick();
        // The order response stores a pay app id and the amount in shared preferences, so waiting
        // on the id waits for that response.
        Await.until(() -> "wx0000000000000000".equals(SharedPreferencesUtil.getInstance().get("WX_APP_ID")));
        assertEquals("5300.00", SharedPreferencesUtil.getInstance().get("money"));

        // Choosing the second method unchecks the first.
        order.findViewById(R.id.rl_zfb_way).performClick();
        assertFalse(((CheckBox) order.findViewById(R.id.cb_we_chat)).isChecked());
        install("com.eg.android.AlipayGphone");
        // Cleared so the wait below sees this payment's toast.
        ShadowToast.reset();
        pay.performClick();
        // Here the second method ends in 支付失败 and opens no screen.
        Await.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(order).getNextStartedActivity());
        // Neither attempt leaves an order or any coins.
        assertEquals(0, Await.of(MineHttp.getOrderList("0")).value.getData().getData().size());
        assertEquals("0", coins());
    }
}
