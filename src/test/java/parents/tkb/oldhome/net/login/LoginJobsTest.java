package parents.tkb.oldhome.net.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import com.example.corlibmodule.CorLib;
import com.hyphenate.chat.EMClient;
import java.util.Random;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import parents.tkb.oldhome.net.AppTestRunner;
import parents.tkb.oldhome.net.Await;
import parents.tkb.oldhome.net.MainActivity;
import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.http.LoginHttp;
import parents.tkb.oldhome.net.utils.UserManager;

/** T1-T7: the guide, SMS codes, login by code and by password, register and password reset, through the screens. */
@RunWith(AppTestRunner.class)
public class LoginJobsTest {

    @Before
    public void setUp() {
        AppTestRunner.server();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static String freshPhone() {
        return "139" + String.format("%08d", new Random().nextInt(100_000_000));
    }

    /** Asks for a code on the screen that has it and returns the code the backend stand-in issued. */
    static String askCode(Activity a, String phone) {
        String before = AppTestRunner.server().lastSmsCode(phone);
        type(a, R.id.et_phone, phone);
        ShadowToast.reset();
        click(a, R.id.tv_get_verify_code);
        Await.until(() -> {
            String now = AppTestRunner.server().lastSmsCode(phone);
            return now != null && !now.equals(before);
        });
        // the login screen's answer is a toast, which must not land on the next step's
        if (a instanceof LoginActivity) Await.until(() -> ShadowToast.showedToast("获取成功"));
        return AppTestRunner.server().lastSmsCode(phone);
    }

    /** Clicks the button, waits until the screen finishes or shows a toast, and returns the screen it opened (or null). */
    static Intent submit(Activity a, int button) {
        ShadowToast.reset();
        click(a, button);
        Await.until(() -> a.isFinishing() || ShadowToast.getLatestToast() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Registers a fresh account through RegisterActivity and returns its phone. */
    static String register(String password) {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String phone = freshPhone();
        String code = askCode(reg, phone);
        type(reg, R.id.et_code, code);
        type(reg, R.id.et_psw, password);
        type(reg, R.id.et_confirm_psw, password);
        click(reg, R.id.tv_reg);
        Await.until(reg::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        return phone;
    }

    static LoginActivity passwordLogin(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_psw_login);
        type(login, R.id.et_user_phone, phone);
        type(login, R.id.et_user_psw, password);
        return login;
    }

    // T1, T2: the launcher is the guide; its three pages with dots, and start opens login when logged out
    @Test
    public void launcherGuideLeadsToLoginWhenLoggedOut() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(GuideActivity.class.getName(), launch.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, launch).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_vp);
        assertEquals(3, pager.getAdapter().getCount());
        LinearLayout dots = guide.findViewById(R.id.guide_ll_point);
        assertEquals(3, dots.getChildCount());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.tv_jump).getVisibility());
        pager.setCurrentItem(2);
        assertEquals(R.drawable.shape_bg_green_point_enable, shadowOf(dots.getChildAt(2).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.shape_bg_point_disable, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.guide_ib_start).getVisibility());
        assertEquals(View.GONE, guide.findViewById(R.id.tv_jump).getVisibility());
        click(guide, R.id.guide_ib_start);
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    // T2: skip opens the main screen when a session and an IM login are kept
    @Test
    public void guideSkipLeadsToMainWhenLoggedIn() {
        LoginActivity login = passwordLogin("13800000002", "123456");
        assertEquals(MainActivity.class.getName(), submit(login, R.id.tv_login).getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        click(guide, R.id.tv_jump);
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    // T3, T4: a code from the backend stand-in, login by code keeps the session, the user and the IM login
    @Test
    public void loginBySmsCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String code = askCode(login, "13800000003");
        assertEquals("获取成功", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_code, code);
        assertEquals(MainActivity.class.getName(), submit(login, R.id.tv_login).getComponent().getClassName());
        assertEquals("3", CorLib.getCurrentUserId());
        assertEquals("阳光艺术学校", CorLib.getCurrentUserName());
        assertEquals("seed/avatar3.png", CorLib.getCurrentUserAvatar());
        assertEquals("3", EMClient.getInstance().getCurrentUser());
        assertNotNull(UserManager.getInstance().getUserInfo());
        // the session goes with later calls as the token header
        assertTrue(Await.of(LoginHttp.getUserInfo()).value.isSuccess());
    }

    // T5, T6: a new account registers, then logs in by password; its IM user is registered through registerhuanxin
    @Test
    public void registerThenLoginByPasswordRegistersTheImUser() {
        String phone = register("abc123");
        LoginActivity login = passwordLogin(phone, "abc123");
        assertEquals(MainActivity.class.getName(), submit(login, R.id.tv_login).getComponent().getClassName());
        assertEquals(CorLib.getCurrentUserId(), EMClient.getInstance().getCurrentUser());
        assertNull(ShadowToast.getLatestToast());
    }

    // T7: a reset password replaces the old one
    @Test
    public void forgetPasswordReplacesTheOldOne() {
        String phone = register("first1");
        ForgetPswActivity forget = Robolectric.buildActivity(ForgetPswActivity.class).setup().get();
        type(forget, R.id.et_code, askCode(forget, phone));
        type(forget, R.id.et_psw, "second2");
        type(forget, R.id.et_confirm_psw, "second3");
        click(forget, R.id.tv_confirm);
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.et_confirm_psw, "second2");
        click(forget, R.id.tv_confirm);
        Await.until(forget::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        LoginActivity old = passwordLogin(phone, "first1");
        assertNull(submit(old, R.id.tv_login));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), submit(passwordLogin(phone, "second2"), R.id.tv_login).getComponent().getClassName());
    }

    // the checks of the login screen and the answers of the backend stand-in it shows
    @Test
    public void loginRejectsWrongInput() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_get_verify_code);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, "1380000");
        click(login, R.id.tv_get_verify_code);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        // an unknown phone gets no code
        type(login, R.id.et_phone, freshPhone());
        click(login, R.id.tv_get_verify_code);
        Await.until(() -> "获取验证码失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.showedToast("该手机号未注册"));

        // a short code never leaves the screen; a wrong one is refused by the server
        String code = askCode(login, "13800000005");
        type(login, R.id.et_code, code.substring(1));
        click(login, R.id.tv_login);
        assertEquals("验证码有误", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_code, code.startsWith("0") ? "111111" : "000000");
        assertNull(submit(login, R.id.tv_login));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        // password mode: a short password is refused on the screen
        click(login, R.id.tv_psw_login);
        type(login, R.id.et_user_phone, "13800000005");
        type(login, R.id.et_user_psw, "12345");
        click(login, R.id.tv_login);
        assertEquals("密码长度不能小于6位", ShadowToast.getTextOfLatestToast());
    }

    // the checks of the register screen, and a taken phone
    @Test
    public void registerRejectsWrongInputAndATakenPhone() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.et_phone, "13800000001");
        click(reg, R.id.tv_get_verify_code);
        Await.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());

        type(reg, R.id.et_code, "12345");
        click(reg, R.id.tv_reg);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.et_code, "123456");
        type(reg, R.id.et_psw, "12345");
        click(reg, R.id.tv_reg);
        assertEquals("密码长度不能小于6位", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.et_psw, "123456");
        click(reg, R.id.tv_reg);
        assertEquals("请再次输入密码", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.et_confirm_psw, "123457");
        click(reg, R.id.tv_reg);
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());

        // all checks pass on the screen: the server refuses the taken phone
        type(reg, R.id.et_confirm_psw, "123456");
        ShadowToast.reset();
        click(reg, R.id.tv_reg);
        Await.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        assertFalse(reg.isFinishing());
    }
}
