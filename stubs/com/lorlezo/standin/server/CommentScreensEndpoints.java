// Stand-in endpoints of the comment screens (my comments, a user's home page, a circle post's
// comments), answered from the Store's comments and follows (seeded from comment_screens.json).
package com.lorlezo.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/** The comment lists and follow counts the comment screens load first. */
final class CommentScreensEndpoints {
    private final Store store;

    private CommentScreensEndpoints(Store store) {
        this.store = store;
    }

    static void register(StandInServer server) {
        // the comments and follows are the Store's tables, seeded by CommentEndpoints
        CommentScreensEndpoints e = new CommentScreensEndpoints(server.store());
        server.route("/index.php/Operation/CommentList/myCommentList", e::myQuestionComments);
        server.route("/index.php/Tiku/CommentList/myCommentList", e::myDailyComments);
        server.route("/index.php/Experience/ExperienceComment/getExperienceCommentMe", e::myExperienceComments);
        server.route("/index.php/ReCircle/Comment/MyComment", e::myCircleComments);
        server.route("/index.php/User/follow/getCommentNumber", e::commentNumber);
        server.route("/index.php/User/follow/getFollowNumber", e::followNumber);
        server.route("/index.php/User/follow/getToUserIdFollow", e::isFollow);
    }

    /** A user's comments on practice questions (CommenetData): past papers when is_year is "1", chapters otherwise. */
    private JsonElement myQuestionComments(StandInServer.Call call) {
        String year = "1".equals(call.param("is_year")) ? "1" : "0";
        return commentPage(call, "question", year, call.param("pagesize"));
    }

    /** A user's daily-practice comments (CommenetData); look_user_id, when given, names the user. */
    private JsonElement myDailyComments(StandInServer.Call call) {
        return commentPage(call, "daily", null, call.param("pagesize"));
    }

    /** A user's comments on experience articles (CommenetData); the collected ones (is_list "2") are ForumEndpoints'. */
    private JsonElement myExperienceComments(StandInServer.Call call) {
        return commentPage(call, "experience", null, call.param("pagesize"));
    }

    /** A user's comments on circle posts (CommenetData); with is_my other than "1", the comments made to the user. */
    private JsonElement myCircleComments(StandInServer.Call call) {
        return commentPage(call, "circle", null, call.param("pagesize"), "1".equals(call.param("is_my")) ? "user_id" : "to_user_id");
    }

    private JsonElement commentPage(StandInServer.Call call, String kind, String year, String pageSize) {
        return commentPage(call, kind, year, pageSize, "user_id");
    }

    // the top-level comments of the kind whose "by" column is the user, a page of them
    private JsonElement commentPage(StandInServer.Call call, String kind, String year, String pageSize, String by) {
        String user = call.param("look_user_id").isEmpty() ? call.param("user_id") : call.param("look_user_id");
        JsonArray mine = new JsonArray();
        for (JsonElement element : store.table("comments")) {
            JsonObject c = element.getAsJsonObject();
            if (StandInServer.string(c, by).equals(user) && StandInServer.string(c, "kind").equals(kind)
                    && "0".equals(StandInServer.string(c, "parent_id"))
                    && (year == null || StandInServer.string(c, "is_year").equals(year))) {
                mine.add(row(c, call));
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("comment_num", String.valueOf(mine.size()));
        answer.addProperty("num", String.valueOf(mine.size()));
        answer.add("list", page(mine, call.param("page"), pageSize));
        return answer;
    }

    /** The number of comments a user wrote (the answer's data is a string). */
    private JsonElement commentNumber(StandInServer.Call call) {
        int n = 0;
        for (JsonElement element : store.table("comments")) {
            if (StandInServer.string(element.getAsJsonObject(), "user_id").equals(call.param("user_id"))) {
                n++;
            }
        }
        return new JsonPrimitive(String.valueOf(n));
    }

    /** Type "2": how many users follow user_id (fans); otherwise how many users user_id follows. */
    private JsonElement followNumber(StandInServer.Call call) {
        boolean fans = "2".equals(call.param("type"));
        int n = 0;
        for (JsonElement element : store.table("follows")) {
            JsonObject f = element.getAsJsonObject();
            if (StandInServer.string(f, fans ? "to_user_id" : "user_id").equals(call.param("user_id"))) {
                n++;
            }
        }
        return new JsonPrimitive(String.valueOf(n));
    }

    /** Whether the requesting user follows to_user_id. */
    private JsonElement isFollow(StandInServer.Call call) {
        JsonObject answer = new JsonObject();
        answer.addProperty("is_follow", follows(call.param("user_id"), call.param("to_user_id")) ? "1" : "0");
        return answer;
    }

    private boolean follows(String user, String toUser) {
        for (JsonElement element : store.table("follows")) {
            JsonObject f = element.getAsJsonObject();
            if (StandInServer.string(f, "user_id").equals(user) && StandInServer.string(f, "to_user_id").equals(toUser)) {
                return true;
            }
        }
        return false;
    }

    // a comment row with every column as the caller sees it (CommentEndpoints.row)
    private JsonObject row(JsonObject comment, StandInServer.Call call) {
        return CommentEndpoints.row(store, comment, call);
    }

    // the 1-based page of the given size (20 when unset)
    static JsonArray page(JsonArray all, String page, String size) {
        int p = parse(page, 1);
        int s = parse(size, 20);
        JsonArray out = new JsonArray();
        for (int i = (p - 1) * s; i >= 0 && i < all.size() && i < p * s; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private static int parse(String text, int fallback) {
        try {
            int n = Integer.parseInt(text);
            return n > 0 ? n : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
