// Stand-in for the app's remote HTTP API server: the one store of a run. It holds the users (seeded from
// users.json), their tokens, the pictures uploaded to the server and the tables that the endpoint classes
// keep their writes in, each seeded from the part's data file; a later read answers from it.
package com.lorlezo.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

/** The server's state for the run: users, uploads, and named tables of JSON rows. */
final class Store {
    private final Map<String, JsonArray> tables = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final AtomicInteger lastId = new AtomicInteger(100000);

    Store() throws IOException {
        table("users").addAll(StandInServer.loadJson("users.json").getAsJsonArray("users"));
    }

    /** The rows of a table, created empty on first use; endpoint classes add, change and remove rows in it. */
    synchronized JsonArray table(String name) {
        return tables.computeIfAbsent(name, n -> new JsonArray());
    }

    /** Fills a table with a data file's rows unless it holds rows already; gives the table. */
    synchronized JsonArray seed(String name, JsonArray rows) {
        JsonArray table = table(name);
        if (table.size() == 0 && rows != null) {
            table.addAll(rows.deepCopy());
        }
        return table;
    }

    /** A new id, distinct from the data's ids and from every other id handed out in the run. */
    String newId() {
        return String.valueOf(lastId.incrementAndGet());
    }

    /** The first row of a table whose field holds value, or null. */
    JsonObject find(String table, String field, String value) {
        for (JsonElement row : table(table)) {
            if (value.equals(StandInServer.string(row.getAsJsonObject(), field))) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /** The rows of a table that pass the test, in order. */
    JsonArray rows(String table, Predicate<JsonObject> test) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : table(table)) {
            if (test.test(row.getAsJsonObject())) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Removes the rows of a table that pass the test; gives how many went. */
    synchronized int remove(String table, Predicate<JsonObject> test) {
        JsonArray rows = table(table);
        int removed = 0;
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (test.test(rows.get(i).getAsJsonObject())) {
                rows.remove(i);
                removed++;
            }
        }
        return removed;
    }

    /**
     * The one rule for "bought": the user has a paid order (shop_orders, pay_status "1") of the goods. An order
     * becomes paid only through the app's add_order, the payment and put_order.
     */
    boolean paid(String userId, String goodsId) {
        return userId != null && !userId.isEmpty() && goodsId != null && !goodsId.isEmpty()
                && rows("shop_orders", o -> userId.equals(StandInServer.string(o, "user_id"))
                && goodsId.equals(StandInServer.string(o, "goods_id")) && "1".equals(StandInServer.string(o, "pay_status"))).size() > 0;
    }

    /** The top-level comments of the kind on the target (its id in column); only the user's when userId is given. */
    int comments(String kind, String column, String id, String userId) {
        return rows("comments", c -> "0".equals(StandInServer.string(c, "parent_id")) && kind.equals(StandInServer.string(c, "kind"))
                && id.equals(StandInServer.string(c, column)) && (userId == null || userId.equals(StandInServer.string(c, "user_id")))).size();
    }

    // ---- users ----

    /** The user with this id, or null. */
    JsonObject user(String userId) {
        return userId == null || userId.isEmpty() ? null : find("users", "user_id", userId);
    }

    /** The user who sent the request (its user_id), or null for a guest. */
    JsonObject caller(StandInServer.Call call) {
        return user(call.param("user_id"));
    }

    /** The user who sent the request; a guest gets the app's "not logged in" answer. */
    JsonObject signedIn(StandInServer.Call call) throws StandInServer.ApiError {
        JsonObject user = caller(call);
        if (user == null) {
            throw new StandInServer.ApiError("400", "请先登录");
        }
        return user;
    }

    /**
     * Refuses a request whose token is not the user's newest one: the user has logged in again since
     * (on another device), and the app answers code 1001 by showing the knocked-down screen. A request
     * naming another user (user_id of a user page) with the caller's current token is not refused.
     */
    void checkToken(Map<String, String> params) throws StandInServer.ApiError {
        JsonObject user = user(params.get("user_id"));
        String token = params.get("token");
        if (user != null && token != null && !token.isEmpty() && !"0".equals(token)
                && !token.equals(StandInServer.string(user, "token")) && find("users", "token", token) == null) {
            throw new StandInServer.ApiError("1001", "此账号已在其他设备登录");
        }
    }

    // ---- uploads ----

    /** Keeps an uploaded picture; gives the path it is served at ("upload/<id>.<ext>"). */
    synchronized String saveUpload(byte[] content, String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        String path = "upload/" + newId() + (dot < 0 ? ".png" : fileName.substring(dot).toLowerCase());
        uploads.put(path, content);
        return path;
    }

    /** An uploaded file at path, or null. */
    synchronized byte[] upload(String path) {
        return uploads.get(path);
    }
}
