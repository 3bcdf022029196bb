// Stand-in for the app's remote HTTP API server (the question-bank backend behind the Retrofit
// services of lib_model). It listens on loopback (127.0.0.1) only, on the port of the
// "lorlezo.server" setting, speaks the app's protocol (signed and AES-encrypted parameters,
// {"code","data","message","server_time"} answers) and answers from data.json beside this class.
package com.lorlezo.standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The stand-in API server: a routing table from path to endpoint, and the protocol around it. */
public final class StandInServer {

    /** The setting the app reads its base URLs from; the server takes its port from it. */
    public static final String SETTING = "lorlezo.server";
    public static final String DEFAULT_URL = "http://127.0.0.1:8642/";

    // key and IV of DataEncryptInterceptor (AES/CBC/PKCS5Padding, Base64 text)
    private static final byte[] AES_KEY = "YOUR_AES_KEY_16B".getBytes(StandardCharsets.UTF_8);
    private static final String AES_MODE = "AES/CBC/PKCS5Padding";
    // the parameter DataEncryptInterceptor packs all parameters into
    private static final String ENCRYPTED_PARAM = "ceb816";

    /** One endpoint: computes the "data" of the answer from the request. */
    interface Endpoint {
        JsonElement answer(Call call) throws ApiError;
    }

    /** An answer with a code other than "200". */
    static final class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        final String code;

        ApiError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A file part of a multipart request: its file name and content. */
    static final class Upload {
        final String fileName;
        final byte[] content;

        Upload(String fileName, byte[] content) {
            this.fileName = fileName;
            this.content = content;
        }
    }

    /**
     * A request as the endpoints see it: its (decrypted) parameters, the files of a multipart request
     * (by part name, in order) and the server's base URL.
     */
    static final class Call {
        final Map<String, String> params;
        final Map<String, List<Upload>> files;
        final String baseUrl;

        Call(Map<String, String> params, Map<String, List<Upload>> files, String baseUrl) {
            this.params = params;
            this.files = files;
            this.baseUrl = baseUrl;
        }

        String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    private final HttpServer http;
    private final JsonObject data;
    private final Store store;
    private final Map<String, Endpoint> routes = new HashMap<>();

    private StandInServer(HttpServer http, JsonObject data) throws IOException {
        this.http = http;
        this.data = data;
        this.store = new Store();
        // paths are matched without case, as the server's PHP router does
        route("/index.php/home/index/startNew", this::startData);
        route("/index.php/home/index/getopen", this::openSwitch);
        route("/index.php/Home/Merge/getQuestionType", this::questionTypes);
        AppEndpoints.register(this);
        FindEndpoints.register(this);
        TikuEndpoints.register(this);
        TikuGroupEndpoints.register(this);
        MyCourseEndpoints.register(this);
        CommentScreensEndpoints.register(this);
        ForumEndpoints.register(this);
        HomeTabsEndpoints.register(this);
        AccountEndpoints.register(this);
        MeEndpoints.register(this);
        CommentEndpoints.register(this);
        PracticeEndpoints.register(this);
        SheetEndpoints.register(this);
        CourseEndpoints.register(this);
        ShopEndpoints.register(this);
        PageEndpoints.register(this);
        http.createContext("/", this::handle);
    }

    /** The endpoint at path so far, or null. */
    Endpoint endpoint(String path) {
        return routes.get(path.toLowerCase(Locale.ROOT));
    }

    /** The store of this run, which the endpoints keep their writes in. */
    Store store() {
        return store;
    }

    /** The bank (cate_list entry of data.json) of app_type, or null. */
    JsonObject bank(String appType) {
        return findBank(appType);
    }

    /** The app_id of every bank of data.json. */
    List<String> bankAppIds() {
        List<String> ids = new ArrayList<>();
        for (JsonObject bank : banks()) {
            ids.add(string(bank, "app_id"));
        }
        return ids;
    }

    /** Every bank (cate_list entry) of data.json's groups. */
    private List<JsonObject> banks() {
        List<JsonObject> banks = new ArrayList<>();
        for (JsonElement group : data.getAsJsonArray("groups")) {
            for (JsonElement category : group.getAsJsonObject().getAsJsonArray("category")) {
                for (JsonElement cate : category.getAsJsonObject().getAsJsonArray("cate_list")) {
                    banks.add(cate.getAsJsonObject());
                }
            }
        }
        return banks;
    }

    /** What the captcha picture last handed out to the device's uuid shows: a test reads it as the user reads the picture. */
    public String captchaShown(String uuid) {
        return AccountEndpoints.captchaText(store, uuid);
    }

    /** The SMS code last sent to the phone: a test reads it as the user reads the text message. */
    public String textMessage(String phone) {
        JsonObject sent = store.find("sms_codes", "mobile", phone);
        return sent == null ? null : string(sent, "code");
    }

