package parents.tkb.oldhome.net.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import parents.tkb.oldhome.net.AppTestRunner;
import parents.tkb.oldhome.net.Await;
import parents.tkb.oldhome.net.MainActivity;
import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.find.activity.AddAndEditBabyActivity;
import parents.tkb.oldhome.net.find.activity.BabyDetailsActivity;
import parents.tkb.oldhome.net.http.FindHttp;
import parents.tkb.oldhome.net.main.activity.MyBabyActivity;

/** M13: my goods on sale and sold: the lists, mark sold, delete, open, publish. */
@RunWith(AppTestRunner.class)
public class MyBabyTest {

    // M13: only the user's own goods, newest first; marked sold it moves to 已售, deleted it goes
    @Test
    public void myGoodsOnSaleAndSold() {
        SchoolTab.freshUser();
        Await.of(FindHttp.addBaby("恐龙绘本", 1, "10", "九成新", new ArrayList<>()));
        Await.of(FindHttp.addBaby("木质积木", 2, "20.5", "无缺失", new ArrayList<>()));
        MainActivity main = SchoolTab.main();
        main.findViewById(R.id.rl_baobei).performClick();
        MyBabyActivity mine = Robolectric.buildActivity(MyBabyActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Fragment onSale = SchoolTab.page(mine, R.id.vp_content, 0);
        Fragment sold = SchoolTab.page(mine, R.id.vp_content, 1);
        Await.until(() -> SchoolTab.rows(onSale, R.id.rv_my_baby) == 2
                && SchoolTab.list(sold, R.id.rv_my_baby).getAdapter().getItemCount() == 0);
        RecyclerView rv = SchoolTab.list(onSale, R.id.rv_my_baby);
        assertEquals(Arrays.asList("木质积木", "恐龙绘本"), SchoolTab.texts(rv, R.id.tv_title));
        assertEquals("￥20.50", SchoolTab.texts(rv, R.id.tv_money).get(0));

        SchoolTab.row(rv, 0).findViewById(R.id.iv_down).performClick();
        SchoolTab.inDialog(R.id.tv_confirm).performClick();
        Await.until(() -> SchoolTab.rows(onSale, R.id.rv_my_baby) == 1 && SchoolTab.rows(sold, R.id.rv_my_baby) == 1);
        assertEquals("设置售出成功", ShadowToast.getTextOfLatestToast());
        RecyclerView soldRv = SchoolTab.list(sold, R.id.rv_my_baby);
        assertEquals("木质积木", SchoolTab.texts(soldRv, R.id.tv_title).get(0));
        assertEquals(View.GONE, SchoolTab.row(soldRv, 0).findViewById(R.id.iv_down).getVisibility());

        SchoolTab.row(rv, 0).findViewById(R.id.iv_del).performClick();
        SchoolTab.inDialog(R.id.tv_confirm).performClick();
        Await.until(() -> SchoolTab.rows(onSale, R.id.rv_my_baby) == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        SchoolTab.row(soldRv, 0).findViewById(R.id.ll_content).performClick();
        Intent details = shadowOf(mine).getNextStartedActivity();
        assertEquals(BabyDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1", details.getStringExtra("type"));
        mine.findViewById(R.id.iv_title_right).performClick();
        Intent publish = shadowOf(mine).getNextStartedActivity();
        assertEquals(AddAndEditBabyActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals("1", publish.getStringExtra("type"));
    }
}
