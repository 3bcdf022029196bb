// Stand-in for the app's remote HTTP API server: the comments on questions, daily questions, sheets
// and sheet questions, lecture notes, course videos and exam points (lists, "my" lists, reply threads,
// writing, replying, liking, opposing, collecting, editing, deleting), reports, picture uploads and
// follows. Comments live in the Store's "comments" table (seeded from comment_screens.json and
// comments.json), likes/opposes/collections in "comment_acts", follows in "follows", reports in "reports"
// and, where the notes' own part serves no note writes, the notes written on a bank question or from a
// comment in "notes" (PracticeEndpoints reads a bank's).
package com.lorlezo.standin.server;

import static com.lorlezo.standin.server.StandInServer.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

/** Endpoints of the comment screens of the non-forum targets, reports, uploads and follows. */
final class CommentEndpoints {
    // every column of a comment row, sent as "" when the data leaves it out
    private static final String[] FIELDS = {"address", "avatar", "coll_num", "comment_id", "content", "ctime", "digg_count",
            "f_id", "img_url", "is_coll", "is_del", "is_digg", "is_official", "is_oppos", "is_readed", "location", "nickname",
            "oppos_num", "parent_id", "postgraduate_name", "colleges_name", "publish_time", "question_id", "sheet_id", "media_id",
            "reply_num", "to_user_id", "user_id", "point_id", "topic_id", "faq_content_id", "circle_id", "experience_id",
            "lecture_id", "username"};

    /** A comment target: the rows' kind and the column (and request parameter) naming the target. */
    private static final class Family {
        final String kind;
        final String target;

        Family(String kind, String target) {
            this.kind = kind;
            this.target = target;
        }
    }

    private static final Family QUESTION = new Family("question", "question_id");
    private static final Family DAILY = new Family("daily", "topic_id");
    private static final Family SHEET_QUESTION = new Family("sheet_question", "question_id");
    private static final Family SHEET = new Family("sheet", "sheet_id");
    private static final Family LECTURE = new Family("lecture", "lecture_id");
    private static final Family MEDIA = new Family("media", "media_id");
    private static final Family POINT = new Family("point", "point_id");

    private final Store store;
    private final JsonObject data;

    private CommentEndpoints(Store store, JsonObject data) {
        this.store = store;
        this.data = data;
    }

