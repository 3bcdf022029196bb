// Stand-in server endpoints of the sheets part: error reports on questions, exam/adjustment news,
// check-in days, answering/collecting sheets and mock exams, notes, lectures, the share unlocks and the
// exam points of the wrong and collected books. Data: sheets.json (the exam points: practice.json); the user's
// writes are kept in the Store's tables.
package com.lorlezo.standin.server;

import static com.lorlezo.standin.server.StandInServer.absolute;
import static com.lorlezo.standin.server.StandInServer.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.UncheckedIOException;

/** The sheets part's endpoints over sheets.json and the Store. */
final class SheetEndpoints {
    private final JsonObject data;
    private final JsonObject practice;
    private final Store store;

    private SheetEndpoints(JsonObject data, JsonObject practice, Store store) {
        this.data = data;
        this.practice = practice;
        this.store = store;
    }

    static void register(StandInServer server) {
        SheetEndpoints e;
        try {
            e = new SheetEndpoints(StandInServer.loadJson("sheets.json"), StandInServer.loadJson("practice.json"), server.store());
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        e.store.seed("daka", e.data.getAsJsonArray("daka"));
        server.route("/index.php/Tiku/Question/questionFeedback", e::feedback);
        server.route("/index.php/information/index/index", e::news);
        server.route("/index.php/Home/Activities/getList", e::checkIns);
        server.route("/index.php/Home/Activities/add", e::checkIn);
        server.route("/index.php/QuestionSheet/Index/collection", e::collectSheet);
        server.route("/index.php/QuestionSheet/index/addSheetUserNum", e::addLearner);
        server.route("/index.php/QuestionSheet/answer/post_batch", call -> e.postAnswers(call, call.param("sheet_id"), "1".equals(call.param("type"))));
        // the health bank's mock exams: a hand-in kept as a sheet's, under the exam's id, and the join it then reports
        server.route("/index.php/Tiku/Topic/answer", call -> e.postAnswers(call, call.param("exam_id"), true));
        server.route("/index.php/Tiku/SheetExam/examAddJoin", call -> new JsonArray());
        server.route("/index.php/QuestionSheet/answer/addWrongAnswer", e::addWrongAnswers);
        server.route("/index.php/QuestionSheet/answer/clearQuestionWrongAnswer", e::clearWrong);
        server.route("/index.php/QuestionSheet/collection/post_batch", e::postCollections);
        server.route("/index.php/QuestionSheet/collection/clear_batch", e::clearCollection);
        server.route("/index.php/QuestionSheet/Question/getQuestionTag", e::questionTags);
        server.route("/index.php/QuestionSheet/Question/addOrDelQuestionTags", e::setQuestionTags);
        server.route("/index.php/QuestionSheet/Question/getIsQuestionComment", e::questionFlags);
        server.route("/index.php/QuestionSheet/Note/addNoteContent", e::saveSheetNote);
        server.route("/index.php/QuestionSheet/note/get_batch", e::sheetNotes);
        server.route("/index.php/QuestionSheet/note/clear_batch", e::deleteSheetNote);
        server.route("/index.php/Lecture/lecture/lectureCollection", e::collectLecture);
        server.route("/index.php/QuestionSheet/index/addSheetQuestionShare", call -> e.unlock(call, "sheet_unlocks", "sheet_id", "type"));
        server.route("/tiku/add_sheet_unlock", call -> e.unlock(call, "sheet_unlocks", "sheet_id", "share_type"));
        server.route("/index.php/Exam/Exam/share_unlock", call -> e.unlock(call, "exam_unlocks", "info_id", "share_tpye"));
        server.route("/index.php/testCenter/testCenter/getTestCenterCateChapterList", e::pointChapters);
    }

    // ---- the exam points of the wrong-question book and the collections ----

    /**
     * The exam-point groups of the bank with their chapters (practice.json's, as PracticeEndpoints lists them), each
     * counting the user's points in it that are in the wrong list (type "10": point_answers in_wrong "1") or
     * collected (other types: point_collections), as PracticeEndpoints' point list keeps them.
     */
    private JsonElement pointChapters(StandInServer.Call call) throws StandInServer.ApiError {
        String userId = string(store.signedIn(call), "user_id");
        boolean wrong = "10".equals(call.param("type"));
        JsonArray list = new JsonArray();
        JsonObject banks = practice.getAsJsonObject("test_centers");
        if (!banks.has(call.param("app_type"))) {
            return list;
        }
        for (JsonElement c : banks.getAsJsonArray(call.param("app_type"))) {
            JsonObject cate = c.getAsJsonObject().deepCopy();
            int cateNum = 0;
            for (JsonElement ch : cate.getAsJsonArray("chapter_list")) {
                JsonObject chapter = ch.getAsJsonObject();
                int num = 0;
                for (JsonElement p : practice.getAsJsonArray("points")) {
                    String pointId = string(p.getAsJsonObject(), "point_id");
                    num += string(p.getAsJsonObject(), "chapter_id").equals(string(chapter, "chapter_id"))
                            && store.rows(wrong ? "point_answers" : "point_collections", r -> string(r, "user_id").equals(userId)
                            && string(r, wrong ? "point_id" : "question_id").equals(pointId) && (!wrong || "1".equals(string(r, "in_wrong")))).size() > 0 ? 1 : 0;
                }
                chapter.addProperty("cate_id", string(cate, "id"));
                chapter.addProperty("chapter_num", String.valueOf(num));
                cateNum += num;
            }
            cate.addProperty("cate_num", String.valueOf(cateNum));
            list.add(cate);
        }
        return list;
    }

    // ---- error reports ----

    /** Keeps a report on a question; one of the three texts must hold something. */
    private JsonElement feedback(StandInServer.Call call) throws StandInServer.ApiError {
        store.signedIn(call);
        if (call.param("question_id").isEmpty()) {
            throw new StandInServer.ApiError("400", "题目不存在");
        }
        if ((call.param("content_title") + call.param("content_other") + call.param("content_explain")).trim().isEmpty()) {
            throw new StandInServer.ApiError("400", "内容不能为空");
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", store.newId());
        for (String name : new String[] {"user_id", "question_id", "content_title", "content_other", "content_explain", "app_type"}) {
            row.addProperty(name, call.param(name));
        }
        store.table("question_feedback").add(row);
        return JsonNull.INSTANCE;
    }

    // ---- news ----

    /**
     * A page of the news of kind is_top ("1" today, "3" schools, "2" majors), kept to those whose
     * school or majors hold the keyword; a major that holds it is marked selected.
     */
    private JsonElement news(StandInServer.Call call) {
        String keyword = call.param("keyword").trim();
        JsonArray all = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("news")) {
            JsonObject item = e.getAsJsonObject();
            if (!string(item, "is_top").equals(call.param("is_top"))) {
                continue;
            }
            boolean found = keyword.isEmpty() || string(item, "school_name").contains(keyword);
            JsonArray majors = new JsonArray();
            for (JsonElement m : item.getAsJsonArray("major")) {
                boolean hit = !keyword.isEmpty() && m.getAsString().contains(keyword);
                found |= hit;
                JsonObject major = new JsonObject();
                major.addProperty("major_name", m.getAsString());
                major.addProperty("is_select", hit ? "1" : "0");
                majors.add(major);
            }
            if (!found) {
                continue;
            }
            JsonObject out = new JsonObject();
            for (String name : new String[] {"title", "school_name", "num", "ctime", "service_id"}) {
                out.addProperty(name, string(item, name));
            }
            out.addProperty("url", absolute(call.baseUrl, string(item, "url")) + "?id=" + string(item, "id"));
            out.addProperty("is_unlock", string(item, "service_id").isEmpty() ? "1" : "0");
            out.add("major", majors);
            all.add(out);
        }
        return page(all, call);
    }

    // ---- check-in ----

    /** The days user uid checked in to the activity id. */
    private JsonElement checkIns(StandInServer.Call call) {
        JsonArray days = new JsonArray();
        for (JsonElement row : store.rows("daka", r -> string(r, "id").equals(call.param("id"))
                && string(r, "uid").equals(call.param("uid")))) {
            days.add(string(row.getAsJsonObject(), "time"));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("id", call.param("id"));
        answer.add("list", days);
        return answer;
    }

    /** Checks user uid in to the activity id on the day time; once a day. */
    private JsonElement checkIn(StandInServer.Call call) throws StandInServer.ApiError {
        if (store.user(call.param("uid")) == null) {
            throw new StandInServer.ApiError("400", "请先登录");
        }
        if (!call.param("time").matches("\\d{4}-\\d{2}-\\d{2}")) {
            throw new StandInServer.ApiError("400", "日期格式错误");
        }
        if (store.rows("daka", r -> string(r, "id").equals(call.param("id")) && string(r, "uid").equals(call.param("uid"))
                && string(r, "time").equals(call.param("time"))).size() > 0) {
            throw new StandInServer.ApiError("400", "今日已打卡");
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", call.param("id"));
        row.addProperty("uid", call.param("uid"));
        row.addProperty("time", call.param("time"));
        store.table("daka").add(row);
        return new JsonPrimitive(call.param("time"));
    }

    // ---- sheets ----

    /** Collects the sheet in sheet_id for the user, or drops it when collected: "1" collected, "0" not. */
    private JsonElement collectSheet(StandInServer.Call call) throws StandInServer.ApiError {
        JsonObject user = store.signedIn(call);
        String userId = string(user, "user_id");
        String sheetId = call.param("sheet_id");
        if (store.remove("sheet_collections", r -> string(r, "user_id").equals(userId) && string(r, "sheet_id").equals(sheetId)) > 0) {
            return new JsonPrimitive("0");
        }
        JsonObject row = new JsonObject();
        row.addProperty("user_id", userId);
        row.addProperty("sheet_id", sheetId);
        store.table("sheet_collections").add(row);
        return new JsonPrimitive("1");
    }

    /** Counts the user among the sheet's learners, once. */
    private JsonElement addLearner(StandInServer.Call call) throws StandInServer.ApiError {
        String userId = string(store.signedIn(call), "user_id");
        String sheetId = call.param("sheet_id");
        if (store.rows("sheet_learners", r -> string(r, "user_id").equals(userId) && string(r, "sheet_id").equals(sheetId)).size() == 0) {
            JsonObject row = new JsonObject();
            row.addProperty("user_id", userId);
            row.addProperty("sheet_id", sheetId);
            store.table("sheet_learners").add(row);
        }
        return new JsonArray();
    }

    /**
     * Keeps the user's answers (answer: [{question_id, answer, ...}]) as the user's answer to each
     * question; a mock exam's hand-in also keeps the sitting's score and answers.
     */
    private JsonElement postAnswers(StandInServer.Call call, String sheetId, boolean handIn) throws StandInServer.ApiError {
        JsonObject user = sheetUser(call);
        JsonArray answers = jsonArray(call.param("answer"));
        JsonObject given = new JsonObject();
        if (!user.has("answers")) {
            user.add("answers", new JsonObject());
        }
        for (JsonElement e : answers) {
            JsonObject a = e.getAsJsonObject();
            user.getAsJsonObject("answers").addProperty(string(a, "question_id"), string(a, "answer"));
            given.addProperty(string(a, "question_id"), string(a, "answer"));
        }
        if (handIn) {
            JsonObject sitting = new JsonObject();
            sitting.addProperty("user_id", string(user, "user_id"));
            sitting.addProperty("sheet_id", sheetId);
            sitting.addProperty("score", call.param("score"));
            sitting.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
            sitting.add("answers", given);
            store.table("exam_sittings").add(sitting);
        }
        return new JsonArray();
    }

    /** Keeps the wrong answers (wrong_answer: [{question_id, answer, wrong_count}]) of the sheet. */
    private JsonElement addWrongAnswers(StandInServer.Call call) throws StandInServer.ApiError {
        JsonObject user = sheetUser(call);
        for (JsonElement e : jsonArray(call.param("wrong_answer"))) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            row.addProperty("user_id", string(user, "user_id"));
            row.addProperty("sheet_id", call.param("sheet_id"));
            store.table("sheet_wrong_answers").add(row);
        }
        return new JsonArray();
    }

    /** Takes the questions in question_id (comma separated) off the user's wrong lists; their answers stay (a redo clears them: TikuEndpoints). */
    private JsonElement clearWrong(StandInServer.Call call) throws StandInServer.ApiError {
        JsonObject user = sheetUser(call);
        for (String id : call.param("question_id").split(",")) {
            store.remove("sheet_wrong_answers", r -> string(r, "user_id").equals(string(user, "user_id"))
                    && string(r, "question_id").equals(id.trim()));
        }
        return new JsonArray();
    }

    /** Collects (isCollect "1") or drops the questions of collection: [{question_id, sheet_id, isCollect}]. */
    private JsonElement postCollections(StandInServer.Call call) throws StandInServer.ApiError {
        JsonObject user = sheetUser(call);
        for (JsonElement e : jsonArray(call.param("collection"))) {
            JsonObject c = e.getAsJsonObject();
            setCollected(user, string(c, "question_id"), "1".equals(string(c, "isCollect")));
        }
        return new JsonArray();
    }

    /** Drops the question in question_id from the user's collection. */
    private JsonElement clearCollection(StandInServer.Call call) throws StandInServer.ApiError {
        setCollected(sheetUser(call), call.param("question_id"), false);
        return new JsonArray();
    }

    private static void setCollected(JsonObject user, String questionId, boolean collected) {
        if (!user.has("coll")) {
            user.add("coll", new JsonArray());
        }
        JsonArray coll = user.getAsJsonArray("coll");
        coll.remove(new JsonPrimitive(questionId));
        if (collected) {
            coll.add(questionId);
        }
    }

    /** The tags of sheets.json, each with how many users chose it for the question and whether the user did. */
    private JsonElement questionTags(StandInServer.Call call) {
        JsonArray list = new JsonArray();
        for (JsonElement t : data.getAsJsonArray("tags")) {
            JsonObject tag = t.getAsJsonObject();
            JsonArray chosen = store.rows("question_tags", r -> string(r, "question_id").equals(call.param("question_id"))
                    && string(r, "tags_id").equals(string(tag, "tags_id")));
            boolean mine = store.rows("question_tags", r -> string(r, "question_id").equals(call.param("question_id"))
                    && string(r, "tags_id").equals(string(tag, "tags_id")) && string(r, "user_id").equals(call.param("user_id"))).size() > 0;
            JsonObject out = new JsonObject();
            out.addProperty("tags_id", string(tag, "tags_id"));
            out.addProperty("tags_name", string(tag, "tags_name"));
            out.addProperty("number", String.valueOf(chosen.size()));
            out.addProperty("is_choice", mine ? "1" : "0");
            list.add(out);
        }
        return list;
    }

    /** Sets the user's tags of the question to those in tags_ids (comma separated). */
    private JsonElement setQuestionTags(StandInServer.Call call) throws StandInServer.ApiError {
        String userId = string(store.signedIn(call), "user_id");
        String questionId = call.param("question_id");
        store.remove("question_tags", r -> string(r, "question_id").equals(questionId) && string(r, "user_id").equals(userId));
        for (String id : call.param("tags_ids").split(",")) {
            if (!id.trim().isEmpty()) {
                JsonObject row = new JsonObject();
                row.addProperty("user_id", userId);
                row.addProperty("question_id", questionId);
                row.addProperty("tags_id", id.trim());
                store.table("question_tags").add(row);
            }
        }
        return JsonNull.INSTANCE;
    }

    /** Whether the user has a note on, a comment on, and collected the question. */
    private JsonElement questionFlags(StandInServer.Call call) {
        String userId = call.param("user_id");
        String questionId = call.param("question_id");
        JsonObject user = store.find("sheet_users", "user_id", userId);
        JsonObject out = new JsonObject();
        out.addProperty("question_id", questionId);
        out.addProperty("is_note", store.rows("notes", r -> string(r, "user_id").equals(userId)
                && string(r, "question_id").equals(questionId)).size() > 0 ? "1" : "0");
        out.addProperty("is_comment", "0");
        out.addProperty("is_coll", user != null && user.has("coll") && user.getAsJsonArray("coll").contains(new JsonPrimitive(questionId)) ? "1" : "0");
        JsonArray list = new JsonArray();
        list.add(out);
        return list;
    }

    // the signed-in user's row of answers and favourites, made on first use
    private JsonObject sheetUser(StandInServer.Call call) throws StandInServer.ApiError {
        String userId = string(store.signedIn(call), "user_id");
        synchronized (store) {
            JsonObject user = store.find("sheet_users", "user_id", userId);
            if (user == null) {
                user = new JsonObject();
                user.addProperty("user_id", userId);
                store.table("sheet_users").add(user);
            }
            return user;
        }
    }

    private static JsonArray jsonArray(String text) throws StandInServer.ApiError {
        try {
            return com.google.gson.JsonParser.parseString(text).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new StandInServer.ApiError("400", "参数格式错误");
        }
    }

    // ---- notes ----

    /** Writes the user's note on a sheet question, or edits the user's note in note_id; its content must hold something. */
    private JsonElement saveSheetNote(StandInServer.Call call) throws StandInServer.ApiError {
        String userId = string(store.signedIn(call), "user_id");
        String content = call.param("content");
        if (content.trim().isEmpty()) {
            throw new StandInServer.ApiError("400", "请填写笔记内容");
        }
        JsonObject note;
        if (!call.param("note_id").isEmpty()) {
            note = store.find("notes", "id", call.param("note_id"));
            if (note == null || !string(note, "user_id").equals(userId)) {
                throw new StandInServer.ApiError("400", "笔记不存在");
            }
        } else {
            note = new JsonObject();
            note.addProperty("id", store.newId());
            note.addProperty("user_id", userId);
            note.addProperty("kind", "sheet");
            note.addProperty("sheet_id", call.param("sheet_id"));
            note.addProperty("question_id", call.param("question_id"));
            note.addProperty("comment_id", call.param("comment_id"));
            note.addProperty("type", call.param("type"));
            store.table("notes").add(note);
        }
        note.addProperty("content", content);
        note.addProperty("ctime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        return note.deepCopy();
    }

    /** A page of the user's notes on the sheet in sheet_id (on its question in question_id when sent), newest first. */
    private JsonElement sheetNotes(StandInServer.Call call) {
        JsonArray all = new JsonArray();
        JsonArray notes = store.rows("notes", r -> "sheet".equals(string(r, "kind"))
                && string(r, "user_id").equals(call.param("user_id"))
                && string(r, "sheet_id").equals(call.param("sheet_id"))
                && (call.param("question_id").isEmpty() || string(r, "question_id").equals(call.param("question_id"))));
        for (int i = notes.size() - 1; i >= 0; i--) {
            JsonObject out = notes.get(i).getAsJsonObject().deepCopy();
            out.remove("user_id");
            out.remove("kind");
            all.add(out);
        }
        return page(all, call);
    }

    /** Deletes the user's note in note_id. */
    private JsonElement deleteSheetNote(StandInServer.Call call) throws StandInServer.ApiError {
        String userId = string(store.signedIn(call), "user_id");
        if (store.remove("notes", r -> string(r, "id").equals(call.param("note_id")) && string(r, "user_id").equals(userId)) == 0) {
            throw new StandInServer.ApiError("400", "笔记不存在");
        }
        return JsonNull.INSTANCE;
    }

    // ---- lectures ----

    /** Collects the lecture section in lecture_id for the user, or drops it when collected. */
    private JsonElement collectLecture(StandInServer.Call call) throws StandInServer.ApiError {
        String userId = string(store.signedIn(call), "user_id");
        String id = call.param("lecture_id");
        if (id.isEmpty()) {
            throw new StandInServer.ApiError("400", "讲义不存在");
        }
        if (store.remove("lecture_collections", r -> string(r, "user_id").equals(userId) && string(r, "lecture_id").equals(id)) == 0) {
            JsonObject row = new JsonObject();
            row.addProperty("user_id", userId);
            row.addProperty("lecture_id", id);
            store.table("lecture_collections").add(row);
        }
        return JsonNull.INSTANCE;
    }

    // ---- share to unlock ----

    /** Records that the user unlocked the item (its id in idParam) by a share or a praise (the way in wayParam). */
    private JsonElement unlock(StandInServer.Call call, String table, String idParam, String wayParam) throws StandInServer.ApiError {
        String userId = string(store.signedIn(call), "user_id");
        String id = call.param(idParam);
        if (id.isEmpty()) {
            throw new StandInServer.ApiError("400", "参数错误");
        }
        if (store.rows(table, r -> string(r, "user_id").equals(userId) && string(r, "sheet_id").equals(id)).size() == 0) {
            JsonObject row = new JsonObject();
            row.addProperty("user_id", userId);
            row.addProperty("sheet_id", id);
            row.addProperty("way", call.param(wayParam));
            store.table(table).add(row);
        }
        return new JsonArray();
    }

    // ---- helpers ----

    // the page (page, pagesize) of the rows; pagesize 0 gives all
    private static JsonArray page(JsonArray all, StandInServer.Call call) {
        int size = StandInServer.number(call.param("pagesize"), 0);
        int page = Math.max(1, StandInServer.number(call.param("page"), 1));
        int from = size <= 0 ? 0 : (page - 1) * size;
        int to = size <= 0 ? all.size() : Math.min(all.size(), from + size);
        JsonArray out = new JsonArray();
        for (int i = from; i < to; i++) {
            out.add(all.get(i));
        }
        return out;
    }
}
