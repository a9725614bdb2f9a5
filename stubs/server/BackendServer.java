// Stand-in for the app's backends (ad config and reports, own ad platform, app version API and update download, risk API, WeChat's sign-in; no registry serves them): one local HTTP server answering from a JSON data file.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Listens on 127.0.0.1 (port 0 = any free port, see {@link #port()}). Every answer is the envelope
 * {"code":"0","error":"","data":...}; a failure carries another code and the error text. Every POST
 * body is kept per path ({@link #posted(String)}). Routes (add more with {@link #route}):
 * GET /api/ad/config: data = {adConfigList, adSourceConfigList, adQuotaConfig, overtime} of the data file;
 * POST /api/ad/statistics (a JSON array of rows), POST /api/ad/bounded ({time, positions, bounds}): kept;
 * POST /router/V100/getData ({"device":{..},"imp":{"adCount","adPos","appId","installApps"}}): data =
 * {"adList":[..]}, the data file's "ownAds" of that adPos that run now (startTime/endTime in epoch ms,
 * 0 = open) and whose packageName is not in installApps, at most adCount; code "1" "no ad" when none;
 * POST /router/V100/dot: kept.
 * The app's backend answers {"resp_status":"1000","resp_info":"","resp_data":...}:
 * POST /app/version/update: resp_data = the data file's "appVersion" ("{host}" in it is this server);
 * GET /download/NAME: the data file's "downloads" NAME bytes, as a file;
 * POST /yy-rc/router/event and /yy-rc/router/call?sign=AES(query text): the risk level of the
 * device ("risk": devices by Shumei deviceId or androidId, else "default"), or "1206" with the server
 * time when the query's timestamp (seconds) is off by more than "maxClockSkewSeconds" from this
 * server's clock (the machine's plus "serverTimeOffset" ms).
 * WeChat's sign-in answers as WeChat does: GET /sns/oauth2/access_token?code=.. gives the data file's
 * "wechat" "codes" entry ({access_token, openid}); GET /sns/userinfo?access_token=..&openid=.. gives
 * "users" openid; errcode/errmsg otherwise.
 */
public class BackendServer {

    /** One endpoint: the answer (any Gson-serialisable object) to a request's body and query. */
    public interface Route {
        Object answer(String body, Map<String, String> query) throws Exception;
    }

    private final JsonObject mData;
    private final HttpServer mServer;
    private final Map<String, Route> mRoutes = new ConcurrentHashMap<>();
    private final Map<String, List<String>> mPosted = new ConcurrentHashMap<>();