    static void register(StandInServer server) {
        CommentEndpoints e;
        try {
            e = new CommentEndpoints(server.store(), StandInServer.loadJson("comments.json"));
            if (server.store().table("comments").size() == 0) {
                server.store().table("comments").addAll(StandInServer.loadJson("comment_screens.json").getAsJsonArray("comments").deepCopy());
                server.store().table("comments").addAll(e.data.getAsJsonArray("comments").deepCopy());
            }
            server.store().seed("follows", StandInServer.loadJson("comment_screens.json").getAsJsonArray("follows"));
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        // questions (chapter practice and past papers)
        server.route("/index.php/operation/CommentList/getQuestionCommentListInfo", call -> e.list(call, QUESTION, false));
        server.route("/index.php/operation/CommentList/getQuestionCommentInfo", call -> e.list(call, QUESTION, true));
        server.route("/index.php/Operation/CommentList/myCollectionList", call -> e.collected(call, QUESTION, call.param("is_year")));
        server.route("/index.php/operation/comment/getCommentIdListInfo", call -> e.thread(call, "limit"));
        e.writes(server, "/index.php/operation/comment/", QUESTION, "post", "post", "edit", "delete");
        // daily questions
        server.route("/index.php/Tiku/CommentList/getCommentListInfo", call -> e.list(call, DAILY, false));
        server.route("/index.php/Tiku/CommentList/getCommentInfo", call -> e.list(call, DAILY, true));
        server.route("/index.php/Tiku/CommentList/myCollectionList", call -> e.collected(call, DAILY, null));
        server.route("/index.php/Tiku/ExamComment/getCommentIdListInfo", call -> e.thread(call, "limit"));
        e.writes(server, "/index.php/Tiku/ExamComment/", DAILY, "post", "post", "edit", "delete");
        // sheet questions and sheets
        server.route("/index.php/QuestionSheet/CommentList/getQuestionCommentListInfo", call -> e.list(call, SHEET_QUESTION, false));
        server.route("/index.php/QuestionSheet/CommentList/getQuestionCommentInfo", call -> e.list(call, SHEET_QUESTION, true));
        server.route("/index.php/QuestionSheet/CommentList/myQuestionCommentList", call -> e.mine(call, SHEET_QUESTION));
        server.route("/index.php/QuestionSheet/QuestionComment/getCommentIdListInfo", call -> e.thread(call, "limit"));
        e.writes(server, "/index.php/QuestionSheet/QuestionComment/", SHEET_QUESTION, "post", "post", "edit", "delete");
        server.route("/index.php/QuestionSheet/CommentSheet/getSheetCommentList", call -> e.list(call, SHEET, false));
        server.route("/index.php/QuestionSheet/SheetComment/getCommentIdListInfo", call -> e.thread(call, "limit"));
        e.writes(server, "/index.php/QuestionSheet/SheetComment/", SHEET, "post", "post", "edit", "delete");
        // lecture notes
        server.route("/index.php/Lecture/LectureComment/getQuestionCommentListInfo", call -> e.list(call, LECTURE, false));
        server.route("/index.php/Lecture/LectureComment/myCommentList", call -> e.mine(call, LECTURE));
        server.route("/index.php/Lecture/LectureComment/myCollectionList", call -> e.collected(call, LECTURE, null));
        server.route("/index.php/Lecture/LectureComment/getCommentIdListInfo", call -> e.thread(call, "limit"));
        e.writes(server, "/index.php/Lecture/LectureComment/", LECTURE, "post", "post", "edit", "delete");
        server.route("/index.php/Lecture/NewLecture/getLectureInfo", e::lectureInfo);
        // course videos (the list names the video vod_id)
        server.route("/index.php/Course/Media/getMediaCommentListInfo", call -> e.list(call, MEDIA, false));
        server.route("/index.php/Course/Media/getCommentIdListInfo", call -> e.thread(call, "pagesize"));
        e.writes(server, "/index.php/Course/Media/", MEDIA, "addComment", "addReply", "edit_comment", "delComment");
        server.route("/index.php/Course/Media/uploadPics", e::upload);
        // exam points
        server.route("/index.php/ExaminationPoint/CommentList/getTestCenterCommentListInfo", call -> e.list(call, POINT, false));
        server.route("/index.php/ExaminationPoint/CommentList/getTestCenterCommentInfo", call -> e.list(call, POINT, true));
        server.route("/index.php/ExaminationPoint/CommentList/myCommentList", call -> e.mine(call, POINT));
        server.route("/index.php/ExaminationPoint/CommentList/myCollectionList", call -> e.collected(call, POINT, null));
        server.route("/index.php/ExaminationPoint/PointComment/getCommentIdListInfo", call -> e.thread(call, "limit"));
        server.route("/index.php/TestCenter/TestCenter/getPointInfo", e::pointInfo);
        e.writes(server, "/index.php/ExaminationPoint/PointComment/", POINT, "addComment", "addReply", "edit_comment", "delComment");
        // reports, pictures, follows
        server.route("/index.php/User/Report/getReportTagsList", e::reportTags);
        server.route("/index.php/User/Report/addReport", e::addReport);
        server.route("/index.php/Home/Index/getImagsurl", e::upload);
        server.route("/index.php/User/Follow/addFollow", call -> e.follow(call, true));
        server.route("/index.php/User/Follow/delFollow", call -> e.follow(call, false));
        server.route("/index.php/User/Follow/getFollowList", e::followList);
        // notes written on a bank question or from a comment, only where the notes' own part serves none
        routeUnlessServed(server, "/index.php/Tiku/Note/addNoteContent", e::addNote);
        routeUnlessServed(server, "/index.php/tiku/note/post_batch", call -> e.addNotes(call, ""));
        // a sheet question's note is kept as SheetEndpoints keeps its own, so the sheet's notes list shows it
        routeUnlessServed(server, "/index.php/QuestionSheet/note/post_batch", call -> e.addNotes(call, "sheet"));
    }

    private static void routeUnlessServed(StandInServer server, String path, StandInServer.Endpoint endpoint) {
        if (server.endpoint(path) == null) {
            server.route(path, endpoint);
        }
    }

    // the write paths of a family: new comment, reply, edit, delete, digg, oppos, coll
    private void writes(StandInServer server, String prefix, Family family, String post, String reply, String edit, String delete) {
        server.route(prefix + post, call -> add(call, family));
        if (!reply.equals(post)) {
            server.route(prefix + reply, call -> add(call, family));
        }
        server.route(prefix + edit, this::edit);
        server.route(prefix + delete, this::delete);
        server.route(prefix + "digg", call -> act(call, family, "digg", "digg_count"));
        server.route(prefix + "oppos", call -> act(call, family, "oppos", "oppos_num"));
        server.route(prefix + "coll", call -> act(call, family, "coll", "coll_num"));
    }

    // ---- reads ----

    /**
     * The top-level comments on the target (CommenetData): is_type "2" the liked ones, most liked first;
     * "3" those the caller collected; otherwise all, newest first. Only the caller's with mine.
     */
    private JsonElement list(StandInServer.Call call, Family family, boolean mine) {
        String target = call.param(family == MEDIA ? "vod_id" : family.target);
        String type = call.param("is_type");
        String caller = call.param("user_id");
        List<JsonObject> found = topLevel(c -> family.kind.equals(string(c, "kind")) && target.equals(string(c, family.target))
                && (family != SHEET_QUESTION || call.param("sheet_id").isEmpty() || call.param("sheet_id").equals(string(c, "sheet_id")))
                && (!mine || caller.equals(string(c, "user_id")))
                && (!"2".equals(type) || number(c, "digg_count") > 0)
                && (!"3".equals(type) || acted(caller, string(c, "comment_id"), "coll")));
        if ("2".equals(type)) {
            found.sort((a, b) -> Long.compare(number(b, "digg_count"), number(a, "digg_count")));
        }
        return answer(found, call, call.param("pagesize"));
    }

    /** A user's comments of the family (look_user_id, else the caller), on one target (a sheet for sheet questions) when it is named. */
    private JsonElement mine(StandInServer.Call call, Family family) {
        String user = call.param("look_user_id").isEmpty() || "0".equals(call.param("look_user_id"))
                ? call.param("user_id") : call.param("look_user_id");
        // a sheet question's "my" list names the sheet
        String column = family == SHEET_QUESTION ? "sheet_id" : family.target;
        String target = call.param(column);
        return answer(topLevel(c -> family.kind.equals(string(c, "kind")) && user.equals(string(c, "user_id"))
                && (target.isEmpty() || target.equals(string(c, column)))), call, call.param("pagesize"));
    }

    /** The comments of the family the caller collected (is_year for questions; a target when named). */
    private JsonElement collected(StandInServer.Call call, Family family, String year) {
        String caller = call.param("user_id");
        String target = family == QUESTION ? "" : call.param(family.target);
        return answer(topLevel(c -> family.kind.equals(string(c, "kind")) && acted(caller, string(c, "comment_id"), "coll")
                && (year == null || yearOf(c).equals("1".equals(year) ? "1" : "0"))
                && (target.isEmpty() || target.equals(string(c, family.target)))), call, call.param("pagesize"));
    }

    /** One comment (info) and a page of its replies (list), as QuestionBankCommentData. */
    private JsonElement thread(StandInServer.Call call, String pageSize) throws StandInServer.ApiError {
        JsonObject comment = store.find("comments", "comment_id", call.param("comment_id"));
        if (comment == null) {
            throw new StandInServer.ApiError("201", "评论已删除");
        }
        JsonObject answer = new JsonObject();
        answer.add("info", row(store, comment, call));
        answer.add("list", CommentScreensEndpoints.page(replies(store, comment, c -> row(store, c, call)), call.param("page"), call.param(pageSize)));
        return answer;
    }

    // the replies of a comment as its thread lists them (each as rowOf makes it), each with its floor (1 for the first)
    static JsonArray replies(Store store, JsonObject comment, Function<JsonObject, JsonObject> rowOf) {
        JsonArray replies = new JsonArray();
        for (JsonElement reply : store.rows("comments", c -> string(c, "parent_id").equals(string(comment, "comment_id")))) {
            JsonObject row = rowOf.apply(reply.getAsJsonObject());
            row.addProperty("isShowContentType", 0);
            row.addProperty("floor", String.valueOf(replies.size() + 1));
            replies.add(row);
        }
        return replies;
    }

    private List<JsonObject> topLevel(Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement c : store.rows("comments", c -> "0".equals(string(c, "parent_id")) && test.test(c))) {
            found.add(c.getAsJsonObject());
        }
        found.sort((a, b) -> Long.compare(number(b, "ctime"), number(a, "ctime")));
        return found;
    }

