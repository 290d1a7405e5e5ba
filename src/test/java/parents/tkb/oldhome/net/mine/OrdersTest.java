/*
 * Drives the fifth tab's order screens under Robolectric and checks each screen result against the
 * server. Each test first creates its data through MineTab helpers, such as a new user with a paid
 * or unpaid order, or logs in to an account that already has orders. It then opens
 * MyOrderActivity, OrderListActivity, ShoppingOrderActivity or ShoppingOrderDetailsActivity, taps
 * rows and buttons, and checks the views. Asynchronous results are never assumed: tests wait with
 * Await.until, or query the backend through MineHttp with Await.of. The shared helper orders
 * cross-checks server state after an action, and delete performs the two-step delete-and-confirm
 * gesture.
 */
package parents.tkb.oldhome.net.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static parents.tkb.oldhome.net.mine.MineTab.text;

import android.content.ClipboardManager;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.example.corlibmodule.utils.SharedPreferencesUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import parents.tkb.oldhome.net.AppTestRunner;
import parents.tkb.oldhome.net.Await;
import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.http.MineHttp;
import parents.tkb.oldhome.net.mine.activity.MyOrderActivity;
import parents.tkb.oldhome.net.mine.activity.OrderListActivity;
import parents.tkb.oldhome.net.mine.activity.ShoppingOrderActivity;
import parents.tkb.oldhome.net.mine.activity.ShoppingOrderDetailsActivity;

/** N18-N20: course orders, shop orders and a shop order's details, from the fifth tab. */
@RunWith(AppTestRunner.class)
public class OrdersTest {

    @Before
    public void setUp() {
        // Runs before every test so each one starts against the server that AppTestRunner.server()
        // sets up; signing up or logging in is left to each test.
        AppTestRunner.server();
    }

    /**
     * Counts the shop orders of one status straight from the backend, bypassing every screen, so a
     * test can prove that a tap changed or did not change server state. The tests pass "pay_no"
     * and "all". The count is the size of the list nested two getData levels deep.
     */
    static int orders(String status) {
        return Await.of(MineHttp.getShoppingOrderList(status)).value.getData().getData().size();
    }

    /**
     * Taps a delete button, then the confirm button of the newest dialog. This relies on the tap
     * opening its dialog at once; otherwise getLatestDialog would return an older dialog.
     */
    static void delete(View del) {
        del.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
    }

    // N18: a paid course is an unused order with its QR code
    @Test
    public void courseOrderWithItsQrCode() throws Exception {
        MineTab.signUp();
        // The order number is kept so that the row and the QR dialog can be matched against it.
        String no = MineTab.paidCourseOrder("2");
        MyOrderActivity a = MineTab.open(R.id.ll_dingdan, MyOrderActivity.class);
        // Takes the first child of the order list on tab index 0; the new user has only this one
        // order.
        View row = MineTab.tab(a, 0, R.id.rv_order_list, 1).getChildAt(0);
        assertEquals(no, text(row, R.id.tv_order_num));
        assertEquals("少儿钢琴一对一（24课时）", text(row, R.id.tv_course_name));
        assertEquals("￥3300.00", text(row, R.id.tv_money1));
        row.findViewById(R.id.iv_show_qr).performClick();
        // The order number and state are looked up in the decor view of the dialog's window,
        // because they live in the dialog and not in the activity.
        View qr = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Both texts are joined into one string so that a single assertion reports both values
        // when it fails.
        assertEquals("订单编号  " + no + " 未使用", text(qr, R.id.tv_order_num) + " " + text(qr, R.id.tv_order_type));
    }

