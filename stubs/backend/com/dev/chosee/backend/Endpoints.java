/*
 * Stand-in for the app's backend server (the real one can't be had): the endpoints the app's live code
 * calls, each reply computed from the Store. Keys and value kinds follow the app's
 * parsers: "success" is "1"/"0"; arrays the app reads before testing success are always present;
 * values the app reads with Integer.parseInt/decode are integer text, values read with parseDouble
 * or toFloat are plain JSON numbers.
 */
package com.dev.chosee.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers the app's HTTP requests from the shared Store: route picks a handler by path alone (for
 * the two api scripts, also by which query key is present), serves anything under /app1/upload/ as
 * a stored file or placeholder, and gives other paths a 404 text reply. Most handlers read
 * Request.params, where a body field overrides a query field of the same name, and most look the
 * user up by id first. Read handlers build one row and wrap it with ok() as a one-element read
 * array, while withdrawals, orders, uploads, videos and reports append maps to the Store's lists.
 * Balance and fee figures come from totals, which scans only orders whose status is
 * Store.STATUS_FINISHED. Amounts are sent through num as JSON numbers or through intText as
 * integer text. json serializes every JSON result with a Gson that leaves HTML characters
 * unescaped.
 */
final class Endpoints {

    static final double MIN_WITHDRAWAL = 100000;

    /** A parsed request; params are the query string's form fields overridden by the body's. */
    static final class Request {
        final String method;
        final String path;
        final Map<String, String> query;
        final Map<String, String> body;
        final Map<String, String> params;
        final List<Backend.Part> parts;

        Request(String method, String path, Map<String, String> query, Map<String, String> body, List<Backend.Part> parts) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.params = new LinkedHashMap<>(query);
            this.params.putAll(body);
            this.parts = parts;
        }

