/*
 * Tests the app's web screens under Robolectric, whose web view draws nothing. Instead of
 * rendering, the tests read the loaded address from ShadowWebView, fetch files over URL
 * themselves, and call the WebViewClient, the DownloadListener and the JavaScript interface
 * directly, the way a page would trigger them. follow taps a link and builds the WebActivity it
 * starts. webOf casts the X5 WebView's getView result to android.webkit.WebView to reach its
 * shadow. fragmentOf finds the SimpleWebFragment in the frame layout. Before every test, setUp
 * clears the FileProvider root cache that the download test relies on.
 */
package parents.tkb.oldhome.net.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import com.example.corlibmodule.CorLib;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import parents.tkb.oldhome.net.AppTestRunner;
import parents.tkb.oldhome.net.Await;
import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.find.activity.NoticeDetailsActivity;
import parents.tkb.oldhome.net.find.bean.NoticeDetailsBean;
import parents.tkb.oldhome.net.http.FindHttp;
import parents.tkb.oldhome.net.http.LoginHttp;
import parents.tkb.oldhome.net.login.GuideActivity;
import parents.tkb.oldhome.net.login.LoginActivity;
import parents.tkb.oldhome.net.login.RegisterActivity;

/** T8, T15, T16. Robolectric's web view renders nothing: the tests read its address, fetch it, drive its callbacks. */
@RunWith(AppTestRunner.class)
public class WebJobsTest {

    @Before
    public void setUp() throws Exception {
        AppTestRunner.server();
        // Must run before any test touches FileProvider, or roots cached for an earlier test's
        // folders would be used.
        forgetFileProviderRoots();
    }

