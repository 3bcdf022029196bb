// Stand-in server endpoints of the question bank's practice: the bank switch, the bank home's message
// count and progress records, chapter practice (answers, wrong answers and collections with their
// uploads and downloads, per-question counts, tags, pictures, videos, share unlocks), the notes on
// the bank's questions (the Store's "notes" rows that CommentEndpoints writes), past-year
// papers, random practice and daily practice. Data: practice.json (questions and chapters from home_tabs.json, system messages from
// my_course.json); the users' writes are kept in the Store.
package com.lorlezo.standin.server;

import static com.lorlezo.standin.server.StandInServer.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.List;

/** The practice endpoints of the stand-in server over practice.json and the Store. */
final class PracticeEndpoints {
    private final StandInServer server;
    private final Store store;
    private final JsonObject data;
    private final JsonObject bank;
    private final JsonObject messages;

    private PracticeEndpoints(StandInServer server, JsonObject data, JsonObject bank, JsonObject messages) {
        this.server = server;
        this.store = server.store();
        this.data = data;
        this.bank = bank;
        this.messages = messages;
    }

    static void register(StandInServer server) {
        PracticeEndpoints e;
        try {
            e = new PracticeEndpoints(server, StandInServer.loadJson("practice.json"), StandInServer.loadJson("home_tabs.json"),
                    StandInServer.loadJson("my_course.json"));
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        // the users' collections of tiku_group.json, as the collection sync keeps them
        try {
            JsonArray seeded = new JsonArray();
            for (JsonElement c : StandInServer.loadJson("tiku_group.json").getAsJsonArray("collections")) {
                JsonObject row = c.getAsJsonObject().deepCopy();
                row.addProperty("question_ti_type", string(row, "app_type"));
                row.addProperty("isCollect", 1);
                seeded.add(row);
            }
            server.store().seed("bank_collections", seeded);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        server.store().seed("bank_answers", e.data.getAsJsonArray("answers"));
        // the bank switch
        server.route("/index.php/user/StartUp/saveType", e::saveType);
        // the bank home
        server.route("/index.php/message/index/get_system_message_num", e::systemMessageNum);
        server.route("/index.php/message/index/add_system_read_num", e::readSystemMessages);
        server.route("/index.php/Tiku/index/getQuestionRecord", e::questionRecord);
        server.route("/index.php/Tiku/index/getQuestionRecordNew", e::questionRecord);
        server.route("/index.php/Tiku/index/addQuestionRecord", e::addQuestionRecord);
        server.route("/index.php/Tiku/index/addQuestionRecordNew", e::addQuestionRecord);
        // answers, wrong answers and collections of the bank's questions
        server.route("/index.php/tiku/answer/post_batch", call -> e.upload(call, "bank_answers", "answer"));
        server.route("/index.php/tiku/answer/addWrongAnswer", call -> e.upload(call, "bank_wrongs", "wrong_answer"));
        server.route("/index.php/tiku/collection/post_batch", call -> e.upload(call, "bank_collections", "collection"));
        server.route("/index.php/tiku/answer/get_batch", call -> e.download(call, "bank_answers"));
        server.route("/index.php/tiku/answer/getQuestionWrongAnswer", call -> e.download(call, "bank_wrongs"));
        server.route("/index.php/tiku/collection/get_batch", call -> e.download(call, "bank_collections"));
        server.route("/index.php/tiku/answer/clear_batch", e::clearAnswers);
        server.route("/index.php/tiku/answer/clearQuestionWrongAnswer", call -> e.clear(call, "bank_wrongs"));
        server.route("/index.php/tiku/collection/clear_batch", call -> e.clear(call, "bank_collections"));
        // the user's notes on the bank's questions; the record sync reads them along with where their exam points lie
        server.route("/index.php/tiku/note/get_batch", e::notes);
        server.route("/index.php/tiku/note/clear_batch", e::deleteNote);
        server.route("/index.php/tiku/note/getChapterInfo", e::noteChapters);
        server.route("/index.php/tiku/note/get_batch_all", e::allNotes);
        server.route("/index.php/Tiku/label/get", e::counts);
        server.route("/index.php/tiku/question/getIsQuestionComment", e::commentNoteFlags);
        server.route("/index.php/Tiku/Index/get_question_tag", e::questionTags);
        server.route("/index.php/Tiku/Index/addOrDelQuestionTags", e::setQuestionTags);
        server.route("/index.php/tiku/question/getQuestionImg", e::questionImg);
        server.route("/index.php/Tiku/Question/getQuestionMedia", call -> e.media(call, mediaOf(e.data, call.param("question_id"), call.param("media_id"))));
        server.route("/index.php/User/Index/new_unlock", e::shareUnlock);
        server.route("/index.php/Tiku/index/addChapterOrYearShare", e::shareUnlock);
        // past-year papers
        server.route("/index.php/Tiku/index/getYearAnswerRecordInfo", e::yearAnswerInfo);
        server.route("/index.php/Tiku/index/addYearAnswer", e::addYearAnswer);
        server.route("/index.php/tiku/index/getYearUnitInfo", e::yearUnitInfo);
        // random practice
        server.route("/index.php/RandQuestion/index/addRandPerson", e::addRandPerson);
        server.route("/index.php/RandQuestion/index/randQuestionNum",
                call -> new JsonPrimitive(String.valueOf(e.store.table("rand_persons").size())));
        server.route("/index.php/RandQuestion/index/getRandQuestionRecord", e::randRecord);
        server.route("/index.php/RandQuestion/index/addRandQuestionRecord", e::addRandRecord);
        server.route("/index.php/Tiku/index/addDisorderChapterShare", e::shareUnlock);
        // daily practice; other exam ids (the /tiku screens' "d1") stay with the endpoint before
        StandInServer.Endpoint otherDaily = server.endpoint("/index.php/Tiku/Exam/getDailyPracticeQuestionList");
        server.route("/index.php/Tiku/Exam/getDailyPracticeQuestionList", call -> otherDaily != null
                && !e.data.getAsJsonObject("daily_questions").has(call.param("exam_id")) ? otherDaily.answer(call) : e.dailyQuestions(call));
        server.route("/index.php/Tiku/Exam/getDailyPracticeQuestionInfo", e::dailyQuestion);
        server.route("/index.php/Tiku/Exam/answer", e::dailyAnswer);
        server.route("/index.php/Tiku/Exam/addWrongAnswer", e::dailyWrong);
        server.route("/index.php/Tiku/Exam/collection", e::dailyCollect);
        server.route("/index.php/Tiku/Exam/clearAnswer", e::dailyClear);
        server.route("/index.php/Tiku/Exam/clearWrongAnswer", e::dailyClearWrong);
        server.route("/index.php/Tiku/Exam/getChapterList", e::dailyCollectedOrWrong);
        server.route("/index.php/Tiku/Exam/getExamMedia", call -> e.media(call, call.param("media_id")));
        // exam points; the bank's chapter list carries its exam-point groups (and the locks of its 专项 chapters)
        StandInServer.Endpoint chapterList = server.endpoint("/index.php/Tiku/Index/getChapterList");
        server.route("/index.php/Tiku/Index/getChapterList", call -> {
            JsonObject answer = chapterList.answer(call).getAsJsonObject();
            answer.add("test_center", e.testCenters(call));
            answer.add("disorder_chapter", e.disorderLocks(call));
            return answer;
        });
        server.route("/index.php/TestCenter/TestCenter/getPointListInfo", e::pointList);
        server.route("/index.php/TestCenter/TestCenter/addAnswer", e::addPointAnswers);
        server.route("/index.php/TestCenter/TestCenter/cleanAnswerData", e::cleanPointAnswers);
        server.route("/index.php/testCenter/testCenter/clearTestCenterWrongAnswer", e::clearPointWrong);
        server.route("/index.php/RandQuestion/Index/addRandTestCollection", e::collectPoints);
        server.route("/index.php/RandQuestion/index/clearRandTestCollection", e::uncollectPoint);
        server.route("/index.php/Tiku/index/addTestCateQuestionShare", e::testCenterShare);
        // the buy dialog of a locked group or daily exam lists the goods of goods_id, as its goods page answers it
        server.route("/index.php/goods/goods/healthShopListInfo",
                call -> buyList(server.endpoint("/index.php/goods/goods/goods_info").answer(call).getAsJsonObject()));
        // a bank's file at its download_question_url (a path of this server in data.json), built from the bank's data
        StandInServer.Endpoint questionTypes = server.endpoint("/index.php/Home/Merge/getQuestionType");
        server.route("/index.php/Home/Merge/getQuestionType", call -> {
            JsonElement answer = questionTypes.answer(call);
            for (JsonElement group : answer.getAsJsonArray()) {
                for (JsonElement category : group.getAsJsonObject().getAsJsonArray("category")) {
                    for (JsonElement bank : category.getAsJsonObject().getAsJsonArray("cate_list")) {
                        JsonObject b = bank.getAsJsonObject();
                        b.addProperty("download_question_url", StandInServer.absolute(call.baseUrl, string(b, "download_question_url")));
                        b.addProperty("download_case_question_url", StandInServer.absolute(call.baseUrl, string(b, "download_case_question_url")));
                    }
                }
            }
            return answer;
        });
        server.http().createContext("/download/tiku/", e::bankFile);
    }

    // ---- the bank switch ----

    /** Saves the user's bank (EditUserData); a bank the server does not offer is refused. */
    private JsonElement saveType(StandInServer.Call call) throws StandInServer.ApiError {
        JsonObject user = store.signedIn(call);
        if (server.bank(call.param("app_type")) == null) {
            throw new StandInServer.ApiError("400", "题库不存在");
        }
        user.addProperty("app_type", call.param("app_type"));
        JsonObject answer = user.deepCopy();
        for (String hidden : new String[] {"password", "token", "secret"}) {
            answer.remove(hidden);
        }
        return answer;
    }

    // ---- the bank home ----

    /** How many system messages came after the user last read them (SystemMessageNum). */
    private JsonElement systemMessageNum(StandInServer.Call call) {
        JsonObject read = store.find("system_message_reads", "user_id", call.param("user_id"));
        long since = read == null ? 0 : Long.parseLong(string(read, "time"));
        int num = 0;
        for (JsonElement m : messages.getAsJsonArray("system_messages")) {
            num += Long.parseLong(string(m.getAsJsonObject(), "ctime")) > since ? 1 : 0;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("num", String.valueOf(num));
        return answer;
    }

    /** Marks the system messages read for the user. */
    private JsonElement readSystemMessages(StandInServer.Call call) throws StandInServer.ApiError {
        String userId = string(store.signedIn(call), "user_id");
        store.remove("system_message_reads", row -> string(row, "user_id").equals(userId));
        JsonObject read = new JsonObject();
        read.addProperty("user_id", userId);
        read.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        store.table("system_message_reads").add(read);
        return new JsonArray();
    }

    private static final List<String> RECORD_KEYS = Arrays.asList("user_id", "app_type", "type", "year", "unit");

    /** The user's progress record of type (and year, unit) in the bank (QuestionRecordBean); {} when there is none. */
    private JsonElement questionRecord(StandInServer.Call call) {
        for (JsonElement row : store.table("question_records")) {
            if (sameKeys(row.getAsJsonObject(), call, RECORD_KEYS)) {
                JsonObject answer = row.getAsJsonObject().deepCopy();
                answer.remove("user_id");
                answer.remove("app_type");
                return answer;
            }
        }
        return new JsonObject();
    }

    /** Keeps the user's progress record of type (and year, unit), replacing the one before. */
    private JsonElement addQuestionRecord(StandInServer.Call call) throws StandInServer.ApiError {
        store.signedIn(call);
        store.remove("question_records", row -> sameKeys(row, call, RECORD_KEYS));
        JsonObject row = new JsonObject();
        for (String key : RECORD_KEYS) {
            row.addProperty(key, call.param(key));
        }
        row.addProperty("record_str", call.param("record_str"));
        row.addProperty("answer_time", call.param("answer_time"));
        row.addProperty("ctime", String.valueOf(System.currentTimeMillis() / 1000));
        store.table("question_records").add(row);
        return new JsonObject();
    }

    // ---- answers, wrong answers and collections of the bank's questions ----

    /**
     * Keeps a batch (a JSON array in field) of the user's rows for questions of the bank: answers
     * (UserAnswerCacheBean), wrong answers (WrongAnswerCacheBean) or collections
     * (CollectionQuestionCacheBean, isCollect 0 removes).
     */
    private JsonElement upload(StandInServer.Call call, String table, String field) throws StandInServer.ApiError {
        String userId = string(store.signedIn(call), "user_id");
        JsonArray batch;
        try {
            batch = JsonParser.parseString(call.param(field)).getAsJsonArray();
        } catch (RuntimeException ex) {
            throw new StandInServer.ApiError("400", field + " 格式错误");
        }
        for (JsonElement e : batch) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            String questionId = string(item, "question_id");
            store.remove(table, row -> mine(row, userId, call) && string(row, "question_id").equals(questionId));
            if (table.equals("bank_collections") && "0".equals(string(item, "isCollect"))) {
                continue;
            }
            item.remove("id");
            item.addProperty("user_id", userId);
            item.addProperty("app_type", call.param("app_type"));
            store.table(table).add(item);
        }
        return new JsonObject();
    }

    /** The user's rows of the table for the bank, as uploaded. */
    private JsonElement download(StandInServer.Call call, String table) {
        JsonArray list = new JsonArray();
        for (JsonObject row : rows(table, call.param("user_id"), call)) {
            JsonObject item = row.deepCopy();
            item.remove("user_id");
            item.remove("app_type");
            list.add(item);
        }
        return list;
    }

    /** Removes the user's rows of the table for the questions in question_id (comma separated). */
    private JsonElement clear(StandInServer.Call call, String table) throws StandInServer.ApiError {
        String userId = string(store.signedIn(call), "user_id");
        List<String> ids = Arrays.asList(call.param("question_id").split(","));
        store.remove(table, row -> mine(row, userId, call) && ids.contains(string(row, "question_id")));
        return new JsonObject();
    }

    /** Removes the user's answers of a chapter, a year or the questions in question_id (a chapter redone). */
    private JsonElement clearAnswers(StandInServer.Call call) throws StandInServer.ApiError {
        String userId = string(store.signedIn(call), "user_id");
        List<String> ids = Arrays.asList(call.param("question_id").split(","));
        String chapterId = call.param("chapter_id");
        String year = call.param("year");
        store.remove("bank_answers", row -> {
            if (!mine(row, userId, call)) {
                return false;
            }
            JsonObject q = question(string(row, "question_id"));
            return ids.contains(string(row, "question_id")) || q != null
                    && (!chapterId.isEmpty() && !"0".equals(chapterId) && (chapterId.equals(string(q, "chapter_id")) || chapterId.equals(string(q, "chapter_parent_id")))
                    || !year.isEmpty() && !"0".equals(year) && year.equals(string(q, "year")));
        });
        return new JsonObject();
    }

    /** Every user's counts (CountBean) of the questions in question_id, with this user's own. */
    private JsonElement counts(StandInServer.Call call) {
        JsonArray list = new JsonArray();
        for (String id : call.param("question_id").split(",")) {
            if (id.isEmpty()) {
                continue;
            }
            int right = 0;
            int wrong = 0;
            int selfRight = 0;
            int selfWrong = 0;
            for (JsonElement e : store.table("bank_answers")) {
                JsonObject row = e.getAsJsonObject();
                if (string(row, "question_id").equals(id)) {
                    boolean ok = "1".equals(string(row, "is_right"));
                    boolean self = string(row, "user_id").equals(call.param("user_id"));
                    right += ok ? 1 : 0;
                    wrong += ok ? 0 : 1;
                    selfRight += self && ok ? 1 : 0;
                    selfWrong += self && !ok ? 1 : 0;
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("question_id", id);
            item.addProperty("right_count", String.valueOf(right));
            item.addProperty("wrong_count", String.valueOf(wrong));
            item.addProperty("self_right_count", String.valueOf(selfRight));
            item.addProperty("self_wrong_count", String.valueOf(selfWrong));
            item.addProperty("collect_count", String.valueOf(store.rows("bank_collections", r -> string(r, "question_id").equals(id)).size()));
            item.addProperty("comment_count", String.valueOf(store.comments("question", "question_id", id, null)));
            item.addProperty("is_note", noted(call, id));
            item.addProperty("question_ti_type", call.param("app_type"));
            item.addProperty("answer", "");
            list.add(item);
        }
        return list;
    }

    /** Whether the user has a note on, commented on and collected each question in question_id (QuestionCommentNoteBean). */
    private JsonElement commentNoteFlags(StandInServer.Call call) {
        JsonArray list = new JsonArray();
        for (String id : call.param("question_id").split(",")) {
            if (id.isEmpty()) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("question_id", id);
            item.addProperty("is_note", noted(call, id));
            item.addProperty("is_comment", store.comments("question", "question_id", id, call.param("user_id")) > 0 ? "1" : "0");
            item.addProperty("is_coll", rows("bank_collections", call.param("user_id"), call).stream()
                    .anyMatch(r -> string(r, "question_id").equals(id)) ? "1" : "0");
            list.add(item);
        }
        return list;
    }

    /** The tags (TiKuQuestionTagBean) of the question: how many users chose each, and whether this one did. */
    private JsonElement questionTags(StandInServer.Call call) {
        String questionId = call.param("question_id");
        JsonArray list = new JsonArray();
        for (JsonElement t : data.getAsJsonArray("tags")) {
            String tagId = string(t.getAsJsonObject(), "tags_id");
            int number = 0;
            boolean chosen = false;
            for (JsonElement e : store.table("question_tags")) {
                JsonObject row = e.getAsJsonObject();
                if (string(row, "question_id").equals(questionId) && Arrays.asList(string(row, "tags_ids").split(",")).contains(tagId)) {
                    number++;
                    chosen |= string(row, "user_id").equals(call.param("user_id"));
                }
            }
            JsonObject item = t.getAsJsonObject().deepCopy();
            item.addProperty("number", String.valueOf(number));
            item.addProperty("is_choice", chosen ? "1" : "0");
            list.add(item);
        }
        return list;
    }

    /** Sets the user's tags of the question to those in tags_ids. */
    private JsonElement setQuestionTags(StandInServer.Call call) throws StandInServer.ApiError {
        String userId = string(store.signedIn(call), "user_id");
        String questionId = call.param("question_id");
        store.remove("question_tags", row -> string(row, "user_id").equals(userId) && string(row, "question_id").equals(questionId));
        JsonObject row = new JsonObject();
        row.addProperty("user_id", userId);
        row.addProperty("question_id", questionId);
        row.addProperty("tags_ids", call.param("tags_ids"));
        store.table("question_tags").add(row);
        return new JsonObject();
    }

    /** The pictures of the question's explanation (QuestionImgBean). */
    private JsonElement questionImg(StandInServer.Call call) throws StandInServer.ApiError {
        JsonObject imgs = data.getAsJsonObject("question_imgs").getAsJsonObject(call.param("question_id"));
        if (imgs == null) {
            throw new StandInServer.ApiError("201", "暂无图片");
        }
        JsonObject answer = new JsonObject();
        for (String name : new String[] {"explain_img", "recovery_img", "restore_img"}) {
            JsonArray urls = new JsonArray();
            for (JsonElement url : imgs.getAsJsonArray(name)) {
                urls.add(StandInServer.absolute(call.baseUrl, url.getAsString()));
            }
            answer.add(name, urls);
        }
        return answer;
    }

    private static String mediaOf(JsonObject data, String questionId, String mediaId) {
        return mediaId.isEmpty() ? string(data.getAsJsonObject("question_media"), questionId) : mediaId;
    }

    /** The video (TiKuMediaBean) in mediaId, unlocked when free or bought by the user. */
    private JsonElement media(StandInServer.Call call, String mediaId) throws StandInServer.ApiError {
        for (JsonElement e : data.getAsJsonArray("media")) {
            JsonObject media = e.getAsJsonObject();
            if (string(media, "media_id").equals(mediaId)) {
                JsonObject answer = media.deepCopy();
                boolean bought = store.paid(call.param("user_id"), string(media, "service_id"));
                answer.addProperty("is_unlock", string(media, "service_id").isEmpty() || bought ? "1" : "0");
                return answer;
            }
        }
        throw new StandInServer.ApiError("201", "暂无视频");
    }

    /** Keeps the user's share unlock of a chapter, year or 专项 chapter (chapter_parent_id) (BaseDto). */
    private JsonElement shareUnlock(StandInServer.Call call) throws StandInServer.ApiError {
        String userId = string(store.signedIn(call), "user_id");
        JsonObject row = new JsonObject();
        row.addProperty("user_id", userId);
        row.addProperty("app_type", call.param("app_type"));
        row.addProperty("chapter_id", call.param("chapter_id"));
        row.addProperty("chapter_parent_id", call.param("chapter_parent_id"));
        row.addProperty("year", call.param("year"));
        row.addProperty("type", call.param("type"));
        store.table("share_unlocks").add(row);
        return new JsonObject();
    }

    // ---- past-year papers ----

    private static final List<String> YEAR_KEYS = Arrays.asList("user_id", "app_type", "year", "unit");

    /** The user's last paper of the year (YearAnswerInfoBean): how often handed in, the last score and answers. */
    private JsonElement yearAnswerInfo(StandInServer.Call call) {
        for (JsonElement e : store.table("year_answers")) {
            if (sameKeys(e.getAsJsonObject(), call, YEAR_KEYS)) {
                JsonObject answer = new JsonObject();
                for (String name : new String[] {"answer_number", "score", "answer"}) {
                    answer.addProperty(name, string(e.getAsJsonObject(), name));
                }
                return answer;
            }
        }
        JsonObject none = new JsonObject();
        none.addProperty("answer_number", "0");
        none.addProperty("score", "");
        none.addProperty("answer", "");
        return none;
    }

    /**
     * The intro (YearIntroduceData) of the year paper's unit in chapter_id (a chapter of the bank in app_type): the title,
     * description and time its chapter holds, and the score of each question type of its questions, those whose
     * number starts with the paper's unit and holds the unit in unit (as TiKuYearsSubjectModePresenter finds them).
     */
    private JsonElement yearUnitInfo(StandInServer.Call call) throws StandInServer.ApiError {
        JsonObject unit = chapter(call, call.param("chapter_id"));
        JsonObject paper = unit == null ? null : chapter(call, string(unit, "parent_id"));
        if (paper == null) {
            throw new StandInServer.ApiError("400", "单元不存在");
        }
        JsonObject answer = new JsonObject();
        for (String name : new String[] {"test_title", "test_paper", "duration"}) {
            answer.addProperty(name, string(unit, name));
        }
        java.util.Map<String, String> scores = new java.util.LinkedHashMap<>();
        for (JsonElement q : bank.getAsJsonObject("questions").getAsJsonArray(call.param("app_type"))) {
            String number = string(q.getAsJsonObject(), "number");
            if (number.startsWith(string(paper, "unit")) && number.contains(call.param("unit"))) {
                scores.putIfAbsent(string(q.getAsJsonObject(), "question_type"), string(q.getAsJsonObject(), "score"));
            }
        }
        JsonArray types = new JsonArray();
        scores.forEach((type, score) -> {
            JsonObject item = new JsonObject();
            item.addProperty("question_type", type);
            item.addProperty("question_score", score);
            types.add(item);
        });
        answer.add("question_type", types);
        return answer;
    }

    // the chapter in id of the bank in app_type, or null
    private JsonObject chapter(StandInServer.Call call, String id) {
        JsonArray chapters = bank.getAsJsonObject("chapters").getAsJsonArray(call.param("app_type"));
        for (JsonElement c : chapters == null ? new JsonArray() : chapters) {
            if (string(c.getAsJsonObject(), "chapter_id").equals(id)) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    /** Keeps the paper the user handed in (score and answers), counting the hand-ins of the year. */
    private JsonElement addYearAnswer(StandInServer.Call call) throws StandInServer.ApiError {
        store.signedIn(call);
        jsonArray(call, "answer");
        int before = StandInServer.number(string(yearAnswerInfo(call).getAsJsonObject(), "answer_number"), 0);
        store.remove("year_answers", row -> sameKeys(row, call, YEAR_KEYS));
        JsonObject row = new JsonObject();
        for (String key : YEAR_KEYS) {
            row.addProperty(key, call.param(key));
        }
        row.addProperty("answer_number", String.valueOf(before + 1));
        row.addProperty("score", call.param("score"));
        row.addProperty("answer", call.param("answer"));
        store.table("year_answers").add(row);
        return new JsonObject();
    }

    // ---- random practice ----

    /** Counts the user in among those who started a random practice (pattern 1 practice, 2 exam). */
    private JsonElement addRandPerson(StandInServer.Call call) throws StandInServer.ApiError {
        JsonObject row = new JsonObject();
        row.addProperty("user_id", string(store.signedIn(call), "user_id"));
        row.addProperty("pattern", call.param("pattern"));
        store.table("rand_persons").add(row);
        return new JsonObject();
    }

    /** The user's last random exam record (a JSON list of UserAnswerBean), "" when there is none. */
    private JsonElement randRecord(StandInServer.Call call) {
        JsonObject row = store.find("rand_records", "user_id", call.param("user_id"));
        return new JsonPrimitive(row == null ? "" : string(row, "record_str"));
    }

    /** Keeps the user's random exam record, replacing the one before. */
    private JsonElement addRandRecord(StandInServer.Call call) throws StandInServer.ApiError {
        String userId = string(store.signedIn(call), "user_id");
        store.remove("rand_records", row -> string(row, "user_id").equals(userId));
        JsonObject row = new JsonObject();
        row.addProperty("user_id", userId);
        row.addProperty("record_str", call.param("record_str"));
        store.table("rand_records").add(row);
        return new JsonObject();
    }

    // ---- daily practice ----

    /** The daily practice's questions with the user's answer (stu_answer) and collect state. */
    private JsonElement dailyQuestions(StandInServer.Call call) {
        String examId = call.param("exam_id");
        JsonArray questions = data.getAsJsonObject("daily_questions").getAsJsonArray(examId);
        JsonArray list = new JsonArray();
        for (JsonElement e : questions == null ? new JsonArray() : questions) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            String id = string(item, "exam_topic_id");
            JsonObject answer = dailyRow("daily_answers", call, examId, id);
            item.addProperty("stu_answer", answer == null ? "" : string(answer, "answer"));
            item.addProperty("answer", answer == null ? "" : string(answer, "answer"));
            item.addProperty("is_coll", dailyRow("daily_collections", call, examId, id) == null ? "0" : "1");
            item.addProperty("is_note", noted(call, id));
            item.addProperty("is_comment", store.comments("daily", "topic_id", id, call.param("user_id")) > 0 ? "1" : "0");
            item.addProperty("comment_num", String.valueOf(store.comments("daily", "topic_id", id, null)));
            int all = store.rows("daily_answers", r -> string(r, "question_id").equals(id)).size();
            int right = store.rows("daily_answers", r -> string(r, "question_id").equals(id) && "1".equals(string(r, "is_right"))).size();
            item.addProperty("right_answer_percent", all == 0 ? "0" : String.valueOf(right * 100 / all));
            list.add(item);
        }
        return list;
    }

    /** The daily question whose exam_topic_id is question_id, as its daily practice's list gives it to the user. */
    private JsonElement dailyQuestion(StandInServer.Call call) throws StandInServer.ApiError {
        for (String examId : data.getAsJsonObject("daily_questions").keySet()) {
            StandInServer.Call one = new StandInServer.Call(new java.util.HashMap<>(call.params), call.files, call.baseUrl);
            one.params.put("exam_id", examId);
            for (JsonElement q : (JsonArray) dailyQuestions(one)) {
                if (string(q.getAsJsonObject(), "exam_topic_id").equals(call.param("question_id"))) {
                    return q;
                }
            }
        }
        throw new StandInServer.ApiError("404", "题目不存在");
    }

    private JsonObject dailyRow(String table, StandInServer.Call call, String examId, String questionId) {
        for (JsonElement e : store.rows(table, r -> string(r, "user_id").equals(call.param("user_id")))) {
            JsonObject row = e.getAsJsonObject();
            if (string(row, "exam_id").equals(examId) && string(row, "question_id").equals(questionId)) {
                return row;
            }
        }
        return null;
    }

    /** Keeps the user's answers (a JSON array of question_id, answer, is_right) of the daily practice. */
    private JsonElement dailyAnswer(StandInServer.Call call) throws StandInServer.ApiError {
        String userId = string(store.signedIn(call), "user_id");
        for (JsonElement e : jsonArray(call, "answer")) {
            JsonObject item = e.getAsJsonObject();
            String questionId = string(item, "question_id");
            store.remove("daily_answers", r -> string(r, "user_id").equals(userId) && string(r, "question_id").equals(questionId));
            JsonObject row = new JsonObject();
            row.addProperty("user_id", userId);
            row.addProperty("exam_id", call.param("exam_id"));
            row.addProperty("question_id", questionId);
            row.addProperty("answer", string(item, "answer"));
            row.addProperty("is_right", string(item, "is_right"));
            store.table("daily_answers").add(row);
        }
        return new JsonArray();
    }

    /** Keeps the user's wrong answers (a JSON array with question_id) of the daily practice. */
    private JsonElement dailyWrong(StandInServer.Call call) throws StandInServer.ApiError {
        String userId = string(store.signedIn(call), "user_id");
        for (JsonElement e : jsonArray(call, "wrong_answer")) {
            String questionId = string(e.getAsJsonObject(), "question_id");
            store.remove("daily_wrongs", r -> string(r, "user_id").equals(userId) && string(r, "question_id").equals(questionId));
            JsonObject row = new JsonObject();
            row.addProperty("user_id", userId);
            row.addProperty("exam_id", call.param("exam_id"));
            row.addProperty("question_id", questionId);
            store.table("daily_wrongs").add(row);
        }
        return new JsonArray();
    }

    /** Collects the question, or uncollects a collected one; gives "1" collected, "0" not. */
    private JsonElement dailyCollect(StandInServer.Call call) throws StandInServer.ApiError {
        String userId = string(store.signedIn(call), "user_id");
        String examId = call.param("exam_id");
        String questionId = call.param("question_id");
        if (store.remove("daily_collections", r -> string(r, "user_id").equals(userId) && string(r, "question_id").equals(questionId)) > 0) {
            return new JsonPrimitive("0");
        }
        JsonObject row = new JsonObject();
        row.addProperty("user_id", userId);
        row.addProperty("exam_id", examId);
        row.addProperty("question_id", questionId);
        store.table("daily_collections").add(row);
        return new JsonPrimitive("1");
    }

    /** Removes the user's answers of the questions in question_ids of the exam (a redo). */
    private JsonElement dailyClear(StandInServer.Call call) throws StandInServer.ApiError {
        String userId = string(store.signedIn(call), "user_id");
        List<String> ids = Arrays.asList(call.param("question_ids").split(","));
        store.remove("daily_answers", r -> string(r, "user_id").equals(userId) && string(r, "exam_id").equals(call.param("exam_id"))
                && (ids.contains(string(r, "question_id")) || call.param("question_ids").isEmpty()));
        return new JsonArray();
    }

    /** Removes the user's wrong answers of the questions in question_ids. */
    private JsonElement dailyClearWrong(StandInServer.Call call) throws StandInServer.ApiError {
        String userId = string(store.signedIn(call), "user_id");
        List<String> ids = Arrays.asList(call.param("question_ids").split(","));
        store.remove("daily_wrongs", r -> string(r, "user_id").equals(userId) && ids.contains(string(r, "question_id")));
        return new JsonArray();
    }

    /**
     * The daily practices holding questions the user got wrong (type 2, the wrong book) or collected (type 1),
     * with those questions (DailyParcticeCollAndWrongData).
     */
    private JsonElement dailyCollectedOrWrong(StandInServer.Call call) {
        String table = "2".equals(call.param("type")) ? "daily_wrongs" : "daily_collections";
        JsonArray list = new JsonArray();
        JsonArray all = (JsonArray) dailyQuestionsOfAll(call);
        for (JsonElement e : all) {
            JsonObject exam = e.getAsJsonObject();
            JsonArray kept = new JsonArray();
            for (JsonElement q : exam.getAsJsonArray("question_list")) {
                if (dailyRow(table, call, string(exam, "exam_id"), string(q.getAsJsonObject(), "exam_topic_id")) != null) {
                    kept.add(q);
                }
            }
            if (kept.size() > 0) {
                exam.add("question_list", kept);
                list.add(exam);
            }
        }
        return list;
    }

    private JsonElement dailyQuestionsOfAll(StandInServer.Call call) {
        JsonArray exams = new JsonArray();
        JsonObject daily = bank.getAsJsonObject("daily_practice");
        for (String appType : daily.keySet()) {
            for (JsonElement e : daily.getAsJsonArray(appType)) {
                JsonObject exam = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("exam_id", string(exam, "exam_id"));
                item.addProperty("name", string(exam, "name"));
                StandInServer.Call one = new StandInServer.Call(new java.util.HashMap<>(call.params), call.files, call.baseUrl);
                one.params.put("exam_id", string(exam, "exam_id"));
                item.add("question_list", dailyQuestions(one));
                exams.add(item);
            }
        }
        return exams;
    }

    /** The locks of the bank's 专项 chapters (DisorderChapterBean) for the user: open when bought or unlocked by a share. */
    private JsonArray disorderLocks(StandInServer.Call call) {
        JsonArray locks = new JsonArray();
        JsonObject banks = data.getAsJsonObject("disorder_locks");
        if (!banks.has(call.param("app_type"))) {
            return locks;
        }
        String userId = call.param("user_id");
        for (JsonElement l : banks.getAsJsonArray(call.param("app_type"))) {
            JsonObject lock = l.getAsJsonObject().deepCopy();
            boolean shared = !store.rows("share_unlocks", row -> string(row, "user_id").equals(userId)
                    && string(row, "app_type").equals(call.param("app_type"))
                    && string(row, "chapter_parent_id").equals(string(lock, "chapter_parent_id"))).isEmpty();
            lock.addProperty("is_unlock", shared || store.paid(userId, string(lock, "service_id")) ? "1" : "0");
            locks.add(lock);
        }
        return locks;
    }

    // ---- exam points ----

    /** The bank's exam-point groups with their chapters (TestCenterBean): counts of points, the user's answered and right ones, the lock. */
    private JsonArray testCenters(StandInServer.Call call) {
        JsonArray groups = new JsonArray();
        JsonObject banks = data.getAsJsonObject("test_centers");
        if (!banks.has(call.param("app_type"))) {
            return groups;
        }
        for (JsonElement g : banks.getAsJsonArray(call.param("app_type"))) {
            JsonObject group = g.getAsJsonObject().deepCopy();
            StandInServer.putTerms(group, group, call.baseUrl, "unlock_img", "unlock_share_url", "invite_url");
            String unlocked = unlocked(call, group) ? "1" : "0";
            int[] groupCounts = new int[3];
            JsonArray chapters = new JsonArray();
            for (JsonElement c : group.getAsJsonArray("chapter_list")) {
                JsonObject chapter = c.getAsJsonObject().deepCopy();
                int[] counts = pointCounts(call, chapter);
                chapter.addProperty("cate_id", string(group, "id"));
                chapter.addProperty("total_num", String.valueOf(counts[0]));
                chapter.addProperty("ready_num", String.valueOf(counts[1]));
                chapter.addProperty("right_ready_num", String.valueOf(counts[2]));
                chapter.addProperty("is_unlock", unlocked);
                chapter.addProperty("service_id", string(group, "service_id"));
                chapters.add(chapter);
                for (int i = 0; i < 3; i++) {
                    groupCounts[i] += counts[i];
                }
            }
            group.add("chapter_list", chapters);
            group.addProperty("total_num", String.valueOf(groupCounts[0]));
            group.addProperty("ready_num", String.valueOf(groupCounts[1]));
            group.addProperty("right_ready_num", String.valueOf(groupCounts[2]));
            group.addProperty("is_unlock", unlocked);
            groups.add(group);
        }
        return groups;
    }

    // a group is open when it sells nothing and needs no share, or the user bought it or shared it
    private boolean unlocked(StandInServer.Call call, JsonObject group) {
        String userId = call.param("user_id");
        if (string(group, "service_id").isEmpty() && string(group, "unlock_type").isEmpty()) {
            return true;
        }
        if (store.paid(userId, string(group, "service_id"))) {
            return true;
        }
        return !store.rows("test_center_shares", row -> string(row, "user_id").equals(userId)
                && string(row, "cate_id").equals(string(group, "id"))).isEmpty();
    }

    /** The goods a lock's buy dialog offers (HealthShopListData): the one goods, its title and price. */
    private static JsonElement buyList(JsonObject goods) {
        JsonObject item = new JsonObject();
        item.addProperty("goods_id", string(goods, "goods_id"));
        item.addProperty("title", string(goods, "goods_name"));
        item.addProperty("price", string(goods, "price_discount_range"));
        JsonArray list = new JsonArray();
        list.add(item);
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    // the chapter's points, those the user answered and those the user last answered right
    private int[] pointCounts(StandInServer.Call call, JsonObject chapter) {
        int[] counts = new int[3];
        for (JsonElement p : data.getAsJsonArray("points")) {
            if (string(p.getAsJsonObject(), "chapter_id").equals(string(chapter, "chapter_id"))) {
                JsonObject answer = pointAnswer(call.param("user_id"), string(p.getAsJsonObject(), "point_id"));
                counts[0]++;
                counts[1] += answer == null ? 0 : 1;
                counts[2] += answer != null && "1".equals(string(answer, "is_right")) ? 1 : 0;
            }
        }
        return counts;
    }

    private JsonObject pointAnswer(String userId, String pointId) {
        for (JsonElement row : store.table("point_answers")) {
            if (string(row.getAsJsonObject(), "user_id").equals(userId) && string(row.getAsJsonObject(), "point_id").equals(pointId)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The chapter's points (EssentialBean) with everyone's and the user's counts, the user's last
     * judgement and collect state; type "1"/"10" keeps the points in the user's wrong list, "2" the
     * collected ones, a difficulty keeps the points of that difficulty.
     */
    private JsonElement pointList(StandInServer.Call call) {
        String userId = call.param("user_id");
        String type = call.param("type");
        JsonArray list = new JsonArray();
        for (JsonElement p : data.getAsJsonArray("points")) {
            JsonObject point = p.getAsJsonObject().deepCopy();
            String pointId = string(point, "point_id");
            if (!string(point, "chapter_id").equals(call.param("chapter_id"))
                    || !call.param("difficulty").isEmpty() && !call.param("difficulty").equals(string(point, "difficulty"))) {
                continue;
            }
            JsonObject mine = pointAnswer(userId, pointId);
            boolean collected = !store.rows("point_collections", row -> string(row, "user_id").equals(userId)
                    && string(row, "question_id").equals(pointId)).isEmpty();
            boolean wrong = mine != null && "1".equals(string(mine, "in_wrong"));
            if (("1".equals(type) || "10".equals(type)) && !wrong || "2".equals(type) && !collected) {
                continue;
            }
            int right = 0;
            int wrongs = 0;
            for (JsonElement row : store.rows("point_answers", row -> string(row, "point_id").equals(pointId))) {
                right += Integer.parseInt(string(row.getAsJsonObject(), "user_right_count"));
                wrongs += Integer.parseInt(string(row.getAsJsonObject(), "user_wrong_count"));
            }
            point.addProperty("right_count", String.valueOf(right));
            point.addProperty("wrong_count", String.valueOf(wrongs));
            point.addProperty("user_right_count", mine == null ? "0" : string(mine, "user_right_count"));
            point.addProperty("user_wrong_count", mine == null ? "0" : string(mine, "user_wrong_count"));
            point.addProperty("is_right", mine == null ? "0" : string(mine, "is_right"));
            point.addProperty("user_answer", "");
            point.addProperty("is_coll", collected ? "1" : "0");
            point.addProperty("collect_count", String.valueOf(store.rows("point_collections",
                    row -> string(row, "question_id").equals(pointId)).size()));
            point.addProperty("comment_count", String.valueOf(store.comments("point", "point_id", pointId, null)));
            point.addProperty("is_note", noted(call, pointId));
            point.addProperty("is_comment", store.comments("point", "point_id", pointId, userId) > 0 ? "1" : "0");
            point.add("num", new JsonArray());
            list.add(point);
        }
        return list;
    }

    /** Keeps the user's judgements of points (TestCenterAnswerBean list): counts, the last one, a wrong one enters the wrong list. */
    private JsonElement addPointAnswers(StandInServer.Call call) throws StandInServer.ApiError {
        String userId = string(store.signedIn(call), "user_id");
        for (JsonElement a : jsonArray(call, "answer")) {
            String pointId = string(a.getAsJsonObject(), "point_id");
            String isRight = string(a.getAsJsonObject(), "is_right");
            JsonObject row = pointAnswer(userId, pointId);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("user_id", userId);
                row.addProperty("point_id", pointId);
                row.addProperty("user_right_count", "0");
                row.addProperty("user_wrong_count", "0");
                row.addProperty("in_wrong", "0");
                store.table("point_answers").add(row);
            }
            String count = "1".equals(isRight) ? "user_right_count" : "user_wrong_count";
            row.addProperty(count, String.valueOf(Integer.parseInt(string(row, count)) + 1));
            row.addProperty("is_right", isRight);
            if ("2".equals(isRight)) {
                row.addProperty("in_wrong", "1");
            }
        }
        return new JsonObject();
    }

    /** Drops the user's answers of the points (point_id, comma separated): the chapter is done again. */
    private JsonElement cleanPointAnswers(StandInServer.Call call) throws StandInServer.ApiError {
        String userId = string(store.signedIn(call), "user_id");
        List<String> ids = Arrays.asList(call.param("point_id").split(","));
        store.remove("point_answers", row -> string(row, "user_id").equals(userId) && ids.contains(string(row, "point_id")));
        return new JsonObject();
    }

    /** Takes the point out of the user's wrong list; its answers stay. */
    private JsonElement clearPointWrong(StandInServer.Call call) throws StandInServer.ApiError {
        JsonObject row = pointAnswer(string(store.signedIn(call), "user_id"), call.param("point_id"));
        if (row != null) {
            row.addProperty("in_wrong", "0");
        }
        return new JsonArray();
    }

    /** Keeps the collected points (RandTestCollectionBean list in question_json). */
    private JsonElement collectPoints(StandInServer.Call call) throws StandInServer.ApiError {
        String userId = string(store.signedIn(call), "user_id");
        for (JsonElement c : jsonArray(call, "question_json")) {
            String pointId = string(c.getAsJsonObject(), "question_id");
            store.remove("point_collections", row -> string(row, "user_id").equals(userId) && string(row, "question_id").equals(pointId));
            JsonObject row = c.getAsJsonObject().deepCopy();
            row.addProperty("user_id", userId);
            row.addProperty("type", call.param("type"));
            store.table("point_collections").add(row);
        }
        return new JsonObject();
    }

    private JsonElement uncollectPoint(StandInServer.Call call) throws StandInServer.ApiError {
        String userId = string(store.signedIn(call), "user_id");
        store.remove("point_collections", row -> string(row, "user_id").equals(userId)
                && string(row, "question_id").equals(call.param("question_id")));
        return new JsonObject();
    }

    /** A share unlocks the exam-point group (cate_id) for the user; a group without a share unlock is refused. */
    private JsonElement testCenterShare(StandInServer.Call call) throws StandInServer.ApiError {
        String userId = string(store.signedIn(call), "user_id");
        JsonObject banks = data.getAsJsonObject("test_centers");
        for (String bank : banks.keySet()) {
            for (JsonElement g : banks.getAsJsonArray(bank)) {
                if (string(g.getAsJsonObject(), "id").equals(call.param("cate_id")) && !string(g.getAsJsonObject(), "unlock_type").isEmpty()) {
                    JsonObject row = new JsonObject();
                    row.addProperty("user_id", userId);
                    row.addProperty("cate_id", call.param("cate_id"));
                    row.addProperty("type", call.param("type"));
                    store.table("test_center_shares").add(row);
                    return new JsonObject();
                }
            }
        }
        throw new StandInServer.ApiError("400", "该考点无需分享解锁");
    }

    // ---- the user's notes on the bank's questions ----

    private static final String[] NOTE_FIELDS = {"id", "type", "question_id", "comment_id", "content", "comment_content", "ctime"};

    /**
     * A page of the user's notes in the bank (TIKuNoteBean), newest first, holding keywords: on the question in
     * question_id when sent, of the questions of type when sent (1 the bank's questions, 2 exam points, 3 daily
     * questions: note types 1, 3, 5 written on the question and 2, 4, 6 saved from a comment on it); a daily
     * question's note carries the question (question_info).
     */
    private JsonElement notes(StandInServer.Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject row : bankNotes(call)) {
            int type = StandInServer.number(string(row, "type"), 0);
            if (!call.param("type").isEmpty() && (type + 1) / 2 != StandInServer.number(call.param("type"), 0)
                    || !call.param("question_id").isEmpty() && !call.param("question_id").equals(string(row, "question_id"))
                    || !string(row, "content").contains(call.param("keywords"))) {
                continue;
            }
            JsonObject note = note(row, call);
            JsonObject daily = data.getAsJsonObject("daily_questions");
            for (String examId : daily.keySet()) {
                for (JsonElement q : daily.getAsJsonArray(examId)) {
                    if (type > 4 && string(q.getAsJsonObject(), "exam_topic_id").equals(string(row, "question_id"))) {
                        JsonObject question = q.getAsJsonObject().deepCopy();
                        question.addProperty("aTitle", string(question, "title"));
                        note.add("question_info", question);
                    }
                }
            }
            list.add(note);
        }
        return CommentScreensEndpoints.page(list, call.param("page"), call.param("pagesize"));
    }

    /** Deletes the user's note in note_id from the bank's notes. */
    private JsonElement deleteNote(StandInServer.Call call) throws StandInServer.ApiError {
        String userId = string(store.signedIn(call), "user_id");
        if (store.remove("notes", row -> mine(row, userId, call) && string(row, "kind").isEmpty()
                && string(row, "id").equals(call.param("note_id"))) == 0) {
            throw new StandInServer.ApiError("400", "笔记不存在");
        }
        return new JsonObject();
    }

    /** Every note of the user in the bank (TiKuNoteBean, with the time it was written), which the record sync keeps on the device. */
    private JsonElement allNotes(StandInServer.Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject row : bankNotes(call)) {
            JsonObject note = note(row, call);
            note.addProperty("time", string(row, "time"));
            list.add(note);
        }
        return list;
    }

    /**
     * Where the exam points lie that the user wrote notes on in the bank since time (TestMapBean): the point's
     * chapter and its group, one row a point, with the point's id as the row's (the device keeps one row an id).
     */
    private JsonElement noteChapters(StandInServer.Call call) {
        int since = StandInServer.number(call.param("time"), 0);
        List<JsonObject> notes = bankNotes(call);
        JsonArray list = new JsonArray();
        for (JsonElement p : data.getAsJsonArray("points")) {
            JsonObject point = p.getAsJsonObject();
            String pointId = string(point, "point_id");
            if (notes.stream().anyMatch(n -> string(n, "question_id").equals(pointId) && StandInServer.number(string(n, "time"), 0) >= since)) {
                JsonObject row = new JsonObject();
                row.addProperty("id", pointId);
                row.addProperty("question_id", pointId);
                row.addProperty("chapter_id", string(point, "chapter_id"));
                row.addProperty("chapter_parent_id", string(point, "cate_id"));
                row.addProperty("app_type", call.param("app_type"));
                list.add(row);
            }
        }
        return list;
    }

    // ---- a bank's file ----

    /**
     * The bank's file (/download/tiku/<app_type>.zip): a zip of one .txt holding each question as an
     * <object> block (QuestionBean JSON), each case material as a <readContent> block, and the times
     * the app's sync goes on from (<newtime>, <readContentTime>); 404 for a bank without questions.
     */
    private void bankFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/download/tiku/".length());
        String appType = name.endsWith(".zip") ? name.substring(0, name.length() - 4) : name;
        JsonObject questions = bank.getAsJsonObject("questions");
        if (!questions.has(appType)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        StringBuilder text = new StringBuilder();
        for (JsonElement q : questions.getAsJsonArray(appType)) {
            JsonObject question = q.getAsJsonObject().deepCopy();
            question.remove("utime");
            text.append("<object>\n").append(question).append("\n</object>\n");
        }
        JsonObject materials = bank.getAsJsonObject("materials");
        for (JsonElement m : materials.has(appType) ? materials.getAsJsonArray(appType) : new JsonArray()) {
            JsonObject material = m.getAsJsonObject().deepCopy();
            material.remove("utime");
            text.append("<readContent>\n").append(material).append("\n</readContent>\n");
        }
        text.append("<newtime>\n").append(now).append("\n</newtime>\n");
        text.append("<readContentTime>\n").append(now).append("\n</readContentTime>\n");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(appType + ".txt"));
            zip.write(text.toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        byte[] body = bytes.toByteArray();
        exchange.getResponseHeaders().set("Content-Type", "application/zip");
        exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + appType + ".zip\"");
        // okdownload takes the file's size from a HEAD request, which this server answers with no length unless given one
        exchange.getResponseHeaders().set("Content-length", String.valueOf(body.length));
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- data ----

    private static JsonArray jsonArray(StandInServer.Call call, String field) throws StandInServer.ApiError {
        try {
            return JsonParser.parseString(call.param(field)).getAsJsonArray();
        } catch (RuntimeException ex) {
            throw new StandInServer.ApiError("400", field + " 格式错误");
        }
    }

    private static boolean sameKeys(JsonObject row, StandInServer.Call call, List<String> keys) {
        for (String key : keys) {
            if (!string(row, key).equals(call.param(key))) {
                return false;
            }
        }
        return true;
    }

    private static boolean mine(JsonObject row, String userId, StandInServer.Call call) {
        return string(row, "user_id").equals(userId) && string(row, "app_type").equals(call.param("app_type"));
    }

    private List<JsonObject> rows(String table, String userId, StandInServer.Call call) {
        List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonElement e : store.rows(table, row -> mine(row, userId, call))) {
            rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    // the user's notes in the bank (the "notes" rows of no other part's kind), newest first
    private List<JsonObject> bankNotes(StandInServer.Call call) {
        List<JsonObject> notes = new java.util.ArrayList<>();
        for (JsonObject row : rows("notes", call.param("user_id"), call)) {
            if (string(row, "kind").isEmpty()) {
                notes.add(0, row);
            }
        }
        return notes;
    }

    // a note as the app reads it, the picture of the comment it was written from absolute
    private static JsonObject note(JsonObject row, StandInServer.Call call) {
        JsonObject note = new JsonObject();
        for (String name : NOTE_FIELDS) {
            note.addProperty(name, string(row, name));
        }
        note.addProperty("comment_img", StandInServer.picture(call.baseUrl, string(row, "comment_img")));
        return note;
    }

    // "1" when the user has a note in the bank on the question, else "0"
    private String noted(StandInServer.Call call, String questionId) {
        return bankNotes(call).stream().anyMatch(n -> string(n, "question_id").equals(questionId)) ? "1" : "0";
    }

    // a question of home_tabs.json's banks, or null
    private JsonObject question(String questionId) {
        JsonObject questions = bank.getAsJsonObject("questions");
        for (String appType : questions.keySet()) {
            for (JsonElement e : questions.getAsJsonArray(appType)) {
                if (string(e.getAsJsonObject(), "question_id").equals(questionId)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }
}
