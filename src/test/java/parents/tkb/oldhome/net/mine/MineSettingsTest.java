/*
 * Tests the settings and account screens reached from MainActivity's fifth tab, each starting from
 * a freshly registered, signed-in account made by the helpers imported from MineAccountTest. Most
 * screens live inside one MineItemActivity and replace its content in place, so go() taps a row
 * and waits for a view only the next screen has; screens that are their own activity are reached
 * with open(), which checks the started intent. Results are checked both on screen, through toasts
 * and views awaited with Await, and on the server, by calling the HTTP helpers directly.
 */
package parents.tkb.oldhome.net.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static parents.tkb.oldhome.net.mine.MineAccountTest.askCode;
import static parents.tkb.oldhome.net.mine.MineAccountTest.clickText;
import static parents.tkb.oldhome.net.mine.MineAccountTest.me;
import static parents.tkb.oldhome.net.mine.MineAccountTest.mineTab;
import static parents.tkb.oldhome.net.mine.MineAccountTest.open;
import static parents.tkb.oldhome.net.mine.MineAccountTest.pickPhoto;
import static parents.tkb.oldhome.net.mine.MineAccountTest.row;
import static parents.tkb.oldhome.net.mine.MineAccountTest.signUp;
import static parents.tkb.oldhome.net.mine.MineAccountTest.text;
import static parents.tkb.oldhome.net.mine.MineAccountTest.toastAfter;
import static parents.tkb.oldhome.net.mine.MineAccountTest.type;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import com.example.corlibmodule.CorLib;
import com.example.corlibmodule.http.exception.TokenFailureException;
import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import parents.tkb.oldhome.net.AppTestRunner;
import parents.tkb.oldhome.net.Await;
import parents.tkb.oldhome.net.MainActivity;
import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.http.LoginHttp;
import parents.tkb.oldhome.net.http.MineHttp;
import parents.tkb.oldhome.net.login.LoginActivity;
import parents.tkb.oldhome.net.mine.activity.MineItemActivity;
import parents.tkb.oldhome.net.mine.activity.SetPayPswActivity;
import parents.tkb.oldhome.net.web.WebActivity;

/** N9-N17: settings, logout, account and passwords, feedback, about, help and the gold counsellor. */
@RunWith(AppTestRunner.class)
public class MineSettingsTest {

    @Before
    public void setUp() {
        AppTestRunner.server();
    }

    /** The settings screen, opened from the fifth tab. */
    static MineItemActivity settings(MainActivity main) {
        // open() asserts that tapping the row started MineItemActivity, then builds that activity
        // with the same intent, so the extras choose the settings screen.
        return open(main, R.id.rl_shezhi, MineItemActivity.class);
    }

    /** Taps a row of a screen in MineItemActivity and waits for the screen it puts in the container. */
    static void go(MineItemActivity item, int row, int shownId) {
        // No activity is started here: the row swaps the screen inside the same MineItemActivity,
        // so arrival is detected only by the target view id appearing.
        item.findViewById(row).performClick();
        Await.until(() -> item.findViewById(shownId) != null);
    }

