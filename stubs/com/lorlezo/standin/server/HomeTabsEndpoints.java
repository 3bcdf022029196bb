// Stand-in server endpoints of the main screen's tabs' first loads: the question bank tab's chapter
// and case-material syncs, daily practice, question sheet list, ads and teachers' Q&A corners, and
// the course tab's next live and course goods, the bank's question sync and its year and lock lists
// (a lock opens for a user who paid for its goods, Store.paid, or shared it: the Store's
// share_unlocks of PracticeEndpoints),
// and the forum tab's experience posts. Data: home_tabs.json (sheets from tiku.json, lives
// from course.json; the corners' questions, the experiences' collectors and comments from the Store).
package com.lorlezo.standin.server;

import static com.lorlezo.standin.server.StandInServer.absolute;
import static com.lorlezo.standin.server.StandInServer.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The main screen tabs' endpoints over home_tabs.json. */
final class HomeTabsEndpoints {
    private final JsonObject data;
    private final JsonObject sheets;
    private final JsonObject courses;
    private final Store store;
    // TikuEndpoints' sheet info, which the sheet list's cards are
    private StandInServer.Endpoint sheetInfo;

    private HomeTabsEndpoints(JsonObject data, JsonObject sheets, JsonObject courses, Store store) {
        this.data = data;
        this.sheets = sheets;
        this.courses = courses;
        this.store = store;
    }

