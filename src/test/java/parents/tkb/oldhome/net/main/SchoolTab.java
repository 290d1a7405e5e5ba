package parents.tkb.oldhome.net.main;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.example.corlibmodule.CorLib;
import com.example.corlibmodule.view.refreshAndLoading.MyLoadMoreWrapper;
import com.google.gson.JsonParser;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import parents.tkb.oldhome.net.AppTestRunner;
import parents.tkb.oldhome.net.Await;
import parents.tkb.oldhome.net.MainActivity;
import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.bean.UserInfo;
import parents.tkb.oldhome.net.http.LoginHttp;
import parents.tkb.oldhome.net.utils.UserManager;

/** What the school-tab tests share: a fresh account logged in as LoginPresenter does, the main screen, rows, dialogs. */
final class SchoolTab {

    private SchoolTab() {
    }

    static void freshUser() {
        String phone = "137" + String.format("%08d", new Random().nextInt(100_000_000));
        AppTestRunner.server();
        Await.of(LoginHttp.getRegisterCode(phone));
        Await.of(LoginHttp.register(phone, "123456", AppTestRunner.server().lastSmsCode(phone)));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        CorLib.setSession(Await.of(LoginHttp.login(phone, "123456")).value.getData().getToken());
        UserInfo info = Await.of(LoginHttp.getUserInfo()).value.getData();
        CorLib.setCurrentUserId(String.valueOf(info.getUser_id()));
        UserManager.getInstance().setUserInfo(info);
    }

    /** Coins for the user: a recharge order of that many yuan, marked paid as only a test may. */
    static void recharge(String yuan) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(CorLib.getBaseUrl() + "/api/student/payorder/paywechat").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("token", CorLib.getSession());
        c.getOutputStream().write(("money=" + yuan).getBytes(StandardCharsets.UTF_8));
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        AppTestRunner.server().markPaid(new JsonParser().parse(body).getAsJsonObject().getAsJsonObject("data").get("order_no").getAsString());
    }

    static String coins() {
        return Await.of(LoginHttp.getUserInfo()).value.getData().getTkb();
    }

    /** The main screen on its first tab, once the first school list has arrived. */
    static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Await.until(() -> rows(page(main, R.id.vp_page, 0), R.id.rv_school) > 0);
        return main;
    }

    /** The page of a FragmentPagerAdapter, where it lives: with the fragment whose view holds the pager, else the screen. */
    static Fragment page(FragmentActivity a, int pagerId, int position) {
        return host(a.getSupportFragmentManager(), pagerId).findFragmentByTag("android:switcher:" + pagerId + ":" + position);
    }

    private static FragmentManager host(FragmentManager fm, int pagerId) {
        for (Fragment f : fm.getFragments()) {
            if (f.getView() != null && f.getView().findViewById(pagerId) != null) {
                return host(f.getChildFragmentManager(), pagerId);
            }
        }
        return fm;
    }

    static RecyclerView list(Fragment f, int id) {
        return f == null || f.getView() == null ? null : (RecyclerView) f.getView().findViewById(id);
    }

    /** Rows without the load-more footer; -1 before the list is there. */
    static int rows(Fragment f, int id) {
        RecyclerView rv = list(f, id);
        return rv == null ? -1 : count(rv.getAdapter());
    }

    private static int count(RecyclerView.Adapter<?> a) {
        int n = a.getItemCount();
        return n > 0 && a.getItemViewType(n - 1) == MyLoadMoreWrapper.ITEM_TYPE_LOAD_MORE ? n - 1 : n;
    }

    /** The text of that view in every row, each row bound as the list binds it (off screen, so no paging). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static List<String> texts(RecyclerView rv, int id) {
        RecyclerView.Adapter a = rv.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count(a); i++) {
            RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            out.add(((TextView) h.itemView.findViewById(id)).getText().toString());
        }
        return out;
    }

    /** Row i scrolled onto the screen; the last position scrolls to the load-more footer. */
    static View row(RecyclerView rv, int i) {
        rv.scrollToPosition(i);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static void toEnd(RecyclerView rv) {
        row(rv, rv.getAdapter().getItemCount() - 1);
    }

    /** That view in the latest dialog on screen that has it. */
    static View inDialog(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View v = shown.get(i).isShowing() ? shown.get(i).findViewById(id) : null;
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The first view under g that shows that text (trimmed). */
    static View withText(ViewGroup g, String text) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            View found = v instanceof TextView && text.equals(((TextView) v).getText().toString().trim()) ? v
                    : v instanceof ViewGroup ? withText((ViewGroup) v, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of a ViewGroup's children (labels), trimmed. */
    static List<String> labels(ViewGroup g) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < g.getChildCount(); i++) {
            out.add(((TextView) g.getChildAt(i)).getText().toString().trim());
        }
        return out;
    }

    /** Taps tab i of a TabLayout. */
    static void tab(ViewGroup tabs, int i) {
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(i).performClick();
    }
}
