// Stand-in for the app's remote HTTP API server: the endpoints the main screen (HomePageActivity)
// and its tabs' first loads call, answering from app.json beside this class.
package com.lorlezo.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;

/** Endpoints of the main screen. */
final class AppEndpoints {
    private final JsonObject data;

    private AppEndpoints(JsonObject data) {
        this.data = data;
    }

    static void register(StandInServer server) {
        AppEndpoints endpoints;
        try {
            endpoints = new AppEndpoints(StandInServer.loadJson("app.json"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.route("/index.php/home/index/getUpdateVersion", endpoints::updateVersion);
        server.route("/index.php/Home/index/getIconList", endpoints::iconList);
        server.route("/index.php/NewApi/WesternmdCateVod/getCateList", call -> endpoints.list("course_tabs"));
        server.route("/index.php/experience/index/category", endpoints::experienceCategory);
        server.route("/index.php/goods/goods/category", call -> endpoints.list("shop_tabs"));
        server.route("/index.php/goods/goods/new_lists", endpoints::shopList);
    }

    /**
     * The latest release (UpdateAppBean): isupdate "0" when the caller's version is current, "1" for an
     * optional update, "3" (forced) when the caller is below the release's force_below version.
     */
    private JsonElement updateVersion(StandInServer.Call call) {
        JsonObject release = data.getAsJsonObject("release");
        int latest = Integer.parseInt(StandInServer.string(release, "version"));
        int forceBelow = Integer.parseInt(StandInServer.string(release, "force_below"));
        int current = StandInServer.number(call.param("version"), 0);
        JsonObject answer = new JsonObject();
        answer.addProperty("isupdate", current >= latest ? "0" : current < forceBelow ? "3" : "1");
        answer.addProperty("version", StandInServer.string(release, "version"));
        answer.addProperty("version_name", StandInServer.string(release, "version_name"));
        answer.addProperty("version_downurl", StandInServer.absolute(call.baseUrl, StandInServer.string(release, "version_downurl")));
        answer.addProperty("version_content", StandInServer.string(release, "version_content"));
        return answer;
    }

    /** The entry icons of the question-bank home (TiKuIconBean), image paths made absolute. */
    private JsonElement iconList(StandInServer.Call call) {
        JsonArray icons = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("tiku_icons")) {
            JsonObject icon = element.getAsJsonObject().deepCopy();
            icon.addProperty("img_urls", StandInServer.absolute(call.baseUrl, StandInServer.string(icon, "img_urls")));
            icons.add(icon);
        }
        return icons;
    }

    /** A list of app.json as it stands (course tabs, shop tabs). */
    private JsonElement list(String name) {
        return data.getAsJsonArray(name).deepCopy();
    }

    /** The goods of one shop tab (ShopHomeListData): those of category_id, picture paths made absolute. */
    private JsonElement shopList(StandInServer.Call call) {
        JsonArray goods = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("shop_goods")) {
            JsonObject item = element.getAsJsonObject();
            if (StandInServer.string(item, "cate_id").equals(call.param("category_id"))) {
                JsonObject out = item.deepCopy();
                out.remove("cate_id");
                out.addProperty("thumb_url", StandInServer.absolute(call.baseUrl, StandInServer.string(item, "thumb_url")));
                goods.add(out);
            }
        }
        return goods;
    }

    /**
     * Experience-post categories (CategoryBean): the tag groups (tags_title, tags_arr), the tags marked
     * default as default_cate, and the number of tags.
     */
    private JsonElement experienceCategory(StandInServer.Call call) {
        JsonArray defaults = new JsonArray();
        JsonArray groups = new JsonArray();
        int count = 0;
        for (JsonElement element : data.getAsJsonArray("experience_groups")) {
            JsonObject group = element.getAsJsonObject();
            JsonArray tags = new JsonArray();
            for (JsonElement t : group.getAsJsonArray("tags")) {
                JsonObject tag = t.getAsJsonObject();
                JsonObject out = new JsonObject();
                out.addProperty("id", StandInServer.string(tag, "id"));
                out.addProperty("title", StandInServer.string(tag, "title"));
                out.addProperty("initials", StandInServer.string(tag, "initials"));
                tags.add(out);
                count++;
                if (tag.has("default") && tag.get("default").getAsBoolean()) {
                    defaults.add(out.deepCopy());
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("tags_title", StandInServer.string(group, "title"));
            out.add("tags_arr", tags);
            groups.add(out);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("count", String.valueOf(count));
        answer.add("default_cate", defaults);
        answer.add("cate_list", groups);
        return answer;
    }
}
