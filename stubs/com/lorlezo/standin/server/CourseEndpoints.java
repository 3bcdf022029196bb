// Stand-in for the backend's course endpoints (NewApi/*CateVod*, NewApi/GetVod, NewApi/NewCateMp3, Course/Common,
// Course/Chatroomnursing, Course/IMmp3, IM/Chatroomnursing/aliyun_sts, and goods_info / is_buy / reviews of the
// course goods), answering from course.json and keeping the run's writes in Store tables.
package com.lorlezo.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.Function;

/** The course endpoints of the stand-in server. */
final class CourseEndpoints {
    private static final long LIVE_LENGTH = 2 * 3600; // a live lasts two hours from "started"

    private final JsonObject data;
    private final Store store;

    private CourseEndpoints(JsonObject data, Store store) {
        this.data = data;
        this.store = store;
        store.seed("vod_colls", data.getAsJsonArray("collect_videos"));
        store.seed("mp3_colls", data.getAsJsonArray("collect_audios"));
        // the course goods' reviews join the shop's (FindEndpoints), where a buyer's review (ShopEndpoints) is kept
        store.table("goods_comments").addAll(data.getAsJsonArray("goods_comments").deepCopy());
    }

    /** course.json, each live's and lesson's starts_in turned into its start ("started") from now, the server's start. */
    static JsonObject load() throws IOException {
        JsonObject data = StandInServer.loadJson("course.json");
        long start = now();
        for (JsonElement c : data.getAsJsonArray("courses")) {
            JsonArray timed = new JsonArray(); // its lives and, in a live course, its lessons
            timed.addAll(c.getAsJsonObject().getAsJsonArray("vods"));
            timed.addAll(c.getAsJsonObject().has("lives") ? c.getAsJsonObject().getAsJsonArray("lives") : new JsonArray());
            for (JsonElement l : timed) {
                JsonObject live = l.getAsJsonObject();
                if (live.has("starts_in")) {
                    live.addProperty("started", String.valueOf(start + StandInServer.number(s(live, "starts_in"), 0)));
                    live.remove("starts_in");
                }
            }
        }
        return data;
    }

