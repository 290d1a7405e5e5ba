package parents.tkb.oldhome.net.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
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
import parents.tkb.oldhome.net.http.FindHttp;
import parents.tkb.oldhome.net.http.MainHttp;
import parents.tkb.oldhome.net.mine.activity.MyCollectionActivity;
import parents.tkb.oldhome.net.mine.activity.RedPacketMoneyActivity;
import parents.tkb.oldhome.net.mine.activity.WithDrawActivity;

@RunWith(AppTestRunner.class)
public class CollectionsAndRedPacketTest {

    @Before
    public void setUp() {
        AppTestRunner.server();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static RecyclerView list(MyCollectionActivity a, int tab, int listId, int rows) {
        ((TabLayout) a.findViewById(R.id.tl_tab)).getTabAt(tab).select();
        ViewPager vp = a.findViewById(R.id.vp_content);
        Fragment f = (Fragment) vp.getAdapter().instantiateItem(vp, tab);
        Await.until(() -> f.getView() != null);
        RecyclerView rv = f.getView().findViewById(listId);
        Await.until(() -> rv.getAdapter().getItemCount() >= rows);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 4000);
        System.out.println("tab " + tab + " count " + rv.getAdapter().getItemCount() + " children " + rv.getChildCount());
        return rv;
    }

    // N25
    @Test
    public void collections() {
        MineTab.signUp();
        CorLib.setLongitude("116.3100");
        CorLib.setLatitude("39.9900");
        Await.of(MainHttp.collectSchool("1", 1));
        Await.of(MainHttp.collectionCourse("2", 1));
        Await.of(FindHttp.collectionBaby("5", 1));
        MyCollectionActivity a = MineTab.open(R.id.rl_shoucang, MyCollectionActivity.class);
        View school = list(a, 0, R.id.rv_school, 1).getChildAt(0);
        System.out.println(text(school, R.id.tv_school_name) + " " + text(school, R.id.tv_location_num));
        View course = list(a, 1, R.id.rv_school, 1).getChildAt(0);
        System.out.println(text(course, R.id.tv_name));
        View goods = list(a, 2, R.id.rv_baby, 1).getChildAt(0);
        System.out.println(text(goods, R.id.tv_title));
        goods.performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        System.out.println(i.getComponent().getShortClassName() + " " + i.getStringExtra("goods_id"));
    }

    // N26
    @Test
    public void redPacket() {
        MineTab.logIn("13800000001");
        RedPacketMoneyActivity a = MineTab.open(R.id.rl_red_packet, RedPacketMoneyActivity.class);
        Await.until(() -> !text(a.getWindow().getDecorView(), R.id.tv_red_packet_money).isEmpty());
        System.out.println("money " + text(a.getWindow().getDecorView(), R.id.tv_red_packet_money));
        a.findViewById(R.id.tv_share).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.share_wechat).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        System.out.println(i.getAction() + " " + ((Intent) i.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        a.findViewById(R.id.tv_withdraw).performClick();
        WithDrawActivity w = Robolectric.buildActivity(WithDrawActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        RecyclerView rv = w.findViewById(R.id.rv_withdraw_record);
        Await.until(() -> rv.getAdapter().getItemCount() > 3);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 4000);
        View header = rv.getChildAt(0);
        System.out.println("count " + rv.getAdapter().getItemCount() + " " + text(header, R.id.tv_money) + " " + text(header, R.id.tv_is_authorize));
        System.out.println(text(rv.getChildAt(1), R.id.tv_with_money) + text(rv.getChildAt(1), R.id.tv_withdraw_name));
        RecyclerView grid = header.findViewById(R.id.rv_withdraw);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 400);
        System.out.println("grid " + grid.getChildCount());
        grid.getChildAt(1).performClick();
        header.findViewById(R.id.tv_withdraw).performClick();
        Dialog bind = ShadowDialog.getLatestDialog();
        System.out.println(text(bind.getWindow().getDecorView(), R.id.tv_message));
        bind.findViewById(R.id.tv_confirm).performClick();
        for (int k = 0; k < 30; k++) Await.until(() -> true);
        System.out.println("after " + ShadowToast.getTextOfLatestToast() + " " + shadowOf(w).getNextStartedActivity());
    }

    // N28
    @Test
    public void shareApp() {
        MineTab.signUp();
        Intent none = MineTab.tap(R.id.rl_share);
        System.out.println("started " + none);
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("dialog " + d);
    }
}
