// Stand-in for the backend's "my" and course endpoints (follows, messages, work places,
// about page, course catalogues and course collections), answering from my_course.json.
package com.lorlezo.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;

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
        server.route("/index.php/User/Follow/getFollowList", call -> e.page(call, e.ownedBy("follows", uid(call, "user_id"), call)));
        server.route("/index.php/message/index/getPersonalMessage", call -> e.page(call, e.ownedBy("personal_messages", uid(call, "user_id"), call)));
        server.route("/index.php/message/index/get_system_message", call -> e.page(call, e.data.getAsJsonArray("system_messages")));
        server.route("/index.php/Data/Data/getdepartment", call -> e.data.getAsJsonArray("departments"));
        server.route("/index.php/Data/Data/get_citydata3", call -> e.data.getAsJsonArray("cities"));
        server.route("/index.php/home/index/about", e::about);
        server.route("/index.php/NewApi/GetVod/getCateVodListNew", e::cateVodList);
        server.route("/index.php/Course/Chatroomnursing/vodCollList", call -> e.page(call, e.collectedVideos(uid(call, "user_id"))));
        server.route("/index.php/NewApi/WesternmdCateVod/getLiveCalendarListInfo", e::lives);
        server.route("/index.php/NewApi/NewCateMp3/getCateMp3List", e::cateMp3List);
        server.route("/index.php/Course/IMmp3/mp3CollList", call -> e.page(call, e.collectedAudios(uid(call, "user_id"), call.baseUrl)));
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

    private JsonElement about(StandInServer.Call call) {
        JsonObject about = data.getAsJsonObject("about").deepCopy();
        about.addProperty("header_img", StandInServer.absolute(call.baseUrl, StandInServer.string(about, "header_img")));
        return about;
    }

    private JsonObject course(String cateId) throws StandInServer.ApiError {
        for (JsonElement element : data.getAsJsonArray("courses")) {
            if (StandInServer.string(element.getAsJsonObject(), "cate_id").equals(cateId)) {
                return element.getAsJsonObject();
            }
        }
        throw new StandInServer.ApiError("404", "课程不存在");
    }

    private boolean bought(JsonObject course, String userId) {
        for (JsonElement buyer : course.getAsJsonArray("buyers")) {
            if (buyer.getAsString().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    private boolean collected(String userId, String videoId) {
        for (JsonElement element : data.getAsJsonArray("collect_videos")) {
            JsonObject c = element.getAsJsonObject();
            if (StandInServer.string(c, "user_id").equals(userId) && StandInServer.string(c, "id").equals(videoId)) {
                return true;
            }
        }
        return false;
    }

    /** A video of a course as the catalogue lists it (ItemVideoDetailsBean). */
    private JsonObject video(JsonObject course, JsonObject vod, boolean see, String userId, String baseUrl) {
        JsonObject v = vod.deepCopy();
        v.addProperty("cate_id", StandInServer.string(course, "cate_id"));
        v.addProperty("cate_name", StandInServer.string(course, "title"));
        v.addProperty("vod_cate_id", StandInServer.string(course, "cate_id"));
        v.addProperty("category_id", StandInServer.string(course, "cate_id"));
        v.addProperty("category_name", StandInServer.string(course, "title"));
        v.addProperty("lesson_id", "0");
        v.addProperty("lesson_name", "");
        v.addProperty("thumb_url", StandInServer.absolute(baseUrl, StandInServer.string(vod, "thumb_url")));
        v.addProperty("is_chapter", StandInServer.string(course, "is_chapter"));
        v.addProperty("play_type", StandInServer.string(course, "type"));
        v.addProperty("is_see", see ? "1" : "0");
        v.addProperty("is_unlock", see ? "1" : "0");
        v.addProperty("is_coll", collected(userId, StandInServer.string(vod, "id")) ? "1" : "0");
        v.addProperty("is_on_air", "2");
        v.addProperty("is_watch", "0");
        v.addProperty("is_lecture", "0");
        v.addProperty("is_horse", "0");
        v.addProperty("horse", "");
        v.addProperty("is_ad", "0");
        return v;
    }

    /**
     * A course catalogue (NewCateVodListBean) for the user: a buyer sees every video, anyone else
     * the course's first free_num videos; unlock counts follow.
     */
    private JsonElement cateVodList(StandInServer.Call call) throws StandInServer.ApiError {
        JsonObject course = course(call.param("cate_id"));
        String userId = call.param("user_id");
        boolean bought = bought(course, userId);
        int free = StandInServer.number(StandInServer.string(course, "free_num"), 0);
        JsonArray vods = course.getAsJsonArray("vods");
        JsonArray list = new JsonArray();
        int unlocked = 0;
        for (int i = 0; i < vods.size(); i++) {
            boolean see = bought || i < free;
            unlocked += see ? 1 : 0;
            list.add(video(course, vods.get(i).getAsJsonObject(), see, userId, call.baseUrl));
        }
        JsonObject unlock = new JsonObject();
        unlock.addProperty("type", StandInServer.string(course, "type"));
        unlock.addProperty("is_chapter", StandInServer.string(course, "is_chapter"));
        unlock.addProperty("is_unlock", bought ? "1" : "0");
        unlock.addProperty("is_mp3", StandInServer.string(course, "is_mp3"));
        unlock.addProperty("mp3_cate_id", StandInServer.string(course, "mp3_cate_id"));
        unlock.addProperty("vod_num", String.valueOf(vods.size()));
        unlock.addProperty("unlock_num", String.valueOf(unlocked));
        for (String name : new String[] {"and_qq_key", "wx_num", "wx_img", "mp3_icon_title", "mp3_icon_img",
                "qq_icon_title", "qq_icon_img", "wx_icon_title", "wx_icon_img"}) {
            unlock.addProperty(name, "");
        }
        unlock.add("top_lecture", new JsonArray());
        unlock.add("lecture", new JsonArray());
        JsonObject answer = new JsonObject();
        answer.add("list", new JsonArray());
        answer.add("class_list", list);
        answer.add("unlock", unlock);
        return answer;
    }

    /** The user's collected videos (ItemCollectVideo), built from the courses they belong to. */
    private JsonArray collectedVideos(String userId) throws StandInServer.ApiError {
        JsonArray out = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("collect_videos")) {
            JsonObject c = element.getAsJsonObject();
            if (!StandInServer.string(c, "user_id").equals(userId)) {
                continue;
            }
            JsonObject course = course(StandInServer.string(c, "cate_id"));
            for (JsonElement vod : course.getAsJsonArray("vods")) {
                JsonObject v = vod.getAsJsonObject();
                if (StandInServer.string(v, "id").equals(StandInServer.string(c, "id"))) {
                    JsonObject item = new JsonObject();
                    for (String name : new String[] {"id", "title", "teacher", "duration", "play_num", "aliyun_id"}) {
                        item.addProperty(name, StandInServer.string(v, name));
                    }
                    item.addProperty("cate_id", StandInServer.string(course, "cate_id"));
                    item.addProperty("cate_name", StandInServer.string(course, "title"));
                    item.addProperty("is_chapter", StandInServer.string(course, "is_chapter"));
                    item.addProperty("play_type", StandInServer.string(course, "type"));
                    item.addProperty("is_coll", "1");
                    item.addProperty("is_lecture", "0");
                    item.addProperty("is_horse", "0");
                    item.addProperty("horse", "");
                    item.addProperty("chat_id", "");
                    out.add(item);
                }
            }
        }
        return out;
    }

    private JsonObject audioCourse(String cateId) throws StandInServer.ApiError {
        for (JsonElement element : data.getAsJsonArray("audio_courses")) {
            if (StandInServer.string(element.getAsJsonObject(), "cate_id").equals(cateId)) {
                return element.getAsJsonObject();
            }
        }
        throw new StandInServer.ApiError("404", "课程不存在");
    }

    /** An audio of an audio course (ItemAudioDetailsBean). */
    private JsonObject audio(JsonObject course, JsonObject mp3, String userId, String baseUrl) {
        JsonObject a = mp3.deepCopy();
        a.addProperty("vod_high_url", StandInServer.absolute(baseUrl, StandInServer.string(mp3, "vod_high_url")));
        a.addProperty("cate_id", StandInServer.string(course, "cate_id"));
        a.addProperty("cate_name", StandInServer.string(course, "title"));
        a.addProperty("vod_cate_id", StandInServer.string(course, "vod_cate_id"));
        a.addProperty("is_chapter", StandInServer.string(course, "is_chapter"));
        boolean coll = false;
        for (JsonElement element : data.getAsJsonArray("collect_audios")) {
            JsonObject c = element.getAsJsonObject();
            coll |= StandInServer.string(c, "user_id").equals(userId) && StandInServer.string(c, "id").equals(StandInServer.string(mp3, "id"));
        }
        a.addProperty("is_coll", coll ? "1" : "0");
        return a;
    }

    /** An audio course (CateMp3ListBean): its layout and video course, and its audios. */
    private JsonElement cateMp3List(StandInServer.Call call) throws StandInServer.ApiError {
        JsonObject course = audioCourse(call.param("cate_id"));
        JsonObject info = new JsonObject();
        info.addProperty("is_chapter", StandInServer.string(course, "is_chapter"));
        info.addProperty("vod_cate_id", StandInServer.string(course, "vod_cate_id"));
        info.addProperty("and_qq_key", "");
        JsonArray list = new JsonArray();
        for (JsonElement mp3 : course.getAsJsonArray("mp3s")) {
            list.add(audio(course, mp3.getAsJsonObject(), call.param("user_id"), call.baseUrl));
        }
        JsonObject answer = new JsonObject();
        answer.add("cate_info", info);
        answer.add("list", list);
        return answer;
    }

    /** The user's collected audios. */
    private JsonArray collectedAudios(String userId, String baseUrl) throws StandInServer.ApiError {
        JsonArray out = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("collect_audios")) {
            JsonObject c = element.getAsJsonObject();
            if (!StandInServer.string(c, "user_id").equals(userId)) {
                continue;
            }
            JsonObject course = audioCourse(StandInServer.string(c, "cate_id"));
            for (JsonElement mp3 : course.getAsJsonArray("mp3s")) {
                if (StandInServer.string(mp3.getAsJsonObject(), "id").equals(StandInServer.string(c, "id"))) {
                    out.add(audio(course, mp3.getAsJsonObject(), userId, baseUrl));
                }
            }
        }
        return out;
    }

    /** The lives of all courses (ItemCourseLiveDate), unlocked for the courses' buyers. */
    private JsonElement lives(StandInServer.Call call) {
        JsonArray out = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("courses")) {
            JsonObject course = element.getAsJsonObject();
            if (!course.has("lives")) {
                continue;
            }
            boolean bought = bought(course, call.param("user_id"));
            for (JsonElement live : course.getAsJsonArray("lives")) {
                JsonObject item = live.getAsJsonObject().deepCopy();
                item.addProperty("cate_id", StandInServer.string(course, "cate_id"));
                item.addProperty("category_id", StandInServer.string(course, "cate_id"));
                item.addProperty("service_id", StandInServer.string(course, "service_id"));
                item.addProperty("is_chapter", StandInServer.string(course, "is_chapter"));
                item.addProperty("is_unlock", bought ? "1" : "0");
                item.addProperty("unlock_type", bought ? "1" : "0");
                out.add(item);
            }
        }
        return out;
    }
}
