/*
 * These tests drive MainActivity's start-up work, the forced logout and image upload through
 * UploadImagePresenter. logIn starts the shared backend, grants location and phone-state
 * permissions, logs in and sets the session and current user id. Each test opens the screen
 * through openMain, which records the controller so that close() can take every opened screen
 * through pause, stop and destroy. started drains the intents the screen has started while the
 * main looper turns, and returns the first one that matches. updateDialog finds the update dialog
 * by its message text, and fetch reads a URL's body as UTF-8 text.
 */
package parents.tkb.oldhome.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.example.corlibmodule.CorLib;
import com.example.corlibmodule.event.UiEvent;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import parents.tkb.oldhome.net.http.LoginHttp;
import parents.tkb.oldhome.net.login.LoginActivity;
import parents.tkb.oldhome.net.upImage.UploadImageContract;
import parents.tkb.oldhome.net.upImage.UploadImagePresenter;
import rx.Observable;

/** T9-T14: the main screen and what it does at its start, the forced logout, and the image upload. */
@RunWith(AppTestRunner.class)
public class MainJobsTest {

    /**
     * Every controller opened in the current test, in order of opening.
     */
    private final List<ActivityController<MainActivity>> opened = new ArrayList<>();

    @Before
    public void logIn() throws Exception {
        AppTestRunner.server();
        parents.tkb.oldhome.net.web.WebJobsTest.forgetFileProviderRoots();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
        CorLib.setSession(Await.of(LoginHttp.login("13800000006", "123456")).value.getData().getToken());
        // The user id is set together with the session, because the logout test checks that both
        // are cleared.
        CorLib.setCurrentUserId("6");
    }

    @After
    public void close() {
        // a closed screen leaves EventBus, so that later tests' events don't reach it
        for (ActivityController<MainActivity> c : opened) {
            c.pause().stop().destroy();
        }
    }

    private MainActivity openMain() {
        // The controller is stored before get(), so close() destroys the screen even if an
        // assertion fails later.
        opened.add(Robolectric.buildActivity(MainActivity.class).setup());
        return opened.get(opened.size() - 1).get();
    }

    /** Waits until the app starts a screen that matches, and returns it. */
    private static Intent started(MainActivity main, java.util.function.Predicate<Intent> match) {
        List<Intent> seen = new ArrayList<>();
        Await.until(() -> {
            // getNextStartedActivity removes each intent it returns, so each pass drains the whole
            // queue and drops intents that do not match; earlier starts never block a later match.
            for (Intent i = shadowOf(main).getNextStartedActivity(); i != null; i = shadowOf(main).getNextStartedActivity()) {
                if (match.test(i)) {
                    seen.add(i);
                }
            }
            return !seen.isEmpty();
        });
        // The first match, in the order the intents were started.
        return seen.get(0);
    }

    private static Intent startedLogin(MainActivity main) {
        // Only explicit intents match here, because an implicit intent has no component.
        return started(main, i -> i.getComponent() != null && LoginActivity.class.getName().equals(i.getComponent().getClassName()));
    }

