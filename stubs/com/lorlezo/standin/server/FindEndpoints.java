// Stand-in server endpoints of the shop (module_find) and re-exam (module_fushi) screens: goods
// details, the user's addresses, mock-exam ranks and the re-exam schools, from find.json. The reviews
// and addresses are read from the Store tables goods_comments and shop_addresses (seeded from
// find.json), which ShopEndpoints writes; the ranks from the exams' sittings (exam_sittings).
package com.lorlezo.standin.server;

import static com.lorlezo.standin.server.StandInServer.absolute;
import static com.lorlezo.standin.server.StandInServer.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Shop and re-exam endpoints over find.json. */
final class FindEndpoints {
    private final JsonObject data;
    private final Store store;

    private FindEndpoints(JsonObject data, Store store) {
        this.data = data;
        this.store = store;
        store.seed("goods_comments", data.getAsJsonArray("goods_comments"));
        store.seed("shop_addresses", data.getAsJsonArray("addresses"));
    }

    static void register(StandInServer server) {
        FindEndpoints find;
        try {
            find = new FindEndpoints(StandInServer.loadJson("find.json"), server.store());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.route("/index.php/goods/goods/goods_info", find::goodsInfo);
        server.route("/index.php/goods/GoodsComment/new_list", find::goodsComments);
        server.route("/index.php/Shop/Address/getList", find::addressList);
        server.route("/index.php/Shop/Address/getUserAddress", find::defaultAddress);
        server.route("/index.php/QuestionSheet/Index/rank", find::rank);
        server.route("/index.php/QuestionSheet/Index/getUserExamRank", find::userRank);
        server.route("/index.php/home/Retest/home", find::retestHome);
        server.route("/index.php/home/Retest/index", find::retestMajors);
        server.route("/index.php/home/Retest/getDrectionList", find::directions);
        server.route("/index.php/home/Retest/getSchoolList", find::schools);
        server.route("/index.php/home/Retest/getSchoolAllProfession", find::schoolAllMajors);
        server.route("/index.php/home/Retest/getSchoolProfessionDetail", find::schoolMajorDetail);
        server.route("/index.php/home/Retest/unlockSchool", find::unlockSchool);
    }

    // ---- shop ----

    /** The goods in goods_id, its pictures at this server. */
    private JsonElement goodsInfo(StandInServer.Call call) throws StandInServer.ApiError {
        JsonObject goods = byField(data.getAsJsonArray("goods"), "goods_id", call.param("goods_id"));
        if (goods == null) {
            throw new StandInServer.ApiError("400", "商品不存在");
        }
        JsonObject answer = goods.deepCopy();
        answer.addProperty("thumb_url", absolute(call.baseUrl, string(answer, "thumb_url")));
        StandInServer.absoluteBanners(answer, call.baseUrl);
        JsonArray pictures = new JsonArray();
        for (JsonElement e : answer.getAsJsonArray("content_img_url")) {
            pictures.add(absolute(call.baseUrl, e.getAsString()));
        }
        answer.add("content_img_url", pictures);
        for (JsonElement e : answer.getAsJsonArray("recommend_list")) {
            e.getAsJsonObject().addProperty("thumb_url", absolute(call.baseUrl, string(e.getAsJsonObject(), "thumb_url")));
        }
        // the goods' reviews: how many, and the first one shown on the page
        JsonArray comments = store.rows("goods_comments", c -> string(c, "goods_id").equals(call.param("goods_id")));
        answer.addProperty("comment_count", String.valueOf(comments.size()));
        JsonArray first = new JsonArray();
        for (int i = 0; i < Math.min(1, comments.size()); i++) {
            JsonObject comment = new JsonObject();
            comment.addProperty("nickname", string(comments.get(i).getAsJsonObject(), "nickname"));
            comment.addProperty("avatar", absolute(call.baseUrl, string(comments.get(i).getAsJsonObject(), "avatar")));
            comment.addProperty("content", string(comments.get(i).getAsJsonObject(), "content"));
            first.add(comment);
        }
        answer.add("comment_list", first);
        return answer;
    }

    /**
     * A page of the reviews of goods_id of the kind in type ("" all, "best", "common", "worst",
     * "img" with pictures) and the count of each kind.
     */
    private JsonElement goodsComments(StandInServer.Call call) {
        int all = 0;
        int best = 0;
        int common = 0;
        int worst = 0;
        int img = 0;
        List<JsonObject> found = new ArrayList<>();
        String type = call.param("type");
        for (JsonElement e : store.table("goods_comments")) {
            JsonObject comment = e.getAsJsonObject();
            if (!string(comment, "goods_id").equals(call.param("goods_id"))) {
                continue;
            }
            String level = string(comment, "level");
            boolean withImg = "1".equals(string(comment, "img"));
            all++;
            best += "best".equals(level) ? 1 : 0;
            common += "common".equals(level) ? 1 : 0;
            worst += "worst".equals(level) ? 1 : 0;
            img += withImg ? 1 : 0;
            if (type.isEmpty() || type.equals(level) || ("img".equals(type) && withImg)) {
                found.add(comment);
            }
        }
        int page = Math.max(1, (int) number(call.param("page")));
        int size = call.param("pagesize").isEmpty() ? 10 : Math.max(1, (int) number(call.param("pagesize")));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            JsonObject item = new JsonObject();
            item.addProperty("nickname", string(found.get(i), "nickname"));
            item.addProperty("avatar", absolute(call.baseUrl, string(found.get(i), "avatar")));
            item.addProperty("content", string(found.get(i), "content"));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("count", String.valueOf(all));
        answer.addProperty("best", String.valueOf(best));
        answer.addProperty("common", String.valueOf(common));
        answer.addProperty("worst", String.valueOf(worst));
        answer.addProperty("img_count", String.valueOf(img));
        answer.add("list", list);
        return answer;
    }

    /** The addresses of user_id, the default one first. */
    private JsonElement addressList(StandInServer.Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject address : addressesOf(call.param("user_id"))) {
            if ("1".equals(string(address, "is_default"))) {
                list.add(address);
            }
        }
        for (JsonObject address : addressesOf(call.param("user_id"))) {
            if (!"1".equals(string(address, "is_default"))) {
                list.add(address);
            }
        }
        return list;
    }

