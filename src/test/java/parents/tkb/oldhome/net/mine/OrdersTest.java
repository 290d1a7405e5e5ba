package parents.tkb.oldhome.net.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static parents.tkb.oldhome.net.mine.MineTab.text;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.example.corlibmodule.utils.SharedPreferencesUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        AppTestRunner.server();
    }

    static int unpaid() {
        return Await.of(MineHttp.getShoppingOrderList("pay_no")).value.getData().getData().size();
    }

    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
    }

    // N18: a paid course is an unused order with its QR code
    @Test
    public void courseOrderWithItsQrCode() throws Exception {
        MineTab.signUp();
        String no = MineTab.paidCourseOrder("2");
        MyOrderActivity a = MineTab.open(R.id.ll_dingdan, MyOrderActivity.class);
        View row = MineTab.tab(a, 0, R.id.rv_order_list, 1).getChildAt(0);
        assertEquals(no, text(row, R.id.tv_order_num));
        assertEquals("少儿钢琴一对一（24课时）", text(row, R.id.tv_course_name));
        assertEquals("￥3300.00", text(row, R.id.tv_money1));
        row.findViewById(R.id.iv_show_qr).performClick();
        View qr = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("订单编号  " + no, text(qr, R.id.tv_order_num));
        assertEquals("未使用", text(qr, R.id.tv_order_type));
        MineTab.tab(a, 1, R.id.rv_order_list, 0);
    }

    // N18 rules: each tab holds the orders of its state; the screen after paying lists the unused ones
    @Test
    public void courseOrderTabsByState() {
        MineTab.logIn("13800000001");
        MyOrderActivity a = MineTab.open(R.id.ll_dingdan, MyOrderActivity.class);
        RecyclerView used = MineTab.tab(a, 1, R.id.rv_order_list, -1);
        View row = MineTab.row(used, R.id.tv_order_num, "KC20261105002");
        assertEquals("2026-11-12 16:00:00", text(row, R.id.tv_use_time));
        assertEquals(View.GONE, row.findViewById(R.id.iv_show_qr).getVisibility());
        assertNull(MineTab.row(used, R.id.tv_order_num, "KC20261201001"));
        RecyclerView expired = MineTab.tab(a, 2, R.id.rv_order_list, -1);
        assertEquals(View.GONE, MineTab.row(expired, R.id.tv_order_num, "KC20260901003").findViewById(R.id.ll_use_time).getVisibility());

        OrderListActivity after = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        RecyclerView unused = after.findViewById(R.id.rv_order_list);
        Await.until(() -> MineTab.row(unused, R.id.tv_order_num, "KC20261201001") != null);
        assertNull(MineTab.row(unused, R.id.tv_order_num, "KC20261105002"));
    }

    // N19: an unpaid order: paying through Alipay leaves it unpaid; deleting it after the confirmation
    @Test
    public void unpaidShopOrderPaidAndDeleted() throws Exception {
        MineTab.signUp();
        MineTab.coins("50");
        MineTab.unpaidMallOrder("6", false);
        ShoppingOrderActivity a = MineTab.open(R.id.ll_shoping_dingdan, ShoppingOrderActivity.class);
        RecyclerView list = MineTab.tab(a, 1, R.id.rv_order_list, 1);
        View row = list.getChildAt(0);
        assertEquals("待付款", text(row, R.id.tv_order_type));
        assertEquals("商品名称：益智魔方", text(row, R.id.tv_order_details));
        row.findViewById(R.id.tv_go_pay).performClick();
        Await.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, unpaid());
        row.findViewById(R.id.tv_del).performClick();
        confirm();
        Await.until(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, unpaid());
    }

    // N19 rule: the second of two deletions removes the right row (the rows moved up without a rebind)
    @Test
    public void deletingOneOrderAfterAnother() throws Exception {
        MineTab.signUp();
        MineTab.coins("50");
        MineTab.unpaidMallOrder("6", false);
        MineTab.unpaidMallOrder("8", true);
        ShoppingOrderActivity a = MineTab.open(R.id.ll_shoping_dingdan, ShoppingOrderActivity.class);
        RecyclerView list = MineTab.tab(a, 1, R.id.rv_order_list, 2);
        View second = list.getChildAt(1);
        list.getChildAt(0).findViewById(R.id.tv_del).performClick();
        confirm();
        Await.until(() -> list.getAdapter().getItemCount() == 1);
        second.findViewById(R.id.tv_del).performClick();
        confirm();
        Await.until(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, unpaid());
    }

    // N20: the details of an unpaid WeChat order: paying finds no WeChat here, deleting closes the screen
    @Test
    public void shopOrderDetails() throws Exception {
        MineTab.signUp();
        MineTab.coins("50");
        int id = MineTab.unpaidMallOrder("6", true);
        ShoppingOrderActivity a = MineTab.open(R.id.ll_shoping_dingdan, ShoppingOrderActivity.class);
        RecyclerView list = MineTab.tab(a, 0, R.id.rv_order_list, 1);
        list.getChildAt(0).findViewById(R.id.ll_content).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(String.valueOf(id), i.getStringExtra("id"));
        ShoppingOrderDetailsActivity d = Robolectric.buildActivity(ShoppingOrderDetailsActivity.class, i).setup().get();
        Await.until(() -> !text(d, R.id.tv_shop_name).isEmpty());
        assertEquals("益智魔方", text(d, R.id.tv_shop_name));
        assertEquals("测试", text(d, R.id.tv_name));
        assertEquals("支付方式：微信支付", text(d, R.id.tv_pay_type));
        assertEquals(View.VISIBLE, d.findViewById(R.id.rl_no_pay).getVisibility());
        d.findViewById(R.id.tv_pay).performClick();
        Await.until(() -> "wx0000000000000000".equals(SharedPreferencesUtil.getInstance().get("WX_APP_ID")));
        assertEquals(1, unpaid());
        d.findViewById(R.id.tv_del).performClick();
        confirm();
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
        Await.until(() -> shipped.getAdapter().getItemCount() == 0 || MineTab.row(shipped, R.id.tv_order_num, "SC20261202001") == null);
        ShoppingOrderActivity again = Robolectric.buildActivity(ShoppingOrderActivity.class).setup().get();
        View done = MineTab.row(MineTab.tab(again, 0, R.id.rv_order_list, -1), R.id.tv_order_num, "SC20261202001");
        assertEquals("交易完成", text(done, R.id.tv_order_type));
        done.findViewById(R.id.ll_content).performClick();
        Intent i = shadowOf(again).getNextStartedActivity();
        assertEquals(3, i.getIntExtra("status", -1));
        ShoppingOrderDetailsActivity d = Robolectric.buildActivity(ShoppingOrderDetailsActivity.class, i).setup().get();
        Await.until(() -> text(d, R.id.tv_address_no).endsWith("SF1234567890"));
        assertEquals(View.GONE, d.findViewById(R.id.rl_take).getVisibility());
        d.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clip = (ClipboardManager) d.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SF1234567890", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(Await.of(MineHttp.getShoppingOrderList("express_yes")).value.getData().getData().stream()
                .noneMatch(o -> "SC20261202001".equals(o.getOrder_sn())));
    }
}
