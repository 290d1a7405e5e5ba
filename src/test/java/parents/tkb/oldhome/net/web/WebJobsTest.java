package parents.tkb.oldhome.net.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;
import parents.tkb.oldhome.net.AppTestRunner;
import parents.tkb.oldhome.net.Await;
import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.login.LoginActivity;

@RunWith(AppTestRunner.class)
public class WebJobsTest {

    @Before
    public void setUp() {
        AppTestRunner.server();
    }

    @Test
    public void explore() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_reg_web).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        Await.until(() -> true);
        SimpleWebFragment f = (SimpleWebFragment) web.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        com.tencent.smtt.sdk.WebView x5 = f.getWebView();
        System.out.println("X5 view " + x5.getView());
        android.webkit.WebView sys = (android.webkit.WebView) x5.getView();
        ShadowWebView sh = shadowOf(sys);
        System.out.println("last " + sh.getLastLoadedUrl() + " title " + sys.getTitle() + " url " + x5.getUrl() + " canBack " + sys.canGoBack());
        System.out.println("title view " + ((TextView) web.findViewById(R.id.tv_title)).getText());
        sh.performSuccessfulPageLoadClientCallbacks();
        System.out.println("title view " + ((TextView) web.findViewById(R.id.tv_title)).getText() + " title " + x5.getTitle());
        System.out.println("client " + sh.getWebViewClient());
    }
}