    static void register(StandInServer server) {
        HomeTabsEndpoints e;
        try {
            e = new HomeTabsEndpoints(StandInServer.loadJson("home_tabs.json"), StandInServer.loadJson("tiku.json"),
                    CourseEndpoints.load(), server.store());
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        server.route("/index.php/Tiku/index/getChapterListNew", call -> e.sync(call, "chapters", "deleted_chapters", "chapter_id"));
        server.route("/index.php/Tiku/Index/getQuestionListMaterialsNew",
                call -> e.sync(call, "materials", "deleted_materials", "materials_id"));
        server.route("/index.php/Tiku/Exam/getDailyPractice", e::dailyPractice);
        e.sheetInfo = server.endpoint("/index.php/QuestionSheet/index/getSheetInfo");
        server.route("/index.php/QuestionSheet/index/getQuestionSheetList", e::sheetList);
        server.route("/index.php/Home/Index/getAdList", e::ads);
        server.route("/ad/getAdList", e::lineAds);
        server.route("/index.php/Faq/index/getFaqList", e::faqs);
        server.route("/index.php/NewApi/WesternmdCateVod/getLiveChatInfo", e::nextLive);
        server.route("/index.php/goods/cate_vod/get_list", e::courseGoods);
        server.route("/index.php/Tiku/index/getQuestionListNew", e::questionSync);
        server.route("/index.php/Tiku/Index/getChapterList", e::yearsAndLocks);
        server.route("/index.php/experience/index/index", e::experiences);
    }

    /**
     * What changed in the bank in app_type since "time": the rows updated after it, the ids
     * deleted after it (objects holding idField), and the server's time for the next sync.
     */
    private JsonElement sync(StandInServer.Call call, String rows, String deleted, String idField) {
        long since = number(call.param("time"));
        JsonArray update = new JsonArray();
        for (JsonObject row : ofBank(rows, call.param("app_type"))) {
            if (number(string(row, "utime")) > since) {
                JsonObject item = row.deepCopy();
                item.remove("utime");
                update.add(item);
            }
        }
        JsonArray delete = new JsonArray();
        for (JsonObject row : ofBank(deleted, call.param("app_type"))) {
            if (number(string(row, "dtime")) > since) {
                JsonObject item = new JsonObject();
                item.addProperty(idField, string(row, idField));
                delete.add(item);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("delete", delete);
        answer.add("update", update);
        answer.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        return answer;
    }

    /** A page of the daily practice exams of the bank in app_type, unlocked when free or bought by user_id. */
    private JsonElement dailyPractice(StandInServer.Call call) {
        List<JsonObject> all = ofBank("daily_practice", call.param("app_type"));
        JsonArray list = new JsonArray();
        for (JsonObject exam : page(all, call.param("page"), call.param("pagesize"), 10)) {
            JsonObject item = new JsonObject();
            item.addProperty("exam_id", string(exam, "exam_id"));
            item.addProperty("name", string(exam, "name"));
            item.addProperty("service_id", string(exam, "service_id"));
            item.addProperty("is_unlock", unlocked(exam, call) ? "1" : "0");
            list.add(item);
        }
        return list;
    }

    /**
     * The question sheet categories of tiku.json with their sheets (each a card as getSheetInfo answers it): each
     * shows the first sheet_show_num sheets, and is_more "1" when it holds more. A bank in sheet_cates reads its
     * one category there, as one object; a category naming an app_type is that bank's only.
     */
    private JsonElement sheetList(StandInServer.Call call) throws StandInServer.ApiError {
        int show = (int) number(string(data, "sheet_show_num"));
        String own = string(data.getAsJsonObject("sheet_cates"), call.param("app_type"));
        JsonArray list = new JsonArray();
        for (JsonElement c : sheets.getAsJsonArray("sheet_cates")) {
            JsonObject cate = c.getAsJsonObject();
            if (!own.isEmpty() && !own.equals(string(cate, "cate_id")) || cate.has("app_type") && !string(cate, "app_type").equals(call.param("app_type"))) {
                continue;
            }
            JsonArray ids = cate.getAsJsonArray("sheets");
            JsonArray shown = new JsonArray();
            for (int i = 0; i < Math.min(show, ids.size()); i++) {
                Map<String, String> params = new HashMap<>(call.params);
                params.put("id", ids.get(i).getAsString());
                shown.add(sheetInfo.answer(new StandInServer.Call(params, call.files, call.baseUrl)));
            }
            JsonObject item = new JsonObject();
            item.addProperty("cate_id", string(cate, "cate_id"));
            item.addProperty("cate_title", string(cate, "cate_title"));
            item.addProperty("is_more", ids.size() > show ? "1" : "0");
            item.addProperty("sheet_num", String.valueOf(ids.size()));
            item.addProperty("show_num", String.valueOf(show));
            item.add("sheet_list", shown);
            list.add(item);
        }
        return own.isEmpty() ? list : list.get(0);
    }

    /** The ads of the position in type for the bank in app_type (BannerData / TiKuBannerBean). */
    private JsonElement ads(StandInServer.Call call) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("ads")) {
            JsonObject ad = e.getAsJsonObject();
            JsonArray banks = ad.getAsJsonArray("app_types");
            boolean forBank = banks.size() == 0 || banks.contains(new JsonPrimitive(call.param("app_type")));
            if (string(ad, "type").equals(call.param("type")) && forBank) {
                JsonObject item = new JsonObject();
                item.addProperty("and_img_url", absolute(call.baseUrl, string(ad, "and_img_url")));
                item.addProperty("and_url", string(ad, "and_url"));
                // the page type the banner opens its link as (ADJumpUtils), where the data names one
                item.addProperty("type", ad.has("jump_type") ? string(ad, "jump_type") : string(ad, "type"));
                item.addProperty("service_id", string(ad, "service_id"));
                list.add(item);
            }
        }
        return list;
    }

    /** The online bank's ads of the types in ad_type (a JSON array), keyed by type. */
    private JsonElement lineAds(StandInServer.Call call) throws StandInServer.ApiError {
        JsonArray types;
        try {
            types = JsonParser.parseString(call.param("ad_type")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new StandInServer.ApiError("400", "ad_type 格式错误");
        }
        JsonObject answer = new JsonObject();
        for (JsonElement type : types) {
            JsonObject ad = data.getAsJsonObject("line_ads").getAsJsonObject(type.getAsString());
            if (ad != null) {
                JsonObject item = ad.deepCopy();
                item.addProperty("img_url", absolute(call.baseUrl, string(ad, "img_url")));
                answer.add(type.getAsString(), item);
            }
        }
        return answer;
    }

    /** A page of the teachers' Q&A corners, each with its questions counted; the page size comes as "pagsize". */
    private JsonElement faqs(StandInServer.Call call) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("faqs")) {
            all.add(e.getAsJsonObject());
        }
        JsonArray list = new JsonArray();
        forumRows("faqs"); // the corners' questions, seeded
        for (JsonObject faq : page(all, call.param("page"), call.param("pagsize"), 10)) {
            JsonObject item = faq.deepCopy();
            item.addProperty("avatar", absolute(call.baseUrl, string(faq, "avatar")));
            item.addProperty("content_count", String.valueOf(store.rows("forum_faqs", f -> string(f, "faq_id").equals(string(faq, "faq_id"))).size()));
            list.add(item);
        }
        return list;
    }