    /**
     * data: the data file's path, or its JSON text itself.
     */
    public BackendServer(int port, String data) throws IOException {
        String json = data.trim().startsWith("{") ? data : new String(Files.readAllBytes(Paths.get(data)), StandardCharsets.UTF_8);
        mData = JsonParser.parseString(json).getAsJsonObject();
        route("/api/ad/config", (body, query) -> {
            JsonObject config = new JsonObject();
            for (String key : new String[]{"adConfigList", "adSourceConfigList", "adQuotaConfig", "overtime"}) {
                if (mData.has(key)) {
                    config.add(key, mData.get(key));
                }
            }
            return ok(config);
        });
        route("/api/ad/statistics", (body, query) -> ok(JsonParser.parseString(body).getAsJsonArray().size()));
        route("/api/ad/bounded", (body, query) -> ok(JsonParser.parseString(body).getAsJsonObject().get("time")));
        route("/router/V100/getData", (body, query) -> ownAds(JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("imp")));
        route("/router/V100/dot", (body, query) -> ok(null));
        route("/app/version/update", (body, query) -> appAnswer("1000", "",
                JsonParser.parseString(mData.get("appVersion").toString().replace("{host}", host()))));
        route("/sns/oauth2/access_token", (body, query) -> wechatToken(query.get("code")));
        route("/sns/userinfo", (body, query) -> wechatUser(query.get("access_token"), query.get("openid")));
        route("/yy-rc/router/event", (body, query) -> risk(query.get("sign"), true));
        route("/yy-rc/router/call", (body, query) -> risk(query.get("sign"), false));
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public void route(String path, Route route) {
        mRoutes.put(path, route);
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    /** The value for ApiConstants.sHost, e.g. "http://127.0.0.1:40123". */
    public String host() {
        return "http://127.0.0.1:" + port();
    }

    /** The data file's content (routes read it on each request). */
    public JsonObject data() {
        return mData;
    }

    /** The bodies posted to path so far, oldest first. */
    public List<String> posted(String path) {
        List<String> list = mPosted.get(path);
        return list == null ? Collections.<String>emptyList() : new ArrayList<>(list);
    }

    public void stop() {
        mServer.stop(0);
    }

    public static JsonObject ok(Object data) {
        JsonObject answer = fail("0", "");
        answer.add("data", new Gson().toJsonTree(data));
        return answer;
    }

    public static JsonObject fail(String code, String error) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("error", error);
        return answer;
    }

    private static JsonObject appAnswer(String status, String info, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("resp_status", status);
        answer.addProperty("resp_info", info);
        answer.add("resp_data", data);
        return answer;
    }

    private static JsonObject wechatError(int code, String msg) {
        JsonObject error = new JsonObject();
        error.addProperty("errcode", code);
        error.addProperty("errmsg", msg);
        return error;
    }

    /**
     * Unlike WeChat, where a code is accepted once and then expires, a code here answers the same
     * grant every time. The appid and secret that WeChat checks are never read here.
     */
    private JsonObject wechatToken(String code) {
        JsonObject codes = mData.getAsJsonObject("wechat").getAsJsonObject("codes");
        return code != null && codes.has(code) ? codes.getAsJsonObject(code) : wechatError(40029, "invalid code");
    }

    /**
     * Unlike WeChat's access tokens, which expire, a token here stays valid for as long as its
     * grant stays in the data file.
     */
    private JsonObject wechatUser(String token, String openid) {
        JsonObject wechat = mData.getAsJsonObject("wechat");
        for (Map.Entry<String, JsonElement> entry : wechat.getAsJsonObject("codes").entrySet()) {
            JsonObject grant = entry.getValue().getAsJsonObject();
            if (grant.get("access_token").getAsString().equals(token) && grant.get("openid").getAsString().equals(openid)) {
                return wechat.getAsJsonObject("users").getAsJsonObject(openid);
            }
        }
        return wechatError(40014, "invalid access_token");
    }

    private static final List<String> RISK_LEVELS = java.util.Arrays.asList("UNKNOWN", "PASS", "REVIEW", "REJECT", "VERIFY", "NONE");

    private JsonObject risk(String sign, boolean event) throws Exception {
        JsonObject risk = mData.getAsJsonObject("risk");
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
        byte[] key = java.security.MessageDigest.getInstance("MD5").digest(risk.get("aesKey").getAsString().getBytes(StandardCharsets.UTF_8));
        cipher.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "AES"));
        String plain = new String(cipher.doFinal(java.util.Base64.getDecoder().decode(sign)), StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<>();
        for (String pair : plain.split("&")) {
            int eq = pair.indexOf('=');
            params.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
        }
        long now = System.currentTimeMillis() + risk.get("serverTimeOffset").getAsLong();
        JsonObject data = new JsonObject();
        data.addProperty("systemTime", now);
        if (Math.abs(Long.parseLong(params.get("timestamp")) - now / 1000) > risk.get("maxClockSkewSeconds").getAsLong()) {
            return appAnswer("1206", "time error", data);
        }
        JsonObject devices = risk.getAsJsonObject("devices");
        String device = devices.has(String.valueOf(params.get("deviceId"))) ? params.get("deviceId") : params.get("androidId");
        String level = devices.has(String.valueOf(device)) ? devices.get(device).getAsString() : risk.get("default").getAsString();
        if (event) {
            data.addProperty("deviceId", params.get("deviceId"));
            data.addProperty("eventId", params.get("eventId"));
            data.addProperty("riskLevel", level);
        } else {
            data.addProperty("level", RISK_LEVELS.indexOf(level));
        }
        return appAnswer("1000", "", data);
    }

    private JsonObject ownAds(JsonObject imp) {
        int pos = imp.get("adPos").getAsInt();
        int count = imp.has("adCount") ? Math.max(imp.get("adCount").getAsInt(), 1) : 1;
        Set<String> installed = new HashSet<>();
        if (imp.has("installApps") && imp.get("installApps").isJsonArray()) {
            for (JsonElement app : imp.getAsJsonArray("installApps")) {
                installed.add(app.getAsString());
            }
        }
        long now = System.currentTimeMillis();
        JsonArray list = new JsonArray();
        JsonArray ads = mData.has("ownAds") ? mData.getAsJsonArray("ownAds") : new JsonArray();
        for (JsonElement element : ads) {
            JsonObject ad = element.getAsJsonObject();
            long start = ad.has("startTime") ? ad.get("startTime").getAsLong() : 0;
            long end = ad.has("endTime") ? ad.get("endTime").getAsLong() : 0;
            if (list.size() < count && ad.get("adPos").getAsInt() == pos && (start == 0 || start <= now) && (end == 0 || now <= end)
                    && !(ad.has("packageName") && installed.contains(ad.get("packageName").getAsString()))) {
                list.add(ad);
            }
        }
        if (list.size() == 0) {
            return fail("1", "no ad");
        }
        JsonObject data = new JsonObject();
        data.add("adList", list);
        return ok(data);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/download/") && mData.getAsJsonObject("downloads").has(path.substring(10))) {
            byte[] file = new byte[mData.getAsJsonObject("downloads").get(path.substring(10)).getAsInt()];
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(file);
            }
            return;
        }
        int status = 200;
        Object answer;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
            }
            String body = bytes.toString("UTF-8");
            if ("POST".equals(exchange.getRequestMethod())) {
                mPosted.computeIfAbsent(path, k -> Collections.synchronizedList(new ArrayList<>())).add(body);
            }
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            Route route = mRoutes.get(path);
            if (route == null) {
                status = 404;
                answer = fail("404", "no route " + path);
            } else {
                answer = route.answer(body, query);
            }
        } catch (Exception e) {
            status = 400;
            answer = fail("400", String.valueOf(e));
        }
        byte[] out = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }
}
