package com.calvetor.apistub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the app's API server, which cannot be had. It listens on loopback and keeps its
 * data in memory, loaded from seed.json beside this class (reset() loads it again).
 * <p>
 * A request is a POST (or GET) to {base}api with the fields service (the action), uid and token
 * (the caller's login; every action but Home.getConfig needs a right pair, else code 700) and the
 * action's own fields. The reply: {"ret":200,"msg":"","data":{"code":0,"msg":"","info":...}}, with
 * data.list or data.flag where the app reads those; an unknown action gets ret 400.
 * <p>
 * Run alone: java -cp CLASSPATH com.calvetor.apistub.ApiServer [port] (8888 by default).
 * An action is one entry of ACTIONS: a function from the request to data.
 */
public class ApiServer {

    /** An error reply: data.code and data.msg. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its fields and the signed-in user (null when the login is wrong). */
    static class Req {
        final Map<String, String> params;
        final JSONObject user;

        Req(Map<String, String> params, JSONObject user) {
            this.params = params;
            this.user = user;
        }

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        int page() {
            return p("p").matches("\\d+") ? Math.max(1, Integer.parseInt(p("p"))) : 1;
        }

        JSONObject me() {
            return user;
        }

        String uid() {
            return user.getString("id");
        }
    }

    private static final int PAGE = 20;
    private static final Map<String, Function<Req, JSONObject>> ACTIONS = new HashMap<>();
    private static JSONObject db;
    private static HttpServer sServer;
    private static String sUrl;
    private static final Map<String, byte[]> FILES = new HashMap<>();

    static {
        ACTIONS.put("Home.getConfig", r -> ok(db.getJSONObject("config")));
        ACTIONS.put("User.getBaseInfo", r -> {
            JSONObject u = userOut(r.me(), r);
            u.put("list", db.getJSONArray("menu"));
            return ok(u);
        });
        ACTIONS.put("User.getUserHome", r -> ok(userOut(user(r.p("touid")), r)));
        ACTIONS.put("User.getUsersInfo", r -> ok(userOut(r.p("touid").isEmpty() ? r.me() : user(r.p("touid")), r)));
        ACTIONS.put("User.updateCompany", r -> {
            if (r.p("company_profile").length() > 1000) {
                throw new Fail(1001, "企业简介字数限制2-1000个");
            }
            JSONArray imgs = new JSONArray();
            for (String s : r.p("company_img").split(",")) {
                if (!s.trim().isEmpty()) {
                    imgs.add(s.trim());
                }
            }
            r.me().put("company_profile", r.p("company_profile"));
            r.me().put("company_img", imgs);
            return ok(new JSONObject().fluentPut("company_profile", r.p("company_profile")).fluentPut("company_img", imgs));
        });
        ACTIONS.put("User.updateFields", r -> {
            JSONObject fields = JSON.parseObject(r.p("fields"));
            for (String key : fields.keySet()) {
                if (!db.getJSONArray("editable").contains(key)) {
                    throw new Fail(1001, "不能修改" + key);
                }
            }
            r.me().putAll(fields);
            return ok(fields);
        });
        ACTIONS.put("User.getBalance", r -> ok(new JSONObject().fluentPutAll(db.getJSONObject("pay"))
                .fluentPut("coin", r.me().getString("coin"))));
        ACTIONS.put("User.getBills", r -> ok(sortDesc(mine("bills", r))));
        ACTIONS.put("User.getBillDetail", r -> ok(find(mine("bills", r), r.p("id"), 1001, "账单不存在")));
        ACTIONS.put("User.getFollowList", r -> ok(users(related("follows", 0, r.p("touid")), r)));
        ACTIONS.put("User.getFansList", r -> ok(users(related("follows", 1, r.p("touid")), r)));
        ACTIONS.put("User.getAudienceList", r -> ok(users(related("audience", 1, r.p("touid")), r)));
        ACTIONS.put("Exhibition.getDistrict", r -> list(find(db.getJSONArray("exhibitions"), r.p("zhid"), 1001, "展会不存在")
                .getJSONArray("districts")));
        ACTIONS.put("Exhibition.getJoinList", r -> {
            JSONArray out = new JSONArray();
            List<String> seen = new ArrayList<>();
            for (JSONObject s : where("signups", o -> o.getString("zhId").equals(r.p("zhid")) && "1".equals(o.getString("status")))) {
                if (!seen.contains(s.getString("uid"))) {
                    seen.add(s.getString("uid"));
                    out.add(new JSONObject().fluentPut("uid", s.getString("uid")).fluentPut("name", s.getString("name"))
                            .fluentPut("avatar", user(s.getString("uid")).getString("avatar")));
                }
            }
            return ok(out);
        });
        ACTIONS.put("Exhibition.join", r -> {
            JSONObject ex = find(db.getJSONArray("exhibitions"), r.p("zhid"), 1001, "展会不存在");
            find(ex.getJSONArray("districts"), r.p("zqid"), 1002, "请选择展区");
            if (r.p("contact").isEmpty() || r.p("phone").isEmpty()) {
                throw new Fail(1003, "请填写联系人和手机号码");
            }
            List<JSONObject> mineHere = where("signups", o -> o.getString("uid").equals(r.uid()) && o.getString("zhId").equals(r.p("zhid")));
            for (JSONObject o : mineHere) {
                if ("1".equals(o.getString("status"))) {
                    throw new Fail(1004, "您已报名该展会");
                }
            }
            db.getJSONArray("signups").removeAll(mineHere);
            JSONObject s = new JSONObject().fluentPut("id", nextId("signups")).fluentPut("uid", r.uid())
                    .fluentPut("bmId", r.p("bmid")).fluentPut("zhId", r.p("zhid")).fluentPut("zqId", r.p("zqid"))
                    .fluentPut("name", r.p("name")).fluentPut("contact", r.p("contact")).fluentPut("phone", r.p("phone"))
                    .fluentPut("status", "1".equals(ex.getString("charged")) ? "0" : "1").fluentPut("addtime", now());
            db.getJSONArray("signups").add(s);
            return ok(new JSONObject().fluentPut("id", s.getString("id")));
        });
        ACTIONS.put("Exhibition.delJoin", r -> {
            JSONObject s = find(mine("signups", r), r.p("id"), 1001, "报名不存在");
            if (!"0".equals(s.getString("status"))) {
                throw new Fail(1002, "已付款的报名不能删除");
            }
            db.getJSONArray("signups").remove(s);
            return ok(null);
        });
        ACTIONS.put("Goods.getMine", r -> list(page(sortDesc(mine("goods", r)), r.page())));
        ACTIONS.put("Goods.getByLive", r -> {
            JSONObject live = find(db.getJSONArray("lives"), r.p("zbid"), 1001, "直播不存在");
            List<String> ids = Arrays.asList(String.valueOf(live.getString("goods")).split(","));
            return list(where("goods", g -> ids.contains(g.getString("id"))));
        });
        ACTIONS.put("Goods.getDetail", r -> {
            JSONObject g = (JSONObject) find(db.getJSONArray("goods"), r.p("id"), 1001, "展品不存在").clone();
            g.put("liveclassid_name", className(g.getString("liveclassid")));
            return ok(g);
        });
        ACTIONS.put("Goods.save", r -> {
            if (r.p("title").isEmpty() || className(r.p("liveclassid")) == null) {
                throw new Fail(1002, "请填写展品名称和分类");
            }
            JSONObject g = r.p("id").isEmpty() ? null : find(mine("goods", r), r.p("id"), 1001, "展品不存在");
            if (g == null) {
                g = new JSONObject().fluentPut("id", nextId("goods")).fluentPut("uid", r.uid()).fluentPut("addtime", now());
                db.getJSONArray("goods").add(g);
            }
            for (String key : new String[]{"liveclassid", "title", "p_name", "model", "price", "album_img", "introduce", "goods_img"}) {
                g.put(key, r.p(key));
            }
            return ok(new JSONObject().fluentPut("id", g.getString("id")));
        });
        ACTIONS.put("Goods.delete", r -> {
            JSONObject g = find(mine("goods", r), r.p("id"), 1001, "展品不存在");
            db.getJSONArray("goods").remove(g);
            return ok(null).fluentPut("flag", true);
        });
        ACTIONS.put("Video.getQiniuToken", r -> {
            JSONObject q = db.getJSONObject("qiniu");
            String policy = b64(new JSONObject().fluentPut("scope", q.getString("bucket"))
                    .fluentPut("deadline", System.currentTimeMillis() / 1000 + 3600).toJSONString().getBytes(StandardCharsets.UTF_8));
            return ok(new JSONObject().fluentPut("token", q.getString("accessKey") + ":" + sign(policy) + ":" + policy));
        });
        ACTIONS.put("Vip.getKinds", r -> {
            JSONArray out = new JSONArray();
            for (Object o : db.getJSONArray("vipKinds")) {
                JSONObject k = (JSONObject) ((JSONObject) o).clone();
                k.put("is_purchased", has("vipTaken", r.uid(), k.getString("id")) ? 1 : 0);
                out.add(k);
            }
            return ok(out);
        });
        ACTIONS.put("Vip.setFree", r -> {
            JSONObject k = find(db.getJSONArray("vipKinds"), r.p("cid"), 1001, "会员类型不存在");
            if (!"1".equals(k.getString("free"))) {
                throw new Fail(1002, "该会员需付费开通");
            }
            if ("0".equals(k.getString("isrecycle")) && has("vipTaken", r.uid(), k.getString("id"))) {
                throw new Fail(1003, "您已领取过该会员");
            }
            long base = Math.max(System.currentTimeMillis() / 1000, r.me().getLongValue("vip_endtime"));
            r.me().put("vip_endtime", base + k.getLongValue("days") * 86400);
            db.getJSONArray("vipTaken").add(new JSONArray().fluentAdd(r.uid()).fluentAdd(k.getString("id")));
            return ok(null);
        });
        ACTIONS.put("Video.getVideo", r -> {
            List<JSONObject> found = where("videos", v -> v.getString("id").equals(r.p("id")));
            if (found.isEmpty()) {
                return data(1001, "视频不存在").fluentPut("info", new JSONArray());
            }
            JSONObject v = (JSONObject) found.get(0).clone();
            v.remove("password");
            JSONObject author = user(v.getString("uid"));
            v.put("userInfo", new JSONObject().fluentPut("avatar", author.getString("avatar"))
                    .fluentPut("avatar_thumb", author.getString("avatar")).fluentPut("user_nicename", author.getString("user_nicename")));
            v.put("isattent", has("follows", r.uid(), v.getString("uid")) ? "1" : "0");
            v.put("islike", has("likes", r.uid(), v.getString("id")) ? "1" : "0");
            v.put("isstep", has("steps", r.uid(), v.getString("id")) ? "1" : "0");
            return ok(new JSONArray().fluentAdd(v));
        });
        ACTIONS.put("Video.getCommonPage", r -> {
            boolean newer = "1".equals(r.p("type"));
            List<JSONObject> feed = sortDesc(where("videos", v -> "1".equals(v.getString("status"))
                    && (newer ? v.getString("addtime").compareTo(r.p("addtime")) > 0 : v.getString("addtime").compareTo(r.p("addtime")) < 0)));
            int num = r.p("num").matches("\\d+") ? Integer.parseInt(r.p("num")) : PAGE;
            JSONArray out = new JSONArray();
            for (int i = (r.page() - 1) * num; i < Math.min(feed.size(), r.page() * num); i++) {
                JSONObject c = (JSONObject) feed.get(i).clone();
                c.remove("password");
                JSONObject author = user(c.getString("uid"));
                c.put("avatar_thumb", author.getString("avatar"));
                c.put("user_nicename", author.getString("user_nicename"));
                out.add(new JSONObject().fluentPut("uid", c.getString("uid")).fluentPut("content", c));
            }
            return ok(out);
        });
        ACTIONS.put("Video.checkVideo", r -> {
            JSONObject v = find(db.getJSONArray("videos"), r.p("id"), 1001, "视频不存在");
            String type = v.getString("type");
            if ("0".equals(type) || "1".equals(type) || v.getString("uid").equals(r.uid()) || has("videoPaid", r.uid(), v.getString("id"))) {
                return ok(null);
            }
            return "2".equals(type) ? data(1002, "请输入观看密码") : data(1003, "本视频需付费观看");
        });
        ACTIONS.put("Video.checkVideoPwd", r -> {
            JSONObject v = find(db.getJSONArray("videos"), r.p("id"), 1001, "视频不存在");
            if (!v.getString("password").equalsIgnoreCase(r.p("password"))) {
                throw new Fail(1002, "密码错误");
            }
            db.getJSONArray("videoPaid").add(new JSONArray().fluentAdd(r.uid()).fluentAdd(v.getString("id")));
            return ok(null);
        });
        ACTIONS.put("Video.roomCharge", r -> {
            JSONObject v = find(db.getJSONArray("videos"), r.p("id"), 1001, "视频不存在");
            if (has("videoPaid", r.uid(), v.getString("id"))) {
                return ok(null);
            }
            long price = v.getLongValue("price");
            long coin = r.me().getLongValue("coin");
            if (coin < price) {
                throw new Fail(1008, "余额不足");
            }
            r.me().put("coin", String.valueOf(coin - price));
            db.getJSONArray("videoPaid").add(new JSONArray().fluentAdd(r.uid()).fluentAdd(v.getString("id")));
            db.getJSONArray("bills").add(new JSONObject().fluentPut("id", nextId("bills")).fluentPut("uid", r.uid())
                    .fluentPut("money", String.valueOf(price)).fluentPut("origin_name", "付费视频：" + v.getString("title"))
                    .fluentPut("type_name", "钻石支付").fluentPut("addtime", now())
                    .fluentPut("trade_no", "V" + System.currentTimeMillis()));
            return ok(null);
        });
        ACTIONS.put("Live.getDetail", r -> {
            List<JSONObject> found = where("lives", l -> l.getString("uid").equals(r.p("liveuid")) && l.getString("stream").equals(r.p("stream")));
            if (found.isEmpty()) {
                throw new Fail(1001, "直播已结束");
            }
            JSONObject l = (JSONObject) found.get(0).clone();
            JSONObject anchor = user(l.getString("uid"));
            l.put("user_nicename", anchor.getString("user_nicename"));
            l.put("avatar", anchor.getString("avatar"));
            l.put("avatar_thumb", anchor.getString("avatar"));
            return ok(l);
        });
    }

    // ---- replies

    static JSONObject data(int code, String msg) {
        return new JSONObject(true).fluentPut("code", code).fluentPut("msg", msg);
    }

    /** data.info: a list stays a list, anything else is sent as it is. */
    static JSONObject ok(Object info) {
        JSONObject d = data(0, "");
        if (info != null) {
            d.put("info", info instanceof List ? new JSONArray((List<Object>) info) : info);
        }
        return d;
    }

    /** data.list, for the beans that read that. */
    static JSONObject list(List<?> list) {
        return data(0, "").fluentPut("list", list);
    }

    // ---- data

    static List<JSONObject> where(String table, Predicate<JSONObject> test) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : db.getJSONArray(table)) {
            if (test.test((JSONObject) o)) {
                out.add((JSONObject) o);
            }
        }
        return out;
    }

    static List<JSONObject> mine(String table, Req r) {
        return where(table, o -> r.uid().equals(o.getString("uid")));
    }

    static JSONObject find(List<?> rows, String id, int code, String msg) {
        for (Object o : rows) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        throw new Fail(code, msg);
    }

    static JSONObject user(String id) {
        return find(db.getJSONArray("users"), id, 1001, "用户不存在");
    }

    static String nextId(String table) {
        int max = 0;
        for (Object o : db.getJSONArray(table)) {
            max = Math.max(max, ((JSONObject) o).getIntValue("id"));
        }
        return String.valueOf(max + 1);
    }

    /** Newest first by addtime ("yyyy-MM-dd HH:mm:ss"). */
    static List<JSONObject> sortDesc(List<JSONObject> rows) {
        rows.sort((a, b) -> b.getString("addtime").compareTo(a.getString("addtime")));
        return rows;
    }

    static <T> List<T> page(List<T> rows, int p) {
        return rows.subList(Math.min(rows.size(), (p - 1) * PAGE), Math.min(rows.size(), p * PAGE));
    }

    /** Pairs [a, b] of a relation table: the b's of a (side 0) or the a's of b (side 1). */
    static List<String> related(String table, int side, String id) {
        List<String> out = new ArrayList<>();
        for (Object o : db.getJSONArray(table)) {
            JSONArray pair = (JSONArray) o;
            if (pair.getString(side).equals(id)) {
                out.add(pair.getString(1 - side));
            }
        }
        return out;
    }

    static boolean has(String table, String a, String b) {
        return related(table, 0, a).contains(b);
    }

    static List<JSONObject> users(List<String> ids, Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (String id : page(ids, r.page())) {
            out.add(userOut(user(id), r));
        }
        return out;
    }

    /** A user as others see it: no token, with VIP days and relation counts worked out. */
    static JSONObject userOut(JSONObject u, Req r) {
        JSONObject out = new JSONObject(true);
        out.putAll(u);
        out.remove("token");
        long left = u.getLongValue("vip_endtime") - System.currentTimeMillis() / 1000;
        out.put("isvip", left > 0 ? "1" : "0");
        out.put("vip_date", left > 0 ? (left + 86399) / 86400 : 0);
        out.put("avatar_thumb", u.getString("avatar"));
        out.put("follows", related("follows", 0, u.getString("id")).size());
        out.put("fans", related("follows", 1, u.getString("id")).size());
        out.put("audience", related("audience", 1, u.getString("id")).size());
        out.put("isattention", has("follows", r.uid(), u.getString("id")) ? "1" : "0");
        return out;
    }

    /** The name of live class id (either level), or null. */
    static String className(String id) {
        for (Object o : db.getJSONObject("config").getJSONArray("liveclassOneTwo")) {
            JSONObject c = (JSONObject) o;
            if (c.getString("id").equals(id)) {
                return c.getString("name");
            }
            for (Object sub : c.getJSONArray("list")) {
                if (((JSONObject) sub).getString("id").equals(id)) {
                    return ((JSONObject) sub).getString("name");
                }
            }
        }
        return null;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    static String b64(byte[] bytes) {
        return Base64.getUrlEncoder().encodeToString(bytes);
    }

    // ---- serving

    /** Loads seed.json again, dropping every change. */
    public static synchronized void reset() {
        try (InputStream in = ApiServer.class.getResourceAsStream("seed.json")) {
            // The seed's addresses name port 8888; they follow the port this server listens on.
            String seed = new String(readAll(in), StandardCharsets.UTF_8).replace("http://127.0.0.1:8888/", sUrl);
            db = JSON.parseObject(seed, Feature.OrderedField);
            FILES.clear();
        } catch (Exception e) {
            throw new IllegalStateException("seed.json", e);
        }
    }

    /** A table of the loaded data, for a test to change; reset() loads the seed again. */
    public static synchronized JSONArray table(String name) {
        return db.getJSONArray(name);
    }

    /**
     * The payment services' notice that order out_trade_no ("origin_id") is paid: a sign-up
     * (origin 2) then counts as paid.
     */
    public static synchronized void paid(String tradeNo) {
        String[] t = tradeNo.split("_", 2);
        if (db != null && t.length == 2 && "2".equals(t[0])) {
            for (JSONObject s : where("signups", o -> o.getString("id").equals(t[1]))) {
                s.put("status", "1");
            }
        }
    }

    /** Starts the server once on a free loopback port; returns its base address. */
    public static synchronized String start() {
        return start(0);
    }

    public static synchronized String start(int port) {
        if (sServer == null) {
            try {
                sServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
                sServer.createContext("/api", ApiServer::serve);
                sServer.createContext("/qiniu/", ApiServer::qiniu);
                sServer.start();
                sUrl = "http://127.0.0.1:" + sServer.getAddress().getPort() + "/";
                reset();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return sUrl;
    }

    public static void main(String[] args) {
        System.out.println("API stand-in at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8888));
    }

    private static void serve(HttpExchange ex) {
        try {
            Map<String, String> params = new HashMap<>();
            String query = ex.getRequestURI().getRawQuery();
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
                }
            }
            byte[] out = handle(params).toJSONString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            ex.close();
        }
    }

    static synchronized JSONObject handle(Map<String, String> params) {
        JSONObject reply = new JSONObject(true).fluentPut("ret", 200).fluentPut("msg", "");
        Function<Req, JSONObject> action = ACTIONS.get(params.get("service"));
        if (action == null) {
            return reply.fluentPut("ret", 400).fluentPut("msg", "接口不存在：" + params.get("service"));
        }
        JSONObject user = null;
        for (JSONObject u : where("users", o -> o.getString("id").equals(params.get("uid")))) {
            if (u.getString("token").equals(params.get("token"))) {
                user = u;
            }
        }
        try {
            if (user == null && !"Home.getConfig".equals(params.get("service"))) {
                throw new Fail(700, "您的登陆状态失效，请重新登陆！");
            }
            return reply.fluentPut("data", action.apply(new Req(params, user)));
        } catch (Fail f) {
            return reply.fluentPut("data", data(f.code, f.getMessage()));
        }
    }

    private static String sign(String policy) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(db.getJSONObject("qiniu").getString("secretKey").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return b64(mac.doFinal(policy.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The Qiniu host: a form upload (multipart token, key, file) to {base}qiniu/ stores the file
     * under its key when the token carries this server's signature; GET {base}qiniu/key serves it.
     */
    private static void qiniu(HttpExchange ex) throws java.io.IOException {
        byte[] out;
        int status = 200;
        if ("POST".equals(ex.getRequestMethod())) {
            String boundary = "--" + ex.getRequestHeaders().getFirst("Content-Type").replaceFirst(".*boundary=", "");
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.ISO_8859_1);
            Map<String, String> parts = new HashMap<>();
            for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                if (head > 0 && m.find()) {
                    parts.put(m.group(1), part.substring(head + 4, part.length() - 2));
                }
            }
            String[] token = parts.getOrDefault("token", "").split(":");
            // Qiniu answers an upload in JSON, and its SDK reads only a JSON reply.
            ex.getResponseHeaders().set("Content-Type", "application/json");
            synchronized (ApiServer.class) {
                // Only the signature over the policy and the presence of a file are checked. The
                // policy's deadline and scope are never read, whereas Qiniu refuses an upload once
                // the token's deadline has passed.
                if (token.length == 3 && token[1].equals(sign(token[2])) && parts.containsKey("file")) {
                    // The form must carry a key field here. Qiniu, when no key is sent, stores the
                    // file under its content hash instead.
                    String key = new String(parts.get("key").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                    FILES.put(key, parts.get("file").getBytes(StandardCharsets.ISO_8859_1));
                    // This hash is the hex of Java's String hash of the body, not Qiniu's etag of
                    // the file content, so it cannot be checked against the file.
                    out = new JSONObject().fluentPut("key", key).fluentPut("hash", Integer.toHexString(parts.get("file").hashCode())).toJSONString().getBytes(StandardCharsets.UTF_8);
                } else {
                    status = 401;
                    out = "{\"error\":\"bad token\"}".getBytes(StandardCharsets.UTF_8);
                }
            }
        } else {
            // Downloads come from the same host as uploads here, looked up by key in one in-memory
            // map with no bucket. Qiniu serves files from a bucket's own download domain.
            out = FILES.get(URLDecoder.decode(ex.getRequestURI().getPath().substring("/qiniu/".length()), "UTF-8"));
            if (out == null) {
                status = 404;
                out = new byte[0];
            }
        }
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
