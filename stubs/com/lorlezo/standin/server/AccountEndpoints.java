// Stand-in for the app's remote HTTP API server: the account endpoints (picture captcha, SMS code,
// login by SMS code or password, registering an unknown number, setting the password). Users, codes and
// tokens live in the run's Store; a login hands out a new token, which makes the user's older one stale.
package com.lorlezo.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.security.SecureRandom;

import javax.imageio.ImageIO;

/** Endpoints of the login screens. */
final class AccountEndpoints {
    private final StandInServer server;
    private final Store store;
    private final SecureRandom random = new SecureRandom();

    private AccountEndpoints(StandInServer server) {
        this.server = server;
        this.store = server.store();
    }

    static void register(StandInServer server) {
        AccountEndpoints endpoints = new AccountEndpoints(server);
        server.route("/index.php/user/index/sendVerifyImgs", endpoints::captcha);
        server.route("/index.php/user/StartUp/sendNewVerify", endpoints::smsCode);
        server.route("/index.php/user/index/sendVerify", endpoints::smsCode);
        server.route("/index.php/user/StartUp/login", endpoints::login);
        server.route("/index.php/user/user/reg", endpoints::register);
        server.route("/index.php/user/StartUp/savePassword", endpoints::savePassword);
    }

    /** What the captcha picture last handed out for this uuid shows, or null. */
    static String captchaText(Store store, String uuid) {
        JsonObject row = store.find("captchas", "uuid", uuid);
        return row == null ? null : StandInServer.string(row, "code");
    }

    /** A new picture captcha for the device's uuid (VerifyCodeData): four digits, drawn into a served picture. */
    private JsonElement captcha(StandInServer.Call call) {
        String code = digits(4);
        store.remove("captchas", row -> StandInServer.string(row, "uuid").equals(call.param("uuid")));
        JsonObject row = new JsonObject();
        row.addProperty("uuid", call.param("uuid"));
        row.addProperty("code", code);
        store.table("captchas").add(row);
        JsonObject answer = new JsonObject();
        answer.addProperty("img", call.baseUrl + store.saveUpload(picture(code), "captcha.png"));
        answer.addProperty("code_id", store.newId());
        return answer;
    }

    /**
     * An SMS code for the phone once the captcha of the uuid is solved (MsgVerifyData): the code itself,
     * which the app compares, and register_status "1" for a known number, "2" for an unknown one.
     */
    private JsonElement smsCode(StandInServer.Call call) throws StandInServer.ApiError {
        String phone = phone(call);
        if (phone.length() != 11) {
            throw new StandInServer.ApiError("400", "请输入正确的手机号");
        }
        String captcha = captchaText(store, call.param("uuid"));
        if (captcha == null || !captcha.equalsIgnoreCase(call.param("verify"))) {
            throw new StandInServer.ApiError("400", "图形验证码错误");
        }
        store.remove("captchas", row -> StandInServer.string(row, "uuid").equals(call.param("uuid")));
        String code = digits(6);
        store.remove("sms_codes", row -> StandInServer.string(row, "mobile").equals(phone));
        JsonObject row = new JsonObject();
        row.addProperty("mobile", phone);
        row.addProperty("code", code);
        store.table("sms_codes").add(row);
        JsonObject answer = new JsonObject();
        answer.addProperty("data", code);
        answer.addProperty("register_status", store.find("users", "mobile", phone) != null ? "1" : "2");
        return answer;
    }

    /**
     * Login (NewLoginSuccessBean): login_type "2" by the SMS code sent to the phone (an unknown number
     * becomes a new user), "1" by the password's MD5. Each login hands out a new token.
     */
    private JsonElement login(StandInServer.Call call) throws StandInServer.ApiError {
        String phone = phone(call);
        JsonObject user = store.find("users", "mobile", phone);
        boolean isNew = false;
        if ("1".equals(call.param("login_type"))) {
            if (user == null || StandInServer.string(user, "password").isEmpty()
                    || !StandInServer.string(user, "password").equals(call.param("password"))) {
                throw new StandInServer.ApiError("400", "账号或密码错误");
            }
        } else {
            checkSmsCode(phone, call.param("code"));
            if (user == null) {
                user = newUser(phone);
                isNew = true;
            }
        }
        user.addProperty("token", "tk" + StandInServer.string(user, "user_id") + "-" + store.newId());
        String appType = StandInServer.string(user, "app_type");
        if (server.bank(appType) == null) {
            appType = call.param("app_type");
        }
        JsonObject bank = server.bank(appType);
        JsonObject answer = new JsonObject();
        answer.addProperty("app_type", appType);
        answer.addProperty("app_id", bank == null ? call.param("app_id") : StandInServer.string(bank, "app_id"));
        answer.addProperty("is_new_user", isNew ? "1" : "0");
        answer.addProperty("is_have_password", StandInServer.string(user, "password").isEmpty() ? "0" : "1");
        answer.add("list", accounts(user));
        return answer;
    }

