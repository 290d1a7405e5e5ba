package com.example.corlibmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.example.corlibmodule.event.UiEvent;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.utils.CommonHttpUtils;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import parents.tkb.oldhome.net.AppTestRunner;
import parents.tkb.oldhome.net.Await;
import parents.tkb.oldhome.net.http.LoginHttp;
import parents.tkb.oldhome.net.login.bean.Token;
import parents.tkb.oldhome.net.utils.AppConstant;
import rx.Observable;

/** C1: form, JSON and GET requests through CommonHttpUtils, the envelope's bodies, and the error paths. */
@RunWith(AppTestRunner.class)
public class HttpLayerTest {

    /** Reaches CommonHttpUtils' GET, which no app screen uses yet. */
    static class Probe extends CommonHttpUtils {
        static Observable<BaseModule<Object>> get(String path) {
            Map<String, String> params = createMethodParams(path, true);
            return getData(params, Object.class);
        }
    }

    private final List<String> events = new ArrayList<>();
    private HttpServer canned;

    @Subscribe
    public void onEvent(UiEvent event) {
        events.add(event.getEvent());
    }

    @Before
    public void setUp() {
        AppTestRunner.server();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        CorLib.initNet(AppConstant.BASE_URL, AppConstant.BASE_FILE_URL, AppConstant.URL_FILE_API_UP, AppConstant.URL_VIDEO_API);
        if (canned != null) {
            canned.stop(0);
        }
    }

    /** A server of its own that answers every request with one status and body. */
    private void serveCanned(int status, String body) throws Exception {
        canned = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        canned.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        canned.start();
        CorLib.initNet("http://localhost:" + canned.getAddress().getPort(), AppConstant.BASE_FILE_URL);
    }

    @Test
    public void aFormPostReachesTheServerAndAnObjectBodyComesBack() {
        Await.Result<BaseModule<Object>> code = Await.of(LoginHttp.getCode("13800000002"));
        assertTrue(code.value.isSuccess());
        assertNotNull(AppTestRunner.server().lastSmsCode("13800000002"));

        Await.Result<BaseModule<Token>> login = Await.of(LoginHttp.login("13800000002", "123456"));
        assertTrue(login.value.isSuccess());
        assertFalse(login.value.getData().getToken().isEmpty());
    }

    @Test
    public void aJsonPostCarriesTheTokenHeader() {
        CorLib.setSession(Await.of(LoginHttp.login("13800000002", "123456")).value.getData().getToken());
        // the server reads the JSON body and answers on its content: the two entries differ
        Await.Result<BaseModule<Object>> edit = Await.of(LoginHttp.editpwd("000000", "654321", "654322"));
        assertFalse(edit.value.isSuccess());
        assertEquals("两次输入的密码不一致", edit.value.getMessage());
    }

    @Test
    public void aGetWithAnArrayBodyAndAnEmptyObjectBody() throws Exception {
        serveCanned(200, "{\"code\":1,\"message\":\"ok\",\"state\":1,\"data\":[{\"id\":1},{\"id\":2}]}");
        Await.Result<BaseModule<Object>> array = Await.of(Probe.get("/api/student/list"));
        assertTrue(array.value.isSuccess());
        assertEquals(2, ((List<?>) array.value.getData()).size());
        canned.stop(0);

        serveCanned(200, "{}");
        Await.Result<BaseModule<Object>> empty = Await.of(Probe.get("/api/student/empty"));
        assertTrue(empty.value.isSuccess());
        assertEquals("请求成功", empty.value.getMessage());
    }

    @Test
    public void anHttpErrorAndARefusedConnectionEndAsShortMessages() throws Exception {
        serveCanned(500, "{\"code\":0,\"message\":\"boom\",\"state\":0}");
        assertEquals("服务暂不可用", Await.of(Probe.get("/api/student/x")).error.getMessage());
        int port = canned.getAddress().getPort();
        canned.stop(0);
        canned = null;
        CorLib.initNet("http://localhost:" + port, AppConstant.BASE_FILE_URL);
        assertEquals("连接失败", Await.of(Probe.get("/api/student/x")).error.getMessage());
    }

    @Test
    public void anUnknownTokenFailsTheCallAndAsksForANewLogin() {
        CorLib.setSession("no-such-token");
        Await.Result<?> info = Await.of(LoginHttp.getUserInfo());
        assertNotNull(info.error);
        assertTrue(events.contains(UiEvent.EVENT_TOKEN_FAIL));
    }
}
