// Stand-in endpoints of the forum screens (circle posts, experience articles, user pages),
// answered from forum.json.
package com.lorlezo.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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

    private ForumEndpoints(JsonObject data) {
        this.data = data;
    }

    static void register(StandInServer server) {
        ForumEndpoints e;
        try {
            e = new ForumEndpoints(StandInServer.loadJson("forum.json"));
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
        for (JsonElement element : data.getAsJsonArray("circles")) {
            JsonObject c = element.getAsJsonObject();
            if ((cate.isEmpty() || "0".equals(cate) || cate.equals(StandInServer.string(c, "cate_id")))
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
        answer.addProperty("comment_count", StandInServer.string(e, "comment_count"));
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
        answer.addProperty("attention_status", holds(user, "fans", call.param("user_id")) ? "1" : "0");
        answer.addProperty("fans_num", String.valueOf(user.getAsJsonArray("fans").size()));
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
        for (JsonElement element : data.getAsJsonArray("circles")) {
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
            post.addProperty("ctime", StandInServer.string(c, "c_time"));
            post.addProperty("create_timestamp", StandInServer.string(c, "ctime"));
            JsonObject row = new JsonObject();
            row.addProperty("date", dayFormat.format(time));
            row.add("field", post);
            group.getAsJsonArray("list").add(row);
        }
        return groups;
    }

    /** The categories of the type (CircleBeanTab): the top ones, and each with its sub-categories. */
    private JsonElement categories(StandInServer.Call call) {
        JsonArray tops = new JsonArray();
        JsonArray tree = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("categories")) {
            JsonObject c = element.getAsJsonObject();
            if (!call.param("type").isEmpty() && !call.param("type").equals(StandInServer.string(c, "type"))) {
                continue;
            }
            JsonObject top = new JsonObject();
            top.addProperty("id", StandInServer.string(c, "id"));
            top.addProperty("title", StandInServer.string(c, "title"));
            top.addProperty("parent_id", "0");
            top.addProperty("is_answer", StandInServer.string(c, "is_answer"));
            tops.add(top);
            JsonArray children = new JsonArray();
            for (JsonElement child : c.getAsJsonArray("children")) {
                JsonObject info = child.getAsJsonObject().deepCopy();
                info.addProperty("parent_id", StandInServer.string(c, "id"));
                children.add(info);
            }
            JsonObject branch = new JsonObject();
            branch.addProperty("id", StandInServer.string(c, "id"));
            branch.addProperty("title", StandInServer.string(c, "title"));
            branch.add("cateInfo", children);
            tree.add(branch);
        }
        JsonObject answer = new JsonObject();
        answer.add("default_cate", tops);
        answer.add("cate_list", tree);
        answer.addProperty("count", String.valueOf(tree.size()));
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
        for (JsonElement element : data.getAsJsonArray("faqs")) {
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

    // a circle post with its author's card and the requesting user's like/collect/follow state
    private JsonObject circle(JsonObject c, StandInServer.Call call) {
        String user = call.param("user_id");
        JsonObject out = new JsonObject();
        for (String name : new String[] {"id", "title", "content", "type", "author_id", "digg_count", "oppos_count",
                "collection_count", "comment_count", "ctime", "c_time", "utime"}) {
            out.addProperty(name, StandInServer.string(c, name));
        }
        JsonObject author = find("users", "user_id", StandInServer.string(c, "author_id"));
        JsonObject a = author == null ? new JsonObject() : author;
        out.addProperty("author", StandInServer.string(a, "nickname"));
        out.addProperty("avatar", StandInServer.absolute(call.baseUrl, StandInServer.string(a, "avatar")));
        out.addProperty("postgraduate_name", StandInServer.string(a, "postgraduate_name"));
        out.addProperty("is_official", StandInServer.string(a, "is_official"));
        out.addProperty("attention_status", author != null && holds(author, "fans", user) ? "1" : "0");
        out.addProperty("is_digg", holds(c, "diggs", user) ? "1" : "0");
        out.addProperty("is_oppos", "0");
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

    private JsonObject find(String table, String key, String value) {
        for (JsonElement element : data.getAsJsonArray(table)) {
            if (StandInServer.string(element.getAsJsonObject(), key).equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean holds(JsonObject o, String list, String id) {
        for (JsonElement e : o.getAsJsonArray(list)) {
            if (e.getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }
}