    /** The next live (NextCourseBean) of course.json's courses after now; none is an error answer. */
    private JsonElement nextLive(StandInServer.Call call) throws StandInServer.ApiError {
        long now = System.currentTimeMillis() / 1000;
        JsonObject next = null;
        for (JsonElement c : courses.getAsJsonArray("courses")) {
            JsonArray lives = c.getAsJsonObject().getAsJsonArray("lives");
            for (JsonElement l : lives == null ? new JsonArray() : lives) {
                JsonObject live = l.getAsJsonObject();
                long started = number(string(live, "started"));
                if (started > now && (next == null || started < number(string(next, "started")))) {
                    next = live;
                }
            }
        }
        if (next == null) {
            throw new StandInServer.ApiError("201", "暂无直播安排");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("started", string(next, "started"));
        answer.addProperty("title", string(next, "title"));
        return answer;
    }

    /**
     * The course goods of the kind in is_free ("-1" all), bought / unlocked for user_id when free
     * or paid for (Store.paid), with the live of its course as the course list gives it (booked:
     * user_id's live_makes); a course without one has none to book.
     */
    private JsonElement courseGoods(StandInServer.Call call) {
        String kind = call.param("is_free");
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("course_goods")) {
            JsonObject goods = e.getAsJsonObject();
            if (!"-1".equals(kind) && !string(goods, "is_free").equals(kind)) {
                continue;
            }
            JsonObject item = goods.deepCopy();
            item.remove("is_free");
            boolean bought = store.paid(call.param("user_id"), string(goods, "goods_id"));
            item.addProperty("is_pay", bought ? "1" : "0");
            item.addProperty("is_unlock", bought || string(goods, "service_id").isEmpty() ? "1" : "0");
            JsonObject live = CourseEndpoints.nextLive(byField(courses.getAsJsonArray("courses"), "cate_id", string(goods, "cate_id")));
            if (live != null) {
                CourseEndpoints.putLive(item, live, store.rows("live_makes", row -> string(row, "user_id").equals(call.param("user_id"))
                        && string(row, "lesson_id").equals(string(live, "lesson_id"))).size() > 0);
            } else {
                item.addProperty("is_on_air", "2");
            }
            item.addProperty("is_see", "0");
            JsonArray imgs = new JsonArray();
            for (JsonElement img : goods.getAsJsonArray("teacher_img")) {
                imgs.add(absolute(call.baseUrl, img.getAsString()));
            }
            item.add("teacher_img", imgs);
            list.add(item);
        }
        return list;
    }

