/*
 * These tests check how the app's HTTP calls end when they go wrong: a 500 from a throwaway local
 * server, a refused connection, a call unsubscribed before its answer arrives, and an unknown
 * token. The test registers itself on the default EventBus so that onEvent records the name of
 * each UiEvent posted during a test. serveCanned points CorLib at its own server's port, so
 * tearDown must put the AppConstant URLs back before the next test runs.
 */
package com.example.corlibmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.example.corlibmodule.event.UiEvent;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import parents.tkb.oldhome.net.AppTestRunner;
import parents.tkb.oldhome.net.Await;
import parents.tkb.oldhome.net.http.LoginHttp;
import parents.tkb.oldhome.net.utils.AppConstant;

/** C1: the error paths of requests through CommonHttpUtils. */
@RunWith(AppTestRunner.class)
public class HttpLayerTest {

    /**
     * Filled by onEvent only while the test is registered; only the unknown-token test reads it.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Null unless serveCanned ran, and set back to null once the server is stopped so that
     * tearDown does not stop it again.
     */
    private HttpServer canned;

    @Subscribe
    public void onEvent(UiEvent event) {
        events.add(event.getEvent());
    }

    @Before
    public void setUp() {
        // Starts the shared backend on first use; later calls reuse the same running server.
        AppTestRunner.server();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Undoes serveCanned's switch of the base URL, so later requests go to the shared backend
        // again.
        CorLib.initNet(AppConstant.BASE_URL, AppConstant.BASE_FILE_URL, AppConstant.URL_FILE_API_UP, AppConstant.URL_VIDEO_API);
        if (canned != null) {
            canned.stop(0);
        }
    }

    /** A server of its own that answers every request with one status and body. */
    private void serveCanned(int status, String body) throws Exception {
        // Port 0 lets the system pick a free port, which is read back through
        // getAddress().getPort().
        canned = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        canned.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            // The length is the UTF-8 byte count, not the character count, so the multi-byte body
            // is sent whole.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        canned.start();
        CorLib.initNet("http://localhost:" + canned.getAddress().getPort(), AppConstant.BASE_FILE_URL);
    }

    @Test
    public void anHttpErrorAndARefusedConnectionEndAsShortMessages() throws Exception {
        serveCanned(500, "{\"code\":0,\"message\":\"boom\",\"state\":0}");
        // The 500 status becomes an error carrying the fixed short message, not the body's "boom".
        assertEquals("服务暂不可用", Await.of(LoginHttp.getCode("13800000002")).error.getMessage());
        // The port is kept so the next request goes to the same address after nothing listens
        // there any more.
        int port = canned.getAddress().getPort();
        canned.stop(0);
        canned = null;
        CorLib.initNet("http://localhost:" + port, AppConstant.BASE_FILE_URL);
        assertEquals("连接失败", Await.of(LoginHttp.getCode("13800000002")).error.getMessage());
    }

    /** A call given up before its answer comes (its screen closed) hears nothing more of it. */
    @Test
    public void aCallGivenUpGetsNoAnswer() {
        List<Object> got = new ArrayList<>();
        // Unsubscribing at once drops the call; awaiting a second call turns the main looper, so
        // any late answer to the first would have reached got by the assertion.
        LoginHttp.getCode("13800000002").subscribe(got::add, got::add).unsubscribe();
        Await.of(LoginHttp.getCode("13800000003"));
        assertTrue(got.isEmpty());
    }

    @Test
    public void anUnknownTokenFailsTheCallAndAsksForANewLogin() {
        // A token the backend does not know.
        CorLib.setSession("no-such-token");
        Await.Result<?> info = Await.of(LoginHttp.getUserInfo());
        assertNotNull(info.error);
        // Besides failing the call, the app posts EVENT_TOKEN_FAIL on EventBus, which onEvent
        // recorded.
        assertTrue(events.contains(UiEvent.EVENT_TOKEN_FAIL));
    }
}