    /** The update dialog, when it is shown. */
    private static AlertDialog updateDialog() {
        // A dismissed dialog stays in this list, hence the isShowing check below.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView message = d.findViewById(android.R.id.message);
            // A fixed phrase in the message body identifies the update dialog among the other
            // dialogs.
            if (d instanceof AlertDialog && d.isShowing() && message != null && message.getText().toString().contains("课程表支持上课提醒")) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    private static String fetch(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    // T9, T10, T12: five tabs with their status-bar colours; the two upload tokens and the push alias at the start
    @Test
    public void mainOpensWithFiveTabsAndGetsTokensAndAlias() {
        MainActivity main = openMain();
        LinearLayout tabs = main.findViewById(R.id.tabView);
        String[] titles = {"学校", "好友", "发现", "消息", "我的"};
        assertEquals(5, tabs.getChildCount());
        for (int i = 0; i < 5; i++) {
            // Each tab is a LinearLayout whose second child holds its title.
            assertEquals(titles[i], ((TextView) ((LinearLayout) tabs.getChildAt(i)).getChildAt(1)).getText().toString());
        }
        // The fifth tab selects page 4 with a transparent status bar, and the second tab gives a
        // white one.
        tabs.getChildAt(4).performClick();
        assertEquals(4, ((android.support.v4.view.ViewPager) main.findViewById(R.id.mViewPager)).getCurrentItem());
        assertEquals(Color.TRANSPARENT, main.getWindow().getStatusBarColor());
        tabs.getChildAt(1).performClick();
        assertEquals(Color.WHITE, main.getWindow().getStatusBarColor());

        // Both upload tokens are fetched when the screen starts; the test waits until neither is
        // empty.
        Await.until(() -> !CorLib.getQiNiuPicToken().isEmpty() && !CorLib.getQiNiuVideoToken().isEmpty());
        // The picture token carries the prefix the backend issues and differs from the video
        // token.
        assertTrue(CorLib.getQiNiuPicToken().startsWith("standin:"));
        assertFalse(CorLib.getQiNiuPicToken().equals(CorLib.getQiNiuVideoToken()));
        // The result of setting the push alias is logged under the tag "push"; its first entry
        // must be the success message.
        Await.until(() -> !ShadowLog.getLogsForTag("push").isEmpty());
        assertEquals("设置别名成功", ShadowLog.getLogsForTag("push").get(0).msg);
    }

    // T11: the backend stand-in has 2.2.0 (17), newer than the app's 2.1.3 (16): the dialog, the download, the installer
    @Test
    public void aNewerVersionShowsTheDialogAndDownloadsThePackage() throws Exception {
        MainActivity main = openMain();
        // The backend reports a newer version, so the dialog appears once MainActivity's version
        // check answers.
        Await.until(() -> updateDialog() != null);
        updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The installer is opened by an ACTION_VIEW intent with the Android package-archive MIME
        // type.
        Intent install = started(main, i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(main.getFilesDir(), "update/update_2.2.0.apk");
        // The downloaded file must hold exactly what the file server serves at that path, compared
        // as text.
        assertEquals(fetch(CorLib.BaseFile + "app/oldhome-2.2.0.apk"), new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    // T11: the same version as the backend stand-in's shows nothing
    @Test
    public void theSameVersionShowsNothing() throws Exception {
        // The installed version is raised to 17 / 2.2.0 before the screen opens, and both version
        // code fields are set, so the start-up check finds no newer version.
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.versionCode = 17;
        info.setLongVersionCode(17);
        info.versionName = "2.2.0";
        openMain();
        // The tokens' arrival shows that the start-up requests have run.
        Await.until(() -> !CorLib.getQiNiuPicToken().isEmpty() && !CorLib.getQiNiuVideoToken().isEmpty());
        // About fifty turns of the looper, 10 ms apart, give a late version answer time to show a
        // dialog before absence is asserted.
        for (int i = 0; i < 50; i++) {
            Await.until(() -> true);
            Thread.sleep(10);
        }
        assertNull(updateDialog());
        // The check is silent: no up-to-date toast is shown either.
        assertFalse(ShadowToast.showedToast("当前已是最新版本"));
    }

    // T13: a session the backend stand-in no longer knows (code 40002) sends the user to login once, session cleared
    @Test
    public void anUnknownSessionLogsOutOnce() {
        CorLib.setSession("no-such-session");
        MainActivity main = openMain();
        Intent login = startedLogin(main);
        // NEW_TASK together with CLEAR_TASK starts login on a cleared task, so the back key cannot
        // return to the main screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertEquals("", CorLib.getSession());
        assertEquals("", CorLib.getCurrentUserId());
        assertTrue(ShadowToast.showedToast("登录失效，请重新登录"));
        // a later failure toasts again but logs out no more
        CorLib.setSession("kept");
        // Cleared so that the next wait sees only a toast shown after this point.
        ShadowToast.reset();
        new UiEvent(UiEvent.EVENT_TOKEN_FAIL).post();
        Await.until(() -> ShadowToast.showedToast("登录失效，请重新登录"));
        // The session set after the first logout is kept, so the second failure toasted without
        // logging out again.
        assertEquals("kept", CorLib.getSession());
    }

    // T13: the logout event sends the user to login with the session cleared
    @Test
    public void theLogoutEventSendsToLogin() {
        MainActivity main = openMain();
        // The logout event is posted by its plain name.
        new UiEvent("event_logout").post();
        startedLogin(main);
        assertEquals("", CorLib.getSession());
    }

    /** The screen side of an upload: what the presenter hands back. */
    static class UploadView implements UploadImageContract.IUploadImageView {
        /**
         * The path values handed back by the presenter, kept in order; the test expects them to be
         * the upload keys.
         */
        final List<String> done = new ArrayList<>();
        final List<String> failed = new ArrayList<>();

        @Override public void onUploadImage(String path) { done.add(path); }
        @Override public void onUploadImageFailed(String path) { failed.add(path); }
        @Override public void showProgress() { }
        @Override public void hideProgress() { }
        @Override public void showError(String msg) { }
        /**
         * Observable.never() as the lifecycle means the transformer never cuts an upload short.
         */
        @Override public <T> LifecycleTransformer<T> bind() { return RxLifecycle.bind(Observable.never()); }
    }

    // T14: an upload through the Qiniu SDK reaches the backend stand-in and the key comes back; an expired token is refreshed
    @Test
    public void uploadHandsTheKeyBackAndAnExpiredTokenIsRefreshed() throws Exception {
        // The file's bytes are plain text; the upload and the fetch below compare them only as
        // bytes.
        File image = File.createTempFile("avatar", ".jpg");
        Files.write(image.toPath(), "a small picture".getBytes(StandardCharsets.UTF_8));
        UploadImagePresenter presenter = new UploadImagePresenter();
        UploadView view = new UploadView();
        presenter.attachView(view);

        // A token with the expired prefix and a base64url JSON part whose deadline is 1, which the
        // first upload below fails with.
        String expired = "standin:gone:" + Base64.getUrlEncoder().encodeToString("{\"scope\":\"media\",\"deadline\":1}".getBytes(StandardCharsets.UTF_8));
        CorLib.setQiNiuPicToken(expired);
        // nanoTime keeps the key distinct on each run, so an object stored by an earlier run
        // cannot satisfy the fetch at the end.
        String key = "student/avatar/" + System.nanoTime() + ".jpg";
        presenter.uploadImage(image.getPath(), key);
        // Waits both for the failure report and for the token to be replaced, since the refresh
        // may finish after the failure.
        Await.until(() -> !view.failed.isEmpty() && !expired.equals(CorLib.getQiNiuPicToken()));
        // The failure reports the key that was passed in, not the local file path.
        assertEquals(key, view.failed.get(0));
        assertNotNull(CorLib.getQiNiuPicToken());

        // The same upload, now with the refreshed token, succeeds.
        presenter.uploadImage(image.getPath(), key);
        Await.until(() -> !view.done.isEmpty());
        assertEquals(key, view.done.get(0));
        // The file server serves the uploaded bytes under the same key.
        assertEquals("a small picture", fetch(CorLib.BaseFile + key));
    }
}