    /** The question sync of the bank in app_type since "time" (QuestionListBean), a page of the updates. */
    private JsonElement questionSync(StandInServer.Call call) {
        JsonObject answer = sync(call, "questions", "deleted_questions", "question_id").getAsJsonObject();
        List<JsonObject> update = new ArrayList<>();
        for (JsonElement e : answer.getAsJsonArray("update")) {
            update.add(e.getAsJsonObject());
        }
        JsonArray shown = new JsonArray();
        for (JsonObject question : page(update, call.param("page"), call.param("pagesize"), 1000)) {
            shown.add(question);
        }
        answer.add("update", shown);
        return answer;
    }

    /**
     * The bank's lock and year lists (YearListBean) for user_id: each top-level chapter's lock, each
     * chapter group's child locks, and the past-year papers (their paper's title, description, time allowed and
     * answer-page title) with theirs.
     */
    private JsonElement yearsAndLocks(StandInServer.Call call) {
        String bank = call.param("app_type");
        JsonArray chapter = new JsonArray();
        JsonArray chapterNew = new JsonArray();
        List<JsonObject> chapters = ofBank("chapters", bank);
        for (JsonObject parent : chapters) {
            if (!"0".equals(string(parent, "parent_id"))) {
                continue;
            }
            JsonObject parentLock = lockOf(bank, parent);
            JsonObject lock = lockState(call, parentLock);
            lock.addProperty("chapter_parent_id", string(parent, "chapter_id"));
            chapter.add(lock);
            JsonArray children = new JsonArray();
            for (JsonObject child : chapters) {
                if (string(child, "parent_id").equals(string(parent, "chapter_id"))) {
                    JsonObject own = lockOf(bank, child);
                    JsonObject childLock = lockState(call, own != null ? own : parentLock);
                    childLock.addProperty("chapter_id", string(child, "chapter_id"));
                    childLock.addProperty("parent_id", string(parent, "chapter_id"));
                    children.add(childLock);
                }
            }
            JsonObject group = new JsonObject();
            group.addProperty("chapter_id", string(parent, "chapter_id"));
            group.addProperty("is_pack_shop", "0");
            group.add("chapter_list", children);
            chapterNew.add(group);
        }
        JsonArray years = new JsonArray();
        JsonArray yearNew = new JsonArray();
        for (JsonObject year : ofBank("years", bank)) {
            JsonObject item = lockState(call, year);
            item.addProperty("year", string(year, "year"));
            item.addProperty("title", string(year, "title"));
            item.addProperty("unit", string(year, "unit"));
            for (String name : new String[] {"test_title", "test_paper", "duration", "answer_title"}) {
                item.addProperty(name, string(year, name));
            }
            item.add("question_type", new JsonArray());
            item.add("year_unit", new JsonArray());
            years.add(item);
            JsonObject lock = lockState(call, year);
            lock.addProperty("chapter_id", string(year, "chapter_id")); // the health bank's papers are chapters, their locks found by it
            lock.addProperty("year", string(year, "year"));
            lock.addProperty("unit", string(year, "unit"));
            yearNew.add(lock);
        }
        JsonObject answer = new JsonObject();
        answer.add("chapter", chapter);
        answer.add("disorder_chapter", new JsonArray());
        answer.add("year", years);
        answer.add("test_center", new JsonArray());
        answer.add("chapter_new", chapterNew);
        answer.add("year_new", yearNew);
        return answer;
    }

    // the bank's lock entry of a chapter, or null
    private JsonObject lockOf(String bank, JsonObject chapter) {
        for (JsonObject lock : ofBank("chapter_locks", bank)) {
            if (string(lock, "chapter_id").equals(string(chapter, "chapter_id"))) {
                return lock;
            }
        }
        return null;
    }

