package parents.tkb.oldhome.net.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.example.corlibmodule.CorLib;
import com.example.corlibmodule.view.refreshAndLoading.MyLoadMoreWrapper;
import java.net.URLDecoder;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.robolectric.Robolectric;
import parents.tkb.oldhome.net.AppTestRunner;
import parents.tkb.oldhome.net.Await;
import parents.tkb.oldhome.net.MainActivity;
import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.http.FindHttp;
import parents.tkb.oldhome.net.http.LoginHttp;
import parents.tkb.oldhome.net.http.PayHttp;

/** What the mine-tab tests share: accounts, orders made for them, the way from the fifth tab, views. */
final class MineTab {

    /** The MainActivity of the last {@link #tap}. */
    static MainActivity main;

    /** A fresh account, signed in. */
    static void signUp() {
        String phone = "136" + String.format("%08d", new Random().nextInt(100_000_000));
        Await.of(LoginHttp.getRegisterCode(phone));
        Await.of(LoginHttp.register(phone, "123456", AppTestRunner.server().lastSmsCode(phone)));
        logIn(phone);
    }

    static void logIn(String phone) {
        CorLib.setSession(Await.of(LoginHttp.login(phone, "123456")).value.getData().getToken());
        CorLib.setCurrentUserId(String.valueOf(Await.of(LoginHttp.getUserInfo()).value.getData().getUser_id()));
    }

    /** Pays the order of an Alipay order string, as the payment notice would; returns its number. */
    static String paid(String alipayConfig) throws Exception {
        Matcher m = Pattern.compile("\"out_trade_no\":\"([^\"]+)\"").matcher(URLDecoder.decode(alipayConfig, "UTF-8"));
        m.find();
        AppTestRunner.server().markPaid(m.group(1));
        return m.group(1);
    }

    /** A course bought and paid: an unused course order. */
    static String paidCourseOrder(String courseId) throws Exception {
        return paid(Await.of(PayHttp.courseAlipay("", courseId)).value.getData().getConfig());
    }

    /** An exchange of mall goods (200 coins and more) left unpaid, after buying coins; returns its order id. */
    static int unpaidMallOrder(String goodsId, boolean wechat) throws Exception {
        paid(Await.of(PayHttp.alipay("50")).value.getData().getConfig());
        Await.of(FindHttp.addAddress("测试", "北京市海淀区", "中关村大街1号", "13900000000", "1"));
        String address = String.valueOf(Await.of(FindHttp.getAddress()).value.getData().getList().get(0).getAddress_id());
        return wechat
                ? Await.of(FindHttp.ConvertShopOrderWXPay(goodsId, address, "")).value.getData().getOrder_id()
                : Await.of(FindHttp.ConvertShopZhifubaoPay(goodsId, address, "")).value.getData().getOrder_id();
    }

    /** Opens MainActivity on its fifth tab and taps the row; returns the screen started. */
    static Intent tap(int row) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tabView)).getChildAt(4).performClick();
        Await.until(() -> main.findViewById(row) != null);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the permission requests of the start
        }
        main.findViewById(row).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    static <T extends Activity> T open(int row, Class<T> screen) {
        return next(tap(row), screen);
    }

    /** Sets up the screen of the intent, which must be that screen's. */
    static <T extends Activity> T next(Intent i, Class<T> screen) {
        if (!screen.getName().equals(i.getComponent().getClassName())) throw new AssertionError("opened " + i);
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Lays the list out tall enough to show every row. */
    static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 20000);
        return rv;
    }

    /** Selects a tab of the screen; returns its list once it holds that many rows (-1: some). */
    static RecyclerView tab(Activity a, int tab, int list, int rows) {
        ((TabLayout) a.findViewById(R.id.tl_tab)).getTabAt(tab).select();
        ViewPager vp = a.findViewById(R.id.vp_content);
        Fragment f = (Fragment) vp.getAdapter().instantiateItem(vp, tab);
        Await.until(() -> f.getView() != null);
        RecyclerView rv = f.getView().findViewById(list);
        Await.until(() -> holds(rv, rows));
        return laidOut(rv);
    }

    /** The list holds that many rows (-1: some); the load-more footer of a list still empty is no row. */
    static boolean holds(RecyclerView rv, int rows) {
        int n = rv.getAdapter().getItemCount();
        return (rows < 0 ? n > 0 : n == rows) && (n == 0 || rv.getAdapter().getItemViewType(0) != MyLoadMoreWrapper.ITEM_TYPE_LOAD_MORE);
    }

    /** The row whose view shows the text, or null. */
    static View row(RecyclerView rv, int id, String shown) {
        laidOut(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (text(rv.getChildAt(i), id).contains(shown)) return rv.getChildAt(i);
        }
        return null;
    }
}
