// Stand-in for the app's remote HTTP API server: the web pages the app opens in its WebViewActivity
// (agreements, rules, function introduction, the share page and the article pages of the ads) and on
// the forum's experience article screen, the release file of the update prompt (app.json's release)
// and the push tag (user/StartUp/updateTag), answering from pages.json and app.json beside this class.
package com.lorlezo.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Pages, the release file and the push tag of the app's shell. */
final class PageEndpoints {
    private final JsonArray pages;
    private final JsonObject release;
    private final Store store;

    private PageEndpoints(JsonObject pages, JsonObject app, Store store) {
        this.pages = pages.getAsJsonArray("pages");
        this.release = app.getAsJsonObject("release");
        this.store = store;
    }

    static void register(StandInServer server) {
        PageEndpoints endpoints;
        try {
            endpoints = new PageEndpoints(StandInServer.loadJson("pages.json"), StandInServer.loadJson("app.json"), server.store());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (String prefix : new String[] {"/index.php/Help/", "/index.php/Share/", "/page/", "/experience/"}) {
            server.http().createContext(prefix, endpoints::page);
        }
        String download = "/" + StandInServer.string(endpoints.release, "version_downurl");
        server.http().createContext(download, endpoints::releaseFile);
        server.route("/index.php/user/StartUp/updateTag", endpoints::updateTag);
    }

    /** The page at the request's path (and its type parameter, where pages differ by it) as HTML; 404 when there is none. */
    private void page(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String type = "";
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("type=")) {
                type = URLDecoder.decode(pair.substring(5), "UTF-8");
            }
        }
        for (JsonElement element : pages) {
            JsonObject page = element.getAsJsonObject();
            if (StandInServer.string(page, "path").equalsIgnoreCase(path)
                    && (!page.has("type") || StandInServer.string(page, "type").equals(type))) {
                StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                        .append(StandInServer.string(page, "title")).append("</title></head><body><h1>")
                        .append(StandInServer.string(page, "title")).append("</h1>");
                for (JsonElement paragraph : page.getAsJsonArray("paragraphs")) {
                    html.append("<p>").append(paragraph.getAsString()).append("</p>");
                }
                send(exchange, 200, html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
                return;
            }
        }
        send(exchange, 404, "<html><body>页面不存在</body></html>".getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    /** The release's installer file: a package holding the release's version and what is new. */
    private void releaseFile(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("release.txt"));
            zip.write((StandInServer.string(release, "version_name") + "\n" + StandInServer.string(release, "version_content"))
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        send(exchange, 200, bytes.toByteArray(), "application/vnd.android.package-archive");
    }

    /**
     * Keeps the push alias of a device with the registration id the push service gave it (one row a
     * registration id); answers the aliases kept for that id.
     */
    private JsonElement updateTag(StandInServer.Call call) throws StandInServer.ApiError {
        String alias = call.param("alias");
        String registration = call.param("registration_id");
        if (alias.isEmpty() || registration.isEmpty()) {
            throw new StandInServer.ApiError("400", "参数错误");
        }
        synchronized (store) {
            store.remove("push_tags", row -> registration.equals(StandInServer.string(row, "registration_id")));
            JsonObject row = new JsonObject();
            row.addProperty("alias", alias);
            row.addProperty("registration_id", registration);
            row.addProperty("user_id", call.param("user_id"));
            row.addProperty("app_type", call.param("app_type"));
            store.table("push_tags").add(row);
        }
        return store.rows("push_tags", row -> registration.equals(StandInServer.string(row, "registration_id")));
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
