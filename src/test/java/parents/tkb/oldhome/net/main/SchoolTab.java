package parents.tkb.oldhome.net.main;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.example.corlibmodule.CorLib;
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

/** What the school-tab tests share: a fresh account, a login as LoginPresenter keeps it, the main screen, rows. */
final class SchoolTab {

    private SchoolTab() {
    }

    /** Registers a fresh account (password 123456) and logs in with it. */
    static String freshUser() {
        AppTestRunner.server();
        String phone = "137" + String.format("%08d", new Random().nextInt(100_000_000));
        Await.of(LoginHttp.getRegisterCode(phone));
        Await.of(LoginHttp.register(phone, "123456", AppTestRunner.server().lastSmsCode(phone)));
        logIn(phone);
        return phone;
    }

    /** Coins for the logged-in user: a recharge order of that many yuan, marked paid as only a test may. */
    static void recharge(String yuan) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(CorLib.getBaseUrl() + "/api/student/payorder/paywechat").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("token", CorLib.getSession());
        c.getOutputStream().write(("money=" + yuan).getBytes(StandardCharsets.UTF_8));
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        String orderNo = new JsonParser().parse(body).getAsJsonObject().getAsJsonObject("data").get("order_no").getAsString();
        AppTestRunner.server().markPaid(orderNo);
    }

    /** The coins the backend stand-in holds for the logged-in user. */
    static String coins() {
        return Await.of(LoginHttp.getUserInfo()).value.getData().getTkb();
    }

    /** Keeps the session, the user id and the user info the way LoginPresenter does. */
    static void logIn(String phone) {
        AppTestRunner.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        CorLib.setSession(Await.of(LoginHttp.login(phone, "123456")).value.getData().getToken());
        UserInfo info = Await.of(LoginHttp.getUserInfo()).value.getData();
        CorLib.setCurrentUserId(String.valueOf(info.getUser_id()));
        UserManager.getInstance().setUserInfo(info);
    }

    /** The main screen on its first tab, once the school list of the first category has arrived. */
    static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Await.until(() -> rows(page(main, R.id.vp_page, 0)) > 0);
        return main;
    }

    /** The page of a FragmentPagerAdapter at that position. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(FragmentActivity a, int pagerId, int position) {
        return (T) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + position);
    }

    static RecyclerView list(Fragment f, int id) {
        return f == null || f.getView() == null ? null : (RecyclerView) f.getView().findViewById(id);
    }

    /** Rows of the fragment's rv_school (without the load-more footer), -1 before it has its view. */
    static int rows(Fragment f) {
        return rows(f, R.id.rv_school);
    }

    static int rows(Fragment f, int id) {
        RecyclerView rv = list(f, id);
        if (rv == null || rv.getAdapter() == null) {
            return -1;
        }
        return count(rv.getAdapter());
    }

    /** The texts of the view with that id in every row, top first, each row bound as the list binds it. */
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

    private static int count(RecyclerView.Adapter<?> a) {
        int n = a.getItemCount();
        return n > 0 && a.getItemViewType(n - 1) == Integer.MAX_VALUE - 2 ? n - 1 : n;
    }

    /** Scrolls row i onto the screen and taps it. */
    static void click(RecyclerView rv, int i) {
        row(rv, i).performClick();
    }

    /** Row i, scrolled onto the screen. */
    static View row(RecyclerView rv, int i) {
        rv.scrollToPosition(i);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Scrolls to the end of the list, where the load-more footer asks for the next page. */
    static void toEnd(RecyclerView rv) {
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
    }

    /** The latest dialog's view with that id. */
    static View inDialog(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? null : d.findViewById(id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first view under g that shows that text (trimmed). */
    static View withText(ViewGroup g, String text) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
                return v;
            }
            if (v instanceof ViewGroup) {
                View found = withText((ViewGroup) v, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
