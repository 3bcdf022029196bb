// Stand-in server endpoints of the question-bank screens of the /tiku route group: textbook
// chapters, daily practice, mock exams and their sheets (the users' collections seed PracticeEndpoints), from
// tiku_group.json; the users' scores are their sittings of the exams (the Store's exam_sittings, seeded from tiku.json).
package com.lorlezo.standin.server;

import static com.lorlezo.standin.server.StandInServer.absolute;
import static com.lorlezo.standin.server.StandInServer.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;

/** /tiku screen endpoints over tiku_group.json. */
final class TikuGroupEndpoints {
    private final JsonObject data;
    private final Store store;

    private TikuGroupEndpoints(JsonObject data, Store store) {
        this.data = data;
        this.store = store;
    }

    static void register(StandInServer server) {
        TikuGroupEndpoints tiku;
        try {
            tiku = new TikuGroupEndpoints(StandInServer.loadJson("tiku_group.json"), server.store());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.route("/index.php/Lecture/NewLecture/getLectureChapter", tiku::lectureChapters);
        server.route("/index.php/Tiku/Exam/getDailyPracticeQuestionList", tiku::dailyPractice);
        server.route("/index.php/Exam/Exam/exam", tiku::exams);
        // the mock exams' sheets are answered here, other sheets by the question bank's endpoints (TikuEndpoints)
        StandInServer.Endpoint bankInfo = server.endpoint("/index.php/QuestionSheet/Question/getSheetListInfo");
        StandInServer.Endpoint bankQuestions = server.endpoint("/index.php/QuestionSheet/Question/getSheetQuestionList");
        server.route("/index.php/QuestionSheet/Question/getSheetListInfo",
                call -> bankInfo == null || tiku.sheet(call, call.param("sheet_id")) != null ? tiku.sheetInfo(call) : bankInfo.answer(call));
        server.route("/index.php/QuestionSheet/Question/getSheetQuestionList",
                call -> bankQuestions == null || tiku.sheet(call, call.param("sheet_id")) != null ? tiku.sheetQuestions(call) : bankQuestions.answer(call));
        server.route("/index.php/Tiku/SheetExam/getUserExamInfo", tiku::userExamInfo);
        server.route("/tiku/get_sheet_category", tiku::sheetCategory);
    }

    /** The textbook chapters with their sections (the user's collect state, the comments); count is the number of sections. */
    private JsonElement lectureChapters(StandInServer.Call call) {
        JsonArray list = new JsonArray();
        int count = 0;
        for (JsonElement e : data.getAsJsonArray("textbooks")) {
            JsonObject chapter = e.getAsJsonObject().deepCopy();
            // a locked chapter opens for a user who shared its lecture sheet (sheet_id), as the chapter's unlock does
            if (shared(call, string(chapter, "sheet_id"))) {
                chapter.addProperty("is_unlock", "1");
            }
            for (JsonElement s : chapter.getAsJsonArray("lectureSection")) {
                JsonObject section = s.getAsJsonObject();
                // each section is collected by its own id (SheetEndpoints' lectureCollection)
                section.addProperty("lecture_id", string(section, "id"));
                section.addProperty("is_collection", store.rows("lecture_collections", r -> string(r, "user_id").equals(call.param("user_id"))
                        && string(r, "lecture_id").equals(string(section, "id"))).size() > 0 ? "1" : "0");
                section.addProperty("lecture_title", string(chapter, "title"));
                // its top-level comments and whether the user wrote one, as CommentEndpoints' lecture info counts them
                section.addProperty("commentCount", String.valueOf(store.comments("lecture", "lecture_id", string(section, "id"), null)));
                section.addProperty("is_comment", store.comments("lecture", "lecture_id", string(section, "id"), call.param("user_id")) > 0 ? "1" : "0");
                section.addProperty("url", absolute(call.baseUrl, string(section, "url")));
                count++;
            }
            list.add(chapter);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("count", String.valueOf(count));
        answer.add("list", list);
        return answer;
    }

    /** The questions of the daily practice in exam_id; none for an unknown one. */
    private JsonElement dailyPractice(StandInServer.Call call) {
        JsonArray questions = data.getAsJsonObject("daily_practice").getAsJsonArray(call.param("exam_id"));
        return questions == null ? new JsonArray() : questions.deepCopy();
    }

    /** The mock exams. */
    private JsonElement exams(StandInServer.Call call) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("exams")) {
            JsonObject exam = e.getAsJsonObject().deepCopy();
            exam.addProperty("share_img", absolute(call.baseUrl, string(exam, "share_img")));
            // unlocked for a user who shared it (SheetEndpoints' Exam/Exam/share_unlock)
            if (store.rows("exam_unlocks", r -> string(r, "user_id").equals(call.param("user_id"))
                    && string(r, "sheet_id").equals(string(exam, "exam_id"))).size() > 0) {
                exam.addProperty("is_unlock", "1");
            }
            list.add(exam);
        }
        return list;
    }

    /** The sheet in sheet_id, with the user's best score when the user took it. */
    private JsonElement sheetInfo(StandInServer.Call call) throws StandInServer.ApiError {
        JsonObject sheet = sheet(call, call.param("sheet_id"));
        if (sheet == null) {
            throw new StandInServer.ApiError("400", "试卷不存在");
        }
        sheet.addProperty("score", score(call.param("sheet_id"), call.param("user_id")));
        sheet.addProperty("user_id", call.param("user_id"));
        // the window in seconds, as the intro reads it
        for (String name : new String[] {"date_start", "date_end"}) {
            String date = string(sheet, name);
            sheet.addProperty(name, date.isEmpty() ? "" : String.valueOf(java.time.LocalDateTime.parse(date.replace(' ', 'T'))
                    .atZone(java.time.ZoneId.of("Asia/Shanghai")).toEpochSecond()));
        }
        sheet.addProperty("current_time", String.valueOf(System.currentTimeMillis() / 1000));
        return sheet;
    }

