// Stand-in for the backend's "my" endpoints (messages, work places, about page), answering from
// my_course.json.
package com.lorlezo.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The my/course endpoints of the stand-in server. */
final class MyCourseEndpoints {
    private final JsonObject data;

    private MyCourseEndpoints(JsonObject data) {
        this.data = data;
    }

    static void register(StandInServer server) {
        MyCourseEndpoints e;
        try {
            e = new MyCourseEndpoints(StandInServer.loadJson("my_course.json"));
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        server.route("/index.php/message/index/getPersonalMessage", call -> e.page(call, e.ownedBy("personal_messages", uid(call, "user_id"), call)));
        server.route("/index.php/message/index/get_system_message", call -> e.page(call, e.systemMessages()));
        server.route("/index.php/Data/Data/getdepartment", call -> e.data.getAsJsonArray("departments"));
        server.route("/index.php/Data/Data/get_citydata3", call -> e.data.getAsJsonArray("cities"));
        server.route("/index.php/home/index/about", e::about);
    }

    // the user a request is for: the named parameter, else user_id
    private static String uid(StandInServer.Call call, String name) {
        String id = call.param(name);
        return id.isEmpty() ? call.param("user_id") : id;
    }

    /** The page "page" (from 1) of "pagesize" entries; all entries when no size is asked. */
    private JsonArray page(StandInServer.Call call, JsonArray all) {
        return slice(all, call.param("page"), call.param("pagesize"));
    }

    private static JsonArray slice(JsonArray all, String pageText, String sizeText) {
        int size = StandInServer.number(sizeText, all.size());
        int page = Math.max(1, StandInServer.number(pageText, 1));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; size > 0 && i < Math.min(all.size(), page * size); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    /** The entries of a list owned by the user, without the owner field, image paths made absolute. */
    private JsonArray ownedBy(String list, String userId, StandInServer.Call call) {
        JsonArray out = new JsonArray();
        for (JsonElement element : data.getAsJsonArray(list)) {
            JsonObject entry = element.getAsJsonObject();
            if (!userId.isEmpty() && userId.equals(StandInServer.string(entry, "user_id"))) {
                JsonObject copy = entry.deepCopy();
                copy.remove("user_id");
                for (String name : new String[] {"img_url", "avatar"}) {
                    if (copy.has(name)) {
                        copy.addProperty(name, StandInServer.absolute(call.baseUrl, StandInServer.string(copy, name)));
                    }
                }
                out.add(copy);
            }
        }
        return out;
    }

    /** The system messages, newest first, each time (seconds in the data) in the form the app shows a message's time. */
    private JsonArray systemMessages() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("system_messages")) {
            found.add(element.getAsJsonObject().deepCopy());
        }
        found.sort((a, b) -> Long.compare(Long.parseLong(StandInServer.string(b, "ctime")), Long.parseLong(StandInServer.string(a, "ctime"))));
        JsonArray out = new JsonArray();
        for (JsonObject copy : found) {
            copy.addProperty("ctime", format.format(new Date(Long.parseLong(StandInServer.string(copy, "ctime")) * 1000)));
            out.add(copy);
        }
        return out;
    }

    private JsonElement about(StandInServer.Call call) {
        JsonObject about = data.getAsJsonObject("about").deepCopy();
        about.addProperty("header_img", StandInServer.absolute(call.baseUrl, StandInServer.string(about, "header_img")));
        return about;
    }

}