    // N9: cache size, clearing it, the version, and the three web pages
    @Test
    public void settingsShowCacheVersionAndPages() throws Exception {
        signUp();
        // A 2 MiB file of zeros makes the shown size start at 2.0; the pattern needs at least one
        // more digit, so "2.00MB" or "2.03MB" pass but "2.0MB" does not.
        Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.bin").toPath(), new byte[2 * 1024 * 1024]);
        MineItemActivity item = settings(mineTab());
        assertTrue(text(item, R.id.tv_cache_size).toString(), text(item, R.id.tv_cache_size).toString().matches("2\\.0\\d+MB"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionName, text(item, R.id.tv_current_version).toString());
        // Clearing must delete this file, and the refreshed size must drop below a megabyte, so it
        // no longer ends in "MB".
        assertEquals("清理成功", toastAfter(item.findViewById(R.id.ll_clear_cache)));
        assertFalse(new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.bin").exists());
        assertFalse(text(item, R.id.tv_cache_size).toString().endsWith("MB"));
        // Each row holds the view id's name, the expected title extra, the path appended to the
        // base URL, and an HTML fragment the served page must contain.
        String[][] pages = {{"tv_xieyi", "用户协议", "/api/student/systemhelps/useragreement", "<h3>用户协议</h3>"},
            {"tv_yinsi", "隐私政策", "/api/student/systemhelps/helpview?inc_type=yszc", "<h3>隐私条款</h3>"},
            {"ll_yinsi", "隐私保护", "/api/student/systemhelps/helpview?inc_type=android_ysbh", "<h3>隐私保护</h3>"}};
        for (String[] p : pages) {
            // The id is looked up by its name at run time, so the table can hold plain strings
            // instead of R constants.
            item.findViewById(item.getResources().getIdentifier(p[0], "id", item.getPackageName())).performClick();
            Intent web = shadowOf(item).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(p[1], web.getStringExtra(WebActivity.TITLE_NAME));
            assertEquals(CorLib.getBaseUrl() + p[2], web.getStringExtra(WebActivity.FROM_LOAD_URL));
            // The page is fetched directly rather than through WebActivity, to prove the server
            // actually serves the URL the screen asks for.
            try (java.io.InputStream in = new java.net.URL(web.getStringExtra(WebActivity.FROM_LOAD_URL)).openStream()) {
                assertTrue(new String(in.readAllBytes(), "UTF-8").contains(p[3]));
            }
        }
    }

    // N10: logging out ends the session on the server and opens the login screen
    @Test
    public void logoutEndsTheSession() {
        signUp();
        // The token is kept so it can be restored after logout, to tell a session ended on the
        // server from one merely forgotten by the client.
        String token = CorLib.getSession();
        MainActivity main = mineTab();
        MineItemActivity item = settings(main);
        item.findViewById(R.id.tv_login_out).performClick();
        // The confirm button is found by its label, since clickText searches the dialog's whole
        // view tree for a TextView with that text.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        // getNextStartedActivity consumes one intent per call, so the loop drains other started
        // screens until the login screen appears.
        Await.until(() -> {
            Intent next = shadowOf(main).getNextStartedActivity();
            return next != null && next.getComponent() != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertTrue(android.text.TextUtils.isEmpty(CorLib.getSession()));
        CorLib.setSession(token);
        // With the old token restored, a TokenFailureException proves the server no longer accepts
        // it.
        assertTrue(Await.of(MineHttp.getUserInfo()).error instanceof TokenFailureException);
    }

    // N11, N12: account and security shows the phone; the login password changes with the SMS code
    @Test
    public void changeLoginPassword() {
        String phone = signUp();
        MineItemActivity item = settings(mineTab());
        go(item, R.id.ll_account_and_security, R.id.tv_phone_number);
        assertEquals(phone, text(item, R.id.tv_phone_number).toString());
        go(item, R.id.ll_change_password, R.id.et_new_password_again);
        assertEquals(phone, text(item, R.id.tv_phone).toString());
        // askCode waits for a code different from the phone's previous one, so the code from
        // registration is never reused.
        String code = askCode(item, phone);
        type(item, R.id.et_code, code);
        type(item, R.id.et_new_password, "654321");
        // The mismatch is reported even though the code is right, so this check comes before the
        // code is verified.
        type(item, R.id.et_new_password_again, "654320");
        assertEquals("两次输入密码不一致", toastAfter(item.findViewById(R.id.tv_determine)));
        type(item, R.id.et_new_password_again, "654321");
        // A wrong code that can never equal the real one: "000000", or "000001" when the real code
        // is "000000".
        type(item, R.id.et_code, code.equals("000000") ? "000001" : "000000");
        assertEquals("验证码错误", toastAfter(item.findViewById(R.id.tv_determine)));
        type(item, R.id.et_code, code);
        assertEquals("修改密码成功", toastAfter(item.findViewById(R.id.tv_determine)));
        // After the change the old password is refused with this message and only the new one logs
        // in.
        assertEquals("密码错误", Await.of(LoginHttp.login(phone, "123456")).value.getMessage());
        assertTrue(Await.of(LoginHttp.login(phone, "654321")).value.isSuccess());
    }

    // N13: the pay password is set with the SMS code (SetPayPswActivity); six digits only, the right code only
    @Test
    public void setPayPassword() {
        String phone = signUp();
        MineItemActivity item = settings(mineTab());
        // The pay-password row only exists on the account and security screen, so go() must show
        // it before open() taps it.
        go(item, R.id.ll_account_and_security, R.id.ll_change_pay);
        SetPayPswActivity pay = open(item, R.id.ll_change_pay, SetPayPswActivity.class);
        assertEquals("忘记支付密码", text(pay, R.id.tv_title_center).toString());
        String code = askCode(pay, phone);
        type(pay, R.id.et_code, code);
        // Five characters fail the length rule; "abcdef" then passes the length check but fails
        // the digits check, so the two rules are tested in that order.
        type(pay, R.id.et_new_password, "12345");
        assertEquals("请设置6位长度密码", toastAfter(pay.findViewById(R.id.tv_determine)));
        type(pay, R.id.et_new_password, "abcdef");
        assertEquals("支付密码为6位数字", toastAfter(pay.findViewById(R.id.tv_determine)));
        type(pay, R.id.et_new_password, "246810");
        type(pay, R.id.et_code, code.equals("000000") ? "000001" : "000000");
        assertEquals("验证码错误", toastAfter(pay.findViewById(R.id.tv_determine)));
        // A wrong code keeps the screen open and leaves the server's pay-password flag at 0.
        assertFalse(pay.isFinishing());
        assertEquals(0, me().getIs_setpaypwd());
        type(pay, R.id.et_code, code);
        assertEquals("修改支付密码成功", toastAfter(pay.findViewById(R.id.tv_determine)));
        assertTrue(pay.isFinishing());
        assertEquals(1, me().getIs_setpaypwd());
    }

    // N14: feedback with a picture is uploaded and sent; feedback with no text is refused
    @Test
    public void feedbackWithImage() throws Exception {
        signUp();
        MineItemActivity item = settings(mineTab());
        go(item, R.id.ll_feedback, R.id.et_content);
        // Sending with no text and no picture gives this toast and leaves the screen open.
        assertEquals("网络错误", toastAfter(item.findViewById(R.id.tv_confirm)));
        assertFalse(item.isFinishing());
        // pickPhoto grants storage permission, returns a 300×300 JPEG from the gallery and
        // confirms the crop, as for the avatar.
        pickPhoto(item, R.id.iv_feedback_img);
        type(item, R.id.et_content, "希望增加更多课程");
        assertEquals("反馈成功！", toastAfter(item.findViewById(R.id.tv_confirm)));
        assertTrue(item.isFinishing());
    }

    // N15, N16: about us; the help list and an article, and back to the list
    @Test
    public void aboutAndHelp() {
        signUp();
        MineItemActivity item = settings(mineTab());
        go(item, R.id.ll_about_us, R.id.tv_dec);
        Await.until(() -> text(item, R.id.tv_dec).toString().startsWith("本应用是"));
        assertTrue(text(item, R.id.tv_version).toString().startsWith("版本号："));
        // Back returns from about us to settings, where the help row can be tapped.
        item.onBackPressed();
        go(item, R.id.ll_help_center, R.id.rv_help_center_list);
        RecyclerView list = item.findViewById(R.id.rv_help_center_list);
        assertEquals("淘课币有什么用？", text(row(list, 1), R.id.tv_help_center_title).toString());
        // Row 1 is the second entry; the adapter holds four items in all.
        assertEquals(4, list.getAdapter().getItemCount());
        row(list, 1).findViewById(R.id.tv_help_center_title).performClick();
        Await.until(() -> item.findViewById(R.id.tv_content) != null && text(item, R.id.tv_content).length() > 0);
        assertEquals("淘课币有什么用？", text(item, R.id.tv_title).toString());
        assertTrue(text(item, R.id.tv_content).toString().startsWith("淘课币可用于"));
        // The article's back button restores the list inside the same activity rather than
        // finishing it.
        item.findViewById(R.id.tv_back).performClick();
        Await.until(() -> item.findViewById(R.id.rv_help_center_list) != null);
    }

    // N17: the gold counsellor request is sent and the screen closes; the fields are checked first
    @Test
    public void goldCounsellorRequest() {
        signUp();
        MineItemActivity item = open(mineTab(), R.id.rl_guwen, MineItemActivity.class);
        // With every field empty, the name is checked first.
        assertEquals("姓名不能为空", toastAfter(item.findViewById(R.id.tv_push)));
        type(item, R.id.et_name, "张三");
        type(item, R.id.et_phone, "1390000");
        type(item, R.id.et_class, "钢琴");
        // Age is checked before the phone, so the short phone number is not reported yet.
        assertEquals("年龄不能为空", toastAfter(item.findViewById(R.id.tv_push)));
        type(item, R.id.et_age, "6");
        // "1390000" has seven digits and is refused; the eleven-digit number below is accepted and
        // the screen closes.
        assertEquals("请输入正确的手机号", toastAfter(item.findViewById(R.id.tv_push)));
        assertFalse(item.isFinishing());
        type(item, R.id.et_phone, "13900000000");
        assertEquals("提交成功，顾问会尽快与您联系", toastAfter(item.findViewById(R.id.tv_push)));
        assertTrue(item.isFinishing());
    }
}