    /** The default address of user_id; none is an error answer. */
    private JsonElement defaultAddress(StandInServer.Call call) throws StandInServer.ApiError {
        for (JsonObject address : addressesOf(call.param("user_id"))) {
            if ("1".equals(string(address, "is_default"))) {
                return address;
            }
        }
        throw new StandInServer.ApiError("400", "暂无默认地址");
    }

    private List<JsonObject> addressesOf(String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.table("shop_addresses")) {
            JsonObject address = e.getAsJsonObject();
            if (string(address, "user_id").equals(userId)) {
                JsonObject out = address.deepCopy();
                out.remove("user_id");
                list.add(out);
            }
        }
        return list;
    }

    /** The ranking of the mock exam in sheet_id, among colleges_id / postgraduate_id when given. */
    private JsonElement rank(StandInServer.Call call) {
        JsonArray list = new JsonArray();
        int rank = 0;
        for (JsonObject score : ranked(call)) {
            JsonObject item = new JsonObject();
            item.addProperty("nickname", string(score, "nickname"));
            item.addProperty("avatar", absolute(call.baseUrl, string(score, "avatar")));
            item.addProperty("score", string(score, "score"));
            item.addProperty("rank", String.valueOf(++rank));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    /** The rank and score of user_id in the same ranking; "--" when the user took no part. */
    private JsonElement userRank(StandInServer.Call call) {
        JsonObject answer = new JsonObject();
        answer.addProperty("rank", "--");
        answer.addProperty("score", "0");
        List<JsonObject> ranked = ranked(call);
        for (int i = 0; i < ranked.size(); i++) {
            if (string(ranked.get(i), "user_id").equals(call.param("user_id"))) {
                answer.addProperty("rank", String.valueOf(i + 1));
                answer.addProperty("score", string(ranked.get(i), "score"));
            }
        }
        return answer;
    }

    // each user's last sitting of the exam in sheet_id (the Store's exam_sittings) with the user's name, best first
    private List<JsonObject> ranked(StandInServer.Call call) {
        Map<String, JsonObject> last = new LinkedHashMap<>();
        for (JsonElement e : store.rows("exam_sittings", r -> string(r, "sheet_id").equals(call.param("sheet_id")))) {
            JsonObject user = store.user(string(e.getAsJsonObject(), "user_id"));
            if (user != null && matches(user, "colleges_id", call.param("colleges_id"))
                    && matches(user, "postgraduate_id", call.param("postgraduate_id"))) {
                JsonObject score = new JsonObject();
                score.addProperty("user_id", string(user, "user_id"));
                score.addProperty("nickname", string(user, "nickname"));
                score.addProperty("avatar", string(user, "avatar"));
                score.addProperty("score", string(e.getAsJsonObject(), "score"));
                last.put(string(user, "user_id"), score);
            }
        }
        List<JsonObject> scores = new ArrayList<>(last.values());
        scores.sort((a, b) -> Double.compare(number(string(b, "score")), number(string(a, "score"))));
        return scores;
    }

    // ---- re-exam ----

    private JsonObject retest() {
        return data.getAsJsonObject("retest");
    }

    /** The re-exam home entries and its ad. */
    private JsonElement retestHome(StandInServer.Call call) {
        JsonObject answer = retest().getAsJsonObject("home").deepCopy();
        for (JsonElement e : answer.getAsJsonArray("list")) {
            JsonObject item = e.getAsJsonObject();
            item.addProperty("img", absolute(call.baseUrl, string(item, "img")));
        }
        answer.add("ad", ad(call));
        return answer;
    }

    /** The majors and the hot schools of the initial-exam page. */
    private JsonElement retestMajors(StandInServer.Call call) {
        JsonArray majors = new JsonArray();
        for (JsonElement e : retest().getAsJsonArray("majors")) {
            majors.add(idName(e.getAsJsonObject()));
        }
        JsonArray hot = new JsonArray();
        for (JsonElement id : retest().getAsJsonArray("hot_schools")) {
            JsonObject school = byField(retest().getAsJsonArray("schools"), "id", id.getAsString());
            if (school != null) {
                hot.add(idName(school));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("major_list", majors);
        answer.add("school_list", hot);
        return answer;
    }

    /** The research directions of the major in profession_id. */
    private JsonElement directions(StandInServer.Call call) {
        JsonArray list = new JsonArray();
        JsonObject major = byField(retest().getAsJsonArray("majors"), "id", call.param("profession_id"));
        if (major != null) {
            for (JsonElement e : major.getAsJsonArray("directions")) {
                list.add(idName(e.getAsJsonObject()));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    /**
     * A page of the schools whose name holds "search", teaching the major in profession_id (and
     * direction two_profession_id) when given; sort "1" orders them by score, highest first.
     */
    private JsonElement schools(StandInServer.Call call) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : retest().getAsJsonArray("schools")) {
            JsonObject school = e.getAsJsonObject();
            if (string(school, "name").contains(call.param("search"))
                    && major(school, call.param("profession_id"), call.param("two_profession_id")) != null) {
                found.add(school);
            }
        }
        if ("1".equals(call.param("sort"))) {
            found.sort((a, b) -> Double.compare(number(string(b, "score")), number(string(a, "score"))));
        }
        int page = Math.max(1, (int) number(call.param("page")));
        int size = call.param("pagesize").isEmpty() ? 20 : Math.max(1, (int) number(call.param("pagesize")));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            JsonObject school = found.get(i);
            JsonObject item = idName(school);
            item.addProperty("img", absolute(call.baseUrl, string(school, "img")));
            item.addProperty("major_id", call.param("profession_id"));
            item.addProperty("is_unlock", unlocked(call, school) ? "1" : "0");
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("ad", ad(call));
        answer.add("list", list);
        return answer;
    }

    /**
     * The signed-in user unlocks a locked school (type "1": by a share); kept in the Store's
     * retest_unlocks table, which the school list and details read.
     */
    private JsonElement unlockSchool(StandInServer.Call call) throws StandInServer.ApiError {
        String userId = string(store.signedIn(call), "user_id");
        JsonObject school = byField(retest().getAsJsonArray("schools"), "id", call.param("school_id"));
        if (school == null || !"1".equals(call.param("type"))) {
            throw new StandInServer.ApiError("400", "解锁失败");
        }
        if (!unlocked(call, school)) {
            JsonObject row = new JsonObject();
            row.addProperty("user_id", userId);
            row.addProperty("school_id", string(school, "id"));
            row.addProperty("type", call.param("type"));
            store.table("retest_unlocks").add(row);
        }
        return new JsonArray();
    }

    // whether the caller may see the school: it is not locked ("lock" "1"), or the caller unlocked it
    private boolean unlocked(StandInServer.Call call, JsonObject school) {
        String id = string(school, "id");
        return !"1".equals(string(school, "lock")) || store.rows("retest_unlocks",
                r -> string(r, "user_id").equals(call.param("user_id")) && string(r, "school_id").equals(id)).size() > 0;
    }

    /** A school with all its majors. */
    private JsonElement schoolAllMajors(StandInServer.Call call) throws StandInServer.ApiError {
        JsonObject school = school(call);
        JsonObject answer = schoolDetail(call, school, string(school, "name"));
        JsonArray rows = new JsonArray();
        JsonArray names = new JsonArray();
        for (JsonElement e : school.getAsJsonArray("majors")) {
            JsonObject major = e.getAsJsonObject();
            rows.add(row(major));
            names.add(string(major, "name"));
        }
        answer.add("school_list", rows);
        answer.add("all_major", names);
        answer.addProperty("max_value", "0");
        answer.addProperty("bar_title", "");
        answer.add("score_interval", new JsonArray());
        answer.addProperty("max_year", "");
        answer.addProperty("enrollment", "");
        return answer;
    }

    /** One major of a school: its score lines and enrolment. */
    private JsonElement schoolMajorDetail(StandInServer.Call call) throws StandInServer.ApiError {
        JsonObject school = school(call);
        JsonObject major = major(school, call.param("profession_id"), "");
        if (major == null) {
            throw new StandInServer.ApiError("400", "该院校暂无此专业");
        }
        JsonObject answer = schoolDetail(call, school, string(school, "name") + " " + string(major, "name"));
        JsonArray rows = new JsonArray();
        rows.add(row(major));
        answer.add("school_list", rows);
        JsonArray names = new JsonArray();
        names.add(string(major, "name"));
        answer.add("all_major", names);
        answer.addProperty("max_value", string(major, "max_value"));
        answer.addProperty("bar_title", string(major, "bar_title"));
        answer.add("score_interval", major.getAsJsonArray("score_interval").deepCopy());
        answer.addProperty("max_year", string(major, "max_year"));
        answer.addProperty("enrollment", string(major, "enrollment"));
        return answer;
    }

    private JsonObject school(StandInServer.Call call) throws StandInServer.ApiError {
        JsonObject school = byField(retest().getAsJsonArray("schools"), "id", call.param("school_id"));
        if (school == null) {
            throw new StandInServer.ApiError("400", "院校不存在");
        }
        if (!unlocked(call, school)) {
            throw new StandInServer.ApiError("400", "解锁后可查看该院校");
        }
        return school;
    }

    // what the school and major detail answers share
    private JsonObject schoolDetail(StandInServer.Call call, JsonObject school, String title) {
        JsonObject answer = new JsonObject();
        answer.addProperty("title", title);
        answer.add("rank_img", new JsonArray());
        answer.add("link_list", school.getAsJsonArray("link_list").deepCopy());
        answer.add("admissions_guide", school.getAsJsonArray("admissions_guide").deepCopy());
        answer.addProperty("remark", string(school, "remark"));
        answer.add("ad", ad(call, "detail_ad"));
        answer.addProperty("enrollment_title", "招生人数");
        answer.addProperty("update_time", string(school, "update_time"));
        return answer;
    }

    // a major as a SchoolDetailItemBean row: the major with its direction
    private JsonObject row(JsonObject major) {
        JsonObject direction = new JsonObject();
        JsonObject directionInfo = new JsonObject();
        directionInfo.addProperty("id", string(major, "two_id"));
        directionInfo.addProperty("name", directionName(string(major, "id"), string(major, "two_id")));
        directionInfo.addProperty("year", string(major, "max_year"));
        direction.add("info", directionInfo);
        direction.add("list", new JsonArray());
        JsonArray directions = new JsonArray();
        directions.add(direction);
        JsonObject info = new JsonObject();
        info.addProperty("id", string(major, "id"));
        info.addProperty("name", string(major, "name"));
        info.addProperty("year", string(major, "max_year"));
        JsonObject row = new JsonObject();
        row.add("info", info);
        row.add("list", directions);
        return row;
    }

    private String directionName(String majorId, String directionId) {
        JsonObject major = byField(retest().getAsJsonArray("majors"), "id", majorId);
        JsonObject direction = major == null ? null : byField(major.getAsJsonArray("directions"), "id", directionId);
        return direction == null ? "" : string(direction, "name");
    }

    // the school's major with this id (any when empty) and direction (any when empty)
    private static JsonObject major(JsonObject school, String majorId, String directionId) {
        for (JsonElement e : school.getAsJsonArray("majors")) {
            JsonObject major = e.getAsJsonObject();
            if ((majorId.isEmpty() || string(major, "id").equals(majorId))
                    && (directionId.isEmpty() || string(major, "two_id").equals(directionId))) {
                return major;
            }
        }
        return null;
    }

    // the home's and the school list's ad (a web page they open in the web view); the school page's ad is
    // detail_ad (a goods id, which it opens in the shop)
    private JsonObject ad(StandInServer.Call call) {
        return ad(call, "ad");
    }

    private JsonObject ad(StandInServer.Call call, String name) {
        JsonObject ad = retest().getAsJsonObject(name).deepCopy();
        ad.addProperty("img", absolute(call.baseUrl, string(ad, "img")));
        if (string(ad, "url").startsWith("page/")) {
            ad.addProperty("url", absolute(call.baseUrl, string(ad, "url")));
        }
        return ad;
    }

    // ---- helpers ----

    private static JsonObject idName(JsonObject o) {
        JsonObject out = new JsonObject();
        out.addProperty("id", string(o, "id"));
        out.addProperty("name", string(o, "name"));
        return out;
    }

    private static JsonObject byField(JsonArray array, String field, String value) {
        for (JsonElement e : array) {
            if (string(e.getAsJsonObject(), field).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean matches(JsonObject o, String field, String wanted) {
        return wanted.isEmpty() || string(o, field).equals(wanted);
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