    private JsonElement answer(List<JsonObject> found, StandInServer.Call call, String pageSize) {
        JsonArray list = new JsonArray();
        for (JsonObject c : found) {
            JsonObject row = row(store, c, call);
            row.add("replay", replies(store, c, r -> row(store, r, call)));
            list.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("comment_num", String.valueOf(list.size()));
        answer.addProperty("num", String.valueOf(list.size()));
        answer.add("list", CommentScreensEndpoints.page(list, call.param("page"), pageSize));
        return answer;
    }

    /**
     * A comment row with every column as the caller sees it: is_del "0" (deleted comments are gone), its
     * replies counted, is_digg/is_oppos/is_coll from the caller's acts, pictures absolute.
     */
    static JsonObject row(Store store, JsonObject comment, StandInServer.Call call) {
        JsonObject row = new JsonObject();
        for (String name : FIELDS) {
            row.addProperty(name, string(comment, name));
        }
        String id = string(comment, "comment_id");
        String caller = call.param("user_id");
        row.addProperty("is_del", "0");
        row.addProperty("reply_num", String.valueOf(store.rows("comments", c -> id.equals(string(c, "parent_id"))).size()));
        row.addProperty("is_digg", acted(store, caller, id, "digg") ? "1" : "0");
        row.addProperty("is_oppos", acted(store, caller, id, "oppos") ? "1" : "0");
        row.addProperty("is_coll", acted(store, caller, id, "coll") ? "1" : "0");
        for (String count : new String[] {"digg_count", "oppos_num", "coll_num"}) {
            row.addProperty(count, String.valueOf(number(comment, count)));
        }
        row.addProperty("avatar", StandInServer.absolute(call.baseUrl, string(comment, "avatar")));
        row.addProperty("img_url", StandInServer.picture(call.baseUrl, string(comment, "img_url")));
        // what 查看原题 shows: a daily comment's question (practice.json's daily questions), a point comment's point
        try {
            if (DAILY.kind.equals(string(comment, "kind"))) {
                for (java.util.Map.Entry<String, JsonElement> exam : StandInServer.loadJson("practice.json").getAsJsonObject("daily_questions").entrySet()) {
                    for (JsonElement q : exam.getValue().getAsJsonArray()) {
                        if (string(q.getAsJsonObject(), "exam_topic_id").equals(string(comment, "topic_id"))) {
                            JsonObject info = new JsonObject();
                            info.addProperty("topic_no", string(q.getAsJsonObject(), "topic_no"));
                            info.addProperty("aTitle", string(q.getAsJsonObject(), "title"));
                            info.addProperty("right_answer", string(q.getAsJsonObject(), "right_answer"));
                            info.add("items", q.getAsJsonObject().get("items"));
                            row.add("question_info", info);
                        }
                    }
                }
            } else if (POINT.kind.equals(string(comment, "kind"))) {
                for (JsonElement point : StandInServer.loadJson("comments.json").getAsJsonArray("points")) {
                    if (string(point.getAsJsonObject(), "point_id").equals(string(comment, "point_id"))) {
                        row.add("point_info", point);
                    }
                }
            }
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        return row;
    }

    /** The lecture section in lecture_id of tiku_group.json's textbooks (ItemTextBooksChildBean), with the caller's comment count. */
    private JsonElement lectureInfo(StandInServer.Call call) throws StandInServer.ApiError {
        String id = call.param("lecture_id");
        JsonObject textbooks;
        try {
            textbooks = StandInServer.loadJson("tiku_group.json");
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        for (JsonElement chapter : textbooks.getAsJsonArray("textbooks")) {
            for (JsonElement s : chapter.getAsJsonObject().getAsJsonArray("lectureSection")) {
                JsonObject section = s.getAsJsonObject();
                if (id.equals(string(section, "id"))) {
                    JsonObject info = new JsonObject();
                    info.addProperty("id", id);
                    info.addProperty("lecture_id", id);
                    info.addProperty("title", string(section, "title"));
                    info.addProperty("lecture_title", string(chapter.getAsJsonObject(), "title"));
                    // the night flag is appended with "&"
                    info.addProperty("url", StandInServer.absolute(call.baseUrl, string(section, "url")) + "?lecture_id=" + id);
                    int mine = store.comments(LECTURE.kind, LECTURE.target, id, call.param("user_id"));
                    info.addProperty("is_comment", mine > 0 ? "1" : "0");
                    info.addProperty("commentCount", String.valueOf(store.comments(LECTURE.kind, LECTURE.target, id, null)));
                    return info;
                }
            }
        }
        throw new StandInServer.ApiError("201", "讲义不存在");
    }

    /** The exam point in point_id as a one-item list of EssentialBean (none for an unknown one), with its comment count and the caller's flags. */
    private JsonElement pointInfo(StandInServer.Call call) {
        JsonArray answer = new JsonArray();
        String id = call.param("point_id");
        for (JsonElement p : data.getAsJsonArray("points")) {
            if (id.equals(string(p.getAsJsonObject(), "point_id"))) {
                JsonObject point = p.getAsJsonObject().deepCopy();
                point.addProperty("comment_count", String.valueOf(topLevel(c -> POINT.kind.equals(string(c, "kind")) && id.equals(string(c, "point_id"))).size()));
                point.addProperty("is_comment", topLevel(c -> POINT.kind.equals(string(c, "kind")) && id.equals(string(c, "point_id"))
                        && call.param("user_id").equals(string(c, "user_id"))).isEmpty() ? "0" : "1");
                answer.add(point);
            }
        }
        return answer;
    }

    // ---- writes ----

    /**
     * A new comment on the target, or (comment_id given) a reply to that comment's thread; the writer's
     * name and schools come from the user's row. Empty text without a picture is refused.
     */
    private JsonElement add(StandInServer.Call call, Family family) throws StandInServer.ApiError {
        JsonObject user = store.signedIn(call);
        String content = call.param("content").trim();
        if (content.isEmpty() && call.param("img_url").isEmpty()) {
            throw new StandInServer.ApiError("201", "评论内容不能为空");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("comment_id", store.newId());
        comment.addProperty("kind", family.kind);
        comment.addProperty("parent_id", "0");
        comment.addProperty("to_user_id", "0");
        comment.addProperty(family.target, call.param(family.target));
        if (family == SHEET_QUESTION) {
            comment.addProperty("sheet_id", call.param("sheet_id"));
        }
        JsonObject replied = call.param("comment_id").isEmpty() ? null : store.find("comments", "comment_id", call.param("comment_id"));
        if (!call.param("comment_id").isEmpty() && replied == null) {
            throw new StandInServer.ApiError("201", "评论已删除");
        }
        if (replied != null) {
            // a reply to a reply joins the thread of the top-level comment
            String parent = "0".equals(string(replied, "parent_id")) ? string(replied, "comment_id") : string(replied, "parent_id");
            JsonObject top = store.find("comments", "comment_id", parent);
            comment.addProperty("parent_id", parent);
            comment.addProperty("to_user_id", string(replied, "user_id"));
            for (String name : new String[] {"question_id", "topic_id", "sheet_id", "lecture_id", "media_id", "point_id", "is_year"}) {
                if (top != null && top.has(name)) {
                    comment.addProperty(name, string(top, name));
                }
            }
        } else if (family == QUESTION) {
            // a question is of the past papers when another comment on it is
            String question = call.param("question_id");
            JsonArray same = store.rows("comments", c -> "question".equals(string(c, "kind")) && question.equals(string(c, "question_id")));
            comment.addProperty("is_year", same.size() == 0 ? "0" : yearOf(same.get(0).getAsJsonObject()));
        }
        for (String name : new String[] {"user_id", "nickname", "avatar", "is_official", "postgraduate_name", "colleges_name"}) {
            comment.addProperty(name, string(user, name));
        }
        String place = call.param("city").isEmpty() ? call.param("province") : call.param("city");
        comment.addProperty("location", place);
        comment.addProperty("address", place);
        comment.addProperty("content", content);
        comment.addProperty("img_url", call.param("img_url"));
        long now = System.currentTimeMillis() / 1000;
        comment.addProperty("ctime", String.valueOf(now));
        comment.addProperty("publish_time", "刚刚");
        comment.addProperty("digg_count", "0");
        comment.addProperty("oppos_num", "0");
        comment.addProperty("coll_num", "0");
        store.table("comments").add(comment);
        return new JsonArray();
    }

    /** Changes the text and picture of the caller's own comment. */
    private JsonElement edit(StandInServer.Call call) throws StandInServer.ApiError {
        JsonObject comment = own(call);
        comment.addProperty("content", call.param("content").trim());
        comment.addProperty("img_url", call.param("img_url"));
        return new JsonObject();
    }

    /** Deletes the caller's own comment with its replies. */
    private JsonElement delete(StandInServer.Call call) throws StandInServer.ApiError {
        JsonObject comment = own(call);
        String id = string(comment, "comment_id");
        store.remove("comments", c -> id.equals(string(c, "comment_id")) || id.equals(string(c, "parent_id")));
        store.remove("comment_acts", a -> id.equals(string(a, "comment_id")));
        return new JsonObject();
    }

    private JsonObject own(StandInServer.Call call) throws StandInServer.ApiError {
        JsonObject user = store.signedIn(call);
        JsonObject comment = store.find("comments", "comment_id", call.param("comment_id"));
        if (comment == null) {
            throw new StandInServer.ApiError("201", "评论已删除");
        }
        if (!string(comment, "user_id").equals(string(user, "user_id"))) {
            throw new StandInServer.ApiError("201", "只能修改自己的评论");
        }
        return comment;
    }

    /**
     * Likes, opposes or collects a comment for the caller, or takes it back when done already; keeps the count. A daily
     * question's answer is an empty list, as its post's (MainService reads those as lists), every other kind's an object.
     */
    private JsonElement act(StandInServer.Call call, Family family, String act, String count) throws StandInServer.ApiError {
        String caller = string(store.signedIn(call), "user_id");
        String id = call.param("comment_id");
        JsonObject comment = store.find("comments", "comment_id", id);
        if (comment == null) {
            throw new StandInServer.ApiError("201", "评论已删除");
        }
        boolean undo = acted(caller, id, act);
        if (undo) {
            store.remove("comment_acts", a -> caller.equals(string(a, "user_id")) && id.equals(string(a, "comment_id"))
                    && act.equals(string(a, "act")));
        } else {
            JsonObject row = new JsonObject();
            row.addProperty("user_id", caller);
            row.addProperty("comment_id", id);
            row.addProperty("act", act);
            store.table("comment_acts").add(row);
        }
        comment.addProperty(count, String.valueOf(Math.max(0, number(comment, count) + (undo ? -1 : 1))));
        return family == DAILY ? new JsonArray() : new JsonObject();
    }

    // ---- reports and pictures ----

    /** The report reasons (ReportData). */
    private JsonElement reportTags(StandInServer.Call call) {
        JsonObject answer = new JsonObject();
        answer.add("list", data.getAsJsonArray("report_tags").deepCopy());
        answer.addProperty("new_time", "0");
        return answer;
    }

    /** Keeps a report of a comment under one of the reasons; answers an empty list (MainService.addReport reads a list). */
    private JsonElement addReport(StandInServer.Call call) throws StandInServer.ApiError {
        JsonObject user = store.signedIn(call);
        boolean known = false;
        for (JsonElement tag : data.getAsJsonArray("report_tags")) {
            known |= string(tag.getAsJsonObject(), "tags_id").equals(call.param("tags_id"));
        }
        if (!known || store.find("comments", "comment_id", call.param("comment_id")) == null) {
            throw new StandInServer.ApiError("201", "举报失败");
        }
        JsonObject report = new JsonObject();
        report.addProperty("user_id", string(user, "user_id"));
        for (String name : new String[] {"comment_id", "content", "type", "tags_id"}) {
            report.addProperty(name, call.param(name));
        }
        store.table("reports").add(report);
        return new JsonArray();
    }

    /** Keeps the uploaded pictures of the request (parts of any name); answers the addresses they are served at, joined by ",". */
    private JsonElement upload(StandInServer.Call call) throws StandInServer.ApiError {
        store.signedIn(call);
        List<String> urls = new ArrayList<>();
        for (List<StandInServer.Upload> files : call.files.values()) {
            for (StandInServer.Upload file : files) {
                if (file.content.length > 0) {
                    urls.add(StandInServer.picture(call.baseUrl, store.saveUpload(file.content, file.fileName)));
                }
            }
        }
        if (urls.isEmpty()) {
            throw new StandInServer.ApiError("201", "请选择图片");
        }
        return new JsonPrimitive(String.join(",", urls));
    }

    // ---- notes ----

    /**
     * Keeps the caller's note on a question, with the comment it was written from, or changes the text of the
     * caller's note in note_id (AddNoteResult: ctime as shown, time in seconds).
     */
    private JsonElement addNote(StandInServer.Call call) throws StandInServer.ApiError {
        JsonObject user = store.signedIn(call);
        if (call.param("content").trim().isEmpty()) {
            throw new StandInServer.ApiError("201", "请输入笔记内容");
        }
        JsonObject note = call.param("note_id").isEmpty() ? new JsonObject() : store.find("notes", "id", call.param("note_id"));
        if (note == null || !call.param("note_id").isEmpty() && !string(note, "user_id").equals(string(user, "user_id"))) {
            throw new StandInServer.ApiError("201", "笔记不存在");
        }
        if (call.param("note_id").isEmpty()) {
            note.addProperty("id", store.newId());
            note.addProperty("user_id", string(user, "user_id"));
            for (String name : new String[] {"type", "question_id", "comment_id", "app_type", "sheet_id"}) {
                note.addProperty(name, call.param(name));
            }
            JsonObject comment = store.find("comments", "comment_id", call.param("comment_id"));
            note.addProperty("comment_content", comment == null ? "" : string(comment, "content"));
            note.addProperty("comment_img", comment == null ? "" : string(comment, "img_url"));
            store.table("notes").add(note);
        }
        note.addProperty("content", call.param("content"));
        note.addProperty("ctime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        note.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        return note.deepCopy();
    }

    /** Keeps each note of the batch (field note: a JSON list of {question_id, content, comment_id, type, sheet_id}). */
    private JsonElement addNotes(StandInServer.Call call, String kind) throws StandInServer.ApiError {
        JsonArray notes;
        try {
            notes = com.google.gson.JsonParser.parseString(call.param("note")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new StandInServer.ApiError("201", "笔记格式错误");
        }
        JsonArray kept = new JsonArray();
        for (JsonElement element : notes) {
            java.util.Map<String, String> params = new java.util.HashMap<>(call.params);
            for (String name : new String[] {"question_id", "content", "comment_id", "type", "sheet_id"}) {
                params.put(name, string(element.getAsJsonObject(), name));
            }
            JsonObject note = addNote(new StandInServer.Call(params, call.files, call.baseUrl)).getAsJsonObject();
            if (!kind.isEmpty()) {
                JsonObject row = store.find("notes", "id", string(note, "id"));
                row.addProperty("kind", kind);
                row.addProperty("ctime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
            }
            kept.add(note);
        }
        return kept;
    }

    // ---- follows ----

    /** The caller follows (or stops following) to_user_id. */
    private JsonElement follow(StandInServer.Call call, boolean add) throws StandInServer.ApiError {
        String caller = string(store.signedIn(call), "user_id");
        String to = call.param("to_user_id");
        if (store.user(to) == null || to.equals(caller)) {
            throw new StandInServer.ApiError("201", "关注失败");
        }
        store.remove("follows", f -> caller.equals(string(f, "user_id")) && to.equals(string(f, "to_user_id")));
        if (add) {
            JsonObject row = new JsonObject();
            row.addProperty("user_id", caller);
            row.addProperty("to_user_id", to);
            store.table("follows").add(row);
        }
        return new JsonObject();
    }

    /** The users the caller follows (MyFollowData), a page of them. */
    private JsonElement followList(StandInServer.Call call) {
        String caller = call.param("user_id");
        JsonArray list = new JsonArray();
        for (JsonElement element : store.rows("follows", f -> caller.equals(string(f, "user_id")))) {
            JsonObject user = store.user(string(element.getAsJsonObject(), "to_user_id"));
            if (user != null) {
                JsonObject row = new JsonObject();
                row.addProperty("to_user_id", string(user, "user_id"));
                row.addProperty("avatar", StandInServer.absolute(call.baseUrl, string(user, "avatar")));
                for (String name : new String[] {"nickname", "colleges_name", "postgraduate_name", "is_official"}) {
                    row.addProperty(name, string(user, name));
                }
                list.add(row);
            }
        }
        return CommentScreensEndpoints.page(list, call.param("page"), call.param("pagesize"));
    }

    // ---- helpers ----

    private boolean acted(String user, String commentId, String act) {
        return acted(store, user, commentId, act);
    }

    private static boolean acted(Store store, String user, String commentId, String act) {
        return !user.isEmpty() && store.rows("comment_acts", a -> user.equals(string(a, "user_id"))
                && commentId.equals(string(a, "comment_id")) && act.equals(string(a, "act"))).size() > 0;
    }

    private static String yearOf(JsonObject comment) {
        return "1".equals(string(comment, "is_year")) ? "1" : "0";
    }

    private static long number(JsonObject o, String name) {
        try {
            return Long.parseLong(string(o, name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