    /**
     * The questions of the sheet in sheet_id (of chapter_id when not "0"), with the user's answers
     * and favourites as the sheet endpoints keep them (SheetEndpoints); is_coll / is_wrong "1"
     * lists only the user's collected / wrongly answered ones.
     */
    private JsonElement sheetQuestions(StandInServer.Call call) {
        JsonArray list = new JsonArray();
        JsonArray questions = data.getAsJsonObject("sheet_questions").getAsJsonArray(call.param("sheet_id"));
        JsonObject user = store.find("sheet_users", "user_id", call.param("user_id"));
        JsonObject answers = user != null && user.has("answers") ? user.getAsJsonObject("answers") : new JsonObject();
        JsonArray coll = user != null && user.has("coll") ? user.getAsJsonArray("coll") : new JsonArray();
        String chapter = call.param("chapter_id");
        if (questions != null) {
            for (JsonElement e : questions) {
                JsonObject q = e.getAsJsonObject().deepCopy();
                String id = string(q, "question_id");
                String answer = string(answers, id);
                boolean collected = coll.contains(new com.google.gson.JsonPrimitive(id));
                boolean wrong = !answer.isEmpty() && !answer.equals(string(q, "answer"));
                if ((chapter.isEmpty() || "0".equals(chapter) || chapter.equals(string(q, "chapter_id")))
                        && (!"1".equals(call.param("is_coll")) || collected) && (!"1".equals(call.param("is_wrong")) || wrong)) {
                    q.addProperty("user_answer", answer);
                    q.addProperty("is_right", answer.isEmpty() ? "" : wrong ? "0" : "1");
                    q.addProperty("is_coll", collected ? "1" : "0");
                    list.add(q);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.add("material", new JsonArray());
        return answer;
    }

    /** How many users took the exam in exam_id (its sittings), and the user's score ("" when not taken). */
    private JsonElement userExamInfo(StandInServer.Call call) {
        java.util.Set<String> users = new java.util.HashSet<>();
        for (JsonElement e : store.rows("exam_sittings", r -> string(r, "sheet_id").equals(call.param("exam_id")))) {
            users.add(string(e.getAsJsonObject(), "user_id"));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("cache_user_num", String.valueOf(users.size()));
        answer.addProperty("score", score(call.param("exam_id"), call.param("user_id")));
        return answer;
    }

    /** The mock-exam category in category_id: its info and its groups of sheets. */
    private JsonElement sheetCategory(StandInServer.Call call) throws StandInServer.ApiError {
        JsonObject category = data.getAsJsonObject("sheet_categories").getAsJsonObject(call.param("category_id"));
        if (category == null) {
            throw new StandInServer.ApiError("400", "分类不存在");
        }
        JsonObject info = category.getAsJsonObject("category_info").deepCopy();
        info.addProperty("img_url", absolute(call.baseUrl, string(info, "img_url")));
        JsonArray groups = new JsonArray();
        for (JsonElement e : category.getAsJsonArray("cate_info")) {
            JsonObject group = e.getAsJsonObject();
            JsonArray sheets = new JsonArray();
            for (JsonElement id : group.getAsJsonArray("sheet_ids")) {
                JsonObject sheet = sheet(call, id.getAsString());
                if (sheet != null) {
                    sheets.add(sheet);
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("cate_title", string(group, "cate_title"));
            out.add("sheet_list", sheets);
            groups.add(out);
        }
        JsonObject answer = new JsonObject();
        answer.add("category_info", info);
        answer.add("cate_info", groups);
        return answer;
    }

    // whether the user shared the sheet (SheetEndpoints' share unlocks, kept in "sheet_unlocks")
    private boolean shared(StandInServer.Call call, String sheetId) {
        return store.rows("sheet_unlocks", r -> string(r, "user_id").equals(call.param("user_id")) && string(r, "sheet_id").equals(sheetId)).size() > 0;
    }

    // a copy of the sheet with this id, its pictures at this server
    private JsonObject sheet(StandInServer.Call call, String id) {
        for (JsonElement e : data.getAsJsonArray("sheets")) {
            JsonObject sheet = e.getAsJsonObject();
            if (string(sheet, "sheet_id").equals(id)) {
                JsonObject out = sheet.deepCopy();
                for (String name : new String[] {"img_url", "bg_img_url", "tags_img_url", "unlock_img"}) {
                    out.addProperty(name, absolute(call.baseUrl, string(out, name)));
                }
                // unlocked for a user who shared it (SheetEndpoints' /tiku/add_sheet_unlock)
                if (shared(call, id)) {
                    out.addProperty("is_unlock", "1");
                }
                return out;
            }
        }
        return null;
    }

    // the user's score in the exam (of the last sitting), "" when the user did not take it
    private String score(String examId, String userId) {
        JsonArray sittings = store.rows("exam_sittings", r -> string(r, "sheet_id").equals(examId) && string(r, "user_id").equals(userId));
        return sittings.size() == 0 ? "" : string(sittings.get(sittings.size() - 1).getAsJsonObject(), "score");
    }
}