    /** The HTTP server, for a part that serves pages or files rather than API answers (PageEndpoints). */
    HttpServer http() {
        return http;
    }

    /** The push alias the app last sent for the device of this registration id (updateTag), or null: a push to it reaches the device. */
    public String pushAlias(String registrationId) {
        JsonObject tag = store.find("push_tags", "registration_id", registrationId);
        return tag == null ? null : string(tag, "alias");
    }

    /** Adds an endpoint; the parts' endpoint classes (…Endpoints.register) call this. */
    void route(String path, Endpoint endpoint) {
        routes.put(path.toLowerCase(Locale.ROOT), endpoint);
    }

    /** Starts a server on 127.0.0.1 at the port of the "lorlezo.server" setting. */
    public static StandInServer start() throws IOException {
        URI uri = URI.create(System.getProperty(SETTING, DEFAULT_URL));
        int port = uri.getPort() != -1 ? uri.getPort() : ("https".equals(uri.getScheme()) ? 443 : 80);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        StandInServer server = new StandInServer(http, loadData());
        http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start();
        System.out.println("Stand-in API server on " + server.baseUrl());
    }

    private static JsonObject loadData() throws IOException {
        return loadJson("data.json");
    }

    /** A JSON data file beside this class (data.json, or a part's own file). */
    static JsonObject loadJson(String name) throws IOException {
        InputStream in = StandInServer.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException(name + " not found beside " + StandInServer.class.getName());
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    // ---- protocol ----

    private void handle(HttpExchange exchange) throws IOException {
        boolean encrypted = false;
        try {
            Map<String, String> plain = parseForm(exchange.getRequestURI().getRawQuery());
            Map<String, String> parts = new LinkedHashMap<>(); // the text parts of a multipart body, which are not signed
            Map<String, List<Upload>> files = new LinkedHashMap<>();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                byte[] body = readAll(exchange.getRequestBody());
                if (type != null && type.startsWith("multipart/")) {
                    parseMultipart(body, type, parts, files);
                } else {
                    plain.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
                }
            }
            String path = exchange.getRequestURI().getPath().replaceFirst("^/com\\.cn/", "/"); // a picture's address (picture())
            if (path.startsWith("/static/")) {
                serveStatic(exchange, path.substring(1));
                return;
            }
            if (path.startsWith("/upload/")) {
                serveBytes(exchange, store.upload(path.substring(1)), "image/png");
                return;
            }
            Endpoint endpoint = routes.get(exchange.getRequestURI().getPath().toLowerCase(Locale.ROOT));
            if (endpoint == null) {
                // not a 200, so the app's interceptor leaves it undecrypted: sent plain
                send(exchange, 404, envelope("404", null, "接口不存在"), false);
                return;
            }
            encrypted = plain.containsKey(ENCRYPTED_PARAM);
            Map<String, String> params = encrypted ? decryptParams(exchange.getRequestMethod(), plain) : plain;
            checkSign(params);
            // the plain parameters beside ceb816 (user_id) fill in what the encrypted ones lack
            for (Map.Entry<String, String> e : plain.entrySet()) {
                if (!e.getKey().equals(ENCRYPTED_PARAM)) {
                    params.putIfAbsent(e.getKey(), e.getValue());
                }
            }
            params.putAll(parts);
            store.checkToken(params);
            JsonElement answer = endpoint.answer(new Call(params, files, baseUrlOf(exchange)));
            send(exchange, 200, envelope("200", answer, "请求成功"), encrypted);
        } catch (ApiError e) {
            send(exchange, 200, envelope(e.code, null, e.getMessage()), encrypted);
        } catch (RuntimeException e) {
            send(exchange, 500, envelope("500", null, "服务器错误: " + e), false);
        }
    }

    /** A picture of the data's static/ URLs, from the static folder beside this class; 404 when there is none. */
    private static void serveStatic(HttpExchange exchange, String path) throws IOException {
        InputStream in = path.contains("..") ? null : StandInServer.class.getResourceAsStream(path);
        serveBytes(exchange, in == null ? null : readAll(in), path.endsWith(".png") ? "image/png" : "application/octet-stream");
    }

