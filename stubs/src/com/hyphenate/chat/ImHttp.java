// Part of the stand-in for the Hyphenate IM SDK (not a class of that SDK): calls the IM service
// of the backend stand-in (/im/... endpoints: form posts and GETs answering
// {"code":..,"message":..,"data":..}, code 1 = success) with HttpURLConnection and org.json.
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

final class ImHttp {

    private ImHttp() {
    }

    /** The "data" of a successful answer (may be null); otherwise throws with the answer's code. */
    static Object post(String baseUrl, String path, Map<String, String> form) throws HyphenateException {
        return call(baseUrl, path, "POST", encode(form));
    }

    static Object get(String baseUrl, String path, Map<String, String> query) throws HyphenateException {
        String q = encode(query);
        return call(baseUrl, q.isEmpty() ? path : path + "?" + q, "GET", null);
    }

    private static Object call(String baseUrl, String path, String method, String form) throws HyphenateException {
        if (baseUrl == null || baseUrl.isEmpty()) {
            throw new HyphenateException(EMError.GENERAL_ERROR, "EMClient is not initialized");
        }
        String url = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) + path : baseUrl + path;
        HttpURLConnection conn = null;
        String text;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(method);
            if (form != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(form.getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            }
            int status = conn.getResponseCode();
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            text = in == null ? "" : read(in);
            if (status >= 400 && text.isEmpty()) {
                throw new HyphenateException(EMError.GENERAL_ERROR, "HTTP " + status);
            }
        } catch (IOException e) {
            throw new HyphenateException(EMError.SERVER_NOT_REACHABLE, String.valueOf(e.getMessage()));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        try {
            JSONObject answer = new JSONObject(text);
            int code = answer.optInt("code", EMError.GENERAL_ERROR);
            if (code != 1) {
                throw new HyphenateException(code, answer.optString("message", "error " + code));
            }
            return answer.opt("data");
        } catch (JSONException e) {
            throw new HyphenateException(EMError.GENERAL_ERROR, "bad answer: " + text);
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            return buf.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
