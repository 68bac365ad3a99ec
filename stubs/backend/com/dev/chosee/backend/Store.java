/*
 * Stand-in for the app's backend server (the real one can't be had): the in-memory store every reply
 * is computed from, loaded from stubs/backend/seed.json. Tests read what the app stored (orders,
 * withdrawals, reports, uploads, videos) and may add records before the app asks for them.
 */
package com.dev.chosee.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Records are plain maps keyed like the server's columns. Users, orders, withdrawals, events,
 * reviews, reports, notifications, uploads and videos hold text values; items (products and
 * submissions by category id) keep the seed's JSON numbers as Long/Double so Gson on the app side
 * fills its int/double/float fields. Handlers run under {@code synchronized (store)}.
 */
public final class Store {

    public static final String DEFAULT_SEED = "stubs/backend/seed.json";
    /** order_status of a finished order (counted in totals and as "sukses" in the charts). */
    public static final String STATUS_FINISHED = "3";
    /** order_status of a refused order ("gagal" in the charts). */
    public static final String STATUS_REFUSED = "4";
    /** order_status given to an order posted by the app. */
    public static final String STATUS_NEW = "0";

    private static final Type STRING_RECORDS = new TypeToken<List<Map<String, String>>>() {}.getType();
    private static final Type ITEM_RECORDS = new TypeToken<List<Map<String, Object>>>() {}.getType();

    /** id, upline, upline_2, upline_3, lvl, name, email, pass, password (withdrawals), phone, seller_id,
     *  otp, aktif_otp, nm_bank, no_bank, id_bank, nama_toko, icon_toko, subdomain, urlweb, lihat_toko,
     *  name_order, phone_order, prov_order, kota_order, kec_order, address_order, ongkir_order,
     *  voucher_khusus, voucher_ongkir, price_order. */
    public final List<Map<String, String>> users = new CopyOnWriteArrayList<>();
    /** shipping_name values of api.php?get_shipping. */
    public final List<String> shipping = new CopyOnWriteArrayList<>();
    /** Category id ("7777", "8888", "8877", "100003".."100006") to its items; the owner is "userid"
     *  (or "jualanku_userid" for shop products). */
    public final Map<String, List<Map<String, Object>>> items = new ConcurrentHashMap<>();
    /** Every field the app posted, plus order_id, order_status, endpoint. Seed orders: the same keys. */
    public final List<Map<String, String>> orders = new CopyOnWriteArrayList<>();
    /** withdrawal_id, userid, jumlah, email, lvl, date, endpoint. */
    public final List<Map<String, String>> withdrawals = new CopyOnWriteArrayList<>();
    /** Challenge progress, one per userid: tantangan1..7, tantangan1name, tantangan1img, pdf1..7, pdf1judul..7. */
    public final List<Map<String, String>> events = new CopyOnWriteArrayList<>();
    /** Reviews that can be reported: ulasan_id, product_id, userid, rating, ulasan. */
    public final List<Map<String, String>> reviews = new CopyOnWriteArrayList<>();
    /** Reports of edit_detail_laporan.php: report_id, ulasan_id, id, alasan, idlapor (when sent), player_id, date. */
    public final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
    /** notif_id, userid, notif_info, notif_info_detail, notif_datetime, read ("0" unread, "1" read). */
    public final List<Map<String, String>> notifications = new CopyOnWriteArrayList<>();
    /** Stored files: kind ("pengembalian", "kirimulang", "video"), id, img, file, size, original, date. */
    public final List<Map<String, String>> uploads = new CopyOnWriteArrayList<>();
    /** Records of video_id.php: id, file, date. */
    public final List<Map<String, String>> videos = new CopyOnWriteArrayList<>();
    /** Contents of the stored files by file name (served again under /app1/upload/...). */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private int nextId = 1000;

    /** Loads System.getProperty("backend.seed", "stubs/backend/seed.json"). */
    public static Store load() throws IOException {
        return load(Paths.get(System.getProperty("backend.seed", DEFAULT_SEED)));
    }

