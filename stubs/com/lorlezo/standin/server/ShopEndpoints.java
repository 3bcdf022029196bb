// Stand-in server endpoints of the shop's writes and orders: the bought check, delivery fee,
// placing an order and paying it again, the order list and detail, reviewing bought goods, adding,
// editing, deleting and choosing the default delivery address, the regions of the address form and the
// pay-success page's QR code. Data: shop.json; goods, reviews and addresses from find.json (which
// FindEndpoints reads), the course goods from course.json, the seeded orders from my_course.json; the writes are kept in Store tables
// (goods_comments, shop_addresses, shop_orders).
package com.lorlezo.standin.server;

import static com.lorlezo.standin.server.StandInServer.absolute;
import static com.lorlezo.standin.server.StandInServer.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Shop orders, reviews and addresses over shop.json and the Store. */
final class ShopEndpoints {
    private final JsonObject data;
    private final JsonObject find;
    private final Store store;

    private ShopEndpoints(JsonObject data, JsonObject find, Store store) {
        this.data = data;
        this.find = find;
        this.store = store;
    }

    static void register(StandInServer server) {
        ShopEndpoints shop;
        try {
            JsonObject find = StandInServer.loadJson("find.json");
            // the course goods (course.json, which CourseEndpoints serves) are ordered as the shop's are
            find.getAsJsonArray("goods").addAll(StandInServer.loadJson("course.json").getAsJsonArray("goods"));
            shop = new ShopEndpoints(StandInServer.loadJson("shop.json"), find, server.store());
            JsonObject myCourse = StandInServer.loadJson("my_course.json");
            server.store().seed("shop_orders", myCourse.getAsJsonArray("orders"));
            server.store().seed("shop_coupons", myCourse.getAsJsonArray("coupons"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.route("/index.php/goods/order/is_buy", shop::isBuy);
        server.route("/index.php/goods/order/getDeliveryPrice", shop::deliveryPrice);
        server.route("/index.php/goods/order/add_order", shop::addOrder);
        server.route("/index.php/goods/order/lists", shop::orders);
        server.route("/index.php/goods/order/order_info", shop::orderInfo);
        server.route("/index.php/goods/order/pull_order", shop::pullOrder);
        server.route("/index.php/goods/order/put_order", shop::putOrder);
        server.route("/index.php/goods/GoodsComment/post", shop::postComment);
        server.route("/index.php/Shop/Address/post", shop::saveAddress);
        server.route("/index.php/Shop/Address/deleteUserAddress", shop::deleteAddress);
        server.route("/index.php/Shop/Address/saveDefault", shop::defaultAddress);
        server.route("/index.php/goods/Coupon/couponList", shop::coupons);
        server.route("/index.php/Data/Data/get_citydata", call -> shop.data.getAsJsonArray("cities"));
        server.route("/index.php/home/index/getQrCode", shop::qrCode);
    }

    // ---- buying ----

    /** Whether the caller has a paid order of goods_id: "1" with the message asking to buy again. */
    private JsonElement isBuy(StandInServer.Call call) throws StandInServer.ApiError {
        String userId = string(store.signedIn(call), "user_id");
        boolean bought = store.paid(userId, call.param("goods_id"));
        JsonObject answer = new JsonObject();
        answer.addProperty("is_buy", bought ? "1" : "0");
        answer.addProperty("goods_message", bought ? string(data, "bought_message") : "");
        return answer;
    }

    /** The delivery fee: a parcel's fee for each address that gets items, when an option of goods_info is sent by post. */
    private JsonElement deliveryPrice(StandInServer.Call call) {
        boolean posted = false;
        for (JsonElement option : parseArray(call.param("goods_info"))) {
            posted |= "1".equals(string(option.getAsJsonObject(), "is_delivery_price"));
        }
        int parcels = 0;
        for (JsonElement address : parseArray(call.param("address"))) {
            parcels += StandInServer.number(string(address.getAsJsonObject(), "quantity"), 0) > 0 ? 1 : 0;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("fee", String.format(Locale.ROOT, "%.2f",
                posted ? parcels * Double.parseDouble(string(data, "parcel_fee")) : 0));
        return answer;
    }

    /**
     * Places an unpaid order of the caller for goods_id with the options of goods_info, sent to the
     * addresses of "address"; answers it with the signature the payment SDK of pay_type takes.
     */
    private JsonElement addOrder(StandInServer.Call call) throws StandInServer.ApiError {
        String userId = string(store.signedIn(call), "user_id");
        JsonObject goods = goods(call.param("goods_id"));
        if (goods == null) {
            throw new StandInServer.ApiError("17", "订单生成失败");
        }
        JsonArray options = parseArray(call.param("goods_info"));
        StringBuilder property = new StringBuilder();
        String price = "";
        boolean course = false;
        for (JsonElement e : options) {
            JsonObject option = e.getAsJsonObject();
            property.append(property.length() == 0 ? "" : "，").append(string(option, "property_name"));
            price = price.isEmpty() ? string(option, "price_discount").isEmpty() ? string(option, "price") : string(option, "price_discount") : price;
            course |= "1".equals(string(option, "type"));
        }
        JsonArray addresses = new JsonArray();
        for (JsonElement e : parseArray(call.param("address"))) {
            JsonObject wanted = e.getAsJsonObject();
            JsonObject address = store.find("shop_addresses", "addr_id", string(wanted, "addr_id"));
            if (address != null && string(address, "user_id").equals(userId)) {
                JsonObject copy = address.deepCopy();
                copy.remove("user_id");
                copy.remove("is_default");
                copy.addProperty("buy_num", StandInServer.number(string(wanted, "quantity"), 1));
                addresses.add(copy);
            }
        }
        long now = System.currentTimeMillis() / 1000;
        String orderId = new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date(now * 1000)) + store.newId();
        JsonObject order = new JsonObject();
        order.addProperty("user_id", userId);
        order.addProperty("orderid", orderId);
        order.addProperty("img_url", string(goods, "thumb_url"));
        order.addProperty("goods_id", string(goods, "goods_id"));
        order.addProperty("goods_name", string(goods, "goods_name"));
        order.addProperty("goods_price", price);
        order.addProperty("goods_quantity", call.param("goods_quantity"));
        order.addProperty("goods_property", property.toString());
        // the goods' day count (valid_time) as the date it runs to, as the seeded orders show it
        int days = StandInServer.number(call.param("valid_time"), 0);
        order.addProperty("valid_time", days > 0 ? "有效期至" + new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date((now + days * 86400L) * 1000)) : "");
        order.addProperty("order_amount", call.param("order_amount"));
        order.addProperty("fee", call.param("fee").isEmpty() ? "0.00" : call.param("fee"));
        order.addProperty("is_evaluate", "0");
        order.addProperty("view_type", "0");
        order.addProperty("view_url", "");
        order.addProperty("pay_status", "0");
        order.addProperty("pay_type", call.param("pay_type"));
        order.addProperty("utime_str", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(now * 1000)));
        order.addProperty("ctime", String.valueOf(now));
        order.addProperty("courseType", course ? "1" : "0");
        order.add("rsa_sign", sign(orderId, call.param("pay_type"), call.param("order_amount"), now));
        order.add("address", addresses);
        order.addProperty("coupon", call.param("coupon_receive_id"));
        synchronized (store) {
            store.table("shop_orders").add(order);
        }
        JsonObject answer = new JsonObject();
        for (String name : new String[] {"orderid", "ctime", "pay_type", "goods_quantity", "goods_id", "goods_name",
                "order_amount", "fee", "courseType"}) {
            answer.addProperty(name, string(order, name));
        }
        for (String name : new String[] {"service_type", "type", "is_test_order", "discount", "valid_time", "valid_date", "is_charge", "addr_id"}) {
            answer.addProperty(name, call.param(name));
        }
        answer.add("goods_info", options);
        answer.add("rsa_sign", order.get("rsa_sign"));
        answer.add("agreement", agreement(call));
        return answer;
    }

    // the payment signature of an order: the trade string for Alipay (2) and UnionPay (3), WeChat's pay request (4)
    private static JsonObject sign(String orderId, String payType, String amount, long now) {
        JsonObject sign = new JsonObject();
        if ("4".equals(payType)) {
            sign.addProperty("appId", "");
            sign.addProperty("partnerId", "");
            sign.addProperty("prepayId", "wx" + orderId);
            sign.addProperty("package", "Sign=WXPay");
            sign.addProperty("nonceStr", orderId);
            sign.addProperty("timeStamp", String.valueOf(now));
            sign.addProperty("sign", sign.toString());
        } else {
            sign.addProperty("sign", ("3".equals(payType) ? "tn" : "trade") + orderId + "_" + amount);
        }
        return sign;
    }

    /** A page of the orders of uid: those placed in this run, the newest first, then the data's. */
    private JsonElement orders(StandInServer.Call call) {
        String userId = call.param("uid").isEmpty() ? call.param("user_id") : call.param("uid");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : store.rows("shop_orders", o -> !userId.isEmpty() && string(o, "user_id").equals(userId))) {
            mine.add(e.getAsJsonObject());
        }
        mine.sort((x, y) -> Long.compare(Long.parseLong("0" + string(y, "ctime")), Long.parseLong("0" + string(x, "ctime"))));
        int size = StandInServer.number(call.param("pagesize"), mine.size());
        int page = Math.max(1, StandInServer.number(call.param("page"), 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; size > 0 && i < Math.min(mine.size(), page * size); i++) {
            JsonObject order = mine.get(i).deepCopy();
            for (String name : new String[] {"user_id", "ctime", "address", "coupon"}) {
                order.remove(name);
            }
            order.addProperty("img_url", absolute(call.baseUrl, string(order, "img_url")));
            list.add(order);
        }
        return list;
    }

    /** An order of the caller with its addresses. */
    private JsonElement orderInfo(StandInServer.Call call) throws StandInServer.ApiError {
        JsonObject order = ownOrder(call);
        JsonObject answer = order.deepCopy();
        for (String name : new String[] {"user_id", "ctime", "img_url", "utime_str"}) {
            answer.remove(name);
        }
        answer.addProperty("thumb_img", absolute(call.baseUrl, string(order, "img_url")));
        answer.addProperty("utime", string(order, "utime_str"));
        // the coupon the order took: its deduction; the order has no other discount
        JsonObject coupon = store.find("shop_coupons", "id", string(order, "coupon"));
        answer.addProperty("coupon", "0.00");
        answer.addProperty("coupon_less", coupon == null ? "0.00" : string(coupon, "less"));
        answer.add("agreement", agreement(call));
        if (!answer.has("address")) {
            answer.add("address", new JsonArray());
        }
        return answer;
    }

    /** Before paying an order again: an unpaid order of the caller answers its state, another one an error. */
    private JsonElement pullOrder(StandInServer.Call call) throws StandInServer.ApiError {
        JsonObject order = ownOrder(call);
        if (!"0".equals(string(order, "pay_status"))) {
            throw new StandInServer.ApiError("2", "没有可支付的订单");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("orderid", string(order, "orderid"));
        answer.addProperty("pay_status", string(order, "pay_status"));
        return answer;
    }

    /**
     * The app's word, after the payment SDK reported success, that an unpaid order of the caller is
     * paid: the order counts as paid from now on.
     */
    private JsonElement putOrder(StandInServer.Call call) throws StandInServer.ApiError {
        JsonObject order = ownOrder(call);
        if (!"0".equals(string(order, "pay_status"))) {
            throw new StandInServer.ApiError("2", "没有可支付的订单");
        }
        order.addProperty("pay_status", "1");
        // the coupon the order took is spent
        JsonObject coupon = store.find("shop_coupons", "id", string(order, "coupon"));
        if (coupon != null && string(coupon, "user_id").equals(string(order, "user_id"))) {
            coupon.addProperty("use_status", "1");
        }
        return null;
    }

    private JsonObject ownOrder(StandInServer.Call call) throws StandInServer.ApiError {
        String userId = string(store.signedIn(call), "user_id");
        JsonObject order = store.find("shop_orders", "orderid", call.param("orderid"));
        if (order == null || !string(order, "user_id").equals(userId)) {
            throw new StandInServer.ApiError("400", "订单不存在");
        }
        return order;
    }

    /** The caller's review of the goods of a paid order of theirs: kept with the goods' reviews; the order counts as reviewed. */
    private JsonElement postComment(StandInServer.Call call) throws StandInServer.ApiError {
        JsonObject user = store.signedIn(call);
        JsonObject order = store.find("shop_orders", "orderid", call.param("order_id"));
        if (order == null || !string(order, "user_id").equals(string(user, "user_id"))
                || !"1".equals(string(order, "pay_status")) || !string(order, "goods_id").equals(call.param("goods_id"))) {
            throw new StandInServer.ApiError("400", "订单不存在");
        }
        if (call.param("content").trim().isEmpty()) {
            throw new StandInServer.ApiError("400", "评价内容不能为空");
        }
        int star = StandInServer.number(call.param("star"), 5);
        JsonObject comment = new JsonObject();
        comment.addProperty("goods_id", call.param("goods_id"));
        comment.addProperty("nickname", call.param("nickname").isEmpty() ? string(user, "nickname") : call.param("nickname"));
        comment.addProperty("avatar", string(user, "avatar"));
        comment.addProperty("content", call.param("content"));
        comment.addProperty("level", star >= 4 ? "best" : star >= 2 ? "common" : "worst");
        comment.addProperty("img", call.param("img").isEmpty() ? "0" : "1");
        synchronized (store) {
            store.table("goods_comments").add(comment);
            order.addProperty("is_evaluate", "1");
        }
        return null;
    }

    // ---- addresses ----

    /** Adds an address of the caller (addr_id empty) or changes one of theirs; default "1" makes it the default one. */
    private JsonElement saveAddress(StandInServer.Call call) throws StandInServer.ApiError {
        String userId = string(store.signedIn(call), "user_id");
        JsonObject address;
        synchronized (store) {
            if (call.param("addr_id").isEmpty()) {
                address = new JsonObject();
                address.addProperty("user_id", userId);
                address.addProperty("addr_id", "a" + store.newId());
                boolean first = store.rows("shop_addresses", a -> string(a, "user_id").equals(userId)).size() == 0;
                address.addProperty("is_default", first ? "1" : "0");
                store.table("shop_addresses").add(address);
            } else {
                address = ownAddress(userId, call.param("addr_id"));
            }
            for (String name : new String[] {"addr_name", "addr_mobile", "addr_province", "province_id", "addr_city", "city_id",
                    "addr_region", "region_id", "addr_detail", "addr_code"}) {
                address.addProperty(name, call.param(name));
            }
            if ("1".equals(call.param("default"))) {
                makeDefault(userId, address);
            }
        }
        return new com.google.gson.JsonPrimitive(string(address, "addr_id"));
    }

    /** Deletes an address of the caller; when it was the default, the next one becomes it. */
    private JsonElement deleteAddress(StandInServer.Call call) throws StandInServer.ApiError {
        String userId = string(store.signedIn(call), "user_id");
        synchronized (store) {
            JsonObject address = ownAddress(userId, call.param("addr_id"));
            store.remove("shop_addresses", a -> a == address);
            JsonArray left = store.rows("shop_addresses", a -> string(a, "user_id").equals(userId));
            if ("1".equals(string(address, "is_default")) && left.size() > 0) {
                left.get(0).getAsJsonObject().addProperty("is_default", "1");
            }
        }
        return new JsonArray();
    }

    /** Makes an address of the caller their default one. */
    private JsonElement defaultAddress(StandInServer.Call call) throws StandInServer.ApiError {
        String userId = string(store.signedIn(call), "user_id");
        synchronized (store) {
            makeDefault(userId, ownAddress(userId, call.param("addr_id")));
        }
        return new JsonArray();
    }

    private JsonObject ownAddress(String userId, String addrId) throws StandInServer.ApiError {
        JsonObject address = store.find("shop_addresses", "addr_id", addrId);
        if (address == null || !string(address, "user_id").equals(userId)) {
            throw new StandInServer.ApiError("400", "地址不存在");
        }
        return address;
    }

    private void makeDefault(String userId, JsonObject address) {
        for (JsonElement e : store.rows("shop_addresses", a -> string(a, "user_id").equals(userId))) {
            e.getAsJsonObject().addProperty("is_default", e == address ? "1" : "0");
        }
    }

    // ---- coupons ----

    /**
     * The caller's coupons: type "0" those still to use, and for an order (amount, goods_id) only those it
     * reaches and may use; type "1" the others (use_status "1" used, "2" expired, or not usable for the order).
     */
    private JsonElement coupons(StandInServer.Call call) {
        boolean toUse = !"1".equals(call.param("type"));
        double amount = call.param("amount").isEmpty() ? Double.MAX_VALUE : Double.parseDouble(call.param("amount"));
        String goodsId = call.param("goods_id");
        String userId = call.param("user_id");
        JsonArray mine = new JsonArray();
        for (JsonElement element : store.rows("shop_coupons", c -> !userId.isEmpty() && string(c, "user_id").equals(userId))) {
            JsonObject coupon = element.getAsJsonObject().deepCopy();
            coupon.remove("user_id");
            for (JsonElement couponGoods : coupon.getAsJsonArray("goods")) { // the goods it names, with their pictures
                couponGoods.getAsJsonObject().addProperty("thumb", absolute(call.baseUrl, string(couponGoods.getAsJsonObject(), "thumb")));
            }
            JsonArray goods = coupon.getAsJsonArray("goods_id");
            boolean unused = "0".equals(string(coupon, "use_status"));
            boolean usable = unused && StandInServer.number(string(coupon, "full"), 0) <= amount
                    && (goodsId.isEmpty() || goods.size() == 0 || goods.toString().contains("\"" + goodsId + "\""));
            if (toUse ? usable : !usable) {
                mine.add(coupon);
            }
        }
        int size = StandInServer.number(call.param("page_size"), mine.size());
        int page = Math.max(1, StandInServer.number(call.param("page"), 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; size > 0 && i < Math.min(mine.size(), page * size); i++) {
            list.add(mine.get(i));
        }
        return list;
    }

    // ---- pay success ----

    /** The teacher's QR code shown after a payment. */
    private JsonElement qrCode(StandInServer.Call call) {
        JsonObject answer = data.getAsJsonObject("qr_code").deepCopy();
        answer.addProperty("value", absolute(call.baseUrl, string(answer, "value")));
        return answer;
    }

    // ---- helpers ----

    // the purchase agreement of an order, its page (pages.json) at the server's address
    private JsonObject agreement(StandInServer.Call call) {
        JsonObject agreement = data.getAsJsonObject("agreement").deepCopy();
        agreement.addProperty("agreement_addr", absolute(call.baseUrl, string(agreement, "agreement_addr")));
        return agreement;
    }

    private JsonObject goods(String goodsId) {
        for (JsonElement e : find.getAsJsonArray("goods")) {
            if (string(e.getAsJsonObject(), "goods_id").equals(goodsId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray parseArray(String text) {
        try {
            JsonElement parsed = JsonParser.parseString(text);
            return parsed.isJsonArray() ? parsed.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }
}