    static void register(StandInServer server) {
        CourseEndpoints e;
        try {
            e = new CourseEndpoints(load(), server.store());
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        // the course home
        server.route("/index.php/NewApi/WesternmdCateVod/getGratisClass", call -> e.myCourses(call, false));
        server.route("/index.php/NewApi/NewCateVod/getGratisClass", call -> e.myCourses(call, "3".equals(call.param("type"))));
        server.route("/index.php/NewApi/NewCateVod/addDelClassTopOrHide", e::pinOrHide);
        server.route("/index.php/NewApi/CateVod/addUserRedDot", call -> e.keep(call, "course_seen", "cate_id"));
        server.route("/index.php/NewApi/GetVod/getLive", e::haveLive);
        server.route("/index.php/NewApi/WesternmdCateVod/addLiveMake", e::liveMake);
        server.route("/index.php/Course/Common/getRecord", e::lastRecord);
        server.route("/index.php/Course/Common/setRecord", e::setRecord);
        // a course, its lessons and their playing
        server.route("/index.php/NewApi/NewCateVod/getCateIdInfo", e::cateIdInfo);
        server.route("/index.php/NewApi/SheetCateVod/getCateIdInfo", e::mockExamLive);
        server.route("/index.php/NewApi/GetVod/getCateVodListNew", e::cateVodList);
        server.route("/index.php/NewApi/NewCateVod/getVodInfo", e::vodInfo);
        server.route("/index.php/NewApi/WesternmdCateVod/addUserWatchVod", call -> e.keep(call, "vod_watched", "vod_id"));
        server.route("/index.php/IM/Chatroomnursing/aliyun_sts", e::sts);
        server.route("/index.php/Course/Chatroomnursing/setIncPlay", call -> e.played(call, "vod_plays", "vod_id"));
        server.route("/index.php/Course/IMmp3/setIncPlay", call -> e.played(call, "mp3_plays", "mp3_id"));
        server.route("/index.php/Course/Chatroomnursing/vodColl", call -> e.toggleColl(call, "vod_colls", "vod_id"));
        server.route("/index.php/Course/IMmp3/mp3Coll", call -> e.toggleColl(call, "mp3_colls", "mp3_id"));
        server.route("/index.php/Course/Chatroomnursing/vodCancel", call -> e.cancelColls(call, "vod_colls", "vod_id"));
        server.route("/index.php/Course/IMmp3/mp3Cancel", call -> e.cancelColls(call, "mp3_colls", "mp3_id"));
        server.route("/index.php/Course/Chatroomnursing/vodCollList", call -> page(call, e.collectedVideos(call)));
        server.route("/index.php/Course/IMmp3/mp3CollList", call -> page(call, e.collectedAudios(call)));
        server.route("/index.php/NewApi/NewCateMp3/getCateMp3List", e::cateMp3List);
        server.route("/index.php/NewApi/WesternmdCateVod/getLiveCalendarListInfo", e::lives);
        // share unlocks: a course (addPraiseShare, shareVideo type 1) or one lesson (shareVideo type 0)
        server.route("/index.php/NewApi/WesternmdCateVod/addPraiseShare", e::shareCourse);
        server.route("/index.php/NewApi/NewCateVod/shareVideo", e::shareVideo);
        // the notes on a lesson, in the Store's "notes" table (kind "course") beside the sheets' notes
        server.route("/index.php/NewApi/note/get_batch", e::courseNotes);
        server.route("/index.php/NewApi/note/addNoteContent", e::saveCourseNote);
        server.route("/index.php/NewApi/note/clear_batch", e::deleteCourseNote);
        // the course goods: the shop's answers for every other goods
        StandInServer.Endpoint shopGoods = server.endpoint("/index.php/goods/goods/goods_info");
        server.route("/index.php/goods/goods/goods_info", call -> e.goodsInfo(call, shopGoods));
        StandInServer.Endpoint shopIsBuy = server.endpoint("/index.php/goods/order/is_buy");
        server.route("/index.php/goods/order/is_buy", call -> e.isBuy(call, shopIsBuy));
        StandInServer.Endpoint shopReviews = server.endpoint("/index.php/goods/GoodsComment/new_list");
        server.route("/index.php/goods/GoodsComment/new_list", call -> e.reviews(call, shopReviews));
    }

    // ---- helpers ----

    private static String s(JsonObject o, String name) {
        return StandInServer.string(o, name);
    }

    private static JsonArray page(StandInServer.Call call, JsonArray all) {
        int size = StandInServer.number(call.param("pagesize"), all.size());
        int page = Math.max(1, StandInServer.number(call.param("page"), 1));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; size > 0 && i < Math.min(all.size(), page * size); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String clock(long seconds, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format.format(new Date(seconds * 1000));
    }

    /** Seconds as the lesson lists show them ("mm:ss"). */
    private static String minutes(String seconds) {
        int s = StandInServer.number(seconds, 0);
        return String.format(Locale.CHINA, "%02d:%02d", s / 60, s % 60);
    }

    /** "0" to come, "1" on air, "2" over. */
    private static String onAir(JsonObject live) {
        long started = StandInServer.number(s(live, "started"), 0);
        return now() < started ? "0" : now() < started + LIVE_LENGTH ? "1" : "2";
    }

    private boolean has(String table, String userId, String field, String value) {
        return !store.rows(table, r -> s(r, "user_id").equals(userId) && s(r, field).equals(value)).isEmpty();
    }

    /** Keeps that the user did something to the item in the field (seen, watched): one row per user and item. */
    private JsonElement keep(StandInServer.Call call, String table, String field) throws StandInServer.ApiError {
        String userId = s(store.signedIn(call), "user_id");
        String id = call.param(field);
        if (id.isEmpty()) {
            throw new StandInServer.ApiError("400", "参数错误");
        }
        synchronized (store) {
            if (!has(table, userId, field, id)) {
                JsonObject row = new JsonObject();
                row.addProperty("user_id", userId);
                row.addProperty(field, id);
                store.table(table).add(row);
            }
        }
        return new JsonArray();
    }

    private JsonObject course(String cateId) throws StandInServer.ApiError {
        for (JsonElement element : data.getAsJsonArray("courses")) {
            if (s(element.getAsJsonObject(), "cate_id").equals(cateId)) {
                return element.getAsJsonObject();
            }
        }
        throw new StandInServer.ApiError("404", "课程不存在");
    }

    /**
     * A catalogue's entries (a course's vods or mp3s) with each lesson made by make: a lesson stands at the top (is_chapter "0"),
     * in a chapter's vod_list ("1") or in a chapter's lesson_list within a part ("2"); chapters and parts are copied around theirs.
     */
    private static JsonArray eachLesson(JsonArray entries, Function<JsonObject, JsonObject> make) {
        JsonArray out = new JsonArray();
        for (JsonElement e : entries) {
            JsonObject entry = e.getAsJsonObject();
            String children = entry.has("lesson_list") ? "lesson_list" : entry.has("vod_list") ? "vod_list" : null;
            if (children == null) {
                out.add(make.apply(entry));
            } else {
                JsonObject chapter = entry.deepCopy();
                chapter.add(children, eachLesson(entry.getAsJsonArray(children), make));
                out.add(chapter);
            }
        }
        return out;
    }

    /** The lessons of a catalogue's entries, at every level, in order; no chapter or part. */
    private static List<JsonObject> lessons(JsonArray entries) {
        List<JsonObject> out = new ArrayList<>();
        eachLesson(entries, lesson -> {
            out.add(lesson);
            return lesson;
        });
        return out;
    }

    /** The course of a lesson (at any level of its catalogue), or null. */
    private JsonObject courseOfVod(String vodId) {
        for (JsonElement c : data.getAsJsonArray("courses")) {
            for (JsonObject v : lessons(c.getAsJsonObject().getAsJsonArray("vods"))) {
                if (s(v, "id").equals(vodId)) {
                    return c.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** A course without goods, or whose goods are free (is_free "1"). */
    private static boolean free(JsonObject course) {
        return s(course, "service_id").isEmpty() || "1".equals(s(course, "is_free"));
    }

    /**
     * A course is open to all when free without an unlock rule (unlock_type), else to those who paid for its goods (service_id)
     * and to those who unlocked it by a share.
     */
    private boolean unlocked(JsonObject course, String userId) {
        return free(course) && s(course, "unlock_type").isEmpty() || store.paid(userId, s(course, "service_id"))
                || !s(course, "unlock_type").isEmpty() && has("course_shares", userId, "cate_id", s(course, "cate_id"));
    }

    // ---- the course home ----

    /**
     * The user's courses (ItemGratisClassBean): the free ones (whole or in part) and those bought, pinned ones first (the latest pin
     * first); the hidden ones only when hidden is asked (type=3).
     */
    private JsonElement myCourses(StandInServer.Call call, boolean hidden) throws StandInServer.ApiError {
        String userId = s(store.signedIn(call), "user_id");
        List<JsonObject> pinned = new ArrayList<>();
        List<JsonObject> rest = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("courses")) {
            JsonObject course = element.getAsJsonObject();
            String cateId = s(course, "cate_id");
            if (!free(course) && !store.paid(userId, s(course, "service_id")) || has("course_hides", userId, "cate_id", cateId) != hidden) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", cateId);
            item.addProperty("cate_id", cateId);
            item.addProperty("category_id", cateId);
            item.addProperty("title", s(course, "title"));
            item.addProperty("service_id", s(course, "service_id"));
            item.addProperty("is_chapter", s(course, "is_chapter"));
            item.addProperty("is_pay", free(course) ? "1" : "0");
            item.addProperty("is_expire", "0");
            item.addProperty("end_time", "");
            item.addProperty("is_red_dot", has("course_seen", userId, "cate_id", cateId) ? "1" : "0");
            List<JsonObject> vods = lessons(course.getAsJsonArray("vods"));
            int watched = 0;
            for (JsonObject v : vods) {
                watched += has("vod_watched", userId, "vod_id", s(v, "id")) ? 1 : 0;
            }
            item.addProperty("class_hour", String.valueOf(vods.size()));
            item.addProperty("class_hour_make", String.valueOf(watched));
            JsonObject live = nextLive(course);
            item.addProperty("type", live == null ? "0" : "1");
            if (live != null) {
                putLive(item, live, has("live_makes", userId, "lesson_id", s(live, "lesson_id")));
            }
            JsonObject pin = pinOf(userId, cateId);
            item.addProperty("is_top", pin == null ? "0" : "1");
            item.addProperty("top_time", pin == null ? "" : s(pin, "time"));
            if (pin == null) {
                rest.add(item);
            } else {
                pinned.add(item);
            }
        }
        // the latest pin first: the pins' rows in the Store's order, the latest last
        List<JsonElement> pins = new ArrayList<>();
        store.table("course_pins").forEach(pins::add);
        pinned.sort(Comparator.comparingInt(item -> -pins.indexOf(pinOf(userId, s(item, "cate_id")))));
        JsonArray list = new JsonArray();
        pinned.forEach(list::add);
        rest.forEach(list::add);
        return list;
    }

    // the pin of the course, the latest pins last in the table
    private JsonObject pinOf(String userId, String cateId) {
        JsonArray pins = store.rows("course_pins", r -> s(r, "user_id").equals(userId) && s(r, "cate_id").equals(cateId));
        return pins.isEmpty() ? null : pins.get(0).getAsJsonObject();
    }

    /** The live's room, lesson, chat, times and whether it is on air, as the course list sends them; booked: the user booked it. */
    static void putLive(JsonObject item, JsonObject live, boolean booked) {
        item.addProperty("lesson_id", s(live, "lesson_id"));
        item.addProperty("chat_id", s(live, "chat_id"));
        item.addProperty("rooms_id", s(live, "rooms_id"));
        item.addProperty("is_on_air", onAir(live));
        putTimes(item, live, "live_star_time", "live_end_time");
        item.addProperty("live_is_make", booked ? "1" : "0");
    }

    /** The live's (or live lesson's) start and end under the names given, as the lists show them. */
    private static void putTimes(JsonObject item, JsonObject live, String star, String end) {
        long started = StandInServer.number(s(live, "started"), 0);
        item.addProperty(star, clock(started, "MM-dd HH:mm"));
        item.addProperty(end, clock(started + LIVE_LENGTH, "HH:mm"));
    }

    /** The live of the course that is on air, else the next to start, else its last one; null for a course without lives. */
    static JsonObject nextLive(JsonObject course) {
        JsonArray lives = course.getAsJsonArray("lives");
        JsonObject last = null;
        JsonObject next = null;
        for (JsonElement l : lives == null ? new JsonArray() : lives) {
            last = l.getAsJsonObject();
            if (!"2".equals(onAir(last)) && (next == null
                    || StandInServer.number(s(last, "started"), 0) < StandInServer.number(s(next, "started"), 0))) {
                next = last;
            }
        }
        return next == null ? last : next;
    }

    /** type 1 pins the course (to the top, as the latest pin), type 2 hides it or shows it again. */
    private JsonElement pinOrHide(StandInServer.Call call) throws StandInServer.ApiError {
        String userId = s(store.signedIn(call), "user_id");
        JsonObject course = course(call.param("cate_id"));
        String cateId = s(course, "cate_id");
        synchronized (store) {
            if ("1".equals(call.param("type"))) {
                store.remove("course_pins", r -> s(r, "user_id").equals(userId) && s(r, "cate_id").equals(cateId));
                JsonObject row = new JsonObject();
                row.addProperty("user_id", userId);
                row.addProperty("cate_id", cateId);
                row.addProperty("time", String.valueOf(now()));
                store.table("course_pins").add(row);
            } else if ("2".equals(call.param("type"))) {
                if (store.remove("course_hides", r -> s(r, "user_id").equals(userId) && s(r, "cate_id").equals(cateId)) == 0) {
                    JsonObject row = new JsonObject();
                    row.addProperty("user_id", userId);
                    row.addProperty("cate_id", cateId);
                    store.table("course_hides").add(row);
                }
            } else {
                throw new StandInServer.ApiError("400", "参数错误");
            }
        }
        return new JsonArray();
    }

    /** is_live "1" when a course of the user has a live to come or on air. */
    private JsonElement haveLive(StandInServer.Call call) throws StandInServer.ApiError {
        String userId = s(store.signedIn(call), "user_id");
        boolean live = false;
        for (JsonElement element : data.getAsJsonArray("courses")) {
            JsonObject course = element.getAsJsonObject();
            JsonObject next = nextLive(course);
            live |= unlocked(course, userId) && next != null && !"2".equals(onAir(next));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("is_live", live ? "1" : "0");
        return answer;
    }

    /** Books a live lesson of a course the user may watch; a second booking is refused. */
    private JsonElement liveMake(StandInServer.Call call) throws StandInServer.ApiError {
        String userId = s(store.signedIn(call), "user_id");
        JsonObject course = course(call.param("cate_id"));
        JsonObject live = null;
        for (JsonElement l : course.has("lives") ? course.getAsJsonArray("lives") : new JsonArray()) {
            if (s(l.getAsJsonObject(), "lesson_id").equals(call.param("lesson_id"))) {
                live = l.getAsJsonObject();
            }
        }
        if (live == null) {
            throw new StandInServer.ApiError("404", "直播不存在");
        }
        if (!unlocked(course, userId)) {
            throw new StandInServer.ApiError("400", "请先购买课程");
        }
        if (!"0".equals(onAir(live))) {
            throw new StandInServer.ApiError("400", "直播已开始");
        }
        synchronized (store) {
            if (has("live_makes", userId, "lesson_id", s(live, "lesson_id"))) {
                throw new StandInServer.ApiError("400", "已经预约");
            }
            JsonObject row = new JsonObject();
            row.addProperty("user_id", userId);
            row.addProperty("lesson_id", s(live, "lesson_id"));
            store.table("live_makes").add(row);
        }
        return new JsonArray();
    }

    /** Keeps where the user last played (a video or an audio), the one record per user. */
    private JsonElement setRecord(StandInServer.Call call) throws StandInServer.ApiError {
        String userId = s(store.signedIn(call), "user_id");
        String type = call.param("media_type");
        String mediaId = call.param("media_id");
        if (!"vod".equals(type) && !"mp3".equals(type) || mediaId.isEmpty()) {
            throw new StandInServer.ApiError("400", "参数错误");
        }
        JsonObject row = new JsonObject();
        row.addProperty("user_id", userId);
        row.addProperty("media_id", mediaId);
        row.addProperty("media_type", type);
        row.addProperty("broad_id", call.param("broad_id"));
        row.addProperty("large_cate_id", call.param("large_cate_id"));
        row.addProperty("ctime", String.valueOf(now()));
        synchronized (store) {
            store.remove("play_records", r -> s(r, "user_id").equals(userId));
            store.table("play_records").add(row);
        }
        return new JsonArray();
    }

    /** The user's last played media (LastPlayBean) with its course; none is an error answer. */
    private JsonElement lastRecord(StandInServer.Call call) throws StandInServer.ApiError {
        String userId = s(store.signedIn(call), "user_id");
        JsonObject row = store.find("play_records", "user_id", userId);
        if (row == null) {
            throw new StandInServer.ApiError("201", "暂无学习记录");
        }
        JsonObject answer = row.deepCopy();
        JsonObject course = null;
        String name = "";
        if ("vod".equals(s(row, "media_type"))) {
            course = courseOfVod(s(row, "media_id"));
            for (JsonObject v : lessons(course == null ? new JsonArray() : course.getAsJsonArray("vods"))) {
                name = s(v, "id").equals(s(row, "media_id")) ? s(v, "title") : name;
            }
        } else {
            for (JsonElement c : data.getAsJsonArray("audio_courses")) {
                for (JsonObject m : lessons(c.getAsJsonObject().getAsJsonArray("mp3s"))) {
                    if (s(m, "id").equals(s(row, "media_id"))) {
                        course = c.getAsJsonObject();
                        name = s(m, "title");
                    }
                }
            }
        }
        if (course == null) {
            throw new StandInServer.ApiError("201", "暂无学习记录");
        }
        answer.addProperty("media_name", name);
        answer.addProperty("cate_id", s(course, "cate_id"));
        answer.addProperty("cate_title", s(course, "title"));
        answer.addProperty("is_chapter", s(course, "is_chapter"));
        return answer;
    }

    // ---- a course ----

    /** The pay and unlock state of a course for the user (CateIdInfo). */
    private JsonElement cateIdInfo(StandInServer.Call call) throws StandInServer.ApiError {
        JsonObject course = course(call.param("cate_id"));
        JsonObject info = new JsonObject();
        info.addProperty("id", s(course, "cate_id"));
        info.addProperty("title", s(course, "title"));
        info.addProperty("is_chapter", s(course, "is_chapter"));
        info.addProperty("service_id", s(course, "service_id"));
        info.addProperty("free_num", s(course, "free_num"));
        info.addProperty("is_pay", free(course) ? "1" : "0");
        info.addProperty("is_unlock", unlocked(course, call.param("user_id")) ? "1" : "0");
        info.addProperty("unlock_type", s(course, "unlock_type"));
        StandInServer.putTerms(info, course, call.baseUrl, "unlock_img", "praise_title_a", "praise_title_b", "unlock_wx_num", "unlock_wx_time",
                "unlock_invite_num", "invite_num", "invite_url", "unlock_invite_title", "unlock_invite_head", "unlock_share_url");
        return info;
    }

    /**
     * The live button of a mock exam whose class is the course in cate_id (MokaoLiveButtonBean): the room of the course's
     * live on air or next; is_pay "1" for a course sold as goods, open to a user with a paid order of it or who unlocked it by a share.
     */
    private JsonElement mockExamLive(StandInServer.Call call) throws StandInServer.ApiError {
        JsonObject course = course(call.param("cate_id"));
        String userId = call.param("user_id");
        JsonObject live = nextLive(course);
        JsonObject info = new JsonObject();
        info.addProperty("id", s(course, "cate_id"));
        info.addProperty("title", s(course, "title"));
        info.addProperty("rooms_id", live == null ? "" : s(live, "rooms_id"));
        info.addProperty("service_id", s(course, "service_id"));
        info.addProperty("is_pay", free(course) ? "0" : "1");
        info.addProperty("is_unlock", unlocked(course, userId) ? "1" : "0");
        info.addProperty("unlock_type", s(course, "unlock_type"));
        StandInServer.putTerms(info, course, call.baseUrl, "unlock_title", "unlock_head", "unlock_img", "unlock_share_url", "praise_title_a",
                "praise_title_b", "unlock_wx_num", "unlock_wx_time", "unlock_invite_num", "invite_num", "invite_url");
        return info;
    }

    /** A video of a course as the catalogue lists it (ItemVideoDetailsBean). */
    private JsonObject video(JsonObject course, JsonObject vod, boolean see, String userId, String baseUrl) {
        JsonObject v = vod.deepCopy();
        String id = s(vod, "id");
        v.addProperty("cate_id", s(course, "cate_id"));
        v.addProperty("cate_name", s(course, "title"));
        v.addProperty("vod_cate_id", s(course, "cate_id"));
        v.addProperty("category_id", s(course, "cate_id"));
        v.addProperty("category_name", s(course, "title"));
        v.addProperty("lesson_id", "0");
        v.addProperty("lesson_name", "");
        v.addProperty("thumb_url", StandInServer.absolute(baseUrl, s(vod, "thumb_url")));
        v.addProperty("download_url", see ? StandInServer.absolute(baseUrl, s(vod, "download_url")) : "");
        v.addProperty("play_num", String.valueOf(StandInServer.number(s(vod, "play_num"), 0)
                + store.rows("vod_plays", r -> s(r, "vod_id").equals(id)).size()));
        v.addProperty("is_chapter", s(course, "is_chapter"));
        v.addProperty("play_type", s(course, "type"));
        v.addProperty("is_see", see ? "1" : "0");
        v.addProperty("is_unlock", see ? "1" : "0");
        v.addProperty("is_coll", has("vod_colls", userId, "id", id) ? "1" : "0");
        v.addProperty("is_on_air", vod.has("started") ? onAir(vod) : "2");
        if (vod.has("started")) {
            putTimes(v, vod, "star_time", "end_time");
        }
        v.addProperty("is_watch", has("vod_watched", userId, "vod_id", id) ? "1" : "0");
        putLecture(v, vod, baseUrl);
        v.addProperty("is_horse", "0");
        v.addProperty("horse", "");
        v.addProperty("is_ad", "0");
        return v;
    }

    /** The lesson's lecture from course.json: is_lecture, its pictures' addresses joined by "||" and the lecture goods. */
    private static void putLecture(JsonObject item, JsonObject vod, String baseUrl) {
        List<String> pictures = new ArrayList<>();
        for (JsonElement picture : vod.has("lecture_img") ? vod.getAsJsonArray("lecture_img") : new JsonArray()) {
            pictures.add(StandInServer.absolute(baseUrl, picture.getAsString()));
        }
        item.addProperty("is_lecture", "1".equals(s(vod, "is_lecture")) ? "1" : "0");
        item.addProperty("lecture_img", String.join("||", pictures));
        item.addProperty("lecture_service_id", s(vod, "lecture_service_id"));
    }

    /**
     * A course catalogue (NewCateVodListBean) for the user: a buyer (or anyone, for a course open to all) sees every video,
     * anyone else the course's first free_num videos and those unlocked by a share; unlock counts follow. Videos in chapters
     * (and parts) are counted and locked alike.
     */
    private JsonElement cateVodList(StandInServer.Call call) throws StandInServer.ApiError {
        JsonObject course = course(call.param("cate_id"));
        String userId = call.param("user_id");
        boolean bought = unlocked(course, userId);
        int free = StandInServer.number(s(course, "free_num"), 0);
        int[] counts = new int[2]; // the videos so far, those the user sees
        JsonArray list = eachLesson(course.getAsJsonArray("vods"), vod -> {
            boolean see = bought || counts[0] < free || has("vod_shares", userId, "vod_id", s(vod, "id"));
            counts[0]++;
            counts[1] += see ? 1 : 0;
            return video(course, vod, see, userId, call.baseUrl);
        });
        JsonObject unlock = new JsonObject();
        unlock.addProperty("type", s(course, "type"));
        unlock.addProperty("is_chapter", s(course, "is_chapter"));
        unlock.addProperty("is_unlock", bought ? "1" : "0");
        unlock.addProperty("is_mp3", s(course, "is_mp3"));
        unlock.addProperty("mp3_cate_id", s(course, "mp3_cate_id"));
        unlock.addProperty("vod_num", String.valueOf(counts[0]));
        unlock.addProperty("unlock_num", String.valueOf(counts[1]));
        for (String name : new String[] {"and_qq_key", "wx_num", "wx_img", "mp3_icon_title", "mp3_icon_img",
                "qq_icon_title", "qq_icon_img", "wx_icon_title", "wx_icon_img"}) {
            unlock.addProperty(name, s(course, name));
        }
        unlock.add("top_lecture", new JsonArray());
        unlock.add("lecture", new JsonArray());
        JsonObject answer = new JsonObject();
        answer.add("list", new JsonArray());
        answer.add("class_list", list);
        answer.add("unlock", unlock);
        return answer;
    }

    /** The video vod_id as its course's catalogue lists it to the user (ItemVideoDetailsBean, with the course's cate_name). */
    private JsonElement vodInfo(StandInServer.Call call) throws StandInServer.ApiError {
        JsonObject course = courseOfVod(call.param("vod_id"));
        if (course != null) {
            StandInServer.Call catalogue = new StandInServer.Call(new java.util.HashMap<>(call.params), call.files, call.baseUrl);
            catalogue.params.put("cate_id", s(course, "cate_id"));
            for (JsonObject v : lessons(((JsonObject) cateVodList(catalogue)).getAsJsonArray("class_list"))) {
                if (s(v, "id").equals(call.param("vod_id"))) {
                    return v;
                }
            }
        }
        throw new StandInServer.ApiError("404", "视频不存在");
    }

    /** The player's access token (VidStsBean), handed to a signed-in user only. */
    private JsonElement sts(StandInServer.Call call) throws StandInServer.ApiError {
        String userId = s(store.signedIn(call), "user_id");
        JsonObject credentials = new JsonObject();
        credentials.addProperty("AccessKeyId", "STS.standin");
        credentials.addProperty("AccessKeySecret", "standin-" + userId);
        credentials.addProperty("SecurityToken", "token-" + userId + "-" + store.newId());
        credentials.addProperty("Expiration", clock(now() + 3600, "yyyy-MM-dd'T'HH:mm:ss'Z'"));
        JsonObject role = new JsonObject();
        role.addProperty("Arn", "acs:ram::standin:role/vod-player");
        role.addProperty("AssumedRoleId", "standin:" + userId);
        JsonObject answer = new JsonObject();
        answer.add("Credentials", credentials);
        answer.add("AssumedRoleUser", role);
        return answer;
    }

    /** Counts a play of the video or audio in the field. */
    private JsonElement played(StandInServer.Call call, String table, String field) throws StandInServer.ApiError {
        if (call.param(field).isEmpty()) {
            throw new StandInServer.ApiError("400", "参数错误");
        }
        JsonObject row = new JsonObject();
        row.addProperty(field, call.param(field));
        synchronized (store) {
            store.table(table).add(row);
        }
        return new JsonArray();
    }

    // ---- collections ----

    /** Collects the video or audio in the field, or takes the collection back when it is collected. */
    private JsonElement toggleColl(StandInServer.Call call, String table, String field) throws StandInServer.ApiError {
        String userId = s(store.signedIn(call), "user_id");
        String id = call.param(field);
        String cateId = "vod_id".equals(field) ? cateOfVod(id) : cateOfMp3(id);
        if (cateId == null) {
            throw new StandInServer.ApiError("404", "内容不存在");
        }
        synchronized (store) {
            if (store.remove(table, r -> s(r, "user_id").equals(userId) && s(r, "id").equals(id)) == 0) {
                JsonObject row = new JsonObject();
                row.addProperty("user_id", userId);
                row.addProperty("id", id);
                row.addProperty("cate_id", cateId);
                store.table(table).add(row);
            }
        }
        return new JsonArray();
    }

    private String cateOfVod(String vodId) {
        JsonObject course = courseOfVod(vodId);
        return course == null ? null : s(course, "cate_id");
    }

    private String cateOfMp3(String mp3Id) {
        for (JsonElement c : data.getAsJsonArray("audio_courses")) {
            for (JsonObject m : lessons(c.getAsJsonObject().getAsJsonArray("mp3s"))) {
                if (s(m, "id").equals(mp3Id)) {
                    return s(c.getAsJsonObject(), "cate_id");
                }
            }
        }
        return null;
    }

    /** Takes back the collections listed in cancel ([{"vod_id"}] or [{"mp3_id"}]). */
    private JsonElement cancelColls(StandInServer.Call call, String table, String field) throws StandInServer.ApiError {
        String userId = s(store.signedIn(call), "user_id");
        JsonArray cancel;
        try {
            cancel = JsonParser.parseString(call.param("cancel")).getAsJsonArray();
        } catch (RuntimeException ex) {
            throw new StandInServer.ApiError("400", "参数错误");
        }
        if (cancel.size() == 0) {
            throw new StandInServer.ApiError("400", "请选择要取消的收藏");
        }
        for (JsonElement c : cancel) {
            String id = s(c.getAsJsonObject(), field);
            store.remove(table, r -> s(r, "user_id").equals(userId) && s(r, "id").equals(id));
        }
        return new JsonArray();
    }

    /** The user's collected videos (ItemCollectVideo), the latest first. */
    private JsonArray collectedVideos(StandInServer.Call call) throws StandInServer.ApiError {
        String userId = call.param("user_id");
        JsonArray out = new JsonArray();
        JsonArray mine = store.rows("vod_colls", r -> s(r, "user_id").equals(userId));
        for (int i = mine.size() - 1; i >= 0; i--) {
            JsonObject c = mine.get(i).getAsJsonObject();
            JsonObject course = course(s(c, "cate_id"));
            for (JsonObject v : lessons(course.getAsJsonArray("vods"))) {
                if (s(v, "id").equals(s(c, "id"))) {
                    JsonObject item = new JsonObject();
                    for (String name : new String[] {"id", "title", "teacher", "aliyun_id"}) {
                        item.addProperty(name, s(v, name));
                    }
                    item.addProperty("duration", minutes(s(v, "duration")));
                    item.addProperty("play_num", String.valueOf(StandInServer.number(s(v, "play_num"), 0)
                            + store.rows("vod_plays", r -> s(r, "vod_id").equals(s(v, "id"))).size()));
                    item.addProperty("download_url", StandInServer.absolute(call.baseUrl, s(v, "download_url")));
                    item.addProperty("cate_id", s(course, "cate_id"));
                    item.addProperty("cate_name", s(course, "title"));
                    item.addProperty("is_chapter", s(course, "is_chapter"));
                    item.addProperty("play_type", s(course, "type"));
                    item.addProperty("is_coll", "1");
                    putLecture(item, v, call.baseUrl);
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
            if (s(element.getAsJsonObject(), "cate_id").equals(cateId)) {
                return element.getAsJsonObject();
            }
        }
        throw new StandInServer.ApiError("404", "课程不存在");
    }

    /** An audio of an audio course (ItemAudioDetailsBean). */
    private JsonObject audio(JsonObject course, JsonObject mp3, String userId, String baseUrl) {
        JsonObject a = mp3.deepCopy();
        String id = s(mp3, "id");
        a.addProperty("vod_high_url", StandInServer.absolute(baseUrl, s(mp3, "vod_high_url")));
        a.addProperty("download_url", StandInServer.absolute(baseUrl, s(mp3, "download_url")));
        a.addProperty("play_num", String.valueOf(StandInServer.number(s(mp3, "play_num"), 0)
                + store.rows("mp3_plays", r -> s(r, "mp3_id").equals(id)).size()));
        a.addProperty("cate_id", s(course, "cate_id"));
        a.addProperty("cate_name", s(course, "title"));
        a.addProperty("vod_cate_id", s(course, "vod_cate_id"));
        a.addProperty("is_chapter", s(course, "is_chapter"));
        a.addProperty("is_coll", has("mp3_colls", userId, "id", id) ? "1" : "0");
        return a;
    }

    /** An audio course (CateMp3ListBean): its layout and video course, and its audios. */
    private JsonElement cateMp3List(StandInServer.Call call) throws StandInServer.ApiError {
        JsonObject course = audioCourse(call.param("cate_id"));
        JsonObject info = new JsonObject();
        info.addProperty("is_chapter", s(course, "is_chapter"));
        info.addProperty("vod_cate_id", s(course, "vod_cate_id"));
        info.addProperty("and_qq_key", "");
        JsonArray list = eachLesson(course.getAsJsonArray("mp3s"), mp3 -> audio(course, mp3, call.param("user_id"), call.baseUrl));
        JsonObject answer = new JsonObject();
        answer.add("cate_info", info);
        answer.add("list", list);
        return answer;
    }

    /** The user's collected audios, the latest first. */
    private JsonArray collectedAudios(StandInServer.Call call) throws StandInServer.ApiError {
        String userId = call.param("user_id");
        JsonArray out = new JsonArray();
        JsonArray mine = store.rows("mp3_colls", r -> s(r, "user_id").equals(userId));
        for (int i = mine.size() - 1; i >= 0; i--) {
            JsonObject c = mine.get(i).getAsJsonObject();
            JsonObject course = audioCourse(s(c, "cate_id"));
            for (JsonObject mp3 : lessons(course.getAsJsonArray("mp3s"))) {
                if (s(mp3, "id").equals(s(c, "id"))) {
                    JsonObject a = audio(course, mp3, userId, call.baseUrl);
                    a.addProperty("duration", minutes(s(mp3, "duration")));
                    out.add(a);
                }
            }
        }
        return out;
    }

    /** The lives of all courses (ItemCourseLiveDate), unlocked for those who paid for the course's goods, booked and on air as now. */
    private JsonElement lives(StandInServer.Call call) {
        String userId = call.param("user_id");
        JsonArray out = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("courses")) {
            JsonObject course = element.getAsJsonObject();
            if (!course.has("lives")) {
                continue;
            }
            boolean open = unlocked(course, userId);
            for (JsonElement live : course.getAsJsonArray("lives")) {
                JsonObject item = live.getAsJsonObject().deepCopy();
                item.addProperty("cate_id", s(course, "cate_id"));
                item.addProperty("category_id", s(course, "cate_id"));
                item.addProperty("service_id", s(course, "service_id"));
                item.addProperty("is_chapter", s(course, "is_chapter"));
                item.addProperty("is_unlock", open ? "1" : "0");
                item.addProperty("unlock_type", s(course, "unlock_type"));
                item.addProperty("is_make", has("live_makes", userId, "lesson_id", s(item, "lesson_id")) ? "1" : "0");
                item.addProperty("is_on_air", onAir(item));
                out.add(item);
            }
        }
        return out;
    }

    // ---- the course goods ----

    private JsonObject courseGoods(String goodsId) {
        for (JsonElement element : data.getAsJsonArray("goods")) {
            if (s(element.getAsJsonObject(), "goods_id").equals(goodsId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonElement other(StandInServer.Endpoint shop, StandInServer.Call call) throws StandInServer.ApiError {
        if (shop == null) {
            throw new StandInServer.ApiError("400", "商品不存在");
        }
        return shop.answer(call);
    }

    /**
     * A course goods (the shop's goods shape, service_type 1, or 2 to 4 with properties in one to three levels), its pictures and
     * videos at this server, its reviews counted, and in propertyIds its properties naming a course (cate_id) that is open to the
     * user; other goods are the shop's.
     */
    private JsonElement goodsInfo(StandInServer.Call call, StandInServer.Endpoint shop) throws StandInServer.ApiError {
        JsonObject goods = courseGoods(call.param("goods_id"));
        if (goods == null) {
            return other(shop, call);
        }
        JsonObject answer = goods.deepCopy();
        answer.addProperty("thumb_url", StandInServer.absolute(call.baseUrl, s(answer, "thumb_url")));
        StandInServer.absoluteBanners(answer, call.baseUrl);
        answer.addProperty("comment_count", String.valueOf(reviewsOf(s(goods, "goods_id")).size()));
        JsonArray held = new JsonArray();
        held(answer.getAsJsonArray("one_list"), call.param("user_id"), held);
        answer.add("propertyIds", held);
        return answer;
    }

    /** Adds to held the options (property_id) naming a course (cate_id) open to the user, at every level (two_list, three_list). */
    private void held(JsonArray options, String userId, JsonArray held) throws StandInServer.ApiError {
        for (JsonElement e : options) {
            String cateId = s(e.getAsJsonObject(), "cate_id");
            if (!cateId.isEmpty() && unlocked(course(cateId), userId)) {
                held.add(s(e.getAsJsonObject(), "property_id"));
            }
            for (String level : new String[] {"two_list", "three_list"}) {
                if (e.getAsJsonObject().has(level)) {
                    held(e.getAsJsonObject().getAsJsonArray(level), userId, held);
                }
            }
        }
    }

    /** Whether the user bought the course goods ("1" with the message shown), for the order's property. */
    private JsonElement isBuy(StandInServer.Call call, StandInServer.Endpoint shop) throws StandInServer.ApiError {
        JsonObject goods = courseGoods(call.param("goods_id"));
        if (goods == null) {
            return other(shop, call);
        }
        String userId = s(store.signedIn(call), "user_id");
        boolean bought = store.paid(userId, s(goods, "goods_id"));
        JsonObject answer = new JsonObject();
        answer.addProperty("is_buy", bought ? "1" : "0");
        answer.addProperty("goods_message", bought ? "您已购买《" + s(goods, "goods_name") + "》，可直接去学习" : "");
        return answer;
    }

    private List<JsonObject> reviewsOf(String goodsId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.table("goods_comments")) {
            if (s(e.getAsJsonObject(), "goods_id").equals(goodsId)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** A page of the reviews of a course goods of the kind in type, with the count of each kind; other goods are the shop's. */
    private JsonElement reviews(StandInServer.Call call, StandInServer.Endpoint shop) throws StandInServer.ApiError {
        if (courseGoods(call.param("goods_id")) == null) {
            return other(shop, call);
        }
        String type = call.param("type");
        int best = 0;
        int common = 0;
        int worst = 0;
        int img = 0;
        List<JsonObject> all = reviewsOf(call.param("goods_id"));
        JsonArray found = new JsonArray();
        for (JsonObject comment : all) {
            String level = s(comment, "level");
            boolean withImg = "1".equals(s(comment, "img"));
            best += "best".equals(level) ? 1 : 0;
            common += "common".equals(level) ? 1 : 0;
            worst += "worst".equals(level) ? 1 : 0;
            img += withImg ? 1 : 0;
            if (type.isEmpty() || type.equals(level) || ("img".equals(type) && withImg)) {
                JsonObject item = new JsonObject();
                item.addProperty("nickname", s(comment, "nickname"));
                item.addProperty("avatar", StandInServer.absolute(call.baseUrl, s(comment, "avatar")));
                item.addProperty("content", s(comment, "content"));
                found.add(item);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("count", String.valueOf(all.size()));
        answer.addProperty("best", String.valueOf(best));
        answer.addProperty("common", String.valueOf(common));
        answer.addProperty("worst", String.valueOf(worst));
        answer.addProperty("img_count", String.valueOf(img));
        answer.add("list", page(call, found));
        return answer;
    }

    // ---- share unlocks ----

    /** A share (or praise) that unlocks the course in cate_id for the user; only a course with an unlock rule takes it. */
    private JsonElement shareCourse(StandInServer.Call call) throws StandInServer.ApiError {
        if (s(course(call.param("cate_id")), "unlock_type").isEmpty()) {
            throw new StandInServer.ApiError("400", "该课程不能分享解锁");
        }
        return keep(call, "course_shares", "cate_id");
    }

    /** A shared lesson (type 0, info_id a vod of a course with an unlock rule) or course (type 1, info_id its cate_id), kept for the user. */
    private JsonElement shareVideo(StandInServer.Call call) throws StandInServer.ApiError {
        String userId = s(store.signedIn(call), "user_id");
        String id = call.param("info_id");
        JsonObject course = "1".equals(call.param("type")) ? course(id) : courseOfVod(id);
        if (course == null || s(course, "unlock_type").isEmpty()) {
            throw new StandInServer.ApiError("400", "该课程不能分享解锁");
        }
        String table = "1".equals(call.param("type")) ? "course_shares" : "vod_shares";
        String field = "1".equals(call.param("type")) ? "cate_id" : "vod_id";
        synchronized (store) {
            if (!has(table, userId, field, id)) {
                JsonObject row = new JsonObject();
                row.addProperty("user_id", userId);
                row.addProperty(field, id);
                store.table(table).add(row);
            }
        }
        return new JsonObject();
    }

    // ---- notes on a lesson ----

    /** A page of the user's lesson notes (TIKuNoteBean), on the vod in vod_id when sent, newest first. */
    private JsonElement courseNotes(StandInServer.Call call) throws StandInServer.ApiError {
        String userId = s(store.signedIn(call), "user_id");
        String vodId = call.param("vod_id");
        JsonArray notes = store.rows("notes", r -> "course".equals(s(r, "kind")) && s(r, "user_id").equals(userId)
                && (vodId.isEmpty() || s(r, "vod_id").equals(vodId)));
        JsonArray all = new JsonArray();
        for (int i = notes.size() - 1; i >= 0; i--) {
            JsonObject out = notes.get(i).getAsJsonObject().deepCopy();
            JsonObject vodCourse = courseOfVod(s(out, "vod_id"));
            for (JsonObject v : lessons(vodCourse == null ? new JsonArray() : vodCourse.getAsJsonArray("vods"))) {
                if (s(v, "id").equals(s(out, "vod_id"))) {
                    out.addProperty("title", s(v, "title"));
                }
            }
            out.remove("user_id");
            out.remove("kind");
            all.add(out);
        }
        return page(call, all);
    }

    /** Writes the user's note on the vod in vod_id, or edits the user's note in note_id; its content must hold something. */
    private JsonElement saveCourseNote(StandInServer.Call call) throws StandInServer.ApiError {
        String userId = s(store.signedIn(call), "user_id");
        String content = call.param("content");
        if (content.trim().isEmpty()) {
            throw new StandInServer.ApiError("400", "请填写笔记内容");
        }
        JsonObject note;
        if (!call.param("note_id").isEmpty()) {
            note = store.find("notes", "id", call.param("note_id"));
            if (note == null || !s(note, "user_id").equals(userId) || !"course".equals(s(note, "kind"))) {
                throw new StandInServer.ApiError("400", "笔记不存在");
            }
        } else {
            if (courseOfVod(call.param("vod_id")) == null) {
                throw new StandInServer.ApiError("400", "视频不存在");
            }
            note = new JsonObject();
            note.addProperty("id", store.newId());
            note.addProperty("user_id", userId);
            note.addProperty("kind", "course");
            note.addProperty("vod_id", call.param("vod_id"));
            note.addProperty("type", call.param("type"));
            note.addProperty("comment_id", "0");
            store.table("notes").add(note);
        }
        note.addProperty("content", content);
        note.addProperty("ctime", clock(now(), "yyyy-MM-dd HH:mm"));
        return new JsonObject();
    }

    /** Deletes the user's lesson note in note_id. */
    private JsonElement deleteCourseNote(StandInServer.Call call) throws StandInServer.ApiError {
        String userId = s(store.signedIn(call), "user_id");
        if (store.remove("notes", r -> s(r, "id").equals(call.param("note_id")) && s(r, "user_id").equals(userId)
                && "course".equals(s(r, "kind"))) == 0) {
            throw new StandInServer.ApiError("400", "笔记不存在");
        }
        return new JsonObject();
    }
}