    public static Store load(Path seed) throws IOException {
        Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
        JsonObject root = gson.fromJson(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8), JsonObject.class);
        Store store = new Store();
        store.users.addAll(records(gson, root, "users"));
        store.orders.addAll(records(gson, root, "orders"));
        store.withdrawals.addAll(records(gson, root, "withdrawals"));
        store.events.addAll(records(gson, root, "events"));
        store.reviews.addAll(records(gson, root, "reviews"));
        store.notifications.addAll(records(gson, root, "notifications"));
        if (root.has("shipping")) {
            for (JsonElement e : root.getAsJsonArray("shipping")) {
                store.shipping.add(e.getAsString());
            }
        }
        if (root.has("items")) {
            for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("items").entrySet()) {
                List<Map<String, Object>> list = gson.fromJson(e.getValue(), ITEM_RECORDS);
                store.items(e.getKey()).addAll(list);
            }
        }
        return store;
    }

    private static List<Map<String, String>> records(Gson gson, JsonObject root, String key) {
        List<Map<String, String>> out = new ArrayList<>();
        if (root.has(key)) {
            List<Map<String, String>> list = gson.fromJson(root.get(key), STRING_RECORDS);
            for (Map<String, String> m : list) {
                out.add(new LinkedHashMap<>(m));
            }
        }
        return out;
    }

    /** A new id for stored records (orders, withdrawals, reports, uploads). */
    public synchronized String newId() {
        return String.valueOf(++nextId);
    }

    public Map<String, String> user(String id) {
        return find(users, "id", id);
    }

    /** The items of a category (created empty when unknown), in seed order; tests may add to it. */
    public List<Map<String, Object>> items(String category) {
        return items.computeIfAbsent(category, k -> new CopyOnWriteArrayList<>());
    }

    /** The items of a category owned by the user ("userid" or "jualanku_userid"). */
    public List<Map<String, Object>> itemsOf(String category, String userid) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<Map<String, Object>> list = items.get(category);
        if (list == null || userid == null) {
            return out;
        }
        for (Map<String, Object> item : list) {
            Object owner = item.containsKey("userid") ? item.get("userid") : item.get("jualanku_userid");
            if (owner != null && text(owner).equals(userid)) {
                out.add(item);
            }
        }
        return out;
    }

    /** The challenge progress of a user, made with every count at "0" on first use. */
    public Map<String, String> event(String userid) {
        Map<String, String> event = find(events, "userid", userid);
        if (event == null) {
            event = new LinkedHashMap<>();
            event.put("userid", userid);
            Map<String, String> user = user(userid);
            event.put("tantangan1name", user != null ? user.getOrDefault("name", "") : "");
            event.put("tantangan1img", "0");
            for (int i = 1; i <= 7; i++) {
                event.put("tantangan" + i, "0");
                event.put("pdf" + i, "0");
                event.put("pdf" + i + "judul", "");
            }
            events.add(event);
        }
        return event;
    }

    public Map<String, String> order(String code) {
        return find(orders, "code", code);
    }

    public Map<String, String> review(String ulasanId) {
        return find(reviews, "ulasan_id", ulasanId);
    }

    /** Orders with this order_status. */
    public List<Map<String, String>> ordersWithStatus(String status) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> o : orders) {
            if (status.equals(o.get("order_status"))) {
                out.add(o);
            }
        }
        return out;
    }

    /** Sum of the user's withdrawals (jumlah). */
    public double withdrawn(String userid) {
        double sum = 0;
        for (Map<String, String> w : withdrawals) {
            if (userid.equals(w.get("userid"))) {
                sum += amount(w.get("jumlah"));
            }
        }
        return sum;
    }

    /**
     * Reads order_list_id as the app builds it, {"product":[{"0":12,"qty0":2},{"1":7,"qty1":1}]}
     * (with or without a trailing comma after the last entry), into rows of product id and qty.
     */
    public static List<Map<String, String>> orderProducts(String orderListId) {
        List<Map<String, String>> out = new ArrayList<>();
        if (orderListId == null) {
            return out;
        }
        Matcher m = Pattern.compile("\\{\\s*\"(\\d+)\"\\s*:\\s*\"?([^,\"}]*)\"?\\s*,\\s*\"qty\\1\"\\s*:\\s*\"?([^,\"}]*)\"?\\s*\\}")
                .matcher(orderListId);
        while (m.find()) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("product_id", m.group(2).trim());
            row.put("qty", m.group(3).trim());
            out.add(row);
        }
        return out;
    }

    /** The number in a text amount, 0 when it is missing or not a number. */
    public static double amount(String s) {
        if (s == null) {
            return 0;
        }
        try {
            double d = Double.parseDouble(s.trim());
            return Double.isFinite(d) ? d : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String text(Object o) {
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) {
            return String.valueOf(((Double) o).longValue());
        }
        return String.valueOf(o);
    }

    private static Map<String, String> find(List<Map<String, String>> list, String key, String value) {
        if (value == null) {
            return null;
        }
        for (Map<String, String> m : list) {
            if (value.equals(m.get(key))) {
                return m;
            }
        }
        return null;
    }
}