    /** FileProvider keeps its roots in a static cache: each Robolectric test has other folders. */
    public static void forgetFileProviderRoots() throws Exception {
        // Reflection on the private static sCache field. getDeclaredField throws
        // NoSuchFieldException if the library has no field of that name.
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    private static String fetch(String url) throws Exception {
        // Reads the whole response as UTF-8; try-with-resources closes the stream even when
        // reading fails.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The link's click on that screen, and the WebActivity it opens. */
    private static WebActivity follow(Activity from, int link) {
        from.findViewById(link).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The started Intent is checked to target WebActivity, then used unchanged to build it, so
        // the extras set by the link reach the web screen.
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    private static ShadowWebView webOf(com.tencent.smtt.sdk.WebView x5) {
        return shadowOf((android.webkit.WebView) x5.getView());
    }

    private static SimpleWebFragment fragmentOf(WebActivity web) {
        return (SimpleWebFragment) web.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    // T8: the agreement and privacy links of Guide, Login and Register open the pages the backend stand-in serves
    @Test
    public void agreementAndPrivacyPagesOpenFromGuideLoginAndRegister() throws Exception {
        String agreement = CorLib.getBaseUrl() + "/api/student/systemhelps/useragreement";
        String privacy = CorLib.getBaseUrl() + "/api/student/systemhelps/helpview?inc_type=yszc";
        Activity[] screens = {Robolectric.buildActivity(GuideActivity.class).setup().get(),
                Robolectric.buildActivity(LoginActivity.class).setup().get(),
                Robolectric.buildActivity(RegisterActivity.class).setup().get()};
        // Guide offers only the agreement link, while Login and Register also offer the privacy
        // link; the instanceof check skips the second link on Guide.
        for (Activity screen : screens) {
            WebActivity web = follow(screen, R.id.tv_reg_web);
            assertEquals(agreement, webOf(fragmentOf(web).getWebView()).getLastLoadedUrl());
            assertEquals("用户协议", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
            if (!(screen instanceof GuideActivity)) {
                web = follow(screen, R.id.tv_reg_yinsi);
                assertEquals(privacy, webOf(fragmentOf(web).getWebView()).getLastLoadedUrl());
                assertEquals("隐私条款", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
            }
        }
    }

    // T15: a failed load shows the retry panel with the title bar; retry reloads, hides the page until it is in
    @Test
    public void aFailedLoadOffersRetry() {
        String url = CorLib.getBaseUrl() + "/api/student/systemhelps/helpview?inc_type=android_ysbh";
        WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra(WebActivity.FROM_LOAD_URL, url)).setup().get();
        com.tencent.smtt.sdk.WebView x5 = fragmentOf(web).getWebView();
        ShadowWebView page = webOf(x5);
        View retry = web.findViewById(R.id.rl_no_net);
        assertEquals(View.GONE, retry.getVisibility());

        // Calls the client's error callback directly, as a failed load would; the retry panel and
        // the title bar must both appear.
        page.getWebViewClient().onReceivedError((android.webkit.WebView) x5.getView(), -6, "net::ERR_CONNECTION_REFUSED", url);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.VISIBLE, web.findViewById(R.id.commonTitle).getVisibility());
        retry.performClick();
        // Retry must call reload exactly once and hide the panel.
        assertEquals(1, page.getReloadInvocations());
        assertEquals(View.GONE, retry.getVisibility());

        // The web view stays hidden from page start until page finish, so a half-loaded page is
        // never shown.
        page.getWebViewClient().onPageStarted((android.webkit.WebView) x5.getView(), url, null);
        assertEquals(View.GONE, x5.getVisibility());
        page.getWebViewClient().onPageFinished((android.webkit.WebView) x5.getView(), url);
        assertEquals(View.VISIBLE, x5.getVisibility());
        // no title was given: the page's own title shows
        assertEquals(x5.getTitle(), ((TextView) web.findViewById(R.id.tv_title)).getText().toString());

        web.findViewById(R.id.tv_close).performClick();
        assertTrue(web.isFinishing());
    }

    // T15: a file the page links to is saved and opened
    @Test
    public void aDownloadIsSavedAndOpened() throws Exception {
        String page = CorLib.getBaseUrl() + "/api/student/systemhelps/useragreement";
        WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra(WebActivity.FROM_LOAD_URL, page)).setup().get();
        String file = CorLib.BaseFile + "app/oldhome-2.2.0.apk";
        // Starts the download listener directly with the file's address and the APK mime type. The
        // download runs asynchronously, so the test polls for the started activity. A one-element
        // array holds that activity because a lambda can only capture effectively final variables.
        webOf(fragmentOf(web).getWebView()).getDownloadListener().onDownloadStart(file, "", "", "application/vnd.android.package-archive", 0);
        Intent[] open = new Intent[1];
        Await.until(() -> (open[0] = shadowOf(web).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, open[0].getAction());
        // The view Intent's data must be a content URI under the app's FileProvider authority.
        assertEquals(web.getPackageName() + ".FileProvider", open[0].getData().getAuthority());
        File saved = new File(web.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "oldhome-2.2.0.apk");
        // The saved file must match, byte for byte as text, a direct fetch of the same address.
        assertEquals(fetch(file), new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
    }

    // T15: the page's script reaches the app through AndroidInterface: open another app, and close the page
    @Test
    public void thePageScriptReachesAndroidInterface() {
        String url = CorLib.getBaseUrl() + "/api/student/systemhelps/useragreement";
        WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra(WebActivity.FROM_LOAD_URL, url)).setup().get();
        // The object the fragment registered under the name "android" is taken from the shadow and
        // called as page script would call it.
        AndroidInterface bridge = (AndroidInterface) webOf(fragmentOf(web).getWebView()).getJavascriptInterface("android");

        bridge.wakeUpAPP("no.such.app", "其他应用");
        // A package that is not installed gives this toast, and nothing is started.
        assertEquals("未安装该应用", ShadowToast.getTextOfLatestToast());
        bridge.wakeUpAPP(web.getPackageName(), "家长端");
        // Waking the app's own package starts its launch screen, GuideActivity.
        assertEquals(GuideActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        bridge.back();
        // back() finishes the page asynchronously, so the test waits for it.
        Await.until(web::isFinishing);
    }

    // T16: the notice article page loads the article the backend stand-in serves, with retry after a failed load
    @Test
    public void noticeArticlePage() throws Exception {
        // The notice list needs a session, so the test logs in to an existing account, sets the
        // token, and takes the first notice of page 1 as the bean extra.
        CorLib.setSession(Await.of(LoginHttp.login("13800000002", "123456")).value.getData().getToken());
        NoticeDetailsBean notice = Await.of(FindHttp.noticeList("", 1)).value.getData().getData().get(0);
        NoticeDetailsActivity details = Robolectric.buildActivity(NoticeDetailsActivity.class,
                new Intent().putExtra("bean", notice)).setup().get();
        NoticeWebFragment fragment = (NoticeWebFragment) details.getSupportFragmentManager().findFragmentById(R.id.fl_web);
        ShadowWebView page = webOf(fragment.getWebView());
        String url = CorLib.getBaseUrl() + "/api/student/notice/articleview?id=" + notice.getId();
        // The article address is built from the notice id and must be what the fragment loaded.
        assertEquals(url, page.getLastLoadedUrl());

        View retry = details.findViewById(R.id.rl_no_net);
        // The same retry flow is checked on the notice page: the panel shows, and one reload hides
        // it.
        page.getWebViewClient().onReceivedError((android.webkit.WebView) fragment.getWebView().getView(), -2, "net::ERR_NAME_NOT_RESOLVED", url);
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();
        assertEquals(1, page.getReloadInvocations());
        assertEquals(View.GONE, retry.getVisibility());
    }
}
