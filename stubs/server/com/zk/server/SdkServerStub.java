/* Stand-in for the SDK's back end (activation, login, orders, payment report, dynamic ad id, agreement,
 * role reports, pay switch, channel login upload), which cannot be had here: one plain HTTP server on
 * 127.0.0.1, port 0. The SDK reaches it when the system property zk.server is its url(). */
package com.zk.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Knows one app (its app_id / game_id) and attributes it to one dynamic ad id. Each path answers with
 * the JSON that its caller parses, computed from the request; the last request body of each path is
 * kept in {@link #received}.
 */
public class SdkServerStub {
    private final String appId;
    private final int dynamicAdId;
    private final HttpServer server;
    private final AtomicInteger orders = new AtomicInteger();
    private final Set<String> issuedOrders = ConcurrentHashMap.newKeySet();
    private final Map<String, String> users = new ConcurrentHashMap<>();
    public final Map<String, JsonObject> received = new ConcurrentHashMap<>();

    public SdkServerStub(String appId, int dynamicAdId) throws IOException {
        this.appId = appId;
        this.dynamicAdId = dynamicAdId;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    public SdkServerStub start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject request;
        try (InputStreamReader body = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement parsed = JsonParser.parseReader(body);
            request = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        }
        received.put(path, request);
        JsonObject answer = answer(path, request);
        byte[] bytes = (answer == null ? "{}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(String path, JsonObject request) {
        JsonObject data = new JsonObject();
        switch (path) {
            case "/api/v1/ad/source":
                if (!knowsApp(request, "app_id")) {
                    return result("ret", 0, "unknown app_id", null);
                }
                data.addProperty("ad_id", dynamicAdId);
                return result("ret", 1, "ok", data);
            case "/v2/sdkinit":
                if (!knowsApp(request, "app_id")) {
                    return result("state", 0, "unknown app_id " + text(request, "app_id"), null);
                }
                JsonObject channel = new JsonObject();
                channel.addProperty("login_type", 1);
                data.add("oppo", channel);
                return result("state", 1, "ok", data);
            case "/oauth2/v2.0":
                return login(request);
            case "/payments":
                return order(request);
            case "/provider/huawei/payment":
                String orderNo = text(request, "order_no");
                if (orderNo == null || !issuedOrders.contains(orderNo) || text(request, "purchase_token") == null) {
                    return result("state", 0, "unknown order " + orderNo, null);
                }
                return result("state", 1, "ok", null);
            case "/api/v1/agreement/get":
                return agreement(request);
            case "/config":
                data.addProperty("az_purchase", 1);
                return result("state", 1, "ok", data);
            case "/game/v1.0/role_login":
            case "/game/v1.0/role_lvlup":
            case "/oppo/v1.1/update_chl":
                return result("state", 1, "ok", null);
            default:
                return null;
        }
    }

    private JsonObject login(JsonObject request) {
        String playerId = null;
        String oauthInfo = text(request, "oauth_info");
        for (String pair : oauthInfo == null ? new String[0] : oauthInfo.split("&")) {
            if (pair.startsWith("player_id=")) {
                playerId = URLDecoder.decode(pair.substring("player_id=".length()), StandardCharsets.UTF_8);
            }
        }
        if (playerId == null || playerId.isEmpty()) {
            return result("state", 0, "no player in oauth_info", null);
        }
        JsonObject user = new JsonObject();
        user.addProperty("user_id", users.computeIfAbsent(playerId, id -> String.valueOf(100000 + users.size())));
        JsonObject data = new JsonObject();
        data.add("user", user);
        data.addProperty("authorize_code", UUID.randomUUID().toString().replace("-", ""));
        return result("state", 1, "ok", data);
    }

    private JsonObject order(JsonObject request) {
        String accessToken = text(request, "access_token");
        if (accessToken == null || accessToken.isEmpty()) {
            return result("state", 0, "请先登录", null);
        }
        JsonObject order = request.has("order") ? request.getAsJsonObject("order") : new JsonObject();
        String orderNo = "ZK" + System.currentTimeMillis() + orders.incrementAndGet();
        issuedOrders.add(orderNo);
        JsonObject data = new JsonObject();
        data.addProperty("order_no", orderNo);
        data.addProperty("h5_pay_url", "1".equals(text(order, "pay_type"))
                ? "weixin://wap/pay?order_no=" + orderNo
                : url() + "/page/pay/h5?order_no=" + orderNo);
        return result("state", 1, "ok", data);
    }

    private JsonObject agreement(JsonObject request) {
        if (!knowsApp(request, "game_id")) {
            return result("ret", 0, "unknown game_id", null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("show", true);
        data.addProperty("main_title", "用户协议与隐私政策");
        data.addProperty("main_content", "请阅读<a href=\"" + url() + "/agreement/user.html\">《用户协议》</a>后开始游戏。");
        data.addProperty("agree_button", "同意");
        data.addProperty("disagree_button", "不同意");
        data.addProperty("confirm_content", "不同意协议将无法进入游戏。");
        data.addProperty("review_button", "再次查看");
        data.addProperty("exit_button", "退出游戏");
        return result("ret", 1, "ok", data);
    }

    private boolean knowsApp(JsonObject request, String key) {
        return appId.equals(text(request, key));
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject result(String codeKey, int code, String msg, JsonObject data) {
        JsonObject result = new JsonObject();
        result.addProperty(codeKey, code);
        result.addProperty("msg", msg);
        if (data != null) {
            result.add("data", data);
        }
        return result;
    }
}
