// Stand-in for the app's remote HTTP API server: the endpoints of the personal area (the profile
// edit and avatar upload, the profile form's schools and work years, work places, the exam
// countdown, feedback and customer service), from me.json. Profile edits change the user's row in
// the Store's "users" table, so the next login hands them out too.
package com.lorlezo.standin.server;

import static com.lorlezo.standin.server.StandInServer.absolute;
import static com.lorlezo.standin.server.StandInServer.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

/** Endpoints of the "me" screens. */
final class MeEndpoints {
    // the user's profile fields that the edit request sends; nickname and sex come "" unless edited
    private static final String[] EDITED = {"avatar", "nickname", "sex", "colleges_id", "colleges_name",
            "major_id", "major_name", "postgraduate_id", "postgraduate_name", "postgraduate_date", "app_type",
            "postgraduate_major_id", "postgraduate_major_name", "education", "work_time", "work_hours", "hospital",
            "work_unit_id", "work_unit", "work_section_id", "work_section", "work_unit_hospital"};

    private final StandInServer server;
    private final Store store;
    private final JsonObject data;

    private MeEndpoints(StandInServer server, JsonObject data) {
        this.server = server;
        this.store = server.store();
        this.data = data;
    }

    static void register(StandInServer server) {
        MeEndpoints me;
        try {
            me = new MeEndpoints(server, StandInServer.loadJson("me.json"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.route("/index.php/user/StartUp/edit", me::edit);
        server.route("/index.php/Register/Index/avatar", me::avatar);
        server.route("/index.php/User/StartUp/getschoolData", me::schoolData);
        server.route("/index.php/User/index/schoolData", me::schoolData);
        server.route("/index.php/Data/Data/getwork_hours", call -> {
            JsonObject answer = new JsonObject();
            answer.add("work_hours", me.data.getAsJsonArray("work_hours").deepCopy());
            return answer;
        });
        server.route("/index.php/Data/Data/get_hospital", me::hospitals);
        server.route("/index.php/Data/Data/hospitaldata", me::hospitalList);
        server.route("/index.php/Data/Data/schooldata", me::schoolList);
        server.route("/index.php/home/index/get_exam_time", me::examTime);
        server.route("/index.php/Home/index/feedback", me::feedback);
        server.route("/index.php/user/other/huanxinRegistered", me::imAccount);
        server.route("/index.php/user/StartUp/getServiceId", me::serviceId);
        server.route("/index.php/home/index/getService", call -> me.data.getAsJsonObject("customer").deepCopy());
    }

    /**
     * Saves the profile fields the request sends into the user's row (an empty nickname or sex keeps
     * the stored one; a new nickname counts as the one edit allowed); answers the user's account in
     * each bank (ItemUserData list), as the login does.
     */
    private JsonElement edit(StandInServer.Call call) throws StandInServer.ApiError {
        JsonObject user = store.signedIn(call);
        for (String name : EDITED) {
            String value = call.param(name);
            boolean kept = value.isEmpty() && (name.equals("nickname") || name.equals("sex") || name.equals("app_type"));
            if (call.params.containsKey(name) && !kept) {
                user.addProperty(name, value);
            }
        }
        if (!call.param("nickname").isEmpty()) {
            user.addProperty("is_edit", "1");
        }
        JsonObject info = user.deepCopy();
        info.remove("password");
        JsonArray list = new JsonArray();
        for (String appId : server.bankAppIds()) {
            JsonObject item = new JsonObject();
            item.addProperty("app_id", appId);
            item.add("info", info);
            list.add(item);
        }
        return list;
    }

    /** Keeps the uploaded avatar (multipart part "avatar"); answers the address it is served at. */
    private JsonElement avatar(StandInServer.Call call) throws StandInServer.ApiError {
        store.signedIn(call);
        List<StandInServer.Upload> files = call.files.get("avatar");
        if (files == null || files.isEmpty() || files.get(0).content.length == 0) {
            throw new StandInServer.ApiError("400", "请选择头像");
        }
        return new JsonPrimitive(call.baseUrl + store.saveUpload(files.get(0).content, files.get(0).fileName));
    }

    /** Schools by province (type "0" undergraduate, "1" postgraduate), exam years, majors, degrees, work years. */
    private JsonElement schoolData(StandInServer.Call call) {
        return data.getAsJsonObject("school_data").deepCopy();
    }

    /** The hospitals (HospitalData) of city_id, or those whose name holds keyword. */
    private JsonElement hospitals(StandInServer.Call call) {
        String keyword = call.param("keyword").trim();
        JsonArray answer = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("hospitals")) {
            JsonObject hospital = element.getAsJsonObject();
            boolean match = keyword.isEmpty() ? string(hospital, "city_id").equals(call.param("city_id"))
                    : string(hospital, "title").contains(keyword);
            if (match) {
                JsonObject item = new JsonObject();
                item.addProperty("hospital_id", string(hospital, "hospital_id"));
                item.addProperty("title", string(hospital, "title"));
                answer.add(item);
            }
        }
        return answer;
    }

    /** Every hospital as id and title (the hospital picker). */
    private JsonElement hospitalList(StandInServer.Call call) {
        JsonArray answer = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("hospitals")) {
            answer.add(idAndTitle(string(element.getAsJsonObject(), "hospital_id"), string(element.getAsJsonObject(), "title")));
        }
        return answer;
    }

    /** The undergraduate schools of the school data as id and title (the graduate-school picker). */
    private JsonElement schoolList(StandInServer.Call call) {
        JsonArray answer = new JsonArray();
        for (JsonElement province : data.getAsJsonObject("school_data").getAsJsonArray("school")) {
            for (JsonElement child : province.getAsJsonObject().getAsJsonArray("child")) {
                if ("0".equals(string(child.getAsJsonObject(), "type"))) {
                    answer.add(idAndTitle(string(child.getAsJsonObject(), "id"), string(child.getAsJsonObject(), "name")));
                }
            }
        }
        return answer;
    }

    private static JsonObject idAndTitle(String id, String title) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("title", title);
        return item;
    }