    // N18 rules: each tab holds the orders of its state, also on the screen re-created (turned); the screen shown after
    // paying lists the unused ones
    @Test
    public void courseOrderTabsByState() {
        MineTab.logIn("13800000001");
        // Kept as an ActivityController rather than a bare activity, because the test needs
        // recreate() further down.
        ActivityController<MyOrderActivity> c = Robolectric.buildActivity(MyOrderActivity.class, MineTab.tap(R.id.ll_dingdan)).setup();
        RecyclerView used = MineTab.tab(c.get(), 1, R.id.rv_order_list, -1);
        View row = MineTab.row(used, R.id.tv_order_num, "KC20261105002");
        assertEquals("2026-11-12 16:00:00", text(row, R.id.tv_use_time));
        // A used order shows its use time and has no QR button.
        assertEquals(View.GONE, row.findViewById(R.id.iv_show_qr).getVisibility());
        // The unused order must not be listed among the used ones.
        assertNull(MineTab.row(used, R.id.tv_order_num, "KC20261201001"));
        // recreate() rebuilds the activity as a configuration change would. The list is taken from
        // the new instance, and isAttachedToWindow confirms that it is really on screen.
        RecyclerView expired = MineTab.tab(c.recreate().get(), 2, R.id.rv_order_list, -1);
        assertTrue(expired.isAttachedToWindow());
        assertEquals(View.GONE, MineTab.row(expired, R.id.tv_order_num, "KC20260901003").findViewById(R.id.ll_use_time).getVisibility());

        // OrderListActivity is built without extras; its list must hold the unused order only.
        RecyclerView unused = Robolectric.buildActivity(OrderListActivity.class).setup().get().findViewById(R.id.rv_order_list);
        // The list fills asynchronously, so the test waits for the present row before asserting
        // that the other row is absent.
        Await.until(() -> MineTab.row(unused, R.id.tv_order_num, "KC20261201001") != null);
        assertNull(MineTab.row(unused, R.id.tv_order_num, "KC20261105002"));
    }

