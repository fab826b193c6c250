/*
 * Sends each request as a POST whose body is the params map serialized by Gson, through one shared
 * OkHttpClient, and hands the outcome to the caller's Callback on OkHttp's own threads. serverUrl
 * applies the zk.server override at each post, so setting or clearing the property affects the
 * next request.
 */
package com.zk.xg.huawei.httpserver;

import com.google.gson.Gson;

import java.util.Map;

import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Posts params as a JSON body with OkHttp, asynchronously. The system property zk.server (e.g.
 * http://127.0.0.1:8080) replaces each URL's scheme, host and port, keeping its path and query.
 */
public class HttpUtil {
    public static final String SERVER_PROPERTY = "zk.server";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static HttpUtil sInstance;
    /**
     * One client for all calls, so its connection pool and dispatcher threads are shared by every
     * request.
     */
    private final OkHttpClient client = new OkHttpClient();

    public static HttpUtil getInstance() {
        if (sInstance == null) {
            sInstance = new HttpUtil();
        }
        return sInstance;
    }

    public void post(String url, Map<String, Object> params, Callback callback) {
        Request request = new Request.Builder()
                .url(serverUrl(url))
                .post(RequestBody.create(JSON, new Gson().toJson(params)))
                .build();
        // enqueue returns at once; network failures reach callback.onFailure instead of being
        // thrown here.
        client.newCall(request).enqueue(callback);
    }

    private static HttpUrl serverUrl(String url) {
        // A malformed url or zk.server value throws IllegalArgumentException from HttpUrl.get
        // before anything is sent.
        HttpUrl target = HttpUrl.get(url);
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return target;
        }
        HttpUrl base = HttpUrl.get(server);
        // E.g. an https target on port 443, with an http zk.server on port 8080, is rewritten to
        // http on that server's host and port 8080, with path and query unchanged.
        return target.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }
}
