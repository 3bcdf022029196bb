// Stand-in server endpoints of the question sheets (习题卡) the module_tiku screens load first:
// the sheet list of a category, a sheet's info, its questions and chapters (with the user's
// answers, favourites and notes, everyone's counts and the comments), and the exam list of an exam sheet with its
// exams' questions and the statistics of a user's sitting (the health bank's mock exams). Data: tiku.json.
package com.lorlezo.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;

/** The question-sheet endpoints of the stand-in server. */
final class TikuEndpoints {
    private final JsonObject data;
    private final Store store;

    private TikuEndpoints(JsonObject data, Store store) {
        this.data = data;
        this.store = store;
    }

    static void register(StandInServer server) {
        TikuEndpoints tiku;
        try {
            tiku = new TikuEndpoints(StandInServer.loadJson("tiku.json"), server.store());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // each user's answers and favourites ({user_id, answers, coll}), which the sheet endpoints (SheetEndpoints) change
        JsonArray users = new JsonArray();
        for (Map.Entry<String, JsonElement> e : tiku.data.getAsJsonObject("users").entrySet()) {
            JsonObject user = e.getValue().getAsJsonObject().deepCopy();
            user.addProperty("user_id", e.getKey());
            users.add(user);
        }
        tiku.store.seed("sheet_users", users);
        // the mock exams' sittings ({user_id, sheet_id, score}), which SheetEndpoints adds a hand-in to (with its answers)
        tiku.store.seed("exam_sittings", tiku.data.getAsJsonArray("exam_sittings"));
        // the sheets' wrong lists ({user_id, sheet_id, question_id}), which SheetEndpoints adds to and takes from
        tiku.store.seed("sheet_wrong_answers", tiku.data.getAsJsonArray("wrong_answers"));
        server.route("/index.php/QuestionSheet/index/getQuestionSheetMoreList", tiku::sheetMoreList);
        server.route("/index.php/QuestionSheet/index/getSheetInfo", tiku::sheetInfo);
        server.route("/index.php/QuestionSheet/Question/getSheetListInfo", tiku::sheetListInfo);
        server.route("/index.php/QuestionSheet/Question/getSheetQuestionList", tiku::sheetQuestionList);
        server.route("/index.php/QuestionSheet/Question/getQuestionChapterList", tiku::sheetChapterList);
        server.route("/index.php/Tiku/SheetExam/exam", tiku::examList);
        server.route("/index.php/QuestionSheet/answer/clear_batch", tiku::clearAnswers);
        server.route("/index.php/Tiku/Topic/index", tiku::examQuestions);
        server.route("/index.php/Tiku/Topic/examStatistics", tiku::examStatistics);
    }

    // ---- data ----

    private JsonObject sheet(String sheetId) throws StandInServer.ApiError {
        for (JsonElement e : data.getAsJsonArray("sheets")) {
            if (StandInServer.string(e.getAsJsonObject(), "sheet_id").equals(sheetId)) {
                return e.getAsJsonObject();
            }
        }
        throw new StandInServer.ApiError("201", "试卷不存在");
    }

    private JsonObject user(StandInServer.Call call) {
        JsonObject user = store.find("sheet_users", "user_id", call.param("user_id"));
        return user != null ? user : new JsonObject();
    }

    private static String userAnswer(JsonObject user, String questionId) {
        JsonObject answers = user.getAsJsonObject("answers");
        return answers == null ? "" : StandInServer.string(answers, questionId);
    }

    private static boolean collected(JsonObject user, String questionId) {
        JsonArray coll = user.getAsJsonArray("coll");
        if (coll != null) {
            for (JsonElement e : coll) {
                if (e.getAsString().equals(questionId)) {
                    return true;
                }
            }
        }
        return false;
    }

    private String rightAnswer(String questionId) {
        JsonObject q = data.getAsJsonObject("questions").getAsJsonObject(questionId);
        return q == null ? "" : StandInServer.string(q, "answer");
    }

    // "1" right, "0" wrong, "" not answered
    private String isRight(JsonObject user, String questionId) {
        String answer = userAnswer(user, questionId);
        return answer.isEmpty() ? "" : (answer.equals(rightAnswer(questionId)) ? "1" : "0");
    }

    // whether a question passes the is_coll / is_wrong filters of the request
    private boolean selected(StandInServer.Call call, JsonObject user, String questionId) {
        if ("1".equals(call.param("is_coll")) && !collected(user, questionId)) {
            return false;
        }
        return !"1".equals(call.param("is_wrong")) || store.rows("sheet_wrong_answers", r -> StandInServer.string(r, "user_id").equals(call.param("user_id"))
                && StandInServer.string(r, "sheet_id").equals(call.param("sheet_id")) && StandInServer.string(r, "question_id").equals(questionId)).size() > 0;
    }

    private static String paramOr(StandInServer.Call call, String name, String fallback) {
        String value = call.param(name);
        return value.isEmpty() ? fallback : value;
    }

    // the question ids of a sheet, flat or through its chapters
    private static JsonArray questionIds(JsonObject sheet) {
        JsonArray ids = new JsonArray();
        if (sheet.has("questions")) {
            ids.addAll(sheet.getAsJsonArray("questions"));
        }
        if (sheet.has("chapters")) {
            for (JsonElement parent : sheet.getAsJsonArray("chapters")) {
                for (JsonElement child : parent.getAsJsonObject().getAsJsonArray("chapter_list")) {
                    ids.addAll(child.getAsJsonObject().getAsJsonArray("questions"));
                }
            }
        }
        return ids;
    }

    // ---- endpoints ----

    /** A page of the sheet cards (TiKuQuestionSheetMoreBean) of category cate_id; pagesize 0 gives all. */
    private JsonElement sheetMoreList(StandInServer.Call call) throws StandInServer.ApiError {
        JsonArray answer = new JsonArray();
        for (JsonElement c : data.getAsJsonArray("sheet_cates")) {
            JsonObject cate = c.getAsJsonObject();
            if (!StandInServer.string(cate, "cate_id").equals(call.param("cate_id"))) {
                continue;
            }
            JsonArray ids = cate.getAsJsonArray("sheets");
            int size = StandInServer.number(call.param("pagesize"), 0);
            int page = Math.max(1, StandInServer.number(call.param("page"), 1));
            int from = size <= 0 ? 0 : (page - 1) * size;
            int to = size <= 0 ? ids.size() : Math.min(ids.size(), from + size);
            for (int i = from; i < to; i++) {
                answer.add(card(call, sheet(ids.get(i).getAsString())));
            }
        }
        return answer;
    }

    private static final String[] CARD_FIELDS = {"sheet_id", "sheet_type", "sheet_title", "desc",
            "is_level", "is_unlock", "service_id"};

    private JsonObject card(StandInServer.Call call, JsonObject sheet) {
        JsonObject card = new JsonObject();
        for (String name : CARD_FIELDS) {
            card.addProperty(name, StandInServer.string(sheet, name));
        }
        card.addProperty("comment_count", String.valueOf(store.comments("sheet", "sheet_id", StandInServer.string(sheet, "sheet_id"), null)));
        // a locked sheet opens for a user who shared it (SheetEndpoints' unlocks)
        if (store.rows("sheet_unlocks", r -> StandInServer.string(r, "user_id").equals(call.param("user_id"))
                && StandInServer.string(r, "sheet_id").equals(StandInServer.string(sheet, "sheet_id"))).size() > 0) {
            card.addProperty("is_unlock", "1");
        }
        String img = StandInServer.absolute(call.baseUrl, StandInServer.string(sheet, "img_url"));
        card.addProperty("img_url", img);
        String img1 = StandInServer.string(sheet, "img_url_1");
        card.addProperty("img_url_1", img1.isEmpty() ? img : StandInServer.absolute(call.baseUrl, img1));
        card.addProperty("bg_img_url", StandInServer.absolute(call.baseUrl, StandInServer.string(sheet, "bg_img_url")));
        card.addProperty("tags_img_url", "");
        card.addProperty("is_coll", store.rows("sheet_collections", r -> StandInServer.string(r, "user_id").equals(call.param("user_id"))
                && StandInServer.string(r, "sheet_id").equals(StandInServer.string(sheet, "sheet_id"))).size() > 0 ? "1" : "0");
        return card;
    }

    /** Sheet info (SheetInfoBean / the card fields) of the sheet in id or sheet_id. */
    private JsonElement sheetInfo(StandInServer.Call call) throws StandInServer.ApiError {
        return card(call, sheet(paramOr(call, "id", call.param("sheet_id"))));
    }

    private static final String[] INFO_FIELDS = {"exam_title", "button_type", "cache_total_score", "class_id",
            "date_end", "date_start", "down_time", "exam_words", "explain", "first_score", "into_exam_time",
            "invite_num", "invite_url", "is_answer", "is_exam", "pop_prompt", "praise_title_a", "praise_title_b",
            "score", "score_explain", "unlock_head", "unlock_img", "unlock_invite_num", "unlock_share_url",
            "unlock_title", "unlock_type", "user_id", "utime", "wx_num", "submit_time", "open_exam_time"};

    /** The sheet's info (SheetInfoNewBean): the card, author, counts, times and unlock state. */
    private JsonElement sheetListInfo(StandInServer.Call call) throws StandInServer.ApiError {
        JsonObject sheet = sheet(call.param("sheet_id"));
        JsonObject info = card(call, sheet);
        for (String name : INFO_FIELDS) {
            info.addProperty(name, StandInServer.string(sheet, name));
        }
        JsonArray ids = questionIds(sheet);
        int total = totalScore(ids);
        info.addProperty("nickname", StandInServer.string(sheet, "nickname"));
        info.addProperty("exam_time", StandInServer.string(sheet, "exam_time"));
        info.addProperty("is_pay", StandInServer.string(sheet, "is_pay"));
        info.addProperty("cache_topic_num", String.valueOf(ids.size()));
        info.addProperty("total_score", String.valueOf(total));
        info.addProperty("cache_user_num", String.valueOf(store.rows("sheet_learners",
                r -> StandInServer.string(r, "sheet_id").equals(call.param("sheet_id"))).size()));
        info.addProperty("current_time", String.valueOf(System.currentTimeMillis() / 1000));
        // a mock exam's window in seconds, as the intro reads it; the user's sitting and its score
        for (String name : new String[] {"date_start", "date_end"}) {
            info.addProperty(name, seconds(StandInServer.string(sheet, name)));
        }
        JsonArray sittings = store.rows("exam_sittings", r -> StandInServer.string(r, "user_id").equals(call.param("user_id"))
                && StandInServer.string(r, "sheet_id").equals(call.param("sheet_id")));
        if (sittings.size() > 0) {
            info.addProperty("is_answer", "1");
            info.addProperty("score", StandInServer.string(sittings.get(sittings.size() - 1).getAsJsonObject(), "score"));
        }
        info.addProperty("cache_total_score", String.valueOf(total));
        return info;
    }

    // "yyyy-MM-dd HH:mm:ss" (China time) as seconds since 1970; "" stays ""
    private static String seconds(String date) {
        if (date.isEmpty()) {
            return "";
        }
        return String.valueOf(java.time.LocalDateTime.parse(date.replace(' ', 'T')).atZone(java.time.ZoneId.of("Asia/Shanghai")).toEpochSecond());
    }

    /**
     * The questions (SheetQuestionBean) of a sheet, of one chapter when chapter_id is not "0", kept
     * to the user's favourites (is_coll 1) or wrong answers (is_wrong 1).
     */
    private JsonElement sheetQuestionList(StandInServer.Call call) throws StandInServer.ApiError {
        JsonObject sheet = sheet(call.param("sheet_id"));
        JsonObject user = user(call);
        String chapterId = paramOr(call, "chapter_id", "0");
        String parentId = paramOr(call, "chapter_parent_id", "0");
        JsonArray list = new JsonArray();
        if (sheet.has("questions")) {
            for (JsonElement id : sheet.getAsJsonArray("questions")) {
                addQuestion(call, list, user, id.getAsString(), null, null);
            }
        }
        if (sheet.has("chapters")) {
            for (JsonElement p : sheet.getAsJsonArray("chapters")) {
                JsonObject parent = p.getAsJsonObject();
                if (!"0".equals(parentId) && !StandInServer.string(parent, "chapter_parent_id").equals(parentId)) {
                    continue;
                }
                for (JsonElement c : parent.getAsJsonArray("chapter_list")) {
                    JsonObject child = c.getAsJsonObject();
                    if (!"0".equals(chapterId) && !StandInServer.string(child, "chapter_id").equals(chapterId)) {
                        continue;
                    }
                    for (JsonElement id : child.getAsJsonArray("questions")) {
                        addQuestion(call, list, user, id.getAsString(), parent, child);
                    }
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.add("material", new JsonArray());
        return answer;
    }

    private void addQuestion(StandInServer.Call call, JsonArray list, JsonObject user, String id,
                             JsonObject parent, JsonObject child) {
        JsonObject q = data.getAsJsonObject("questions").getAsJsonObject(id);
        if (q == null || !selected(call, user, id)) {
            return;
        }
        JsonObject item = new JsonObject();
        item.addProperty("question_id", id);
        item.addProperty("s_num", String.valueOf(list.size() + 1));
        item.addProperty("topic_no", String.valueOf(list.size() + 1));
        item.addProperty("aTitle", StandInServer.string(q, "aTitle"));
        item.addProperty("type", StandInServer.string(q, "type"));
        item.addProperty("question_type", StandInServer.string(q, "type"));
        item.addProperty("answer", StandInServer.string(q, "answer"));
        item.addProperty("right_answer", StandInServer.string(q, "answer"));
        item.addProperty("user_answer", userAnswer(user, id));
        item.addProperty("is_right", isRight(user, id));
        item.addProperty("score", StandInServer.string(q, "score"));
        item.addProperty("explainn", StandInServer.string(q, "explainn"));
        // the health bank's mock exams read a question by its exam_topic_id, the answer in stu_answer, the explanation in aA1
        item.addProperty("exam_topic_id", id);
        item.addProperty("stu_answer", userAnswer(user, id));
        item.addProperty("aA1", StandInServer.string(q, "explainn"));
        item.addProperty("aExplainn", StandInServer.string(q, "explainn"));
        item.addProperty("chapter_parent_id", parent == null ? "0" : StandInServer.string(parent, "chapter_parent_id"));
        item.addProperty("chapter_parent_title", parent == null ? "" : StandInServer.string(parent, "chapter_parent_title"));
        item.addProperty("chapter_id", child == null ? "0" : StandInServer.string(child, "chapter_id"));
        item.addProperty("chapter_title", child == null ? "" : StandInServer.string(child, "chapter_title"));
        item.addProperty("is_coll", collected(user, id) ? "1" : "0");
        item.addProperty("is_note", store.rows("notes", r -> "sheet".equals(StandInServer.string(r, "kind"))
                && StandInServer.string(r, "user_id").equals(call.param("user_id")) && StandInServer.string(r, "sheet_id").equals(call.param("sheet_id"))
                && StandInServer.string(r, "question_id").equals(id)).size() > 0 ? "1" : "0");
        item.addProperty("comment_count", String.valueOf(store.comments("sheet_question", "question_id", id, null)));
        // the user's and all users' right / wrong answers (one a user, the last) and its collectors, from the sheet answers and collections
        int[] counts = new int[5];
        for (JsonElement e : store.table("sheet_users")) {
            String right = isRight(e.getAsJsonObject(), id);
            boolean self = StandInServer.string(e.getAsJsonObject(), "user_id").equals(call.param("user_id"));
            counts[0] += "1".equals(right) ? 1 : 0;
            counts[1] += "0".equals(right) ? 1 : 0;
            counts[2] += self && "1".equals(right) ? 1 : 0;
            counts[3] += self && "0".equals(right) ? 1 : 0;
            counts[4] += collected(e.getAsJsonObject(), id) ? 1 : 0;
        }
        item.addProperty("right_count", String.valueOf(counts[0]));
        item.addProperty("wrong_count", String.valueOf(counts[1]));
        item.addProperty("user_right_count", String.valueOf(counts[2]));
        item.addProperty("user_wrong_count", String.valueOf(counts[3]));
        item.addProperty("collect_count", String.valueOf(counts[4]));
        JsonArray options = new JsonArray();
        for (Map.Entry<String, JsonElement> o : q.getAsJsonObject("option").entrySet()) {
            JsonObject option = new JsonObject();
            option.addProperty("key", o.getKey());
            option.addProperty("value", o.getValue().getAsString());
            option.addProperty("item_no", o.getKey());
            option.addProperty("content", o.getValue().getAsString());
            options.add(option);
        }
        item.add("option", options);
        item.add("items", options);
        list.add(item);
    }

    /**
     * The chapters (SheetChapterData) of a sheet with the user's counts per chapter; with is_coll or
     * is_wrong only the chapters holding such questions, counted over those.
     */
    private JsonElement sheetChapterList(StandInServer.Call call) throws StandInServer.ApiError {
        JsonObject sheet = sheet(call.param("sheet_id"));
        JsonObject user = user(call);
        JsonArray parents = new JsonArray();
        if (sheet.has("chapters")) {
            for (JsonElement p : sheet.getAsJsonArray("chapters")) {
                JsonObject parent = p.getAsJsonObject();
                JsonArray children = new JsonArray();
                int[] parentCount = new int[3];
                for (JsonElement c : parent.getAsJsonArray("chapter_list")) {
                    JsonObject child = c.getAsJsonObject();
                    int[] count = new int[3];
                    for (JsonElement id : child.getAsJsonArray("questions")) {
                        if (selected(call, user, id.getAsString())) {
                            String right = isRight(user, id.getAsString());
                            count[0]++;
                            count[1] += "1".equals(right) ? 1 : 0;
                            count[2] += "0".equals(right) ? 1 : 0;
                        }
                    }
                    if (count[0] == 0 && (call.param("is_coll").equals("1") || call.param("is_wrong").equals("1"))) {
                        continue;
                    }
                    JsonObject out = new JsonObject();
                    out.addProperty("chapter_id", StandInServer.string(child, "chapter_id"));
                    out.addProperty("parent_id", StandInServer.string(parent, "chapter_parent_id"));
                    out.addProperty("chapter_title", StandInServer.string(child, "chapter_title"));
                    counts(out, count);
                    children.add(out);
                    for (int i = 0; i < 3; i++) {
                        parentCount[i] += count[i];
                    }
                }
                if (children.size() == 0) {
                    continue;
                }
                JsonObject out = new JsonObject();
                out.addProperty("chapter_parent_id", StandInServer.string(parent, "chapter_parent_id"));
                out.addProperty("chapter_parent_title", StandInServer.string(parent, "chapter_parent_title"));
                counts(out, parentCount);
                out.add("chapter_list", children);
                parents.add(out);
            }
        }
        JsonObject cateInfo = new JsonObject();
        cateInfo.addProperty("cate_id", StandInServer.string(sheet, "sheet_id"));
        cateInfo.addProperty("title", StandInServer.string(sheet, "sheet_title"));
        JsonObject answer = new JsonObject();
        answer.add("cate_info", cateInfo);
        answer.add("chapter_list", parents);
        return answer;
    }

    private static void counts(JsonObject out, int[] count) {
        out.addProperty("question_num", String.valueOf(count[0]));
        out.addProperty("right_num", String.valueOf(count[1]));
        out.addProperty("wrong_num", String.valueOf(count[2]));
    }

    /**
     * A redo: clears the user's answers to the questions in question_id (comma separated), or else to those of the
     * chapter in chapter_id or of the parent chapter in chapter_parent_id; the sheets' wrong lists stay.
     */
    private JsonElement clearAnswers(StandInServer.Call call) throws StandInServer.ApiError {
        JsonObject user = store.find("sheet_users", "user_id", StandInServer.string(store.signedIn(call), "user_id"));
        JsonArray ids = new JsonArray();
        for (String id : call.param("question_id").split(",")) {
            ids.add(id.trim());
        }
        for (JsonElement s : data.getAsJsonArray("sheets")) {
            for (JsonElement p : s.getAsJsonObject().has("chapters") ? s.getAsJsonObject().getAsJsonArray("chapters") : new JsonArray()) {
                boolean parent = StandInServer.string(p.getAsJsonObject(), "chapter_parent_id").equals(call.param("chapter_parent_id"));
                for (JsonElement c : p.getAsJsonObject().getAsJsonArray("chapter_list")) {
                    if (parent || StandInServer.string(c.getAsJsonObject(), "chapter_id").equals(call.param("chapter_id"))) {
                        ids.addAll(c.getAsJsonObject().getAsJsonArray("questions"));
                    }
                }
            }
        }
        for (JsonElement id : ids) {
            if (user != null && user.has("answers")) {
                user.getAsJsonObject("answers").remove(id.getAsString());
            }
        }
        return new JsonArray();
    }

    /** A page (page, pagesize) of the exam groups (SheetExamData) of an exam sheet. */
    private JsonElement examList(StandInServer.Call call) throws StandInServer.ApiError {
        JsonObject sheet = sheet(call.param("sheet_id"));
        JsonArray groups = sheet.has("exams") ? sheet.getAsJsonArray("exams") : new JsonArray();
        int size = StandInServer.number(call.param("pagesize"), 0);
        int page = Math.max(1, StandInServer.number(call.param("page"), 1));
        int from = size <= 0 ? 0 : (page - 1) * size;
        int to = size <= 0 ? groups.size() : Math.min(groups.size(), from + size);
        JsonArray answer = new JsonArray();
        for (int i = from; i < to; i++) {
            JsonObject group = groups.get(i).getAsJsonObject().deepCopy();
            // each exam's question count and total score, from its questions, as the sheet info counts a sheet's
            for (JsonElement exam : group.getAsJsonArray("list")) {
                JsonArray ids = exam.getAsJsonObject().remove("questions").getAsJsonArray();
                exam.getAsJsonObject().addProperty("cache_topic_num", String.valueOf(ids.size()));
                exam.getAsJsonObject().addProperty("cache_total_score", String.valueOf(totalScore(ids)));
            }
            answer.add(group);
        }
        return answer;
    }

    // the sum of the questions' scores
    private int totalScore(JsonArray ids) {
        int total = 0;
        for (JsonElement id : ids) {
            JsonObject q = data.getAsJsonObject("questions").getAsJsonObject(id.getAsString());
            total += q == null ? 0 : StandInServer.number(StandInServer.string(q, "score"), 0);
        }
        return total;
    }

    // the exam (of an exam sheet's groups) in exam_id
    private JsonObject exam(StandInServer.Call call) throws StandInServer.ApiError {
        for (JsonElement sheet : data.getAsJsonArray("sheets")) {
            JsonArray groups = sheet.getAsJsonObject().getAsJsonArray("exams");
            for (JsonElement group : groups == null ? new JsonArray() : groups) {
                for (JsonElement exam : group.getAsJsonObject().getAsJsonArray("list")) {
                    if (StandInServer.string(exam.getAsJsonObject(), "exam_id").equals(call.param("exam_id"))) {
                        return exam.getAsJsonObject();
                    }
                }
            }
        }
        throw new StandInServer.ApiError("201", "试卷不存在");
    }

    // the questions of the exam in exam_id as the sheet question list builds them, with the answers of the user (a sheet user)
    private JsonArray examQuestions(StandInServer.Call call, JsonObject user) throws StandInServer.ApiError {
        JsonArray list = new JsonArray();
        for (JsonElement id : exam(call).getAsJsonArray("questions")) {
            addQuestion(call, list, user, id.getAsString(), null, null);
        }
        return list;
    }

    /** The questions of the health bank's mock exam in exam_id, each with the user's last answer (stu_answer). */
    private JsonElement examQuestions(StandInServer.Call call) throws StandInServer.ApiError {
        return examQuestions(call, user(call));
    }

    /**
     * The statistics (StatisticsData) of the user's last sitting of the health bank's mock exam in exam_id (its answers, as
     * SheetEndpoints keeps a hand-in), by the rules ExamStatisticsPresenter.getData uses for the other banks: the questions
     * by question type (question_list) and by chapter (chapter_list), each split by the other, every level counting
     * its questions answered right (the answer is the key, its score added) and wrong, and not answered.
     */
    private JsonElement examStatistics(StandInServer.Call call) throws StandInServer.ApiError {
        JsonArray sittings = store.rows("exam_sittings", r -> StandInServer.string(r, "user_id").equals(call.param("user_id"))
                && StandInServer.string(r, "sheet_id").equals(call.param("exam_id")));
        JsonObject last = sittings.size() == 0 ? new JsonObject() : sittings.get(sittings.size() - 1).getAsJsonObject();
        JsonObject sitting = new JsonObject();
        sitting.add("answers", last.has("answers") ? last.get("answers") : new JsonObject());
        JsonObject user = user(call);
        if (user.has("coll")) {
            sitting.add("coll", user.get("coll")); // the user's favourites
        }
        JsonArray list = examQuestions(call, sitting);
        JsonObject answer = counts(list, false);
        answer.add("question_list", split(list, "question_type", "chapter_parent_id"));
        answer.add("chapter_list", split(list, "chapter_parent_id", "question_type"));
        return answer;
    }

    // the questions by a field (question type or chapter), each group with its questions split by the other field
    private static JsonArray split(JsonArray list, String by, String then) {
        JsonArray out = new JsonArray();
        boolean byType = "question_type".equals(by);
        for (Map.Entry<String, JsonArray> g : groups(list, by).entrySet()) {
            JsonObject group = counts(g.getValue(), false);
            group.addProperty(byType ? "type_id" : "chapter_id", g.getKey());
            group.addProperty(byType ? "title" : "chapter_title", title(g.getValue(), by));
            group.add("list", g.getValue());
            JsonArray parts = new JsonArray();
            for (Map.Entry<String, JsonArray> p : groups(g.getValue(), then).entrySet()) {
                JsonObject part = counts(p.getValue(), true);
                part.addProperty("chapter_id", StandInServer.string(p.getValue().get(0).getAsJsonObject(), byType ? "chapter_parent_id" : "chapter_id"));
                part.addProperty("title", title(p.getValue(), then));
                part.add("list", p.getValue());
                parts.add(part);
            }
            group.add("q_type", parts);
            out.add(group);
        }
        return out;
    }

    // the questions by the value of a field, in their order
    private static Map<String, JsonArray> groups(JsonArray list, String field) {
        Map<String, JsonArray> groups = new java.util.LinkedHashMap<>();
        for (JsonElement e : list) {
            groups.computeIfAbsent(StandInServer.string(e.getAsJsonObject(), field), k -> new JsonArray()).add(e);
        }
        return groups;
    }

    // a group's title: its chapter's, or its question type's name as the health bank's questions show it
    private static String title(JsonArray group, String by) {
        JsonObject first = group.get(0).getAsJsonObject();
        if (!"question_type".equals(by)) {
            return StandInServer.string(first, "chapter_parent_title");
        }
        String type = StandInServer.string(first, by);
        return "0".equals(type) ? "单选题" : "1".equals(type) ? "多选题" : "未知题型";
    }

    // the counts of the questions (the inner level's fields when inner): answered right, its score, wrong, not answered
    private static JsonObject counts(JsonArray list, boolean inner) {
        int right = 0;
        int wrong = 0;
        float score = 0;
        for (JsonElement e : list) {
            JsonObject q = e.getAsJsonObject();
            String given = StandInServer.string(q, "user_answer");
            if (!given.isEmpty() && given.equals(StandInServer.string(q, "answer"))) {
                right++;
                score += Float.parseFloat(StandInServer.string(q, "score"));
            } else if (!given.isEmpty()) {
                wrong++;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty(inner ? "q_num" : "question_num", String.valueOf(list.size()));
        out.addProperty(inner ? "r_key" : "right_count", String.valueOf(right));
        out.addProperty(inner ? "w_key" : "wrong_count", String.valueOf(wrong));
        out.addProperty(inner ? "n_key" : "no_count", String.valueOf(list.size() - right - wrong));
        out.addProperty(inner ? "score_num" : "score_number", String.valueOf(score));
        out.addProperty(inner ? "acc_rate" : "right_percent", list.size() == 0 ? "0" : String.format(java.util.Locale.ROOT, "%.2f", right * 100f / list.size()));
        return out;
    }
}
