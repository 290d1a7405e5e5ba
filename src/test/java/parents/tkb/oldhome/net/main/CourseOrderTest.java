package parents.tkb.oldhome.net.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import com.example.corlibmodule.utils.SharedPreferencesUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import parents.tkb.oldhome.net.AppTestRunner;
import parents.tkb.oldhome.net.Await;
import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.http.MineHttp;
import parents.tkb.oldhome.net.main.activity.ConfirmOrderActivity;
import parents.tkb.oldhome.net.main.activity.CourseDetailsActivity;
import parents.tkb.oldhome.net.main.activity.FirstSetPayPswActivity;
import parents.tkb.oldhome.net.mine.activity.OrderListActivity;
import parents.tkb.oldhome.net.utils.UserManager;

/** M10, M11: confirming a course order and paying it with coins behind the pay password, or through WeChat / Alipay. */
@RunWith(AppTestRunner.class)
public class CourseOrderTest {

    /** The order page for that course, through its details page and 抢购. */
    private static ConfirmOrderActivity confirm(String courseId) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CourseDetailsActivity.class)
                .putExtra("course_id", courseId).putExtra("course_type", "2");
        CourseDetailsActivity details = Robolectric.buildActivity(CourseDetailsActivity.class, open).setup().get();
        Await.until(() -> SchoolTab.text(details.getWindow().getDecorView(), R.id.tv_pay).endsWith("元抢购"));
        details.findViewById(R.id.tv_pay).performClick();
        return Robolectric.buildActivity(ConfirmOrderActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
    }

    /** Pay now, the password typed on the dialog's keyboard; the toast it ends with. */
    private static String pay(ConfirmOrderActivity order, String password) {
        ShadowToast.reset();
        order.findViewById(R.id.tv_pay_immediately).performClick();
        ViewGroup keys = (ViewGroup) SchoolTab.inDialog(R.id.custom_key_board);
        for (char c : password.toCharArray()) {
            SchoolTab.withText(keys, String.valueOf(c)).performClick();
        }
        Await.until(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    // M10, M11: coins: the first pay password is set on the way; a wrong one takes nothing, the right one pays; too few coins
    @Test
    public void coinsPayBehindThePayPassword() throws Exception {
        SchoolTab.freshUser();
        SchoolTab.recharge("100");
        SchoolTab.main();
        ConfirmOrderActivity order = confirm("3");
        View root = order.getWindow().getDecorView();
        assertEquals("课程名称：创意水彩画（12课时）", SchoolTab.text(root, R.id.tv_course_name));
        assertEquals("价格：800淘课币", SchoolTab.text(root, R.id.tv_course_money));
        assertEquals(View.GONE, order.findViewById(R.id.ll_pay).getVisibility());

        order.findViewById(R.id.tv_pay_immediately).performClick();
        SchoolTab.inDialog(R.id.tv_confirm).performClick();
        Intent set = shadowOf(order).getNextStartedActivity();
        assertEquals(FirstSetPayPswActivity.class.getName(), set.getComponent().getClassName());
        FirstSetPayPswActivity first = Robolectric.buildActivity(FirstSetPayPswActivity.class, set).setup().get();
        EditText psw = first.findViewById(R.id.psw);
        psw.setText("123456");
        assertEquals("再次输入支付密码", SchoolTab.text(first.getWindow().getDecorView(), R.id.tv_tip));
        psw.setText("123457");
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        psw.setText("123456");
        psw.setText("123456");
        first.findViewById(R.id.tv_confirm).performClick();
        Await.until(first::isFinishing);
        assertEquals("设置密码成功", ShadowToast.getTextOfLatestToast());
        Await.until(() -> UserManager.getInstance().getUserInfo().getIs_setpaypwd() == 1);

        assertEquals("支付密码错误", pay(order, "111111"));
        assertEquals("1000", SchoolTab.coins());
        assertNull(shadowOf(order).getNextStartedActivity());
        assertEquals("支付成功", pay(order, "123456"));
        assertEquals(OrderListActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
        assertEquals("200", SchoolTab.coins());
        assertEquals("购买课程：创意水彩画（12课时）", Await.of(MineHttp.getTaokebiStatus(1)).value.getData().getData().get(0).getInfo());
        assertEquals(1, Await.of(MineHttp.getOrderList("0")).value.getData().getData().size());

        assertEquals("淘课币不足", pay(confirm("12"), "123456"));
        assertEquals("200", SchoolTab.coins());
    }

    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.signatures = new Signature[] {new Signature("0123")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    // M10: WeChat and Alipay: a method must be chosen and its app present; the order is made unpaid and stays so
    @Test
    public void weChatAndAlipayLeaveTheOrderUnpaid() {
        SchoolTab.freshUser();
        ConfirmOrderActivity order = confirm("6");
        View root = order.getWindow().getDecorView();
        assertEquals("价格：5300.00元", SchoolTab.text(root, R.id.tv_course_money));
        assertEquals(View.VISIBLE, order.findViewById(R.id.ll_pay).getVisibility());
        View pay = order.findViewById(R.id.tv_pay_immediately);
        pay.performClick();
        assertEquals("请选择充值方式", ShadowToast.getTextOfLatestToast());
        order.findViewById(R.id.rl_wx_way).performClick();
        assertTrue(((CheckBox) order.findViewById(R.id.cb_we_chat)).isChecked());
        pay.performClick();
        assertEquals("请先安装微信程序", ShadowToast.getTextOfLatestToast());

        install("com.tencent.mm");
        pay.performClick();
        Await.until(() -> "wx0000000000000000".equals(SharedPreferencesUtil.getInstance().get("WX_APP_ID")));
        assertEquals("5300.00", SharedPreferencesUtil.getInstance().get("money"));

        order.findViewById(R.id.rl_zfb_way).performClick();
        assertFalse(((CheckBox) order.findViewById(R.id.cb_we_chat)).isChecked());
        install("com.eg.android.AlipayGphone");
        ShadowToast.reset();
        pay.performClick();
        Await.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(order).getNextStartedActivity());
        assertEquals(0, Await.of(MineHttp.getOrderList("0")).value.getData().getData().size());
        assertEquals("0", SchoolTab.coins());
    }
}