        String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        boolean has(String key) {
            return params.containsKey(key);
        }
    }

    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private final Store store;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    Endpoints(Store store) {
        this.store = store;
    }

    /** Routes by path; the host is ignored (every host the app names is this backend). */
    Reply route(Request r) {
        if (r.path.startsWith("/app1/upload/")) {
            return file(r.path);
        }
        switch (r.path) {
            case "/app1/activ/read_detail_saldo.php":
                return json(saldo(r, false));
            case "/app1/activ/read_detail_saldo2.php":
                return json(saldo(r, true));
            case "/app1/activ/read_detail_fee2_lvl_123.php":
                return json(feeLevel(r));
            case "/app1/activity/read_detail_fee_seller.php":
                return json(feeSeller(r));
            case "/app1/activitydownline/penarikan100.php":
                return json(withdraw(r, false));
            case "/app1/activ/penarikan.php":
                return json(withdraw(r, true));
            case "/app1/activity/read_detail_alamat.php":
                return json(address(r));
            case "/app1/api/api.php":
                if (r.query.containsKey("get_shipping")) {
                    return json(shipping());
                }
                if (r.query.containsKey("post_order_new")) {
                    return json(postOrder(r, "api.php"));
                }
                return notFound();
            case "/app1/api/api.downline.php":
                if (r.query.containsKey("post_order_new")) {
                    return json(postOrder(r, "api.downline.php"));
                }
                if (r.query.containsKey("category_id")) {
                    return json(category(r));
                }
                return notFound();
            case "/app1/activ/read_detail_event_new.php":
                return json(event(r));
            case "/app1/uploadimagepengembalian.php":
                return json(uploadChallengeImage(r));
            case "/app1/activity/video_id.php":
                return json(videoId(r));
            case "/app1/uploadvideo.php":
                return uploadVideo(r);
            case "/app1/activity/uploadimagekirimulang.php":
                return json(uploadResendImage(r));
            case "/app1/activ/edit_detail_laporan.php":
                return json(report(r));
            case "/app1/activity/read_notif.php":
                return json(notif(r));
            case "/app1/public/chart/grafik_bulan.2019-olah.php":
                return json(chart(r, "order_fee"));
            case "/app1/public/chart/grafik_bulan.php":
                return json(chart(r, "order_total"));
            default:
                return notFound();
        }
    }

    // --- accounts and balances -------------------------------------------------------------

    /** The user if id, email and pass all match, else null. */
    private Map<String, String> login(Request r) {
        Map<String, String> user = store.user(r.get("id"));
        if (user == null || !r.get("email").equals(user.get("email")) || !r.get("pass").equals(user.get("pass"))) {
            return null;
        }
        return user;
    }

    /**
     * read_detail_saldo.php (top-level users: balance, session and shop keys) and read_detail_saldo2.php
     * (downlines: their reseller shares and the session keys). Both carry every key either caller reads.
     */
    private JsonObject saldo(Request r, boolean downline) {
        Map<String, String> user = login(r);
        if (user == null) {
            return fail();
        }
        String id = user.get("id");
        String playerId = r.get("player_id");
        if (!playerId.isEmpty()) {
            user.put("player_id", playerId);
        }
        JsonObject o = new JsonObject();
        for (String key : new String[] {"id", "upline", "upline_2", "upline_3", "lvl", "name", "email", "pass",
                "phone", "seller_id", "otp", "aktif_otp", "nama_toko", "icon_toko", "subdomain", "urlweb",
                "lihat_toko"}) {
            o.addProperty(key, user.getOrDefault(key, ""));
        }
        o.addProperty("produk_toko", String.valueOf(store.itemsOf("7777", id).size()));
        Totals t = totals(id);
        if (downline) {
            o.add("order_fee_reseller", num(t.ownReseller));
        } else {
            o.add("order_count_fee", num(t.networkFee));
            o.add("order_fee_reseller", num(t.paidToDownlines));
        }
        o.add("order_fee_reseller_2", num(t.fromDirectDownlines));
        o.add("penarikan", num(store.withdrawn(id)));
        return ok(o);
    }

    /** read_detail_fee2_lvl_123.php: a downline's own orders and shares (ActivityHistory2). */
    private JsonObject feeLevel(Request r) {
        Map<String, String> user = store.user(r.get("id"));
        if (user == null) {
            return fail();
        }
        String id = user.get("id");
        Totals t = totals(id);
        JsonObject o = new JsonObject();
        o.addProperty("order_count", String.valueOf(t.ownCount));
        o.addProperty("order_count_fee", intText(t.ownReseller));
        o.add("order_count_feez", num(t.fromDeeperDownlines));
        o.addProperty("order_fee_reseller_2", intText(t.fromDirectDownlines));
        o.add("penarikan", num(store.withdrawn(id)));
        bank(o, user);
        return ok(o);
    }

    /** read_detail_fee_seller.php: a top-level user's network orders and fees (ActivityKomisiPaidin). */
    private JsonObject feeSeller(Request r) {
        Map<String, String> user = store.user(r.get("id"));
        if (user == null) {
            return fail();
        }
        String id = user.get("id");
        Totals t = totals(id);
        JsonObject o = new JsonObject();
        o.addProperty("order_count", String.valueOf(t.networkCount));
        o.add("order_count_fee", num(t.networkFee));
        o.add("order_fee_reseller", num(t.paidToDownlines));
        o.add("penarikan", num(store.withdrawn(id)));
        bank(o, user);
        return ok(o);
    }

    private static void bank(JsonObject o, Map<String, String> user) {
        o.addProperty("nm_bank", user.getOrDefault("nm_bank", ""));
        o.addProperty("no_bank", user.getOrDefault("no_bank", ""));
        o.addProperty("id_bank", user.getOrDefault("id_bank", ""));
    }

    /** Sums over the finished orders (order_status "3") that concern one user. */
    private static final class Totals {
        int ownCount;               // orders the user placed
        double ownReseller;         // Σ order_fee_reseller of those
        int networkCount;           // orders the user placed or that name the user as upline, upline_2 or upline_3
        double networkFee;          // Σ order_fee of those
        double paidToDownlines;     // Σ order_fee_reseller + order_fee_reseller_2 of the network orders placed by others
        double fromDirectDownlines; // Σ order_fee_reseller_2 of orders whose upline is the user
        double fromDeeperDownlines; // Σ order_fee_reseller_2 of orders whose upline_2 or upline_3 is the user
    }

    private Totals totals(String id) {
        Totals t = new Totals();
        for (Map<String, String> o : store.ordersWithStatus(Store.STATUS_FINISHED)) {
            boolean own = id.equals(o.get("userid"));
            boolean direct = id.equals(o.get("upline"));
            boolean deeper = id.equals(o.get("upline_2")) || id.equals(o.get("upline_3"));
            double fee = Store.amount(o.get("order_fee"));
            double reseller = Store.amount(o.get("order_fee_reseller"));
            double reseller2 = Store.amount(o.get("order_fee_reseller_2"));
            if (own) {
                t.ownCount++;
                t.ownReseller += reseller;
            }
            if (own || direct || deeper) {
                t.networkCount++;
                t.networkFee += fee;
                if (!own) {
                    t.paidToDownlines += reseller + reseller2;
                }
            }
            if (direct && !own) {
                t.fromDirectDownlines += reseller2;
            }
            if (deeper && !own) {
                t.fromDeeperDownlines += reseller2;
            }
        }
        return t;
    }

    /**
     * penarikan100.php (no password sent) and penarikan.php (password checked). Codes: "2" unknown
     * user, email mismatch or wrong password; "0" under 100000 (or not a number); "3" no bank account
     * number; "1" stored, with one tarik element.
     */
    private JsonObject withdraw(Request r, boolean checkPassword) {
        JsonObject o = new JsonObject();
        o.add("tarik", new JsonArray());
        Map<String, String> user = store.user(r.get("id"));
        String email = r.get("email");
        if (user == null || (!email.isEmpty() && !email.equals(user.get("email")))) {
            o.addProperty("success", "2");
            o.addProperty("message", "Pengguna tidak dikenal");
            return o;
        }
        if (checkPassword && !r.get("password").equals(user.getOrDefault("password", user.get("pass")))) {
            o.addProperty("success", "2");
            o.addProperty("message", "Password Salah!");
            return o;
        }
        double jumlah = Store.amount(r.get("jumlah"));
        if (jumlah < MIN_WITHDRAWAL) {
            o.addProperty("success", "0");
            o.addProperty("message", "Minimal Penarikan 100.000!");
            return o;
        }
        if (user.getOrDefault("no_bank", "").trim().isEmpty()) {
            o.addProperty("success", "3");
            o.addProperty("message", "Data rekening bank belum ada!");
            return o;
        }
        Map<String, String> w = new LinkedHashMap<>();
        w.put("withdrawal_id", store.newId());
        w.put("userid", user.get("id"));
        w.put("jumlah", intText(jumlah));
        w.put("email", email);
        w.put("lvl", r.has("lvl") ? r.get("lvl") : user.getOrDefault("lvl", "0"));
        w.put("date", now());
        w.put("endpoint", checkPassword ? "penarikan.php" : "penarikan100.php");
        store.withdrawals.add(w);
        JsonObject row = new JsonObject();
        row.addProperty("id", w.get("withdrawal_id"));
        row.addProperty("penarikan", w.get("jumlah"));
        row.addProperty("nm_bank", user.getOrDefault("nm_bank", ""));
        row.addProperty("no_bank", user.getOrDefault("no_bank", ""));
        row.addProperty("date", w.get("date"));
        o.get("tarik").getAsJsonArray().add(row);
        o.addProperty("success", "1");
        o.addProperty("message", "Pencairan Sukses");
        return o;
    }

    // --- checkout ---------------------------------------------------------------------------

    private JsonObject shipping() {
        JsonArray result = new JsonArray();
        for (String name : store.shipping) {
            JsonObject row = new JsonObject();
            row.addProperty("shipping_name", name);
            result.add(row);
        }
        JsonObject o = new JsonObject();
        o.add("result", result);
        return o;
    }

    /** read_detail_alamat.php: the user's address, shipping cost (integer text), vouchers, price_order. */
    private JsonObject address(Request r) {
        Map<String, String> user = store.user(r.get("id"));
        if (user == null) {
            return fail();
        }
        JsonObject o = new JsonObject();
        for (String key : new String[] {"name_order", "phone_order", "prov_order", "kota_order", "kec_order",
                "address_order", "voucher_khusus", "voucher_ongkir"}) {
            o.addProperty(key, user.getOrDefault(key, key.startsWith("voucher") ? "0" : ""));
        }
        o.addProperty("ongkir_order", intText(Store.amount(user.get("ongkir_order"))));
        o.addProperty("price_order", intText(Store.amount(user.get("price_order"))));
        return ok(o);
    }

    /** api.php?post_order_new and api.downline.php?post_order_new: stores every field sent. */
    private JsonObject postOrder(Request r, String endpoint) {
        JsonObject o = new JsonObject();
        o.add("tarik", new JsonArray());
        String code = r.get("code").trim();
        String total = r.get("order_total").trim();
        String error = null;
        if (code.isEmpty()) {
            error = "Kode pesanan kosong";
        } else if (store.order(code) != null) {
            error = "Kode pesanan " + code + " sudah dipakai";
        } else if (!isNumber(total)) {
            error = "Total pesanan tidak valid";
        }
        if (error != null) {
            o.addProperty("success", "0");
            o.addProperty("msg", error);
            return o;
        }
        Map<String, String> order = new LinkedHashMap<>(r.body);
        order.put("order_id", store.newId());
        order.put("order_status", Store.STATUS_NEW);
        order.put("endpoint", endpoint);
        Map<String, String> user = store.user(r.get("userid"));
        for (String key : new String[] {"upline", "upline_2", "upline_3", "lvl"}) {
            order.putIfAbsent(key, user != null ? user.getOrDefault(key, "0") : "0");
        }
        order.putIfAbsent("order_fee_reseller", "0");
        order.putIfAbsent("order_fee_reseller_2", "0");
        store.orders.add(order);
        o.addProperty("success", "1");
        o.addProperty("msg", "Pesanan " + code + " berhasil dikirim");
        return o;
    }

    private static boolean isNumber(String s) {
        try {
            return !s.isEmpty() && Double.isFinite(Double.parseDouble(s));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // --- shop items and challenges ----------------------------------------------------------

    /** api.downline.php?category_id=..&userid=..[&upline=..]: the category's items of that user. */
    private JsonArray category(Request r) {
        JsonArray out = new JsonArray();
        for (Map<String, Object> item : store.itemsOf(r.query.getOrDefault("category_id", ""), r.query.get("userid"))) {
            out.add(gson.toJsonTree(item));
        }
        return out;
    }

    /** read_detail_event_new.php: the user's challenge progress. */
    private JsonObject event(Request r) {
        Map<String, String> user = store.user(r.get("id"));
        if (user == null) {
            return fail();
        }
        Map<String, String> e = store.event(user.get("id"));
        JsonObject o = new JsonObject();
        o.addProperty("tantangan1name", e.getOrDefault("tantangan1name", user.getOrDefault("name", "")));
        o.addProperty("tantangan1img", e.getOrDefault("tantangan1img", "0"));
        for (int i = 1; i <= 7; i++) {
            String v = e.getOrDefault("tantangan" + i, "0");
            o.addProperty("tantangan" + i, i == 2 ? v : intText(Store.amount(v)));
        }
        for (int i = 1; i <= 7; i++) {
            o.addProperty("pdf" + i, e.getOrDefault("pdf" + i, "0"));
        }
        for (int i = 1; i <= 7; i++) {
            o.addProperty("pdf" + i + "judul", e.getOrDefault("pdf" + i + "judul", ""));
        }
        return ok(o);
    }

    /**
     * uploadimagepengembalian.php: foto (Base64), id, img ("100003".."100006"). Stores the image,
     * adds it as an item of category img and counts it in tantangan3..6.
     */
    private JsonObject uploadChallengeImage(Request r) {
        JsonObject o = new JsonObject();
        Map<String, String> user = store.user(r.get("id"));
        byte[] image = base64(r.get("foto"));
        String img = r.get("img").trim();
        Matcher step = Pattern.compile("10000([3-6])").matcher(img);
        if (user == null || image == null || !step.matches()) {
            o.addProperty("success", "0");
            o.addProperty("response", user == null ? "Pengguna tidak dikenal" : image == null ? "Foto tidak valid" : "Tantangan tidak dikenal");
            return o;
        }
        String file = storeFile("tantangan_" + img + "_" + user.get("id"), ".jpg", image, "pengembalian", user.get("id"), img, "");
        Map<String, String> e = store.event(user.get("id"));
        String key = "tantangan" + step.group(1);
        e.put(key, intText(Store.amount(e.get(key)) + 1));
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("product_id", "U" + store.uploads.get(store.uploads.size() - 1).get("upload_id"));
        item.put("product_name", "Foto tantangan " + step.group(1));
        item.put("product_image", file);
        item.put("userid", user.get("id"));
        store.items(img).add(item);
        o.addProperty("success", "1");
        o.addProperty("response", "Foto berhasil diunggah");
        o.addProperty("file", file);
        return o;
    }

    /** uploadimagekirimulang.php: foto (Base64) for the order/return id. */
    private JsonObject uploadResendImage(Request r) {
        JsonObject o = new JsonObject();
        byte[] image = base64(r.get("foto"));
        String id = r.get("id").trim();
        if (image == null || id.isEmpty()) {
            o.addProperty("response", image == null ? "Foto tidak valid" : "Id kosong");
            return o;
        }
        String file = storeFile("kirimulang_" + id, ".jpg", image, "kirimulang", id, "", "");
        o.addProperty("response", "Foto berhasil dikirim ulang (" + file + ")");
        return o;
    }

    /** uploadvideo.php (the app's Upload class): multipart file; the reply is the stored name as text. */
    private Reply uploadVideo(Request r) {
        for (Backend.Part p : r.parts) {
            if (p.filename != null) {
                String ext = p.filename.contains(".") ? p.filename.substring(p.filename.lastIndexOf('.')) : ".mp4";
                String file = storeFile("video", ext.replaceAll("[^A-Za-z0-9.]", ""), p.data, "video", "", "", p.filename);
                return new Reply(200, "text/plain; charset=utf-8", file.getBytes(StandardCharsets.UTF_8));
            }
        }
        return new Reply(400, "text/plain; charset=utf-8", "no file".getBytes(StandardCharsets.UTF_8));
    }

    /** video_id.php: id (user), file (stored name) -> recorded and shown as challenge 2. */
    private JsonObject videoId(Request r) {
        Map<String, String> user = store.user(r.get("id"));
        String file = r.get("file").trim();
        if (user == null || file.isEmpty() || "null".equals(file)) {
            return message("0", "Video tidak valid");
        }
        Map<String, String> v = new LinkedHashMap<>();
        v.put("id", user.get("id"));
        v.put("file", file);
        v.put("date", now());
        store.videos.add(v);
        store.event(user.get("id")).put("tantangan2", file);
        return message("1", "Video tersimpan");
    }

    private String storeFile(String prefix, String ext, byte[] data, String kind, String id, String img, String original) {
        String uploadId = store.newId();
        String file = prefix + "_" + uploadId + ext;
        store.files.put(file, data);
        Map<String, String> u = new LinkedHashMap<>();
        u.put("upload_id", uploadId);
        u.put("kind", kind);
        u.put("id", id);
        u.put("img", img);
        u.put("file", file);
        u.put("original", original);
        u.put("size", String.valueOf(data.length));
        u.put("date", now());
        store.uploads.add(u);
        return file;
    }

    private static byte[] base64(String s) {
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        try {
            byte[] b = Base64.getMimeDecoder().decode(s);
            return b.length == 0 ? null : b;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    // --- reviews, notifications, charts -----------------------------------------------------

    /** edit_detail_laporan.php: ulasan_id, id, alasan, [idlapor], player_id. */
    private JsonObject report(Request r) {
        String ulasanId = r.get("ulasan_id").trim();
        if (store.review(ulasanId) == null) {
            return message("0", "Ulasan " + ulasanId + " tidak ditemukan");
        }
        Map<String, String> rep = new LinkedHashMap<>();
        rep.put("report_id", store.newId());
        rep.put("ulasan_id", ulasanId);
        rep.put("id", r.get("id"));
        rep.put("alasan", r.get("alasan"));
        if (r.has("idlapor")) {
            rep.put("idlapor", r.get("idlapor"));
        }
        rep.put("player_id", r.get("player_id"));
        rep.put("date", now());
        store.reports.add(rep);
        return message("1", "Laporan terkirim");
    }

    /** read_notif.php: countid = the user's unread notifications. */
    private JsonObject notif(Request r) {
        Map<String, String> user = store.user(r.get("id"));
        if (user == null) {
            return fail();
        }
        int count = 0;
        for (Map<String, String> n : store.notifications) {
            if (user.get("id").equals(n.get("userid")) && !"1".equals(n.get("read"))) {
                count++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("countid", String.valueOf(count));
        return ok(o);
    }

    /**
     * grafik_bulan.php (sums of order_total) and grafik_bulan.2019-olah.php (sums of order_fee): per
     * month of the year in tahun ("2020" or "Komisi 2020"), sum and count of finished orders
     * (sukses*) and of refused orders (gagal*), 48 keys in one read element. No year: success "0".
     */
    private JsonObject chart(Request r, String field) {
        Matcher m = Pattern.compile("(\\d{4})").matcher(r.get("tahun"));
        if (!m.find()) {
            return fail();
        }
        String year = m.group(1);
        double[] sukses = new double[13];
        int[] suksesCount = new int[13];
        double[] gagal = new double[13];
        int[] gagalCount = new int[13];
        for (Map<String, String> o : store.orders) {
            String date = o.getOrDefault("date", "");
            if (date.length() < 7 || !date.startsWith(year + "-")) {
                continue;
            }
            int month;
            try {
                month = Integer.parseInt(date.substring(5, 7));
            } catch (NumberFormatException e) {
                continue;
            }
            if (month < 1 || month > 12) {
                continue;
            }
            double value = Store.amount(o.get(field));
            if (Store.STATUS_FINISHED.equals(o.get("order_status"))) {
                sukses[month] += value;
                suksesCount[month]++;
            } else if (Store.STATUS_REFUSED.equals(o.get("order_status"))) {
                gagal[month] += value;
                gagalCount[month]++;
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("tahun", year);
        for (int i = 1; i <= 12; i++) {
            row.add("suksesbln" + i, num(sukses[i]));
        }
        for (int i = 1; i <= 12; i++) {
            row.addProperty("suksescountbln" + i, suksesCount[i]);
        }
        for (int i = 1; i <= 12; i++) {
            row.add("gagalbln" + i, num(gagal[i]));
        }
        for (int i = 1; i <= 12; i++) {
            row.addProperty("gagalcountbln" + i, gagalCount[i]);
        }
        return ok(row);
    }

    // --- files ------------------------------------------------------------------------------

    /** /app1/upload/...: a stored upload by its name, else the placeholder image (or video). */
    private Reply file(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] stored = store.files.get(name);
        boolean video = path.startsWith("/app1/upload/video/") || name.matches("(?i).*\\.(mp4|3gp|mkv|webm|mov)");
        if (stored != null) {
            return new Reply(200, video ? "video/mp4" : name.matches("(?i).*\\.png") ? "image/png" : "image/jpeg", stored);
        }
        return video ? new Reply(200, "video/mp4", Backend.PLACEHOLDER_VIDEO) : new Reply(200, "image/png", Backend.placeholderPng());
    }

    // --- helpers ----------------------------------------------------------------------------

    private Reply json(Object o) {
        return new Reply(200, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply notFound() {
        return new Reply(404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
    }

    /** {"success":"1","read":[row]} */
    private static JsonObject ok(JsonObject row) {
        JsonObject o = new JsonObject();
        o.addProperty("success", "1");
        JsonArray read = new JsonArray();
        read.add(row);
        o.add("read", read);
        return o;
    }

    /** {"success":"0","read":[]}: the arrays are read before success is tested. */
    private static JsonObject fail() {
        JsonObject o = new JsonObject();
        o.addProperty("success", "0");
        o.add("read", new JsonArray());
        return o;
    }

    private static JsonObject message(String success, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("message", message);
        return o;
    }

    /** A whole amount as a JSON integer, otherwise as a decimal. */
    static JsonPrimitive num(double d) {
        if (d == Math.rint(d) && Math.abs(d) < 1e15) {
            return new JsonPrimitive((long) d);
        }
        return new JsonPrimitive(d);
    }

    /** Integer text for values the app reads with Integer.parseInt. */
    static String intText(double d) {
        return String.valueOf(Math.round(d));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