    /** Registers an unknown number that proved its SMS code (RegisterResponseData); a known one keeps its account. */
    private JsonElement register(StandInServer.Call call) throws StandInServer.ApiError {
        String phone = phone(call);
        checkSmsCode(phone, call.param("code"));
        JsonObject user = store.find("users", "mobile", phone);
        if (user == null) {
            user = newUser(phone);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("user_id", StandInServer.string(user, "user_id"));
        return answer;
    }

    /** Sets the password (its MD5) of the phone that proved its SMS code. */
    private JsonElement savePassword(StandInServer.Call call) throws StandInServer.ApiError {
        String phone = phone(call);
        checkSmsCode(phone, call.param("code"));
        JsonObject user = store.find("users", "mobile", phone);
        if (user == null) {
            throw new StandInServer.ApiError("400", "该手机号未注册");
        }
        if (call.param("password").isEmpty()) {
            throw new StandInServer.ApiError("400", "请输入密码");
        }
        user.addProperty("password", call.param("password"));
        return new JsonArray();
    }

    // ---- helpers ----

    private void checkSmsCode(String phone, String code) throws StandInServer.ApiError {
        JsonObject sent = store.find("sms_codes", "mobile", phone);
        if (sent == null || code.isEmpty() || !StandInServer.string(sent, "code").equals(code)) {
            throw new StandInServer.ApiError("400", "验证码不正确");
        }
    }

    // the phone of the request: mobile_desc is "phone|device"; the forgotten-password screen also sends it plain
    private static String phone(StandInServer.Call call) {
        String desc = call.param("mobile_desc");
        String phone = desc.contains("|") ? desc.substring(0, desc.indexOf('|')) : desc;
        return phone.isEmpty() ? call.param("mobile").trim() : phone.trim();
    }

    private JsonObject newUser(String phone) {
        JsonObject user = store.table("users").get(0).getAsJsonObject().deepCopy();
        for (String name : user.keySet()) {
            user.addProperty(name, "");
        }
        String id = store.newId();
        user.addProperty("user_id", id);
        user.addProperty("user_code", id);
        user.addProperty("mobile", phone);
        user.addProperty("nickname", "用户" + phone.substring(phone.length() - 4));
        user.addProperty("is_edit", "0");
        user.addProperty("is_official", "0");
        user.addProperty("secret", "s" + id);
        user.addProperty("huanxin_user_name", "hx" + id);
        store.table("users").add(user);
        return user;
    }

    /** The user's account in each bank (ItemUserData list): one per app_id of the banks, the profile without the password. */
    private JsonArray accounts(JsonObject user) {
        JsonObject info = user.deepCopy();
        info.remove("password");
        JsonArray list = new JsonArray();
        for (String appId : server.bankAppIds()) {
            JsonObject item = new JsonObject();
            item.add("app_id", new JsonPrimitive(appId));
            item.add("info", info);
            list.add(item);
        }
        return list;
    }

    private String digits(int count) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < count; i++) {
            code.append(random.nextInt(10));
        }
        return code.toString();
    }

    // the digits drawn as seven-segment figures (no font needed), dark on light
    private static byte[] picture(String code) {
        int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        BufferedImage image = new BufferedImage(24 * code.length() + 8, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xF2F2F2));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(new Color(0x1F3A93));
        for (int i = 0; i < code.length(); i++) {
            int on = segments[code.charAt(i) - '0'];
            int x = 6 + i * 24;
            int[][] bars = {{x + 2, 4, 12, 3}, {x + 14, 6, 3, 13}, {x + 14, 21, 3, 13}, {x + 2, 33, 12, 3},
                    {x, 21, 3, 13}, {x, 6, 3, 13}, {x + 2, 18, 12, 3}};
            for (int s = 0; s < 7; s++) {
                if ((on & (1 << s)) != 0) {
                    g.fillRect(bars[s][0], bars[s][1], bars[s][2], bars[s][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return png.toByteArray();
    }
}