    /** The next exam of the bank in app_type (TimeDownData). */
    private JsonElement examTime(StandInServer.Call call) throws StandInServer.ApiError {
        JsonObject exam = data.getAsJsonObject("exam_times").getAsJsonObject(call.param("app_type"));
        if (exam == null) {
            throw new StandInServer.ApiError("400", "暂无考试时间");
        }
        JsonObject answer = exam.deepCopy();
        answer.addProperty("bg_img", absolute(call.baseUrl, string(answer, "bg_img")));
        return answer;
    }

    /** Keeps a feedback (its text, and the phone model the app sends as "message") for the user or guest. */
    private JsonElement feedback(StandInServer.Call call) throws StandInServer.ApiError {
        if (call.param("content").trim().isEmpty()) {
            throw new StandInServer.ApiError("400", "反馈内容不能为空");
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", store.newId());
        row.addProperty("user_id", call.param("user_id"));
        row.addProperty("content", call.param("content"));
        row.addProperty("message", call.param("message"));
        store.table("me_feedback").add(row);
        return new JsonArray();
    }

    /**
     * The user's customer-service IM account (ImAccountBean): registered with the IM service on the
     * first request, with a password of its own; later requests hand out the same.
     */
    private JsonElement imAccount(StandInServer.Call call) throws StandInServer.ApiError {
        JsonObject user = store.signedIn(call);
        JsonObject account = store.find("me_im_accounts", "user_id", string(user, "user_id"));
        if (account == null) {
            account = new JsonObject();
            account.addProperty("user_id", string(user, "user_id"));
            account.addProperty("huanxin_user_name", string(user, "huanxin_user_name").isEmpty()
                    ? "hx" + string(user, "user_id") : string(user, "huanxin_user_name"));
            account.addProperty("password", "im" + store.newId());
            store.table("me_im_accounts").add(account);
        }
        JsonObject answer = account.deepCopy();
        answer.remove("user_id");
        return answer;
    }

    /** The customer-service IM number of the caller's bank, keyed by its app_id, as the app looks it up. */
    private JsonElement serviceId(StandInServer.Call call) throws StandInServer.ApiError {
        String appId = call.param("app_id");
        JsonObject services = data.getAsJsonObject("service_ids");
        if (!services.has(appId)) {
            throw new StandInServer.ApiError("400", "暂无客服");
        }
        JsonObject answer = new JsonObject();
        answer.add(appId, services.get(appId));
        return answer;
    }
}