    /** The bytes as the answer, or 404 when there are none. */
    private static void serveBytes(HttpExchange exchange, byte[] body, String type) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The parameters packed into ceb816: a GET carries the decoded query text ("a=1&b=2", as
     * HttpUrl.query() gives it), a POST the JSON object of its form fields.
     */
    private static Map<String, String> decryptParams(String method, Map<String, String> plain) throws ApiError {
        String text;
        try {
            text = new String(aes(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(plain.get(ENCRYPTED_PARAM).trim())),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new ApiError("400", "参数解密失败");
        }
        Map<String, String> params = new LinkedHashMap<>();
        if ("POST".equalsIgnoreCase(method)) {
            try {
                Map<String, String> json = new Gson().fromJson(text, new TypeToken<Map<String, String>>() { }.getType());
                if (json != null) {
                    params.putAll(json);
                }
            } catch (RuntimeException e) {
                throw new ApiError("400", "参数格式错误");
            }
        } else {
            String last = null;
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq < 0 && last != null) {
                    // the text is decoded, so a piece without "=" is the rest of a value holding "&"
                    params.put(last, params.get(last) + "&" + pair);
                } else if (!pair.isEmpty()) {
                    last = eq < 0 ? pair : pair.substring(0, eq);
                    params.put(last, eq < 0 ? "" : pair.substring(eq + 1));
                }
            }
        }
        return params;
    }

