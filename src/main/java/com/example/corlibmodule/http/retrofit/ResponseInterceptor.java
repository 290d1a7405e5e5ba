/*
 * Inspects each response passing through the OkHttp chain before it reaches the caller. It fails
 * early when the device has no network and reads the body text without consuming it. It logs the
 * URL, headers, method and body, then parses the body as BaseModule to reject unparseable
 * responses and expired logins. Responses that pass are returned untouched.
 */
package com.example.corlibmodule.http.retrofit;

import android.text.TextUtils;

import com.example.corlibmodule.CorLib;
import com.example.corlibmodule.event.UiEvent;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.http.exception.NoNetException;
import com.example.corlibmodule.http.exception.TokenFailureException;
import com.example.corlibmodule.utils.GsonUtils;
import com.example.corlibmodule.utils.LogUtils;
import com.example.corlibmodule.utils.NetworkUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class ResponseInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        try {
            // The NoNetException thrown here is caught at the bottom, which logs it and sends the
            // request through chain.proceed anyway.
            if (!NetworkUtils.isAvailable(CorLib.getContext())) {
                throw new NoNetException();
            }

            Response originalResponse = chain.proceed(request);

            ResponseBody body = originalResponse.body();
            BufferedSource source = body.source();
            // Buffers the whole body; reading from a clone leaves the original buffer intact so
            // the caller can still read the response.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            // UTF-8 is the fallback; a charset declared in Content-Type overrides it.
            Charset charset = Charset.forName("UTF8");
            MediaType contentType = body.contentType();
            if (contentType != null) {
                charset = contentType.charset(charset);
            }

            String text = buffer.clone().readString(charset);

            long beginTime = System.currentTimeMillis();

            LogUtils.d("\n");
            LogUtils.d("----------------Start----------------");
            LogUtils.d("\n");
            LogUtils.d("| 请求地址信息");
            LogUtils.d("\n");
            LogUtils.d("| " + request.url().toString());
            LogUtils.d("\n");
            LogUtils.d("| 请求头部信息");
            LogUtils.d("\n");
            Headers headers = request.headers();
            int size = headers.size();
            // A HashMap keeps one value per header name, so repeated headers log only the last
            // one.
            Map<String, String> headersParams = new HashMap<>();
            for (int i = 0; i < size; i++) {
                headersParams.put(headers.name(i), headers.value(i));
            }
            LogUtils.d("| " + headersParams.toString());
            LogUtils.d("\n");
            LogUtils.d("| 请求方法信息");
            LogUtils.d("\n");
            LogUtils.d("| " + request.method());

            long endTime = System.currentTimeMillis();

            long responseTime = endTime - beginTime;
            LogUtils.d("\n");
            LogUtils.d("| 返回数据信息");
            LogUtils.d("\n");
            BaseModule module = GsonUtils.parseJsonWithGson(text, BaseModule.class);

            LogUtils.logL("| " + text);
            LogUtils.d("\n");
            LogUtils.d("-------------End:" + responseTime + "毫秒---------------");

            // A null parse result becomes a RuntimeException; only NoNetException is caught below,
            // so this and the token exception propagate out of intercept.
            if (module == null) {
                throw new RuntimeException("网络异常");
            }
            if (TextUtils.equals(module.getCode(), "40002")) {//非法登录
                // The event is posted before the throw so subscribers learn of the failure even
                // though the caller only sees the exception.
                new UiEvent(UiEvent.EVENT_TOKEN_FAIL).post(); //重新登录操作

                throw new TokenFailureException("Token失效");
            }

            return originalResponse;
        } catch (NoNetException e) {
            e.printStackTrace();
            return chain.proceed(request);
        }

    }
}