    // N19: an unpaid order: paying through Alipay leaves it unpaid; deleted after the confirmation
    @Test
    public void unpaidShopOrderPaidAndDeleted() throws Exception {
        MineTab.signUp();
        MineTab.unpaidMallOrder("6", false);
        ShoppingOrderActivity a = MineTab.open(R.id.ll_shoping_dingdan, ShoppingOrderActivity.class);
        RecyclerView list = MineTab.tab(a, 1, R.id.rv_order_list, 1);
        View row = list.getChildAt(0);
        assertEquals("待付款", text(row, R.id.tv_order_type));
        assertEquals("商品名称：益智魔方", text(row, R.id.tv_order_details));
        row.findViewById(R.id.tv_go_pay).performClick();
        // Paying ends in this failure toast here. After the toast, one unpaid order on the backend
        // shows that the payment attempt left the state unchanged.
        Await.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, orders("pay_no"));
        // The same row view is used for the delete. After confirming, both the adapter and the
        // backend must reach zero orders.
        delete(row.findViewById(R.id.tv_del));
        Await.until(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, orders("all"));
    }

    // N19 rule: the second of two deletions takes the right row (the rows below moved up without a rebind)
    @Test
    public void deletingOneOrderAfterAnother() throws Exception {
        MineTab.signUp();
        MineTab.unpaidMallOrder("6", false);
        MineTab.unpaidMallOrder("8", true);
        ShoppingOrderActivity a = MineTab.open(R.id.ll_shoping_dingdan, ShoppingOrderActivity.class);
        RecyclerView list = MineTab.tab(a, 1, R.id.rv_order_list, 2);
        // Captured before the first deletion. Once the first row goes, this view moves up without
        // being rebound, so deleting through it checks that the adapter uses the current position
        // and not the position it was bound with.
        View second = list.getChildAt(1);
        delete(list.getChildAt(0).findViewById(R.id.tv_del));
        // Waits for one remaining item before the second delete, so the second confirm dialog is
        // not mixed up with the first.
        Await.until(() -> list.getAdapter().getItemCount() == 1);
        delete(second.findViewById(R.id.tv_del));
        Await.until(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, orders("all"));
    }

    // N20: an unpaid WeChat order's details: paying finds no WeChat here; deleting closes the screen
    @Test
    public void shopOrderDetails() throws Exception {
        MineTab.signUp();
        int id = MineTab.unpaidMallOrder("6", true);
        ShoppingOrderActivity a = MineTab.open(R.id.ll_shoping_dingdan, ShoppingOrderActivity.class);
        RecyclerView list = MineTab.tab(a, 0, R.id.rv_order_list, 1);
        list.getChildAt(0).findViewById(R.id.ll_content).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        // The id extra must be the created order's id as a string and the status extra 0; -1 is
        // the default, so a missing extra shows as -1. For id 42 the expected string is "42 0".
        assertEquals(id + " 0", i.getStringExtra("id") + " " + i.getIntExtra("status", -1));
        ShoppingOrderDetailsActivity d = MineTab.next(i, ShoppingOrderDetailsActivity.class);
        Await.until(() -> "益智魔方".equals(text(d, R.id.tv_shop_name)));
        assertEquals("测试 支付方式：微信支付", text(d, R.id.tv_name) + " " + text(d, R.id.tv_pay_type));
        assertEquals(View.VISIBLE, d.findViewById(R.id.rl_no_pay).getVisibility());
        d.findViewById(R.id.tv_pay).performClick();
        // The pay tap on this order stores a value under WX_APP_ID in SharedPreferencesUtil;
        // waiting for it shows the tap reached that step, while the order stays unpaid on the
        // backend.
        Await.until(() -> "wx0000000000000000".equals(SharedPreferencesUtil.getInstance().get("WX_APP_ID")));
        assertEquals(1, orders("pay_no"));
        delete(d.findViewById(R.id.tv_del));
        // Deleting from the details screen finishes it, and the list in the same
        // ShoppingOrderActivity instance must empty as well.
        Await.until(d::isFinishing);
        Await.until(() -> list.getAdapter().getItemCount() == 0);
    }

    // N19, N20 rules: confirming receipt moves a shipped order on; a finished order's express number is copied
    @Test
    public void confirmReceiptThenCopyTheExpressNumber() {
        MineTab.logIn("13800000001");
        ShoppingOrderActivity a = MineTab.open(R.id.ll_shoping_dingdan, ShoppingOrderActivity.class);
        RecyclerView shipped = MineTab.tab(a, 3, R.id.rv_order_list, -1);
        MineTab.row(shipped, R.id.tv_order_num, "SC20261202001").findViewById(R.id.tv_take).performClick();
        // Once receipt is confirmed, the order leaves the list of tab index 3.
        Await.until(() -> MineTab.row(shipped, R.id.tv_order_num, "SC20261202001") == null);
        // A fresh ShoppingOrderActivity is built so its lists load from the backend again; the
        // order must now sit on tab index 0 in the completed state.
        ShoppingOrderActivity again = Robolectric.buildActivity(ShoppingOrderActivity.class).setup().get();
        View done = MineTab.row(MineTab.tab(again, 0, R.id.rv_order_list, -1), R.id.tv_order_num, "SC20261202001");
        assertEquals("交易完成", text(done, R.id.tv_order_type));
        done.findViewById(R.id.ll_content).performClick();
        ShoppingOrderDetailsActivity d = MineTab.next(shadowOf(again).getNextStartedActivity(), ShoppingOrderDetailsActivity.class);
        // Details load asynchronously, so the test waits until the express number text ends with
        // the expected number.
        Await.until(() -> text(d, R.id.tv_address_no).endsWith("SF1234567890"));
        // A finished order no longer offers the confirm-receipt panel.
        assertEquals(View.GONE, d.findViewById(R.id.rl_take).getVisibility());
        d.findViewById(R.id.tv_copy).performClick();
        // The copy button must put exactly the express number, without its label, on the system
        // clipboard.
        assertEquals("SF1234567890", d.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
    }
}