    /**
     * The app signs with MD5 of the sorted key=value pairs (all but sign) followed by the salt of
     * the bank (TiKuHelper.sign). The salt is known here for the banks of data.json, by app_type;
     * requests for other banks are accepted unchecked.
     */
    private void checkSign(Map<String, String> params) throws ApiError {
        JsonObject bank = findBank(params.get("app_type"));
        // the merged app signs every request with its current bank's key: that bank is the one of its app_id
        for (JsonObject b : banks()) {
            bank = "1".equals(params.get("is_merge")) && string(b, "app_id").equals(params.get("app_id")) ? b : bank;
        }
        if (bank == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!e.getKey().equals("sign")) {
                text.append(e.getKey()).append('=').append(e.getValue());
            }
        }
        text.append(string(bank, "sign_string"));
        if (!md5(text.toString()).equals(params.get("sign"))) {
            throw new ApiError("403", "签名错误");
        }
    }

    private static JsonObject envelope(String code, JsonElement data, String message) {
        JsonObject body = new JsonObject();
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        body.addProperty("code", code);
        if (data != null) {
            body.add("data", data);
        }
        body.addProperty("message", message);
        body.addProperty("server_time", now);
        // BaseListObjectDto reads a "time" as well
        body.addProperty("time", now);
        return body;
    }

    private static void send(HttpExchange exchange, int status, JsonObject body, boolean encrypted) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        if (encrypted) {
            bytes = Base64.getEncoder().encode(aes(Cipher.ENCRYPT_MODE, bytes));
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        } else {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        // no kept-alive connections: a test's next server on the same port must not meet a stale one
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] aes(int mode, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance(AES_MODE);
            cipher.init(mode, new SecretKeySpec(AES_KEY, "AES"), new IvParameterSpec(AES_KEY));
            return cipher.doFinal(input);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return params;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return params;
    }

    /** The parts of a multipart/form-data body: text parts into params, file parts into files. */
    private static void parseMultipart(byte[] body, String type, Map<String, String> params, Map<String, List<Upload>> files) {
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersStart = start + boundary.length + 2; // the CRLF after the boundary
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, boundary, headersStart);
            if (headersEnd < 0 || next < 0) {
                return;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2); // less the CRLF before the boundary
            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            if (name != null && fileName != null) {
                files.computeIfAbsent(name, n -> new ArrayList<>()).add(new Upload(fileName, content));
            } else if (name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    // a quoted attribute (name="…") of a part's Content-Disposition, or null
    private static String headerValue(String headers, String attribute) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + attribute + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // the base URL the client reached this server by
    private String baseUrlOf(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return host == null || host.isEmpty() ? baseUrl() : "http://" + host + "/";
    }

    // ---- data ----

    /** The whole number in text, or fallback when it is none. */
    static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static String string(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    // an absolute URL for a path of this server; absolute URLs and "" stay as they are
    static String absolute(String baseUrl, String url) {
        return url.isEmpty() || url.contains("://") ? url : baseUrl + url;
    }

    // copies the named fields of from (none: "") into to, an address (a name ending _url or _img) made absolute
    static void putTerms(JsonObject to, JsonObject from, String baseUrl, String... names) {
        for (String name : names) {
            String value = from == null ? "" : string(from, name);
            to.addProperty(name, name.endsWith("_url") || name.endsWith("_img") ? absolute(baseUrl, value) : value);
        }
    }

    // a goods' banners (img, video): their url and video_img_url made absolute
    static void absoluteBanners(JsonObject goods, String baseUrl) {
        for (String name : new String[] {"img", "video"}) {
            for (JsonElement e : goods.getAsJsonArray(name)) {
                JsonObject banner = e.getAsJsonObject();
                banner.addProperty("url", absolute(baseUrl, string(banner, "url")));
                banner.addProperty("video_img_url", absolute(baseUrl, string(banner, "video_img_url")));
            }
        }
    }

    // the address of a picture of this server (a path under upload/ or static/) in the form the app takes its path from, the
    // part after "com.cn", which is served as the picture again; absolute URLs and "" stay as they are
    static String picture(String baseUrl, String path) {
        return path.isEmpty() || path.contains("://") ? path : baseUrl + "com.cn/" + path.replaceFirst("^/", "");
    }

    private JsonObject findBank(String appType) {
        if (appType == null || appType.isEmpty()) {
            return null;
        }
        for (JsonObject bank : banks()) {
            if (appType.equals(string(bank, "app_type"))) {
                return bank;
            }
        }
        return null;
    }

    // ---- endpoints ----

    /**
     * Start data (AppStartDataBean) of the bank in app_type: the defaults overlaid with the bank's
     * entry, each start image picked for the screen in "resolution" (width_height).
     */
    private JsonElement startData(Call call) {
        JsonObject start = data.getAsJsonObject("start");
        JsonObject answer = start.getAsJsonObject("default").deepCopy();
        JsonObject bank = start.getAsJsonObject(call.param("app_type"));
        if (bank != null) {
            for (Map.Entry<String, JsonElement> e : bank.entrySet()) {
                answer.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        JsonArray images = new JsonArray();
        for (JsonElement element : answer.getAsJsonArray("start_imgs")) {
            JsonObject image = element.getAsJsonObject();
            JsonObject out = new JsonObject();
            out.addProperty("img_url", absolute(call.baseUrl, pickImage(image.getAsJsonObject("img"), call.param("resolution"))));
            for (Map.Entry<String, JsonElement> e : image.entrySet()) {
                if (!e.getKey().equals("img")) {
                    out.add(e.getKey(), e.getValue());
                }
            }
            // the ads' pictures and page targets (web_type "2": a page, "1": a route's JSON) as absolute URLs
            for (String name : new String[] {"start_url", "web_img", "right_web_img"}) {
                out.addProperty(name, absolute(call.baseUrl, string(out, name)));
            }
            for (String name : new String[] {"web", "right_web"}) {
                if ("2".equals(string(out, name + "_type"))) {
                    out.addProperty(name + "_url", absolute(call.baseUrl, string(out, name + "_url")));
                }
            }
            images.add(out);
        }
        answer.add("start_imgs", images);
        for (String name : new String[] {"exam_year_share_img", "exam_share_img", "rand_share_img", "my_share_url"}) {
            answer.addProperty(name, absolute(call.baseUrl, string(answer, name)));
        }
        return answer;
    }

    // the image whose "W_H" size is nearest in aspect ratio (then in width) to the screen
    private static String pickImage(JsonObject sizes, String resolution) {
        String best = "";
        double bestRatio = Double.MAX_VALUE;
        int bestWidth = Integer.MAX_VALUE;
        double[] screen = size(resolution);
        for (Map.Entry<String, JsonElement> e : sizes.entrySet()) {
            double[] s = size(e.getKey());
            if (screen == null || s == null) {
                return e.getValue().getAsString();
            }
            double ratio = Math.abs(s[0] / s[1] - screen[0] / screen[1]);
            int width = (int) Math.abs(s[0] - screen[0]);
            if (ratio < bestRatio - 1e-9 || (Math.abs(ratio - bestRatio) <= 1e-9 && width < bestWidth)) {
                best = e.getValue().getAsString();
                bestRatio = ratio;
                bestWidth = width;
            }
        }
        return best;
    }

    private static double[] size(String text) {
        String[] parts = text.split("_");
        try {
            double w = Double.parseDouble(parts[0]);
            double h = Double.parseDouble(parts[1]);
            return w > 0 && h > 0 ? new double[] {w, h} : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The review switch: "1" when this app_id at this version is under store review, else "0". */
    private JsonElement openSwitch(Call call) {
        for (JsonElement element : data.getAsJsonArray("review")) {
            JsonObject review = element.getAsJsonObject();
            if (string(review, "app_id").equals(call.param("app_id"))
                    && string(review, "version").equals(call.param("version"))) {
                return new JsonPrimitive("1");
            }
        }
        return new JsonPrimitive("0");
    }

    /**
     * The bank groups (TiKuGroupBean list): every group, for a merged app (is_merge "1") as for one
     * whose build offers banks of several groups (its DEFAULT_TIKU). Banks without their own URLs
     * point at this server.
     */
    private JsonElement questionTypes(Call call) {
        JsonArray all = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("groups")) {
            JsonObject group = element.getAsJsonObject().deepCopy();
            for (JsonElement category : group.getAsJsonArray("category")) {
                for (JsonElement cate : category.getAsJsonObject().getAsJsonArray("cate_list")) {
                    JsonObject bank = cate.getAsJsonObject();
                    for (String name : new String[] {"formal_url", "test_url"}) {
                        if (string(bank, name).isEmpty()) {
                            bank.addProperty(name, call.baseUrl);
                        }
                    }
                }
            }
            all.add(group);
        }
        return all;
    }
}