    /**
     * The unlock fields (UnlockBean) of a lock for user_id: open when there is none, when it has neither
     * goods nor an unlock way (free), when bought, or when user_id shared it (share_unlocks of
     * User/Index/new_unlock: its chapter_id, or its year, in app_type).
     */
    private JsonObject lockState(StandInServer.Call call, JsonObject lock) {
        JsonObject state = new JsonObject();
        boolean bought = lock != null && store.paid(call.param("user_id"), string(lock, "service_id"));
        boolean free = lock == null || string(lock, "service_id").isEmpty() && string(lock, "unlock_type").isEmpty();
        boolean shared = lock != null && store.rows("share_unlocks", row -> string(row, "user_id").equals(call.param("user_id"))
                && string(row, "app_type").equals(call.param("app_type"))
                && string(row, "chapter_id").equals(string(lock, "chapter_id")) && string(row, "year").equals(string(lock, "year"))).size() > 0;
        state.addProperty("is_unlock", free || bought || shared ? "1" : "0");
        state.addProperty("is_pay", bought ? "1" : "0");
        StandInServer.putTerms(state, lock, call.baseUrl, "service_id", "unlock_type", "unlock_title", "unlock_head", "unlock_img",
                "unlock_share_url");
        return state;
    }

    /**
     * A page of the experience posts of cate_id ("0": all) whose title holds keyword; with is_collect "1" only
     * those user_id collected (the forum's article, experience_id the post's id, holds the collectors). Pinned
     * posts first; the comments on each counted, replies too.
     */
    private JsonElement experiences(StandInServer.Call call) {
        String keyword = call.param("keyword");
        boolean collected = "1".equals(call.param("is_collect"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("experience_posts")) {
            JsonObject post = e.getAsJsonObject();
            boolean inCate = call.param("cate_id").isEmpty() || "0".equals(call.param("cate_id"))
                    || post.getAsJsonArray("cate_ids").contains(new JsonPrimitive(call.param("cate_id")));
            JsonObject article = byField(forumRows("experiences"), "experience_id", string(post, "id"));
            boolean collector = article != null && article.getAsJsonArray("collectors").contains(new JsonPrimitive(call.param("user_id")));
            if (inCate && string(post, "title").contains(keyword) && (!collected || collector)) {
                found.add(post);
            }
        }
        found.sort((a, b) -> string(b, "is_top").compareTo(string(a, "is_top")));
        JsonArray list = new JsonArray();
        for (JsonObject post : page(found, call.param("page"), call.param("pagesize"), 10)) {
            JsonObject item = post.deepCopy();
            item.remove("cate_ids");
            item.remove("service_id");
            item.addProperty("is_unlock", unlocked(post, call) ? "1" : "0");
            item.addProperty("comment_count", String.valueOf(store.rows("comments", c -> "experience".equals(string(c, "kind"))
                    && string(c, "experience_id").equals(string(post, "id"))).size()));
            JsonArray imgs = new JsonArray();
            for (JsonElement img : post.getAsJsonArray("img_url")) {
                imgs.add(absolute(call.baseUrl, img.getAsString()));
            }
            item.add("img_url", imgs);
            list.add(item);
        }
        return list;
    }

    // ---- data ----

    // the Store's table of forum.json's list, where ForumEndpoints keeps its writes; seeded from it on first use
    private JsonArray forumRows(String name) {
        try {
            return store.seed("forum_" + name, StandInServer.loadJson("forum.json").getAsJsonArray(name));
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    private List<JsonObject> ofBank(String name, String appType) {
        List<JsonObject> rows = new ArrayList<>();
        JsonArray all = data.getAsJsonObject(name).getAsJsonArray(appType);
        if (all != null) {
            for (JsonElement e : all) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    private boolean unlocked(JsonObject item, StandInServer.Call call) {
        return string(item, "service_id").isEmpty() || store.paid(call.param("user_id"), string(item, "service_id"));
    }

    private static List<JsonObject> page(List<JsonObject> all, String page, String pageSize, int defaultSize) {
        int size = pageSize.isEmpty() ? defaultSize : Math.max(1, (int) number(pageSize));
        int from = (Math.max(1, (int) number(page)) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    private static JsonObject byField(JsonArray array, String field, String value) {
        for (JsonElement e : array) {
            if (string(e.getAsJsonObject(), field).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static long number(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
