// Stand-in endpoints of the forum screens (circle posts, experience articles, user pages, questions and
// answers), answered from forum.json. Its rows are seeded into the Store's "forum_*" tables, which keep the
// writes (likes, collects, follows, posts, comments, asked questions, saved tabs) for later reads.
package com.lorlezo.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** What the forum screens load first: circle posts, categories, experience info, forum user info, asked questions. */
final class ForumEndpoints {
    private final JsonObject data;
    private final Store store;

    private ForumEndpoints(JsonObject data, Store store) {
        this.data = data;
        this.store = store;
    }

    static void register(StandInServer server) {
        ForumEndpoints e;
        try {
            e = new ForumEndpoints(StandInServer.loadJson("forum.json"), server.store());
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        server.route("/index.php/ReCircle/Index/circleDetail", e::circleDetail);
        server.route("/index.php/ReCircle/Index/index", e::circleList);
        server.route("/index.php/Experience/index/experienceInfo", e::experienceInfo);
        server.route("/index.php/ReCircle/User/getUserInfo", e::userInfo);
        server.route("/index.php/ReCircle/Index/category", e::categories);
        server.route("/index.php/ReCircle/My/MyCircle", e::personCircles);
        server.route("/index.php/Faq/index/faq_content_info", e::faqInfo);
        server.route("/index.php/Faq/index/get_question", e::faqList);
        server.route("/index.php/ReCircle/Index/circle_digg", call -> e.toggle(call, "circles", "id", call.param("circle_id"), "diggs", "digg_count"));
        server.route("/index.php/ReCircle/Index/circle_oppos", call -> e.toggle(call, "circles", "id", call.param("circle_id"), "opposers", "oppos_count"));
        server.route("/index.php/ReCircle/Index/circle_collection", call -> e.toggle(call, "circles", "id", call.param("circle_id"), "collectors", "collection_count"));
        server.route("/index.php/ReCircle/Index/delCircle", e::deleteCircle);
        server.route("/index.php/ReCircle/CircleComment/uploadPics_new", e::uploadPictures);
        server.route("/index.php/ReCircle/Index/addCircle", e::addCircle);
        server.route("/index.php/ReCircle/Index/addCircleMergeVersion", e::addCircle);
        // the comment part's follow writes, served here on its "follows" table until it has its own
        server.route("/index.php/User/Follow/addFollow", call -> e.follow(call, true));
        server.route("/index.php/User/Follow/delFollow", call -> e.follow(call, false));
        server.route("/index.php/ReCircle/Index/add_circle_cate_record", e::saveCircleTabs);
        server.route("/index.php/experience/index/add_experience_cate_record", e::saveExperienceTabs);
        // the experience categories (AppEndpoints) with the user's saved tabs after the fixed ones
        StandInServer.Endpoint experienceCategories = server.endpoint("/index.php/experience/index/category");
        server.route("/index.php/experience/index/category", call -> e.experienceTabs(call, experienceCategories.answer(call)));
        server.route("/index.php/Faq/index/digg_question", call -> e.toggle(call, "faqs", "faq_content_id", call.param("faq_content_id"), "diggs", "digg_count"));
        server.route("/index.php/Faq/index/getTeacherInfo", e::teacherInfo);
        server.route("/index.php/Faq/index/post_question", e::askQuestion);
        server.route("/index.php/ReCircle/Comment/getCircleComments", call -> e.comments(call, CIRCLE, call.param("circle_id"),
                call.param("author_id"), "2".equals(call.param("is_list"))));
        server.route("/index.php/ReCircle/Comment/comment_detail", call -> e.commentReplies(call, CIRCLE, call.param("limit")));
        server.route("/index.php/ReCircle/CircleComment/pub_comment", call -> e.addComment(call, CIRCLE, call.param("circle_id")));
        server.route("/index.php/ReCircle/CircleComment/digg", call -> e.toggle(call, "circle_comments", "comment_id", call.param("comment_id"), "diggs", "digg_count"));
        server.route("/index.php/ReCircle/CircleComment/oppos", call -> e.toggle(call, "circle_comments", "comment_id", call.param("comment_id"), "opposers", "oppos_num"));
        server.route("/index.php/ReCircle/CircleComment/edit_comment", call -> e.editComment(call, CIRCLE));
        server.route("/index.php/ReCircle/CircleComment/del_comment", call -> e.deleteComment(call, CIRCLE));
        server.route("/index.php/Experience/ExperienceComment/getExperienceCommentListInfo", call -> e.comments(call, EXPERIENCE,
                call.param("experience_id"), call.param("author_id"), "2".equals(call.param("is_type"))));
        server.route("/index.php/experience/ExperienceComment/getCommentIdListInfo", call -> e.commentReplies(call, EXPERIENCE, call.param("pagesize")));
        server.route("/index.php/experience/ExperienceComment/add_comment", call -> e.addComment(call, EXPERIENCE, call.param("experience_id")));
        server.route("/index.php/experience/ExperienceComment/digg", call -> e.toggle(call, "experience_comments", "comment_id", call.param("comment_id"), "diggs", "digg_count"));
        server.route("/index.php/experience/ExperienceComment/oppos", call -> e.toggle(call, "experience_comments", "comment_id", call.param("comment_id"), "opposers", "oppos_num"));
        server.route("/index.php/experience/ExperienceComment/coll", call -> e.toggle(call, "experience_comments", "comment_id", call.param("comment_id"), "collectors", "coll_num"));
        // the experience comments the user collected (is_list "2": the collections hub) as coll above keeps them; the
        // user's own from the comment screens' endpoint
        StandInServer.Endpoint myExperienceComments = server.endpoint("/index.php/Experience/ExperienceComment/getExperienceCommentMe");
        server.route("/index.php/Experience/ExperienceComment/getExperienceCommentMe", call -> "2".equals(call.param("is_list"))
                ? e.comments(call, EXPERIENCE, null, "", false, true) : myExperienceComments.answer(call));
        server.route("/index.php/experience/ExperienceComment/edit_comment", call -> e.editComment(call, EXPERIENCE));
        server.route("/index.php/experience/ExperienceComment/del_comment", call -> e.deleteComment(call, EXPERIENCE));
        server.route("/index.php/Faq/index/getFaqCommentListInfo", call -> e.comments(call, FAQ, call.param("faq_content_id"), "",
                "2".equals(call.param("is_type")), "3".equals(call.param("is_type"))));
        server.route("/index.php/Faq/index/getFaqCommentInfoMe", e::myFaqComments);
        server.route("/index.php/Faq/index/getCommentIdListInfo", call -> e.commentReplies(call, FAQ, call.param("pagesize")));
        server.route("/index.php/Faq/index/add_faq_comment", call -> e.addComment(call, FAQ, call.param("faq_content_id")));
        server.route("/index.php/Faq/index/digg_faq_comment", call -> e.toggle(call, "faq_comments", "comment_id", call.param("comment_id"), "diggs", "digg_count"));
        server.route("/index.php/Faq/index/oppos_faq_comment", call -> e.toggle(call, "faq_comments", "comment_id", call.param("comment_id"), "opposers", "oppos_num"));
        server.route("/index.php/Faq/index/coll_faq_comment", call -> e.toggle(call, "faq_comments", "comment_id", call.param("comment_id"), "collectors", "coll_num"));
        server.route("/index.php/faq/Index/edit_faq_comment", call -> e.editComment(call, FAQ));
        server.route("/index.php/faq/Index/del_faq_comment", call -> e.deleteComment(call, FAQ));
        server.route("/index.php/experience/index/exerience_collection", call -> e.toggle(call, "experiences", "experience_id", call.param("experience_id"), "collectors", "collection_count"));
        server.route("/index.php/experience/Index/experience_digg", call -> {
            e.toggle(call, "experiences", "experience_id", call.param("experience_id"), "diggs", "digg_count");
            return new JsonArray(); // read as a list answer
        });
        server.route("/index.php/experience/index/experienceShare", e::experienceShare);
    }

    /** The signed-in user follows to_user_id (or stops following): a row {user_id, to_user_id} of the "follows" table. */
    private JsonElement follow(StandInServer.Call call, boolean add) throws StandInServer.ApiError {
        String caller = StandInServer.string(store.signedIn(call), "user_id");
        String to = call.param("to_user_id");
        if (store.user(to) == null || to.equals(caller)) {
            throw new StandInServer.ApiError("201", "关注失败");
        }
        synchronized (store) {
            follows();
            store.remove("follows", f -> caller.equals(StandInServer.string(f, "user_id")) && to.equals(StandInServer.string(f, "to_user_id")));
            if (add) {
                JsonObject row = new JsonObject();
                row.addProperty("user_id", caller);
                row.addProperty("to_user_id", to);
                store.table("follows").add(row);
            }
        }
        return new JsonObject();
    }

    // who follows whom (the comment part's "follows" table, seeded from comment_screens.json)
    private JsonArray follows() {
        try {
            return store.seed("follows", StandInServer.loadJson("comment_screens.json").getAsJsonArray("follows"));
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    // whether user follows toUser
    private boolean follows(String user, String toUser) {
        for (JsonElement element : follows()) {
            JsonObject f = element.getAsJsonObject();
            if (StandInServer.string(f, "user_id").equals(user) && StandInServer.string(f, "to_user_id").equals(toUser)) {
                return true;
            }
        }
        return false;
    }

    // how many users follow user
    private int fans(String user) {
        int n = 0;
        for (JsonElement element : follows()) {
            n += StandInServer.string(element.getAsJsonObject(), "to_user_id").equals(user) ? 1 : 0;
        }
        return n;
    }

    /** Saves the signed-in user's circle tabs: content is the JSON list of them ({id, title, parent_id}), in order. */
    private JsonElement saveCircleTabs(StandInServer.Call call) throws StandInServer.ApiError {
        String user = StandInServer.string(store.signedIn(call), "user_id");
        JsonArray tabs;
        try {
            tabs = JsonParser.parseString(call.param("content")).getAsJsonArray();
        } catch (RuntimeException ex) {
            throw new StandInServer.ApiError("201", "参数错误");
        }
        JsonObject row = new JsonObject();
        row.addProperty("user_id", user);
        row.add("tabs", tabs);
        synchronized (store) {
            store.remove("forum_circle_tabs", r -> user.equals(StandInServer.string(r, "user_id")));
            store.table("forum_circle_tabs").add(row);
        }
        return new JsonObject();
    }

    /** Saves the signed-in user's added experience tabs: content is the JSON list of them ({id, title}). */
    private JsonElement saveExperienceTabs(StandInServer.Call call) throws StandInServer.ApiError {
        String user = StandInServer.string(store.signedIn(call), "user_id");
        JsonArray tabs;
        try {
            tabs = JsonParser.parseString(call.param("content")).getAsJsonArray();
        } catch (RuntimeException ex) {
            throw new StandInServer.ApiError("201", "参数错误");
        }
        JsonObject row = new JsonObject();
        row.addProperty("user_id", user);
        row.add("tabs", tabs);
        synchronized (store) {
            store.remove("forum_experience_tabs", r -> user.equals(StandInServer.string(r, "user_id")));
            store.table("forum_experience_tabs").add(row);
        }
        return new JsonObject();
    }

    /**
     * The experience categories (CategoryBean) with the user's saved tabs after the fixed default
     * ones (count: how many are fixed), each with its initials from the tag groups.
     */
    private JsonElement experienceTabs(StandInServer.Call call, JsonElement categories) {
        JsonObject answer = categories.getAsJsonObject();
        JsonObject saved = store.find("forum_experience_tabs", "user_id", call.param("user_id"));
        JsonArray tabs = answer.getAsJsonArray("default_cate");
        answer.addProperty("count", String.valueOf(tabs.size()));
        for (JsonElement element : saved == null ? new JsonArray() : saved.getAsJsonArray("tabs")) {
            String id = StandInServer.string(element.getAsJsonObject(), "id");
            if (findIn(tabs, "id", id) != null) {
                continue;
            }
            for (JsonElement group : answer.getAsJsonArray("cate_list")) {
                JsonObject tag = findIn(group.getAsJsonObject().getAsJsonArray("tags_arr"), "id", id);
                if (tag != null) {
                    tabs.add(tag.deepCopy());
                }
            }
        }
        for (JsonElement group : answer.getAsJsonArray("cate_list")) {
            withoutTabs(group.getAsJsonObject().getAsJsonArray("tags_arr"), tabs);
        }
        return answer;
    }

    // the tab editors offer the categories that are not yet the user's tabs
    private static void withoutTabs(JsonArray offered, JsonArray tabs) {
        for (java.util.Iterator<JsonElement> row = offered.iterator(); row.hasNext(); ) {
            if (findIn(tabs, "id", StandInServer.string(row.next().getAsJsonObject(), "id")) != null) {
                row.remove();
            }
        }
    }

    /** How many questions the answer section faq_user_id holds, and how many of them are answered (TeacherInfoBean). */
    private JsonElement teacherInfo(StandInServer.Call call) {
        int asked = 0;
        int answered = 0;
        for (JsonElement element : rows("faqs")) {
            JsonObject f = element.getAsJsonObject();
            if (StandInServer.string(f, "faq_id").equals(call.param("faq_user_id"))) {
                asked++;
                answered += "2".equals(StandInServer.string(f, "status")) ? 1 : 0;
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("content_count", String.valueOf(asked));
        answer.addProperty("answer_content_count", String.valueOf(answered));
        return answer;
    }

    /**
     * A question of the signed-in user to the answer section faq_id, with the uploaded pictures
     * img_url ("a,b"); it waits for the teacher's answer (status "1"). The text must not be empty.
     */
    private JsonElement askQuestion(StandInServer.Call call) throws StandInServer.ApiError {
        JsonObject user = store.signedIn(call);
        if (call.param("content").trim().isEmpty()) {
            throw new StandInServer.ApiError("201", "请输入问题");
        }
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        JsonObject section; // the answer section: home_tabs.json's corner, with its teacher
        try {
            section = findIn(StandInServer.loadJson("home_tabs.json").getAsJsonArray("faqs"), "faq_id", call.param("faq_id"));
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        JsonObject f = new JsonObject();
        f.addProperty("faq_content_id", store.newId());
        f.addProperty("faq_id", call.param("faq_id"));
        f.addProperty("user_id", StandInServer.string(user, "user_id"));
        f.addProperty("nickname", StandInServer.string(user, "nickname"));
        f.addProperty("avatar", StandInServer.string(user, "avatar"));
        f.addProperty("faq_nickname", section == null ? "" : StandInServer.string(section, "nickname"));
        f.addProperty("faq_avatar", section == null ? "" : StandInServer.string(section, "avatar"));
        f.addProperty("question_content", call.param("content"));
        JsonArray images = new JsonArray();
        for (String url : call.param("img_url").split(",")) {
            if (!url.isEmpty()) {
                images.add(url);
            }
        }
        f.add("img_url", images);
        f.addProperty("answer_content", "");
        f.add("reply_imgurl", new JsonArray());
        f.addProperty("actime_str", format.format(new Date()));
        f.addProperty("status", "1");
        f.addProperty("comment_count", "0");
        f.addProperty("digg_count", "0");
        f.add("diggs", new JsonArray());
        rows("faqs").add(f);
        return new JsonObject();
    }

    /** What comments are on: the comment kind of comment_screens.json, the table, id column and author column of the items, and the item's id column in a comment. */
    private static final class Kind {
        final String name;
        final String table;
        final String key;
        final String target;
        final String author;

        Kind(String name, String table, String key, String target, String author) {
            this.name = name;
            this.table = table;
            this.key = key;
            this.target = target;
            this.author = author;
        }
    }

    private static final Kind CIRCLE = new Kind("circle", "circles", "id", "circle_id", "author_id");
    private static final Kind EXPERIENCE = new Kind("experience", "experiences", "experience_id", "experience_id", "author_id");
    private static final Kind FAQ = new Kind("faq", "faqs", "faq_content_id", "faq_content_id", "user_id");

    // the comments (the comment part's "comments" table, all kinds; a row's kind names what it is on), those of
    // the kind seeded from comment_screens.json when the table has none of them, and forum.json's <kind>_comments
    private JsonArray commentRows(Kind kind) {
        synchronized (store) {
            JsonArray rows = store.table("comments");
            if (store.table("forum_" + kind.name + "_comments_seeded").size() == 0) {
                store.table("forum_" + kind.name + "_comments_seeded").add(new JsonObject());
                if (store.rows("comments", c -> kind.name.equals(StandInServer.string(c, "kind"))).size() == 0) {
                    try {
                        for (JsonElement c : StandInServer.loadJson("comment_screens.json").getAsJsonArray("comments")) {
                            if (kind.name.equals(StandInServer.string(c.getAsJsonObject(), "kind"))) {
                                rows.add(c.deepCopy());
                            }
                        }
                    } catch (IOException ex) {
                        throw new UncheckedIOException(ex);
                    }
                }
                if (data.has(kind.name + "_comments")) {
                    rows.addAll(data.getAsJsonArray(kind.name + "_comments").deepCopy());
                }
            }
            return rows;
        }
    }

    /**
     * The comments on an item (CommenetData), only its author's (author) when given; the most liked
     * first when hot, otherwise the newest.
     */
    private JsonElement comments(StandInServer.Call call, Kind kind, String itemId, String author, boolean hot) {
        return comments(call, kind, itemId, author, hot, false);
    }

    /**
     * The comments on an item (all items when itemId is null), by author when given, only those the
     * requesting user collected when collected; the most liked first when hot, otherwise the newest.
     */
    private JsonElement comments(StandInServer.Call call, Kind kind, String itemId, String author, boolean hot, boolean collected) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : commentRows(kind)) {
            JsonObject c = element.getAsJsonObject();
            if ("0".equals(StandInServer.string(c, "parent_id")) && kind.name.equals(StandInServer.string(c, "kind"))
                    && (itemId == null || StandInServer.string(c, kind.target).equals(itemId))
                    && (author.isEmpty() || author.equals(StandInServer.string(c, "user_id")))
                    && (!collected || holds(c, "collectors", call.param("user_id")))) {
                found.add(c);
            }
        }
        String order = hot ? "digg_count" : "ctime";
        found.sort((a, b) -> Long.compare(Long.parseLong(StandInServer.string(b, order)), Long.parseLong(StandInServer.string(a, order))));
        JsonArray list = new JsonArray();
        for (JsonObject c : found) {
            JsonObject row = commentRow(c, call);
            row.add("replay", CommentEndpoints.replies(store, c, r -> commentRow(r, call)));
            list.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("comment_num", String.valueOf(list.size()));
        answer.addProperty("num", String.valueOf(list.size()));
        answer.add("list", CommentScreensEndpoints.page(list, call.param("page"), call.param("pagesize")));
        return answer;
    }

    /** The signed-in user's comments on asked questions (is_list "1"), or the comments to them (CommenetData), newest first. */
    private JsonElement myFaqComments(StandInServer.Call call) throws StandInServer.ApiError {
        String user = StandInServer.string(store.signedIn(call), "user_id");
        String by = "1".equals(call.param("is_list")) ? "user_id" : "to_user_id";
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : commentRows(FAQ)) {
            if (user.equals(StandInServer.string(element.getAsJsonObject(), by)) && "faq".equals(StandInServer.string(element.getAsJsonObject(), "kind"))) {
                found.add(element.getAsJsonObject());
            }
        }
        found.sort((a, b) -> Long.compare(Long.parseLong(StandInServer.string(b, "ctime")), Long.parseLong(StandInServer.string(a, "ctime"))));
        JsonArray list = new JsonArray();
        for (JsonObject c : found) {
            list.add(commentRow(c, call));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("comment_num", String.valueOf(list.size()));
        answer.addProperty("num", String.valueOf(list.size()));
        answer.add("list", CommentScreensEndpoints.page(list, call.param("page"), call.param("pagesize")));
        return answer;
    }

    /** A comment (info) and a page (of pageSize) of its replies (list), as QuestionBankCommentData. */
    private JsonElement commentReplies(StandInServer.Call call, Kind kind, String pageSize) throws StandInServer.ApiError {
        JsonObject info = null;
        JsonArray replies = new JsonArray();
        for (JsonElement element : commentRows(kind)) {
            JsonObject c = element.getAsJsonObject();
            if (StandInServer.string(c, "comment_id").equals(call.param("comment_id"))) {
                info = commentRow(c, call);
            } else if (StandInServer.string(c, "parent_id").equals(call.param("comment_id"))) {
                JsonObject reply = commentRow(c, call);
                reply.addProperty("isShowContentType", 0);
                replies.add(reply);
            }
        }
        if (info == null) {
            throw new StandInServer.ApiError("201", "评论不存在");
        }
        JsonObject answer = new JsonObject();
        answer.add("info", info);
        answer.add("list", CommentScreensEndpoints.page(replies, call.param("page"), pageSize));
        return answer;
    }

    /**
     * A comment of the signed-in user on the item, or a reply to comment_id (to the user
     * to_user_id); the text or a picture must be given. The item's comment count follows.
     */
    private JsonElement addComment(StandInServer.Call call, Kind kind, String itemId) throws StandInServer.ApiError {
        JsonObject user = store.signedIn(call);
        if (call.param("content").trim().isEmpty() && call.param("img_url").isEmpty()) {
            throw new StandInServer.ApiError("201", "请输入评论内容");
        }
        JsonObject parent = call.param("comment_id").isEmpty() || "0".equals(call.param("comment_id"))
                ? null : findIn(commentRows(kind), "comment_id", call.param("comment_id"));
        String id = parent == null ? itemId : StandInServer.string(parent, kind.target);
        JsonObject item = find(kind.table, kind.key, id);
        if (item == null) {
            throw new StandInServer.ApiError("201", "内容不存在");
        }
        long now = System.currentTimeMillis() / 1000;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        JsonObject c = new JsonObject();
        c.addProperty("comment_id", store.newId());
        c.addProperty("parent_id", parent == null ? "0" : StandInServer.string(parent, "comment_id"));
        c.addProperty("kind", kind.name);
        c.addProperty(kind.target, id);
        for (String name : new String[] {"user_id", "nickname", "avatar", "postgraduate_name", "colleges_name"}) {
            c.addProperty(name, StandInServer.string(user, name));
        }
        c.addProperty("is_official", "0");
        c.addProperty("to_user_id", parent == null ? StandInServer.string(item, kind.author) : call.param("to_user_id"));
        c.addProperty("content", call.param("content"));
        c.addProperty("img_url", call.param("img_url"));
        c.addProperty("location", call.param("city").isEmpty() ? call.param("province") : call.param("city"));
        c.addProperty("publish_time", format.format(new Date(now * 1000)));
        c.addProperty("ctime", String.valueOf(now));
        for (String count : new String[] {"digg_count", "oppos_num", "coll_num", "reply_num"}) {
            c.addProperty(count, "0");
        }
        synchronized (store) {
            commentRows(kind).add(c);
            JsonObject counted = parent == null ? item : parent;
            String name = parent == null ? "comment_count" : "reply_num";
            counted.addProperty(name, String.valueOf(StandInServer.number(StandInServer.string(counted, name), 0) + 1));
        }
        return new JsonArray();
    }

    /** Changes the text (and picture) of a comment of the signed-in user. */
    private JsonElement editComment(StandInServer.Call call, Kind kind) throws StandInServer.ApiError {
        JsonObject c = ownComment(call, kind);
        c.addProperty("content", call.param("content"));
        c.addProperty("img_url", call.param("img_url"));
        return new JsonObject();
    }

    /** Deletes a comment of the signed-in user with its replies; the item's comment count follows. */
    private JsonElement deleteComment(StandInServer.Call call, Kind kind) throws StandInServer.ApiError {
        JsonObject c = ownComment(call, kind);
        String id = StandInServer.string(c, "comment_id");
        synchronized (store) {
            JsonArray rows = commentRows(kind);
            for (int i = rows.size() - 1; i >= 0; i--) {
                JsonObject row = rows.get(i).getAsJsonObject();
                if (StandInServer.string(row, "comment_id").equals(id) || StandInServer.string(row, "parent_id").equals(id)) {
                    rows.remove(i);
                }
            }
            JsonObject item = find(kind.table, kind.key, StandInServer.string(c, kind.target));
            if (item != null && "0".equals(StandInServer.string(c, "parent_id"))) {
                int n = StandInServer.number(StandInServer.string(item, "comment_count"), 1) - 1;
                item.addProperty("comment_count", String.valueOf(Math.max(n, 0)));
            }
        }
        return new JsonObject();
    }

    // the comment comment_id when the signed-in user wrote it
    private JsonObject ownComment(StandInServer.Call call, Kind kind) throws StandInServer.ApiError {
        String user = StandInServer.string(store.signedIn(call), "user_id");
        JsonObject c = findIn(commentRows(kind), "comment_id", call.param("comment_id"));
        if (c == null || !user.equals(StandInServer.string(c, "user_id"))) {
            throw new StandInServer.ApiError("201", "评论不存在");
        }
        return c;
    }

    /** Records a share of an experience article by the signed-in user (share_type: where to). */
    private JsonElement experienceShare(StandInServer.Call call) throws StandInServer.ApiError {
        JsonObject user = store.signedIn(call);
        if (find("experiences", "experience_id", call.param("experience_id")) == null) {
            throw new StandInServer.ApiError("201", "文章不存在");
        }
        JsonObject share = new JsonObject();
        share.addProperty("user_id", StandInServer.string(user, "user_id"));
        share.addProperty("experience_id", call.param("experience_id"));
        share.addProperty("share_type", call.param("share_type"));
        store.table("forum_experience_shares").add(share);
        return new JsonObject();
    }

    // a comment row as the comment lists read it, the requesting user's like state computed
    private static JsonObject commentRow(JsonObject c, StandInServer.Call call) {
        JsonObject row = c.deepCopy();
        row.remove("diggs");
        row.remove("opposers");
        row.addProperty("avatar", StandInServer.absolute(call.baseUrl, StandInServer.string(c, "avatar")));
        row.addProperty("img_url", StandInServer.picture(call.baseUrl, StandInServer.string(c, "img_url")));
        row.addProperty("is_digg", holds(c, "diggs", call.param("user_id")) ? "1" : "0");
        row.addProperty("is_oppos", holds(c, "opposers", call.param("user_id")) ? "1" : "0");
        row.remove("collectors");
        row.addProperty("is_coll", holds(c, "collectors", call.param("user_id")) ? "1" : "0");
        row.addProperty("is_del", "0");
        return row;
    }

    private static JsonObject findIn(JsonArray rows, String key, String value) {
        for (JsonElement element : rows) {
            if (StandInServer.string(element.getAsJsonObject(), key).equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    // the Store's table of this forum.json list, seeded from it on first use
    private JsonArray rows(String name) {
        return store.seed("forum_" + name, data.getAsJsonArray(name));
    }

    /**
     * Likes (opposes, collects) an item for the signed-in user, or takes it back when they already
     * did: the user joins or leaves the item's list and its count follows.
     */
    private JsonElement toggle(StandInServer.Call call, String table, String key, String id, String list, String count)
            throws StandInServer.ApiError {
        String user = StandInServer.string(store.signedIn(call), "user_id");
        JsonObject item = find(table, key, id);
        if (item == null) {
            throw new StandInServer.ApiError("201", "内容不存在");
        }
        synchronized (store) {
            if (!item.has(list)) {
                item.add(list, new JsonArray());
            }
            JsonArray users = item.getAsJsonArray(list);
            boolean had = users.remove(new JsonPrimitive(user));
            if (!had) {
                users.add(user);
            }
            int n = StandInServer.number(StandInServer.string(item, count), 0) + (had ? -1 : 1);
            item.addProperty(count, String.valueOf(Math.max(n, 0)));
        }
        return new JsonObject();
    }

    /** Deletes a circle post of the signed-in user. */
    private JsonElement deleteCircle(StandInServer.Call call) throws StandInServer.ApiError {
        String user = StandInServer.string(store.signedIn(call), "user_id");
        if (store.remove("forum_circles", c -> StandInServer.string(c, "id").equals(call.param("circle_id"))
                && StandInServer.string(c, "author_id").equals(user)) == 0) {
            throw new StandInServer.ApiError("201", "删除失败");
        }
        return new JsonObject();
    }

    /** Keeps the uploaded pictures (parts of any name); answers their paths joined by ",". */
    private JsonElement uploadPictures(StandInServer.Call call) throws StandInServer.ApiError {
        store.signedIn(call);
        List<String> paths = new ArrayList<>();
        for (List<StandInServer.Upload> parts : call.files.values()) {
            for (StandInServer.Upload part : parts) {
                String path = store.saveUpload(part.content, part.fileName);
                JsonObject picture = new JsonObject();
                picture.addProperty("path", path);
                store.table("forum_pictures").add(picture);
                paths.add(path);
            }
        }
        if (paths.isEmpty()) {
            throw new StandInServer.ApiError("201", "请选择图片");
        }
        return new JsonPrimitive(String.join(",", paths));
    }

    /**
     * Publishes a circle post of the signed-in user in the columns cate_id ("a,b"), with
     * the uploaded pictures img_ids (their paths, "a,b"); title and content must not be empty.
     */
    private JsonElement addCircle(StandInServer.Call call) throws StandInServer.ApiError {
        JsonObject user = store.signedIn(call);
        if (call.param("content").trim().isEmpty() || call.param("cate_id").isEmpty()) {
            throw new StandInServer.ApiError("201", "请填写内容并选择栏目");
        }
        long now = System.currentTimeMillis() / 1000;
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        JsonObject c = new JsonObject();
        c.addProperty("id", store.newId());
        c.addProperty("cate_id", call.param("cate_id"));
        c.addProperty("type", "1");
        c.addProperty("title", call.param("title"));
        c.addProperty("content", call.param("content"));
        c.addProperty("author_id", StandInServer.string(user, "user_id"));
        c.addProperty("c_time", format.format(new Date(now * 1000)));
        c.addProperty("ctime", String.valueOf(now));
        JsonArray images = new JsonArray();
        for (String id : call.param("img_ids").split(",")) {
            JsonObject picture = id.isEmpty() ? null : store.find("forum_pictures", "path", id);
            if (picture != null) {
                images.add(StandInServer.string(picture, "path"));
            }
        }
        c.add("img_url", images);
        for (String count : new String[] {"digg_count", "oppos_count", "collection_count"}) {
            c.addProperty(count, "0");
        }
        for (String list : new String[] {"diggs", "opposers", "collectors"}) {
            c.add(list, new JsonArray());
        }
        forumUser(user);
        rows("circles").add(c);
        return new JsonObject();
    }

    // the forum user row of a signed-in user, added from the account when the forum has none
    private JsonObject forumUser(JsonObject account) {
        String id = StandInServer.string(account, "user_id");
        JsonObject user = find("users", "user_id", id);
        if (user == null) {
            user = new JsonObject();
            for (String name : new String[] {"user_id", "nickname", "avatar", "colleges_name", "postgraduate_name"}) {
                user.addProperty(name, StandInServer.string(account, name));
            }
            user.addProperty("is_official", "0");
            rows("users").add(user);
        }
        return user;
    }

    /** One circle post (CircleBean.ListBean) as the requesting user sees it. */
    private JsonElement circleDetail(StandInServer.Call call) throws StandInServer.ApiError {
        JsonObject circle = find("circles", "id", call.param("id"));
        if (circle == null) {
            throw new StandInServer.ApiError("201", "帖子不存在");
        }
        return circle(circle, call);
    }

    /**
     * A page of circle posts (CircleBean): of the category cate_id ("0": all), by author_id ("0":
     * anyone), whose title or content holds keyword, only the user's collected ones when is_collect is "1".
     */
    private JsonElement circleList(StandInServer.Call call) {
        String cate = call.param("cate_id");
        String author = call.param("author_id");
        String keyword = call.param("keyword");
        boolean collected = "1".equals(call.param("is_collect"));
        JsonArray list = new JsonArray();
        for (JsonElement element : rows("circles")) {
            JsonObject c = element.getAsJsonObject();
            if ((cate.isEmpty() || "0".equals(cate) || java.util.Arrays.asList(StandInServer.string(c, "cate_id").split(",")).contains(cate))
                    && (author.isEmpty() || "0".equals(author) || author.equals(StandInServer.string(c, "author_id")))
                    && (StandInServer.string(c, "title").contains(keyword) || StandInServer.string(c, "content").contains(keyword))
                    && (!collected || holds(c, "collectors", call.param("user_id")))) {
                list.add(circle(c, call));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("list", CommentScreensEndpoints.page(list, call.param("page"), call.param("pagesize")));
        answer.add("top_list", new JsonArray());
        return answer;
    }

    /** An experience article (ExperienceInfoBean): its page, comment count and the user's like/collect state. */
    private JsonElement experienceInfo(StandInServer.Call call) throws StandInServer.ApiError {
        JsonObject e = find("experiences", "experience_id", call.param("experience_id"));
        if (e == null) {
            throw new StandInServer.ApiError("201", "文章不存在");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("author_id", StandInServer.string(e, "author_id"));
        answer.addProperty("title", StandInServer.string(e, "title"));
        answer.addProperty("url", StandInServer.absolute(call.baseUrl, StandInServer.string(e, "url")));
        answer.addProperty("comment_count", String.valueOf(commentsOn(EXPERIENCE, StandInServer.string(e, "experience_id")).size()));
        answer.addProperty("is_coll", holds(e, "collectors", call.param("user_id")) ? "1" : "0");
        answer.addProperty("is_digg", holds(e, "diggs", call.param("user_id")) ? "1" : "0");
        answer.addProperty("share_img", StandInServer.absolute(call.baseUrl, StandInServer.string(e, "share_img")));
        answer.addProperty("share_url", StandInServer.absolute(call.baseUrl, StandInServer.string(e, "share_url")));
        return answer;
    }

    /** A forum user's card (CircleUserInfoBean) as the requesting user sees it. */
    private JsonElement userInfo(StandInServer.Call call) throws StandInServer.ApiError {
        JsonObject user = find("users", "user_id", call.param("to_user_id"));
        if (user == null) {
            throw new StandInServer.ApiError("201", "用户不存在");
        }
        JsonObject answer = new JsonObject();
        for (String name : new String[] {"user_id", "nickname", "colleges_name", "postgraduate_name", "is_official"}) {
            answer.addProperty(name, StandInServer.string(user, name));
        }
        answer.addProperty("avatar", StandInServer.absolute(call.baseUrl, StandInServer.string(user, "avatar")));
        answer.addProperty("attention_status", follows(call.param("user_id"), call.param("to_user_id")) ? "1" : "0");
        answer.addProperty("fans_num", String.valueOf(fans(call.param("to_user_id"))));
        return answer;
    }

    /**
     * A user's circle posts (author_id), or the posts they collected when is_collect is "1", newest
     * first, older than timestamp when given, pagesize of them, grouped by year (PersonalCircleListBean
     * list: {year, list: [{date, field}]}).
     */
    private JsonElement personCircles(StandInServer.Call call) {
        String user = call.param("author_id");
        boolean collected = "1".equals(call.param("is_collect"));
        long before = call.param("timestamp").isEmpty() ? Long.MAX_VALUE : Long.parseLong(call.param("timestamp"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : rows("circles")) {
            JsonObject c = element.getAsJsonObject();
            boolean his = collected ? holds(c, "collectors", user) : user.equals(StandInServer.string(c, "author_id"));
            if (his && Long.parseLong(StandInServer.string(c, "ctime")) < before) {
                found.add(c);
            }
        }
        found.sort((a, b) -> Long.compare(Long.parseLong(StandInServer.string(b, "ctime")), Long.parseLong(StandInServer.string(a, "ctime"))));
        int size = call.param("pagesize").isEmpty() ? 20 : Integer.parseInt(call.param("pagesize"));
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.ROOT);
        SimpleDateFormat dayFormat = new SimpleDateFormat("MM-dd", Locale.ROOT);
        yearFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        dayFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        JsonArray groups = new JsonArray();
        JsonObject group = null;
        for (JsonObject c : found.subList(0, Math.min(size, found.size()))) {
            Date time = new Date(Long.parseLong(StandInServer.string(c, "ctime")) * 1000);
            String year = yearFormat.format(time);
            if (group == null || !year.equals(StandInServer.string(group, "year"))) {
                group = new JsonObject();
                group.addProperty("year", year);
                group.add("list", new JsonArray());
                groups.add(group);
            }
            JsonObject post = circle(c, call);
            post.addProperty("create_timestamp", StandInServer.string(c, "ctime"));
            JsonObject row = new JsonObject();
            row.addProperty("date", dayFormat.format(time));
            row.add("field", post);
            group.getAsJsonArray("list").add(row);
        }
        return groups;
    }

    /**
     * The categories of the type (CircleBeanTab; "0" or none: every type): the user's tabs
     * (default_cate: the ones they saved, else the default sub-categories and the answer sections)
     * and each top category with its sub-categories (cate_list; for every type, the tab page's call whose
     * tab editor offers them, only those not yet the user's tabs).
     */
    private JsonElement categories(StandInServer.Call call) {
        String type = call.param("type");
        JsonArray tabs = new JsonArray();
        JsonArray tree = new JsonArray();
        for (JsonElement element : rows("categories")) {
            JsonObject c = element.getAsJsonObject();
            if (!type.isEmpty() && !"0".equals(type) && !type.equals(StandInServer.string(c, "type"))) {
                continue;
            }
            if ("1".equals(StandInServer.string(c, "is_answer"))) {
                JsonObject top = new JsonObject();
                top.addProperty("id", StandInServer.string(c, "id"));
                top.addProperty("title", StandInServer.string(c, "title"));
                top.addProperty("parent_id", "0");
                top.addProperty("is_answer", "1");
                tabs.add(top);
            }
            JsonArray children = new JsonArray();
            for (JsonElement child : c.getAsJsonArray("children")) {
                JsonObject info = new JsonObject();
                info.addProperty("id", StandInServer.string(child.getAsJsonObject(), "id"));
                info.addProperty("title", StandInServer.string(child.getAsJsonObject(), "title"));
                info.addProperty("parent_id", StandInServer.string(c, "id"));
                children.add(info);
                if ("1".equals(StandInServer.string(child.getAsJsonObject(), "is_default"))) {
                    JsonObject tab = info.deepCopy();
                    tab.addProperty("is_answer", "0");
                    tabs.add(tab);
                }
            }
            JsonObject branch = new JsonObject();
            branch.addProperty("id", StandInServer.string(c, "id"));
            branch.addProperty("title", StandInServer.string(c, "title"));
            branch.add("cateInfo", children);
            tree.add(branch);
        }
        JsonObject saved = store.find("forum_circle_tabs", "user_id", call.param("user_id"));
        if (saved != null) {
            tabs = new JsonArray();
            for (JsonElement element : saved.getAsJsonArray("tabs")) {
                JsonObject tab = element.getAsJsonObject().deepCopy();
                JsonObject top = find("categories", "id", StandInServer.string(tab, "id"));
                tab.addProperty("is_answer", top != null && "0".equals(StandInServer.string(tab, "parent_id"))
                        ? StandInServer.string(top, "is_answer") : "0");
                tabs.add(tab);
            }
        }
        for (JsonElement branch : type.isEmpty() || "0".equals(type) ? tree : new JsonArray()) {
            withoutTabs(branch.getAsJsonObject().getAsJsonArray("cateInfo"), tabs);
        }
        JsonObject answer = new JsonObject();
        answer.add("default_cate", tabs);
        answer.add("cate_list", tree);
        answer.addProperty("count", "0");
        return answer;
    }

    /** One asked question with its answer (AnswerQuestionDetailsBean). */
    private JsonElement faqInfo(StandInServer.Call call) throws StandInServer.ApiError {
        JsonObject faq = find("faqs", "faq_content_id", call.param("faq_content_id"));
        if (faq == null) {
            throw new StandInServer.ApiError("201", "提问不存在");
        }
        return faq(faq, call);
    }

    /**
     * A page (count per page) of asked questions: of the section faq_id (all when empty), the
     * user's own when is_me is "1", holding keyword, most liked first when is_hot is "1".
     */
    private JsonElement faqList(StandInServer.Call call) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : rows("faqs")) {
            JsonObject f = element.getAsJsonObject();
            if ((call.param("faq_id").isEmpty() || call.param("faq_id").equals(StandInServer.string(f, "faq_id")))
                    && (!"1".equals(call.param("is_me")) || call.param("user_id").equals(StandInServer.string(f, "user_id")))
                    && StandInServer.string(f, "question_content").contains(call.param("keyword"))) {
                found.add(f);
            }
        }
        if ("1".equals(call.param("is_hot"))) {
            found.sort((a, b) -> Integer.parseInt(StandInServer.string(b, "digg_count")) - Integer.parseInt(StandInServer.string(a, "digg_count")));
        }
        JsonArray list = new JsonArray();
        for (JsonObject f : found) {
            list.add(faq(f, call));
        }
        return CommentScreensEndpoints.page(list, call.param("page"), call.param("count"));
    }

    // an asked question as the requesting user sees it, its images absolute
    private JsonObject faq(JsonObject f, StandInServer.Call call) {
        JsonObject out = new JsonObject();
        for (String name : new String[] {"faq_content_id", "nickname", "faq_nickname", "question_content", "answer_content",
                "actime_str", "status", "comment_count", "digg_count"}) {
            out.addProperty(name, StandInServer.string(f, name));
        }
        out.addProperty("t_nickname", StandInServer.string(f, "faq_nickname"));
        for (String name : new String[] {"avatar", "faq_avatar"}) {
            out.addProperty(name, StandInServer.absolute(call.baseUrl, StandInServer.string(f, name)));
        }
        out.addProperty("t_avatar", StandInServer.absolute(call.baseUrl, StandInServer.string(f, "faq_avatar")));
        for (String name : new String[] {"img_url", "reply_imgurl"}) {
            JsonArray images = new JsonArray();
            for (JsonElement img : f.getAsJsonArray(name)) {
                images.add(StandInServer.absolute(call.baseUrl, img.getAsString()));
            }
            out.add(name, images);
        }
        out.addProperty("is_digg", holds(f, "diggs", call.param("user_id")) ? "1" : "0");
        out.addProperty("url", call.baseUrl + "faq/" + StandInServer.string(f, "faq_content_id") + ".html");
        return out;
    }

    // a circle post with its author's card, its comments counted and the requesting user's like/collect/follow state
    private JsonObject circle(JsonObject c, StandInServer.Call call) {
        String user = call.param("user_id");
        JsonObject out = new JsonObject();
        for (String name : new String[] {"id", "title", "content", "type", "author_id", "digg_count", "oppos_count",
                "collection_count", "c_time"}) {
            out.addProperty(name, StandInServer.string(c, name));
        }
        out.addProperty("ctime", StandInServer.string(c, "c_time"));
        JsonArray comments = commentsOn(CIRCLE, StandInServer.string(c, "id"));
        out.addProperty("comment_count", String.valueOf(comments.size()));
        // the last reply: the newest comment's time, in c_time's form; none without comments
        long last = 0;
        for (JsonElement r : comments) {
            last = Math.max(last, Long.parseLong(StandInServer.string(r.getAsJsonObject(), "ctime")));
        }
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        out.addProperty("utime", last == 0 ? "" : format.format(new Date(last * 1000)));
        JsonObject author = find("users", "user_id", StandInServer.string(c, "author_id"));
        JsonObject a = author == null ? new JsonObject() : author;
        out.addProperty("author", StandInServer.string(a, "nickname"));
        out.addProperty("avatar", StandInServer.absolute(call.baseUrl, StandInServer.string(a, "avatar")));
        out.addProperty("postgraduate_name", StandInServer.string(a, "postgraduate_name"));
        out.addProperty("is_official", StandInServer.string(a, "is_official"));
        out.addProperty("attention_status", follows(user, StandInServer.string(c, "author_id")) ? "1" : "0");
        out.addProperty("is_digg", holds(c, "diggs", user) ? "1" : "0");
        out.addProperty("is_oppos", holds(c, "opposers", user) ? "1" : "0");
        out.addProperty("is_coll", holds(c, "collectors", user) ? "1" : "0");
        JsonArray images = new JsonArray();
        for (JsonElement img : c.getAsJsonArray("img_url")) {
            images.add(StandInServer.absolute(call.baseUrl, img.getAsString()));
        }
        out.add("img_url", images);
        out.addProperty("share_title", StandInServer.string(c, "title"));
        out.addProperty("share_header", StandInServer.string(c, "content"));
        out.addProperty("share_url", call.baseUrl + "circle/" + StandInServer.string(c, "id") + ".html");
        return out;
    }

    // the comments on the item of the kind, seeded; the replies too, as the app counts them
    private JsonArray commentsOn(Kind kind, String id) {
        commentRows(kind);
        return store.rows("comments", r -> kind.name.equals(StandInServer.string(r, "kind")) && StandInServer.string(r, kind.target).equals(id));
    }

    private JsonObject find(String table, String key, String value) {
        return findIn("circle_comments".equals(table) ? commentRows(CIRCLE)
                : "experience_comments".equals(table) ? commentRows(EXPERIENCE)
                : "faq_comments".equals(table) ? commentRows(FAQ) : rows(table), key, value);
    }

    private static boolean holds(JsonObject o, String list, String id) {
        for (JsonElement e : o.has(list) ? o.getAsJsonArray(list) : new JsonArray()) {
            if (e.getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }
}
