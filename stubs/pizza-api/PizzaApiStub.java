/*
 * A small working stand-in for the app's own API server (ServerEnvironment's pizza host), not the
 * real service. It keeps users, feeds, follows, likes, comments, albums, topics, categories, music,
 * locations, coins, the lottery's prizes, cash, notifications and uploaded logs in memory, seeded
 * from stubs/pizza-api/seed.json, and answers the calls of the app's Retrofit interfaces
 * (data/remote/Requester, LiveDataRequester) from that store, in the app's answer shape
 * {"code":"A00000","msg":"","data":...}: a like changes the count later answers carry, a comment posted is listed next time, a follow shows in the following lists and is
 * announced to the followed user in the fans session of the message centre. The viewer is
 * the user whose auth_cookie the request carries (the seed's default user when none matches).
 * Files in the seed's folder media/ are served under /media/ (a feed's url_with_watermark, the video
 * the app saves: placeholder bytes), and at the root of images.example (the licence picture). It is also the upload SDK's two servers (qyuploader's ServerAddr):
 * the upload-params server hands out oven access tokens and the channel (oven, unsliced), and the oven
 * server (paths api/..., answers {"status":200,"error":"","data":...}; also the app's own OvenRepo's
 * image and audio uploads) keeps each uploaded video, cover, image or audio in memory under a new file
 * id, served back under /media/uploads/<file id>. Paths it doesn't know answer HTTP 404. Listens on one loopback address only (127.0.0.1 unless --address gives another).
 *
 * Run: java -cp <gson 2.8.5 jar> stubs/pizza-api/PizzaApiStub.java [--seed seed.json] [--http port]
 *          [--https port keystore.p12 password]        (default: --http 8091)
 * The app's host names stay as written: stubs/pizza-api/run.sh makes a certificate for them and a
 * hosts file naming 127.0.0.1, and starts this on ports 80 and 443; the app's JVM then takes
 * -Djdk.net.hosts.file=<that file> and -Djavax.net.ssl.trustStore=<the keystore>.
 */
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PizzaApiStub {

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final Map<Long, JsonObject> users = new LinkedHashMap<>();
    private final Map<Long, JsonObject> feeds = new LinkedHashMap<>();
    private final Map<Long, JsonObject> albums = new LinkedHashMap<>();
    private final Map<Long, JsonObject> topics = new LinkedHashMap<>();
    private final Map<Long, JsonObject> audios = new LinkedHashMap<>();
    private final Map<Long, List<JsonObject>> comments = new HashMap<>();
    private final JsonArray categories;
    /** The lottery wheel's eight prizes; "coins" ones pay their value in coins, others are gifts. */
    private final JsonArray prizes;
    private final JsonArray focusImages;
    private final JsonArray pois;
    /** The app's operating switches (get_configs), each channel's latest release, the adverts and the short links' params by token. */
    private final JsonObject appConfig;
    private final JsonArray channels;
    private final JsonObject adverts;
    private final JsonObject shortLinks;
    /** The co-shoot scenes (each names its "scene_type" and level) and the sticker categories (props). */
    private final Map<Long, JsonObject> scenes = new LinkedHashMap<>();
    private final JsonArray props;
    /** "follower:followee" */
    private final Set<String> follows = new LinkedHashSet<>();
    /** "uid:feedId" */
    private final Set<String> likes = new LinkedHashSet<>();
    /** "uid:commentId" */
    private final Set<String> commentLikes = new LinkedHashSet<>();
    /** "uid:audioId" */
    private final Set<String> audioLikes = new LinkedHashSet<>();
    /** "blocker:blocked" */
    private final Set<String> blocks = new LinkedHashSet<>();
    /** "viewer:uid": recommended users the viewer dismissed */
    private final Set<String> dismissed = new LinkedHashSet<>();
    /** "uid:feedId": feeds the viewer marked as not interesting, left out of their recommendations */
    private final Set<String> uninterested = new LinkedHashSet<>();
    /** "uid:albumId" */
    private final Set<String> subscriptions = new LinkedHashSet<>();
    private final Map<Long, Long> coins = new HashMap<>();
    /** The coins each user earned, oldest first: {"uid", "coins", "time"} (the rank's periods count them). */
    private final List<JsonObject> coinEarnings = new ArrayList<>();
    private final Map<Long, Set<String>> checkIns = new HashMap<>();
    /** Cash in cents: each user's balance and the part frozen by withdrawals being paid out. */
    private final Map<Long, Long> cash = new HashMap<>();
    private final Map<Long, Long> frozen = new HashMap<>();
    /** Each user's cash trades (withdrawals), oldest first. */
    private final Map<Long, List<JsonObject>> trades = new HashMap<>();
    /** The log files the app uploaded (each a gzip file, as received). */
    private final List<String> uploadedLogs = new ArrayList<>();
    /** Each user's gifts won in the lottery, oldest first (Gift records), and how many times each drew. */
    private final Map<Long, List<JsonObject>> gifts = new HashMap<>();
    private final Map<Long, Integer> drawCounts = new HashMap<>();
    /** Where each recommendation context (context_id) has got to in the feed list. */
    private final Map<String, Integer> recommendCursor = new HashMap<>();
    private final Map<Long, String> notices = new HashMap<>();
    /** Each user's notifications, oldest first: {"session", "store_id", "message" (a HistoryMessage)}. */
    private final Map<Long, List<JsonObject>> inbox = new HashMap<>();
    /** "uid:session" -> the newest store id the user has seen in that session */
    private final Map<String, Long> viewed = new HashMap<>();
    private final long defaultUid;
    private final AtomicLong nextId = new AtomicLong(100000);
    private final List<HttpServer> servers = new ArrayList<>();

    public PizzaApiStub(Reader seed) {
        JsonObject data = new JsonParser().parse(seed).getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("users")) users.put(id(e), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("feeds")) feeds.put(id(e), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("albums")) albums.put(id(e), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("topics")) topics.put(id(e), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("audios")) audios.put(id(e), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            comments.computeIfAbsent(c.get("feed_id").getAsLong(), k -> new ArrayList<>()).add(c);
        }
        for (JsonElement e : data.getAsJsonArray("follows")) follows.add(e.getAsString());
        for (JsonElement e : data.getAsJsonArray("likes")) likes.add(e.getAsString());
        for (JsonElement e : data.getAsJsonArray("subscriptions")) subscriptions.add(e.getAsString());
        for (String f : follows) notifyFollow(Long.parseLong(f.split(":")[0]), Long.parseLong(f.split(":")[1]));
        for (String l : likes) notifyLike(Long.parseLong(l.split(":")[0]), feeds.get(Long.parseLong(l.split(":")[1])));
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("coins").entrySet()) {
            coins.put(Long.parseLong(e.getKey()), e.getValue().getAsLong());
        }
        for (JsonElement e : data.getAsJsonArray("coin_earnings")) {
            JsonObject earned = e.getAsJsonObject();
            earn(earned.get("uid").getAsLong(), earned.get("coins").getAsLong(),
                    System.currentTimeMillis() - earned.get("days_ago").getAsLong() * 86400_000L);
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("cash").entrySet()) {
            cash.put(Long.parseLong(e.getKey()), e.getValue().getAsLong());
        }
        prizes = data.getAsJsonArray("prizes");
        categories = data.getAsJsonArray("categories");
        focusImages = data.getAsJsonArray("focus_images");
        pois = data.getAsJsonArray("pois");
        appConfig = data.getAsJsonObject("app_config");
        channels = data.getAsJsonArray("channels");
        adverts = data.getAsJsonObject("adverts");
        shortLinks = data.getAsJsonObject("short_links");
        for (JsonElement e : data.getAsJsonArray("scenes")) scenes.put(id(e), e.getAsJsonObject());
        props = data.getAsJsonArray("props");
        defaultUid = data.get("default_uid").getAsLong();
    }

    /** The loopback address it listens on (--address; 127.0.0.1 unless given). */
    static String address = "127.0.0.1";

    /** Answers plain HTTP on the address's port (0 picks a free port); returns the port. */
    public int listenHttp(int port) throws IOException {
        return start(HttpServer.create(new InetSocketAddress(address, port), 0));
    }

    /** Answers HTTPS on the address's port with the key and certificate of a PKCS12 keystore. */
    public int listenHttps(int port, String keystore, char[] password) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(keystore))) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(address, port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        return start(server);
    }

    private int start(HttpServer server) {
        server.createContext("/", this::handle);
        server.start();
        servers.add(server);
        return server.getAddress().getPort();
    }

    public void stop() {
        for (HttpServer server : servers) server.stop(0);
    }

    private static long id(JsonElement e) {
        JsonObject o = e.getAsJsonObject();
        return (o.has("id") ? o.get("id") : o.get("uid")).getAsLong();
    }

    // ---- the request ----

    private static final class Call {
        final String path;
        final Map<String, String> params = new HashMap<>();
        String body = "";
        byte[] bytes = new byte[0];
        long viewer;

        Call(String path) {
            this.path = path;
        }

        String get(String name) {
            return params.get(name);
        }

        long longParam(String name, long fallback) {
            String v = params.get(name);
            if (v == null || v.isEmpty()) return fallback;
            try {
                return Long.parseLong(v);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    /** The first value of each name wins: the app's own parameters come before the common ones. */
    private static void parseParams(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.putIfAbsent(k, v);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** The media files that feeds name (seed folder's media/), served under media/ on the same hosts. */
    static java.nio.file.Path media = Paths.get("stubs/pizza-api/media");

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+", "").replaceAll("/+$", "");
        // the image host (the licence address that SettingActivity hands LicenseActivity) serves media/'s files at its root
        if (String.valueOf(exchange.getRequestHeaders().getFirst("Host")).startsWith("images.example")) path = "media/" + path;
        Call call = new Call(path);
        if (call.path.startsWith("media/")) {
            java.nio.file.Path file = media.resolve(call.path.substring(6)).normalize();
            byte[] bytes = file.startsWith(media) && Files.isRegularFile(file) ? Files.readAllBytes(file) : uploads.get(call.path.substring(6));
            exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
            if (bytes != null) {
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(bytes);
                }
            }
            exchange.close();
            return;
        }
        parseParams(exchange.getRequestURI().getRawQuery(), call.params);
        // the oven's slice upload names its upload key in a header
        if (exchange.getRequestHeaders().containsKey("key")) call.params.put("key", exchange.getRequestHeaders().getFirst("key"));
        call.bytes = read(exchange.getRequestBody());
        call.body = new String(call.bytes, StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseParams(call.body, call.params);
        }
        call.viewer = viewerOf(call.get("auth_cookie"));
        JsonElement data;
        boolean oven = call.path.startsWith("api/");
        int status = 200;
        String reply;
        synchronized (this) {
            try {
                data = route(call);
                reply = data == null ? null : oven ? ovenAnswer("200", "", data) : ok(data == JsonNull.INSTANCE ? null : data);
            } catch (Failure f) {
                reply = oven ? ovenAnswer(f.code, f.getMessage(), null) : answer(f.code, f.getMessage(), null);
            }
        }
        if (reply == null) {
            status = 404;
            reply = answer("E00404", "unknown path " + call.path, null);
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** Access tokens issued per user; a new one replaces the old, valid for an hour. */
    private final Map<Long, String> accessTokens = new HashMap<>();

    private JsonElement accessToken(long uid) {
        String token = java.util.UUID.randomUUID().toString();
        accessTokens.put(uid, token);
        JsonObject o = new JsonObject();
        o.addProperty("expiredAt", System.currentTimeMillis() + 3600_000L);
        o.addProperty("accessToken", token);
        o.addProperty("refreshToken", java.util.UUID.randomUUID().toString());
        return o;
    }

    /** The oven access tokens handed out (the upload-params server's), each valid for an hour. */
    private final Set<String> ovenTokens = new LinkedHashSet<>();
    /** The files uploaded to the oven server by "uploads/<file id>", and the metadata the uploader sent for each. */
    private final Map<String, byte[]> uploads = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<String, JsonObject> uploadMeta = new HashMap<>();

    private JsonObject ovenToken() {
        String token = java.util.UUID.randomUUID().toString();
        ovenTokens.add(token);
        JsonObject o = new JsonObject();
        o.addProperty("expired_at", System.currentTimeMillis() + 3600_000L);
        o.addProperty("access_token", token);
        o.addProperty("refresh_token", java.util.UUID.randomUUID().toString());
        return o;
    }

    /** The channel for a file: oven (oss_type 1), whole-file uploads (upload_policy 0), with a fresh token. */
    private JsonElement uploadParams() {
        JsonObject params = new JsonObject();
        params.addProperty("host", "http://oven.example");
        JsonObject control = new JsonObject();
        control.addProperty("upload_policy", 0);
        params.add("cloud_control_config", control);
        JsonObject o = new JsonObject();
        o.addProperty("oss_type", 1);
        o.addProperty("access_token", ovenToken().get("access_token").getAsString());
        o.add("params", params);
        return o;
    }

    /** Keeps the body's bytes under the key; a token neither the upload-params server nor the API (the app's own OvenRepo) handed out answers 404. */
    private void checkOvenAccess(Call c) {
        if (!ovenTokens.contains(c.get("accessToken")) && !accessTokens.containsValue(c.get("accessToken"))) throw new Failure("404", "invalid access token");
    }

    /** Slice uploads under way: each key's slices by their start offset. */
    private final Map<String, java.util.TreeMap<Integer, byte[]>> ranges = new HashMap<>();

    private JsonElement ovenRange(Call c) {
        checkOvenAccess(c);
        String key = c.get("key");
        switch (c.path) {
            case "api/range/begin":
                if (ranges.containsKey(key)) throw new Failure("402", "duplicate key");
                ranges.put(key, new java.util.TreeMap<>());
                return JsonNull.INSTANCE;
            case "api/range":
                if (!ranges.containsKey(key)) throw new Failure("404", "upload " + key + " not begun");
                ranges.get(key).put(Integer.parseInt(c.get("s")), c.bytes);
                return new JsonPrimitive(Integer.parseInt(c.get("e")));
            default: // api/range/finish
                java.util.TreeMap<Integer, byte[]> slices = ranges.remove(key);
                if (slices == null) throw new Failure("405", "file is broken");
                java.io.ByteArrayOutputStream whole = new java.io.ByteArrayOutputStream();
                for (byte[] slice : slices.values()) whole.write(slice, 0, slice.length);
                c.bytes = whole.toByteArray();
                return ovenUpload(c, "uploads/f" + nextId.incrementAndGet());
        }
    }

    private JsonElement ovenUpload(Call c, String key) {
        checkOvenAccess(c);
        uploads.put(key, c.bytes);
        JsonObject o = new JsonObject();
        o.addProperty("id", key.substring("uploads/".length()));
        o.addProperty("url", "http://oven.example/media/" + key);
        return o;
    }

    private static String ovenAnswer(String status, String error, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", Integer.parseInt(status));
        o.addProperty("error", error);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return GSON.toJson(o);
    }

    /** The user's SIP upload account: tokens derived from the uid, valid for a day. */
    private JsonElement sipAccount(long uid) {
        String expire = String.valueOf(System.currentTimeMillis() / 1000 + 86400);
        JsonObject o = new JsonObject();
        o.addProperty("uid", String.valueOf(uid));
        o.addProperty("client_token", "c" + Long.toHexString(uid * 31 + 7));
        o.addProperty("server_token", "s" + Long.toHexString(uid * 17 + 3));
        o.addProperty("hydra_expire_time", expire);
        o.addProperty("pizza_expire_time", expire);
        return o;
    }

    private long viewerOf(String cookie) {
        if (cookie != null && !cookie.isEmpty()) {
            for (JsonObject u : users.values()) {
                if (u.has("auth_cookie") && cookie.equals(u.get("auth_cookie").getAsString())) return u.get("uid").getAsLong();
            }
        }
        return defaultUid;
    }

    private static final class Failure extends RuntimeException {
        final String code;

        Failure(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static String ok(JsonElement data) {
        return answer("A00000", "", data);
    }

    private static String answer(String code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return GSON.toJson(o);
    }

    // ---- the routes: null for a path the app doesn't call ----

    private JsonElement route(Call c) {
        switch (c.path) {
            // feeds
            case "v1/feed/get_recommended_feeds": return recommended(c);
            case "v1/feed/get_feed_info": return feedView(feed(c.longParam("feed_id", -1)), c.viewer);
            case "v1/feed/get_following_feeds": // the followees' feeds and the viewer's own
                return page(c, filterFeeds(f -> f.get("uid").getAsLong() == c.viewer || follows.contains(c.viewer + ":" + f.get("uid").getAsLong())), f -> feedView(f, c.viewer));
            case "v1/feed/get_published_feeds":
                return page(c, filterFeeds(f -> f.get("uid").getAsLong() == c.longParam("target_uid", c.viewer)), f -> feedView(f, c.viewer));
            case "v2/feed/get_favorite_feeds":
                return page(c, filterFeeds(f -> likes.contains(c.longParam("target_uid", c.viewer) + ":" + f.get("id").getAsLong())), f -> feedView(f, c.viewer));
            case "v1/feed/topic_popular_feeds":
                return page(c, filterFeeds(f -> has(f, "topic_id", c.longParam("topic_id", -1))), f -> feedView(f, c.viewer));
            case "v1/feed/audio_popular_feeds":
                return page(c, filterFeeds(f -> has(f, "audio_id", c.longParam("audio_id", -1))), f -> feedView(f, c.viewer));
            case "v1/feed/scene_popular_feeds":
                return page(c, filterFeeds(f -> has(f, "scene_id", c.longParam("scene_id", -1))), f -> feedView(f, c.viewer));
            case "v1/feed/poi/num":
                return new JsonPrimitive(filterFeeds(f -> f.has("poi") && new JsonPrimitive(c.get("poi_uid")).equals(f.getAsJsonObject("poi").get("uid"))).size());
            case "v1/feed/auth/publish": return publishFeed(c);
            case "v1/ix/auth/feed/like/confirm": return like(c, true);
            case "v1/ix/auth/feed/like/cancel": return like(c, false);
            case "v1/ix/auth/stat/feed/negative_feedback":
                uninterested.add(c.viewer + ":" + feed(c.longParam("feed_id", -1)).get("id").getAsLong());
                return new JsonPrimitive(true);
            // comments
            case "v1/ix/feed/comment/get_list": return commentList(c);
            case "v1/ix/auth/feed/comment/publish": return publishComment(c);
            case "v1/ix/auth/feed/comment/delete": return deleteComment(c);
            case "v1/ix/auth/feed/comment/like": return likeComment(c, true);
            case "v1/ix/auth/feed/comment/dislike": return likeComment(c, false);
            case "v1/ix/auth/feed/comment/report": return report(c, "comment", commentAuthor(c.longParam("comment_id", -1)), c.longParam("comment_id", -1), c.get("text"));
            // users and follows
            case "v1/user/auth/login": return userView(user(c.viewer), c.viewer);
            case "v1/user/auth/logout": return JsonNull.INSTANCE;
            case "v1/user/auth/access_token": return accessToken(c.viewer);
            case "v1/user/auth/sip_account": return sipAccount(c.viewer);
            case "v1/user/auth/get_current_user": return userView(user(c.viewer), c.viewer);
            case "v1/user/get_other_user": return userView(user(c.longParam("uid", -1)), c.viewer);
            case "v1/user/auth/follow": return follow(c, true);
            case "v1/user/auth/unfollow": return follow(c, false);
            case "v1/user/auth/follow_user_recommend_list": return recommendedUsers(c);
            case "v1/user/auth/follow_user_recommend_list/negative_feedback":
                dismissed.add(c.viewer + ":" + c.longParam("rec_user_id", -1));
                return JsonNull.INSTANCE;
            case "v1/user/auth/block": return block(c, true);
            case "v1/user/auth/unblock": return block(c, false);
            case "v1/user/auth/remove_closed_follower":
                follows.remove(c.longParam("uid", -1) + ":" + c.viewer);
                return new JsonPrimitive("");
            case "v1/user/auth/current_following_list": return page(c, followees(c.viewer), u -> userView(u, c.viewer));
            case "v1/user/auth/search_following_list": return searchFollowees(c);
            case "v1/user/auth/current_follower_list": return page(c, followers(c.viewer), u -> userView(u, c.viewer));
            case "v1/user/other_following_list": return page(c, followees(c.longParam("uid", c.viewer)), u -> userView(u, c.viewer));
            case "v1/user/other_follower_list": return page(c, followers(c.longParam("uid", c.viewer)), u -> userView(u, c.viewer));
            case "v1/user/auth/update": return updateUser(c);
            case "v1/user/auth/get_notice": return notice(c.viewer);
            case "v1/user/auth/update_notice":
                notices.put(c.viewer, c.get("config"));
                return new JsonPrimitive(c.get("config"));
            case "v1/user/auth/report":
                report(c, c.get("type"), user(c.longParam("uid", -1)).get("uid").getAsLong(),
                        "feed".equals(c.get("type")) ? feed(c.longParam("entity_id", -1)).get("id").getAsLong() : c.longParam("entity_id", -1), c.get("reason"));
                return JsonNull.INSTANCE;
            // the reports received, oldest first (for the tests: the app reads none back)
            case "__stub/reports": return reports;
            // notifications (the official sessions' messages)
            case "v2/user/auth/history/get": return history(c);
            case "v1/user/auth/offline/get": return offline(c.viewer);
            case "v1/user/auth/setPrivateViewed": return setViewed(c);
            case "v1/user/auth/report/get_all_reasons": return reasons();
            // albums, categories, topics
            case "v1/album/get_all_category_list": return categories;
            case "v2/album/get_album_type": return categories;
            case "v1/album/get_album_info": return albumView(album(c.longParam("album_id", -1)), c.viewer);
            case "v2/album/get_pub_album_list":
                return page(c, filterAlbums(a -> a.get("uid").getAsLong() == c.longParam("target_uid", c.viewer)), a -> albumView(a, c.viewer));
            case "v2/album/get_card_list": return page(c, objects(categories), cat -> albumCard(cat, c.viewer));
            case "v2/album/get_album_list_by_album_type":
                return page(c, filterAlbums(a -> has(a, "category_id", c.longParam("album_type", -1)) && has(a, "privacy", 0)), a -> albumView(a, c.viewer));
            case "v1/album/auth/get_sub_album_list":
                return page(c, filterAlbums(a -> subscriptions.contains(c.viewer + ":" + a.get("id").getAsLong())), a -> albumView(a, c.viewer));
            case "v2/album/get_feed_list":
                return page(c, filterFeeds(f -> has(f, "album_id", c.longParam("album_id", -1))), f -> feedView(f, c.viewer));
            case "v1/album/auth/subscribe": return subscribe(c, true);
            case "v1/album/auth/unsubscribe": return subscribe(c, false);
            case "v1/album/auth/create": return createAlbum(c);
            case "v1/album/auth/update": return updateAlbum(c);
            case "v1/album/auth/get_pub_album_list_light":
                JsonArray own = new JsonArray();
                for (JsonObject a : filterAlbums(a -> a.get("uid").getAsLong() == c.viewer)) own.add(albumView(a, c.viewer));
                return own;
            case "v1/album/auth/add_feed": return bindFeed(c, c.longParam("new_album_id", -1));
            case "v1/album/auth/remove_feed": return bindFeed(c, -1);
            case "v1/topic/get_topic_list": return page(c, new ArrayList<>(topics.values()), t -> t);
            case "v1/topic/get_topic_info": return topic(c.longParam("topic_id", -1));
            case "v1/discovery/get_discovery_list": return page(c, new ArrayList<>(topics.values()), t -> discoveryTopic(t, c.viewer));
            case "v1/ix/focus/images": return focusImages;
            case "v2/album/get_focus_images": return focusImages;
            // music
            case "v1/search/get": return search(c);
            case "v1/audio/get_detail": return audio(c.longParam("audio_id", -1));
            case "v1/audio/auth/hot_list": return page(c, new ArrayList<>(audios.values()), a -> a);
            case "v1/audio/auth/recent_top_list": return page(c, new ArrayList<>(audios.values()), a -> audioView(a, c.viewer));
            case "v1/audio/auth/tag": return audioTags();
            case "v1/audio/auth/get_audio_by_tag": return page(c, audiosTagged(c.longParam("tag_id", -1)), a -> audioView(a, c.viewer));
            case "v1/audio/auth/favourite":
                return page(c, filterAudios(a -> audioLikes.contains(c.viewer + ":" + a.get("id").getAsLong())), a -> audioView(a, c.viewer));
            case "v1/audio/auth/like": return likeAudio(c, true);
            case "v1/audio/auth/unlike": return likeAudio(c, false);
            // co-shoot scenes and stickers
            case "v1/scene/get": return scene(c.longParam("id", -1));
            case "v1/scene/type/get_by_page": return page(c, sceneTypes(c.longParam("level", -1)), t -> t);
            case "v1/props/get_all_props": return props;
            case "v1/props/get_props_types": return new JsonPrimitive(GSON.toJson(propTypes()));
            case "v1/props/get_certain_type": return new JsonPrimitive(propTypes().size() == 0 ? "" : propTypes().get(0).getAsString());
            // locations
            case "v1/lbs/auth/poi/list": return page(c, objects(pois), p -> p);
            case "v1/lbs/auth/poi/nearby": return objectsPage(pois);
            case "v1/lbs/auth/poi/search": return page(c, searchPois(c.get("query")), p -> p);
            // coins
            case "v2/ix/auth/growing/credit/coins": return coinInfo(c.viewer);
            case "v2/ix/auth/growing/credit/check_in": return checkIn(c.viewer);
            case "v2/ix/auth/growing/credit/check_in_record": return growing(c.viewer);
            case "v2/ix/auth/growing/credit/coin_ranking_list": return coinRanking(c);
            case "v2/ix/auth/growing/lottery_prize/init": return jackpot(c.viewer);
            case "v2/ix/auth/growing/lottery_prize/draw": return draw(c);
            case "v1/ix/auth/growing/lottery/draw_records": return page(c, reversed(gifts.getOrDefault(c.viewer, new ArrayList<>())), g -> g);
            // cash
            case "v1/cash/auth/wallet": return wallet(c.viewer);
            case "v1/cash/auth/withdraw/options": return withdrawOptions(c.viewer);
            case "v1/cash/auth/withdraw": return withdraw(c);
            case "v1/cash/auth/bill": return bill(c);
            // settings the app reads at start
            case "v1/control/get_configs": return appConfig;
            case "v1/control/check_h265_supported": return new JsonPrimitive(false);
            case "v1/control/get_channel_info": return channel(c.get("channel_key"));
            case "v1/activity/advertising/get_cur_ad": return adverts;
            case "v1/tinyurl/get":
                if (!shortLinks.has(String.valueOf(c.get("token")))) throw new Failure("E00005", "link " + c.get("token") + " not found");
                return shortLinks.get(c.get("token"));
            case "v1/shareabtest/get": return new JsonArray();
            case "v1/ix/auth/stat/feed/share": return share(c, "feed_id");
            case "v1/ix/auth/stat/album/share": return new JsonPrimitive(true);
            case "v1/ix/auth/stat/login": return new JsonPrimitive(true);
            // the upload SDK: the upload-params server, then the oven server
            case "v1/upload/auth/access_token": return ovenToken();
            case "v1/upload/auth/upload_params": return uploadParams();
            case "v1/upload/auth/user_meta":
                JsonObject meta = new JsonParser().parse(c.body).getAsJsonObject();
                uploadMeta.put(meta.get("file_id").getAsString(), meta);
                return JsonNull.INSTANCE;
            case "api/video":
            case "api/image":
            case "api/audio": return ovenUpload(c, "uploads/f" + nextId.incrementAndGet());
            case "api/video/image": return ovenUpload(c, "uploads/" + c.get("id") + "-cover");
            case "api/range/begin":
            case "api/range":
            case "api/range/finish": return ovenRange(c);
            // the log upload (ServerEnvironment.logUploadUrl)
            case "pizza":
                uploadedLogs.add(c.body);
                return JsonNull.INSTANCE;
            default: return null;
        }
    }

    /** The latest release of the channel, or null when the store has none for it. */
    private JsonElement channel(String key) {
        for (JsonObject ch : objects(channels)) if (ch.get("channel_key").getAsString().equals(key)) return ch;
        return JsonNull.INSTANCE;
    }

    private static boolean has(JsonObject o, String key, long value) {
        return o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsLong() == value;
    }

    private JsonObject feed(long id) {
        JsonObject f = feeds.get(id);
        if (f == null) throw new Failure("E00001", "feed " + id + " not found");
        return f;
    }

    private JsonObject user(long uid) {
        JsonObject u = users.get(uid);
        if (u == null) throw new Failure("E00002", "user " + uid + " not found");
        return u;
    }

    private JsonObject album(long id) {
        JsonObject a = albums.get(id);
        if (a == null) throw new Failure("L00012", "album " + id + " not found");
        return a;
    }

    private JsonObject topic(long id) {
        JsonObject t = topics.get(id);
        if (t == null) throw new Failure("E00003", "topic " + id + " not found");
        return t;
    }

    private JsonObject scene(long id) {
        JsonObject s = scenes.get(id);
        if (s == null) throw new Failure("E00005", "scene " + id + " not found");
        return s;
    }

    /** The scene types (in order of first use) with their scenes of the level (any level for -1); types with none are left out. */
    private List<JsonObject> sceneTypes(long level) {
        Map<String, JsonObject> types = new LinkedHashMap<>();
        for (JsonObject s : scenes.values()) {
            if (level != -1 && !has(s, "level", level)) continue;
            JsonObject t = types.computeIfAbsent(s.get("scene_type").getAsString(), name -> {
                JsonObject o = new JsonObject();
                o.addProperty("type", name);
                o.add("scenes", new JsonArray());
                return o;
            });
            t.getAsJsonArray("scenes").add(s);
        }
        return new ArrayList<>(types.values());
    }

    /** The sticker categories' type keys, in order. */
    private JsonArray propTypes() {
        JsonArray out = new JsonArray();
        for (JsonElement p : props) out.add(p.getAsJsonObject().get("type_index"));
        return out;
    }

    private JsonObject audio(long id) {
        JsonObject a = audios.get(id);
        if (a == null) throw new Failure("E00004", "audio " + id + " not found");
        return a;
    }

    private List<JsonObject> filterFeeds(Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : feeds.values()) if (p.test(f)) out.add(f);
        return out;
    }

    private List<JsonObject> filterAlbums(Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : albums.values()) if (p.test(a)) out.add(a);
        return out;
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject objectsPage(JsonArray array) {
        JsonObject o = new JsonObject();
        o.add("list", array);
        return o;
    }

    /** A page from index (an offset) of size items (size, page_size or 20). */
    private JsonObject page(Call c, List<JsonObject> all, java.util.function.Function<JsonObject, JsonElement> view) {
        int from = (int) Math.max(0, c.longParam("index", 0));
        int size = (int) c.longParam("size", c.longParam("page_size", 20));
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) list.add(view.apply(all.get(i)));
        JsonObject o = new JsonObject();
        o.addProperty("index", Math.min(all.size(), from + size));
        o.addProperty("total", all.size());
        o.add("list", list);
        o.addProperty("has_more", from + size < all.size());
        return o;
    }

    /** The named section (user, feed, audio or album) of the entries whose names hold the keyword, from the offset. */
    private JsonElement search(Call c) {
        String keyword = c.get("keyword") == null ? "" : c.get("keyword");
        String name = c.get("name") == null ? "" : c.get("name");
        List<JsonObject> hits = new ArrayList<>();
        java.util.function.Function<JsonObject, JsonElement> view;
        switch (name) {
            case "user": hits = holding(users.values(), keyword, "nickname"); view = u -> userView(u, c.viewer); break;
            case "feed": hits = holding(feeds.values(), keyword, "description", "video_title"); view = f -> feedView(f, c.viewer); break;
            case "audio": hits = holding(audios.values(), keyword, "name", "singer"); view = a -> audioView(a, c.viewer); break;
            case "album": hits = holding(albums.values(), keyword, "name"); view = a -> albumView(a, c.viewer); break;
            default: return null;
        }
        int from = (int) Math.max(0, c.longParam("from", 0));
        int size = (int) c.longParam("size", 20);
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(hits.size(), from + size); i++) list.add(view.apply(hits.get(i)));
        JsonObject section = new JsonObject();
        section.addProperty("total", hits.size());
        section.add("list", list);
        JsonObject o = new JsonObject();
        o.add(name, section);
        return o;
    }

    private static List<JsonObject> holding(java.util.Collection<JsonObject> all, String keyword, String... fields) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all) {
            for (String field : fields) {
                if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().contains(keyword)) {
                    out.add(o);
                    break;
                }
            }
        }
        return out;
    }

    // ---- views: stored objects with the counts and flags for the viewer ----

    /** An album home card: a category (card_type 0) with its public albums. */
    private JsonObject albumCard(JsonObject category, long viewer) {
        JsonArray list = new JsonArray();
        for (JsonObject a : filterAlbums(a -> has(a, "category_id", category.get("id").getAsLong()) && has(a, "privacy", 0))) {
            list.add(albumView(a, viewer));
        }
        JsonObject o = new JsonObject();
        o.add("id", category.get("id"));
        o.add("card_id", category.get("id"));
        o.add("card_name", category.get("name"));
        o.addProperty("card_type", 0);
        o.add("album_list", list);
        return o;
    }

    /** A discovery row: a topic (entity_type 1) with the feeds made for it. */
    private JsonObject discoveryTopic(JsonObject t, long viewer) {
        JsonArray list = new JsonArray();
        for (JsonObject f : filterFeeds(f -> has(f, "topic_id", t.get("id").getAsLong()))) list.add(feedView(f, viewer));
        JsonObject o = new JsonObject();
        o.add("entity_id", t.get("id"));
        o.addProperty("entity_type", 1);
        o.add("entity_info", t);
        o.add("feed_list", list);
        o.addProperty("refer_count", list.size());
        return o;
    }

    private JsonObject feedView(JsonObject f, long viewer) {
        JsonObject v = f.deepCopy();
        long id = f.get("id").getAsLong();
        long author = f.get("uid").getAsLong();
        int likeCount = 0;
        for (String l : likes) if (l.endsWith(":" + id)) likeCount++;
        JsonObject stats = f.has("statistics") ? f.getAsJsonObject("statistics").deepCopy() : new JsonObject();
        if (!stats.has("play_count")) stats.addProperty("play_count", 0);
        if (!stats.has("share_count")) stats.addProperty("share_count", 0);
        stats.addProperty("like_count", likeCount);
        stats.addProperty("comment_count", comments.getOrDefault(id, new ArrayList<>()).size());
        v.add("statistics", stats);
        v.addProperty("liked_by_user", likes.contains(viewer + ":" + id));
        v.addProperty("author_followed_by_user", follows.contains(viewer + ":" + author));
        if (users.containsKey(author)) v.add("author_info", userView(users.get(author), viewer));
        if (f.has("topic_id") && topics.containsKey(f.get("topic_id").getAsLong())) v.add("topic_info", topics.get(f.get("topic_id").getAsLong()));
        if (f.has("audio_id") && audios.containsKey(f.get("audio_id").getAsLong())) v.add("audio_info", audios.get(f.get("audio_id").getAsLong()));
        // the viewer's own feed in one of the viewer's albums
        if (author == viewer && f.has("album_id") && has(albums.getOrDefault(f.get("album_id").getAsLong(), new JsonObject()), "uid", viewer)) {
            v.add("album_added_by_current_user", f.get("album_id"));
        }
        return v;
    }

    private JsonObject userView(JsonObject u, long viewer) {
        JsonObject v = u.deepCopy();
        v.remove("auth_cookie");
        long uid = u.get("uid").getAsLong();
        v.addProperty("following_count", followees(uid).size());
        v.addProperty("follower_count", followers(uid).size());
        int received = 0;
        int feedCount = 0;
        for (JsonObject f : feeds.values()) {
            if (f.get("uid").getAsLong() != uid) continue;
            feedCount++;
            for (String l : likes) if (l.endsWith(":" + f.get("id").getAsLong())) received++;
        }
        v.addProperty("received_like_count", received);
        v.addProperty("feed_count", feedCount);
        v.addProperty("album_count", filterAlbums(a -> a.get("uid").getAsLong() == uid).size());
        boolean following = follows.contains(viewer + ":" + uid);
        boolean followed = follows.contains(uid + ":" + viewer);
        // 0 none, 1 follows the viewer, 2 the viewer follows, 3 both; 4 the viewer blocked this user
        v.addProperty("relation", blocks.contains(viewer + ":" + uid) ? 4 : (following ? 2 : 0) + (followed ? 1 : 0));
        return v;
    }

    private JsonObject albumView(JsonObject a, long viewer) {
        JsonObject v = a.deepCopy();
        long id = a.get("id").getAsLong();
        v.addProperty("subscribed_by_user", subscriptions.contains(viewer + ":" + id));
        long owner = a.get("uid").getAsLong();
        if (users.containsKey(owner)) v.add("author_info", userView(users.get(owner), viewer));
        // its statistics, summed over the feeds it holds, and its last update (the newest of them)
        String[] counts = {"play_count", "like_count", "comment_count", "share_count"};
        JsonObject stats = new JsonObject();
        stats.addProperty("feed_count", 0);
        for (String k : counts) stats.addProperty(k, 0);
        long updated = a.has("modified_time") ? a.get("modified_time").getAsLong() : a.get("created_time").getAsLong();
        for (JsonObject f : filterFeeds(x -> has(x, "album_id", id))) {
            JsonObject fs = feedView(f, viewer).getAsJsonObject("statistics");
            stats.addProperty("feed_count", stats.get("feed_count").getAsLong() + 1);
            for (String k : counts) stats.addProperty(k, stats.get(k).getAsLong() + fs.get(k).getAsLong());
            updated = Math.max(updated, f.get("create_time").getAsLong());
        }
        v.add("statistics", stats);
        v.addProperty("last_updated_time", updated);
        if (!v.has("status")) v.addProperty("status", 0);
        return v;
    }

    // ---- the jobs ----

    /** The next size public feeds of this recommendation context, starting over after the last one. */
    private JsonElement recommended(Call c) {
        String context = c.get("context_id") == null ? "" : c.get("context_id");
        int size = (int) c.longParam("size", 10);
        List<JsonObject> all = filterFeeds(f -> !f.has("privacy") || f.get("privacy").getAsInt() == 0);
        all.removeIf(f -> uninterested.contains(c.viewer + ":" + f.get("id").getAsLong()));
        int from = recommendCursor.getOrDefault(context, 0);
        JsonArray list = new JsonArray();
        for (int i = 0; i < Math.min(size, all.size()); i++) list.add(feedView(all.get((from + i) % all.size()), c.viewer));
        recommendCursor.put(context, all.isEmpty() ? 0 : (from + size) % all.size());
        JsonObject o = new JsonObject();
        o.add("feed_list", list);
        o.add("rec_attribute", JsonNull.INSTANCE);
        return o;
    }

    /** The viewer's new feed from the publish request's JSON body (the uploaded file's id, texts, topic, place ...); a file id the oven server holds gives the feed that file's url. */
    private JsonElement publishFeed(Call c) {
        JsonObject f = new JsonParser().parse(c.body).getAsJsonObject();
        f.addProperty("id", nextId.incrementAndGet());
        f.addProperty("uid", c.viewer);
        String file = f.has("file_id") && !f.get("file_id").isJsonNull() ? "uploads/" + f.get("file_id").getAsString() : "";
        if (uploads.containsKey(file)) f.addProperty("url", "http://oven.example/media/" + file);
        if (!f.has("create_time")) f.addProperty("create_time", System.currentTimeMillis());
        f.addProperty("audit_status", 0);
        f.addProperty("state", 0);
        feeds.put(f.get("id").getAsLong(), f);
        return feedView(f, c.viewer);
    }

    private JsonElement like(Call c, boolean on) {
        long id = feed(c.longParam("feed_id", -1)).get("id").getAsLong();
        String key = c.viewer + ":" + id;
        if (on && likes.add(key)) notifyLike(c.viewer, feeds.get(id));
        if (!on) likes.remove(key);
        return new JsonPrimitive(true);
    }

    /** The tags that the audios carry (audio_tag_info_list), each once, in order of first use. */
    private JsonArray audioTags() {
        Map<Long, JsonElement> tags = new LinkedHashMap<>();
        for (JsonObject a : audios.values()) {
            if (!a.has("audio_tag_info_list")) continue;
            for (JsonElement t : a.getAsJsonArray("audio_tag_info_list")) tags.putIfAbsent(id(t), t);
        }
        JsonArray out = new JsonArray();
        tags.values().forEach(out::add);
        return out;
    }

    private List<JsonObject> audiosTagged(long tagId) {
        return filterAudios(a -> {
            if (!a.has("audio_tag_info_list")) return false;
            for (JsonElement t : a.getAsJsonArray("audio_tag_info_list")) if (id(t) == tagId) return true;
            return false;
        });
    }

    private List<JsonObject> filterAudios(java.util.function.Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : audios.values()) if (p.test(a)) out.add(a);
        return out;
    }

    private JsonObject audioView(JsonObject a, long viewer) {
        JsonObject v = a.deepCopy();
        v.addProperty("collected", audioLikes.contains(viewer + ":" + a.get("id").getAsLong()));
        return v;
    }

    private JsonElement likeAudio(Call c, boolean on) {
        long id = audio(c.longParam("audio_id", -1)).get("id").getAsLong();
        String key = c.viewer + ":" + id;
        if (on) audioLikes.add(key); else audioLikes.remove(key);
        return JsonNull.INSTANCE;
    }

    private JsonElement commentList(Call c) {
        long feedId = c.longParam("feed_id", -1);
        List<JsonObject> list = new ArrayList<>(comments.getOrDefault(feedId, new ArrayList<>()));
        list.sort((a, b) -> Long.compare(b.get("create_time").getAsLong(), a.get("create_time").getAsLong()));
        return page(c, list, cm -> commentView(cm, c.viewer));
    }

    private JsonObject commentView(JsonObject cm, long viewer) {
        JsonObject v = cm.deepCopy();
        long id = cm.get("comment_id").getAsLong();
        int count = 0;
        for (String l : commentLikes) if (l.endsWith(":" + id)) count++;
        v.addProperty("like_count", count);
        v.addProperty("liked", commentLikes.contains(viewer + ":" + id));
        if (users.containsKey(cm.get("uid").getAsLong())) v.add("user", userView(users.get(cm.get("uid").getAsLong()), viewer));
        if (cm.has("reply_comment_id")) {
            long replied = cm.get("reply_comment_id").getAsLong();
            for (List<JsonObject> list : comments.values()) {
                for (JsonObject r : list) {
                    if (r.get("comment_id").getAsLong() != replied) continue;
                    JsonObject rv = r.deepCopy();
                    if (users.containsKey(r.get("uid").getAsLong())) rv.add("user", userView(users.get(r.get("uid").getAsLong()), viewer));
                    v.add("reply_comment", rv);
                }
            }
        }
        return v;
    }

    private JsonElement publishComment(Call c) {
        JsonObject in = new JsonParser().parse(c.body).getAsJsonObject();
        long feedId = feed(in.get("feed_id").getAsLong()).get("id").getAsLong();
        JsonObject cm = new JsonObject();
        cm.addProperty("comment_id", nextId.incrementAndGet());
        cm.addProperty("feed_id", feedId);
        cm.addProperty("uid", c.viewer);
        cm.addProperty("create_time", System.currentTimeMillis());
        cm.add("text", in.has("text") ? in.get("text") : new JsonArray());
        if (in.has("reply_comment_id") && !in.get("reply_comment_id").isJsonNull()) {
            cm.add("reply_comment_id", in.get("reply_comment_id"));
        }
        comments.computeIfAbsent(feedId, k -> new ArrayList<>()).add(cm);
        JsonObject body = new JsonObject();
        body.addProperty("entity_id", feedId);
        body.addProperty("type", "feed");
        body.addProperty("content", textOf(cm.get("text")));
        notify(feeds.get(feedId).get("uid").getAsLong(), COMMENTS, c.viewer, "COMMENT_FEED", body);
        return commentView(cm, c.viewer);
    }

    private JsonElement deleteComment(Call c) {
        long id = c.longParam("comment_id", -1);
        for (List<JsonObject> list : comments.values()) {
            if (list.removeIf(cm -> cm.get("comment_id").getAsLong() == id && cm.get("uid").getAsLong() == c.viewer)) {
                return new JsonPrimitive(true);
            }
        }
        throw new Failure("E00005", "comment " + id + " not found");
    }

    private JsonElement likeComment(Call c, boolean on) {
        String key = c.viewer + ":" + c.longParam("comment_id", -1);
        if (on) commentLikes.add(key); else commentLikes.remove(key);
        return new JsonPrimitive(true);
    }

    private JsonElement follow(Call c, boolean on) {
        long uid = user(c.longParam("uid", -1)).get("uid").getAsLong();
        if (uid == c.viewer) throw new Failure("E00006", "can't follow oneself");
        if (on && follows.add(c.viewer + ":" + uid)) notifyFollow(c.viewer, uid);
        if (!on) follows.remove(c.viewer + ":" + uid);
        return on ? new JsonPrimitive(String.valueOf(uid)) : JsonNull.INSTANCE;
    }

    /** Up to size users the viewer neither follows, blocked nor dismissed. */
    private JsonElement recommendedUsers(Call c) {
        JsonArray list = new JsonArray();
        for (JsonObject u : users.values()) {
            long uid = u.get("uid").getAsLong();
            String pair = c.viewer + ":" + uid;
            if (uid == c.viewer || follows.contains(pair) || blocks.contains(pair) || dismissed.contains(pair)) continue;
            if (list.size() < c.longParam("size", 20)) list.add(userView(u, c.viewer));
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    // ---- notifications: a follow, a like or a comment tells its target in an official session ----

    private static final long LIKES = 990128981L, COMMENTS = 990128982L, FANS = 990128983L;

    private void notifyFollow(long follower, long followee) {
        JsonObject body = new JsonObject();
        body.addProperty("content", "");
        notify(followee, FANS, follower, "FOLLOW", body);
    }

    private void notifyLike(long liker, JsonObject feed) {
        if (feed == null) return;
        JsonObject body = new JsonObject();
        body.add("entity_id", feed.get("id"));
        body.addProperty("type", "feed");
        body.addProperty("content", "");
        if (feed.has("cover_url")) body.add("cover", feed.get("cover_url"));
        notify(feed.get("uid").getAsLong(), LIKES, liker, "PRAISE_FEED", body);
    }

    private static String textOf(JsonElement text) {
        if (text == null || !text.isJsonArray()) return text == null || text.isJsonNull() ? "" : text.getAsString();
        StringBuilder out = new StringBuilder();
        for (JsonElement e : text.getAsJsonArray()) {
            if (e.isJsonObject() && e.getAsJsonObject().has("text")) out.append(e.getAsJsonObject().get("text").getAsString());
        }
        return out.toString();
    }

    /**
     * Files a notification from user "from" for user "to" in the session: a HistoryMessage whose
     * content is the base64 of the IM message (protobuf fields 1 id, 2 from, 3 to, 4 body, 5 date,
     * 7 itype, 8 store id) carrying the notification's JSON.
     */
    private void notify(long to, long session, long from, String subType, JsonObject body) {
        if (to == from || !users.containsKey(from)) return;
        JsonObject sender = users.get(from);
        long storeId = nextId.incrementAndGet();
        long date = System.currentTimeMillis();
        JsonObject account = new JsonObject();
        account.addProperty("uid", from);
        account.addProperty("type", "NORMAL");
        account.add("nickname", sender.get("nickname"));
        account.add("icon", sender.has("icon") ? sender.get("icon") : JsonNull.INSTANCE);
        JsonObject notification = new JsonObject();
        notification.addProperty("sub_type", subType);
        notification.add("from", account);
        notification.add("body", body);
        JsonObject kepler = new JsonObject();
        kepler.addProperty("itype", "notification");
        kepler.addProperty("version", "1");
        kepler.addProperty("msg", sender.get("nickname").getAsString());
        kepler.add("notification", notification);
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        protoString(wire, 1, "m" + storeId);
        protoString(wire, 2, String.valueOf(session));
        protoString(wire, 3, String.valueOf(to));
        protoString(wire, 4, GSON.toJson(kepler));
        protoVarint(wire, 5 << 3, date);
        protoString(wire, 7, "notification");
        protoVarint(wire, 8 << 3, storeId);
        JsonObject message = new JsonObject();
        message.addProperty("status", 0);
        message.add("icon", account.get("icon"));
        message.add("nickname", sender.get("nickname"));
        message.addProperty("content", java.util.Base64.getEncoder().encodeToString(wire.toByteArray()));
        JsonObject entry = new JsonObject();
        entry.addProperty("session", session);
        entry.addProperty("store_id", storeId);
        entry.add("message", message);
        inbox.computeIfAbsent(to, k -> new ArrayList<>()).add(entry);
    }

    private static void protoVarint(ByteArrayOutputStream out, long tag, long value) {
        for (long v : new long[]{tag, value}) {
            while ((v & ~0x7FL) != 0) {
                out.write((int) ((v & 0x7F) | 0x80));
                v >>>= 7;
            }
            out.write((int) v);
        }
    }

    private static void protoString(ByteArrayOutputStream out, int field, String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        protoVarint(out, (field << 3) | 2, bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    /** The viewer's messages of one session (uid), newest first, num from offset start. */
    private JsonElement history(Call c) {
        long session = c.longParam("uid", -1);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject e : inbox.getOrDefault(c.viewer, new ArrayList<>())) {
            if (e.get("session").getAsLong() == session) all.add(0, e.getAsJsonObject("message"));
        }
        c.params.put("index", c.get("start"));
        c.params.put("size", c.get("num"));
        return page(c, all, m -> m);
    }

    /** The viewer's unseen messages, by session. */
    private JsonElement offline(long viewer) {
        JsonObject o = new JsonObject();
        for (JsonObject e : inbox.getOrDefault(viewer, new ArrayList<>())) {
            String session = e.get("session").getAsString();
            if (e.get("store_id").getAsLong() <= viewed.getOrDefault(viewer + ":" + session, 0L)) continue;
            if (!o.has(session)) o.add(session, new JsonArray());
            o.getAsJsonArray(session).add(e.getAsJsonObject("message"));
        }
        return o;
    }

    /** storeids: {"session": newest store id seen, ...} */
    private JsonElement setViewed(Call c) {
        String ids = c.get("storeids");
        if (ids != null && !ids.isEmpty()) {
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(ids).getAsJsonObject().entrySet()) {
                viewed.merge(c.viewer + ":" + e.getKey(), e.getValue().getAsLong(), Math::max);
            }
        }
        return JsonNull.INSTANCE;
    }

    private JsonElement block(Call c, boolean on) {
        long uid = user(c.longParam("uid", -1)).get("uid").getAsLong();
        if (on) blocks.add(c.viewer + ":" + uid); else blocks.remove(c.viewer + ":" + uid);
        return new JsonPrimitive(String.valueOf(uid));
    }

    /** The viewer's followees whose nickname holds the typed text. */
    private JsonArray searchFollowees(Call c) {
        String name = c.get("nickname") == null ? "" : c.get("nickname");
        JsonArray out = new JsonArray();
        for (JsonObject u : followees(c.viewer)) {
            if (u.get("nickname").getAsString().contains(name)) out.add(userView(u, c.viewer));
        }
        return out;
    }

    private List<JsonObject> followees(long uid) {
        List<JsonObject> out = new ArrayList<>();
        for (String f : follows) {
            String[] p = f.split(":");
            if (Long.parseLong(p[0]) == uid && users.containsKey(Long.parseLong(p[1]))) out.add(users.get(Long.parseLong(p[1])));
        }
        return out;
    }

    private List<JsonObject> followers(long uid) {
        List<JsonObject> out = new ArrayList<>();
        for (String f : follows) {
            String[] p = f.split(":");
            if (Long.parseLong(p[1]) == uid && users.containsKey(Long.parseLong(p[0]))) out.add(users.get(Long.parseLong(p[0])));
        }
        return out;
    }

    /** The profile fields the app edits: nickname, icon, self_intro, sex, birthday, district, school. */
    private JsonElement updateUser(Call c) {
        JsonObject u = user(c.viewer);
        for (String key : new String[]{"nickname", "icon", "self_intro", "district", "school"}) {
            if (c.get(key) != null) u.addProperty(key, c.get(key));
        }
        for (String key : new String[]{"sex", "birthday"}) {
            if (c.get(key) != null) u.addProperty(key, c.longParam(key, 0));
        }
        return JsonNull.INSTANCE;
    }

    /** The notice settings the viewer last saved (the app's Notice object, sent as "config"). */
    private JsonElement notice(long viewer) {
        String config = notices.get(viewer);
        return config == null ? new JsonObject() : new JsonParser().parse(config);
    }

    /** Each report received: who filed it, its type (user, feed or comment), the user reported, the entity and the reason. */
    private final JsonArray reports = new JsonArray();

    private JsonElement report(Call c, String type, long uid, long entityId, String reason) {
        JsonObject r = new JsonObject();
        r.addProperty("reporter", c.viewer);
        r.addProperty("type", type);
        r.addProperty("uid", uid);
        r.addProperty("entity_id", entityId);
        r.addProperty("reason", reason);
        reports.add(r);
        return new JsonPrimitive(true);
    }

    private long commentAuthor(long commentId) {
        for (List<JsonObject> list : comments.values()) {
            for (JsonObject cm : list) if (cm.get("comment_id").getAsLong() == commentId) return cm.get("uid").getAsLong();
        }
        throw new Failure("E00003", "comment " + commentId + " not found");
    }

    private JsonElement reasons() {
        JsonArray a = new JsonArray();
        String[] texts = {"spam", "abuse", "copyright", "other"};
        for (int i = 0; i < texts.length; i++) {
            JsonObject r = new JsonObject();
            r.addProperty("id", i + 1);
            r.addProperty("reason", texts[i]);
            a.add(r);
        }
        return a;
    }

    private JsonElement subscribe(Call c, boolean on) {
        long id = album(c.longParam("album_id", -1)).get("id").getAsLong();
        if (on) subscriptions.add(c.viewer + ":" + id); else subscriptions.remove(c.viewer + ":" + id);
        return JsonNull.INSTANCE;
    }

    private JsonElement createAlbum(Call c) {
        JsonObject a = new JsonObject();
        a.addProperty("id", nextId.incrementAndGet());
        a.addProperty("uid", c.viewer);
        fillAlbum(a, c);
        a.addProperty("created_time", System.currentTimeMillis());
        a.addProperty("audit_status", 0);
        albums.put(a.get("id").getAsLong(), a);
        return albumView(a, c.viewer);
    }

    private JsonElement updateAlbum(Call c) {
        JsonObject a = album(c.longParam("album_id", -1));
        if (a.get("uid").getAsLong() != c.viewer) throw new Failure("L00011", "not the album's owner");
        fillAlbum(a, c);
        a.addProperty("modified_time", System.currentTimeMillis());
        return JsonNull.INSTANCE;
    }

    /** Puts the viewer's own feed into the viewer's album, or (album -1) takes it out of the album named. */
    private JsonElement bindFeed(Call c, long albumId) {
        JsonObject f = feed(c.longParam("feed_id", -1));
        if (f.get("uid").getAsLong() != c.viewer) throw new Failure("L00011", "not the feed's owner");
        if (albumId < 0) {
            if (has(f, "album_id", c.longParam("album_id", -1))) f.remove("album_id");
        } else if (album(albumId).get("uid").getAsLong() != c.viewer) {
            throw new Failure("L00011", "not the album's owner");
        } else {
            f.addProperty("album_id", albumId);
        }
        return JsonNull.INSTANCE;
    }

    private static void fillAlbum(JsonObject a, Call c) {
        if (c.get("album_name") != null) a.addProperty("name", c.get("album_name"));
        if (c.get("description") != null) a.addProperty("description", c.get("description"));
        if (c.get("category_id") != null) a.addProperty("category_id", c.longParam("category_id", 0));
        if (c.get("cover_url") != null) a.addProperty("cover_url", c.get("cover_url"));
        if (c.get("privacy") != null) a.addProperty("privacy", c.longParam("privacy", 0));
    }

    private List<JsonObject> searchPois(String keyword) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : objects(pois)) {
            if (keyword == null || p.get("name").getAsString().contains(keyword)) out.add(p);
        }
        return out;
    }

    private JsonElement coinInfo(long viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("coins", coins.getOrDefault(viewer, 0L));
        o.add("entrance_list", new JsonArray());
        return o;
    }

    /** One check-in a day, each worth 10 coins. */
    private JsonElement checkIn(long viewer) {
        String today = java.time.LocalDate.now().toString();
        if (checkIns.computeIfAbsent(viewer, k -> new LinkedHashSet<>()).add(today)) {
            coins.put(viewer, coins.getOrDefault(viewer, 0L) + 10);
            earn(viewer, 10, System.currentTimeMillis());
        }
        return growing(viewer);
    }

    private JsonElement growing(long viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("continuous_value", checkIns.getOrDefault(viewer, new LinkedHashSet<>()).size());
        o.add("check_in_list", new JsonArray());
        o.add("lottery_chance_list", new JsonArray());
        return o;
    }

    // ---- welfare: the coin rank, the lottery and its prizes, cash withdrawals ----

    private static final int DRAW_PRICE = 20;
    private static final long[] WITHDRAW_AMOUNTS = {100, 500, 1000};

    private static List<JsonObject> reversed(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>(list);
        java.util.Collections.reverse(out);
        return out;
    }

    private void earn(long uid, long amount, long time) {
        JsonObject e = new JsonObject();
        e.addProperty("uid", uid);
        e.addProperty("coins", amount);
        e.addProperty("time", time);
        coinEarnings.add(e);
    }

    /** The users who earned coins in the period (type 2 weekly: the last 7 days; 3 monthly: the last 30), by the coins earned in it, most first. */
    private JsonElement coinRanking(Call c) {
        long since = System.currentTimeMillis() - (c.longParam("type", 2) == 2 ? 7 : 30) * 86400_000L;
        Map<Long, Long> earned = new HashMap<>();
        for (JsonObject e : coinEarnings) {
            if (e.get("time").getAsLong() >= since) earned.merge(e.get("uid").getAsLong(), e.get("coins").getAsLong(), Long::sum);
        }
        List<Long> ranked = new ArrayList<>(earned.keySet());
        ranked.sort((a, b) -> Long.compare(earned.get(b), earned.get(a)));
        JsonArray out = new JsonArray();
        for (long uid : ranked) {
            JsonObject r = new JsonObject();
            r.addProperty("rank", out.size() + 1);
            r.add("user", userView(user(uid), c.viewer));
            r.addProperty("coins", earned.get(uid));
            out.add(r);
        }
        return out;
    }

    /** The wheel: its prizes, a draw's price and how many draws the viewer's coins pay for. */
    private JsonElement jackpot(long viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("jackpot_sign", "jackpot-" + viewer);
        o.addProperty("price", DRAW_PRICE);
        o.addProperty("total_times", coins.getOrDefault(viewer, 0L) / DRAW_PRICE);
        o.add("product_list", prizes);
        return o;
    }

    /** Takes a draw's price in coins and gives the next prize of the wheel, in turn. */
    private JsonElement draw(Call c) {
        if (!("jackpot-" + c.viewer).equals(c.get("lottery_sign"))) throw new Failure("E00007", "unknown jackpot");
        long balance = coins.getOrDefault(c.viewer, 0L);
        if (balance < DRAW_PRICE) throw new Failure("E00008", "not enough coins");
        JsonObject prize = prizes.get((drawCounts.merge(c.viewer, 1, Integer::sum) - 1) % prizes.size()).getAsJsonObject();
        boolean coinPrize = "coins".equals(prize.get("type").getAsString());
        balance = balance - DRAW_PRICE + (coinPrize ? prize.get("value").getAsLong() : 0);
        coins.put(c.viewer, balance);
        if (coinPrize) earn(c.viewer, prize.get("value").getAsLong(), System.currentTimeMillis());
        if ("gift".equals(prize.get("type").getAsString())) {
            JsonObject gift = new JsonObject();
            gift.add("title", prize.get("name"));
            gift.addProperty("description", "GIFT-" + c.viewer + "-" + nextId.incrementAndGet());
            gift.addProperty("create_time", System.currentTimeMillis());
            gift.add("property_id", prize.get("id"));
            gift.addProperty("property_deadline", System.currentTimeMillis() + 30L * 86400_000L);
            gift.addProperty("property_expired", false);
            gift.add("property_type", prize.get("type"));
            gifts.computeIfAbsent(c.viewer, k -> new ArrayList<>()).add(gift);
        }
        JsonObject reward = prize.deepCopy();
        reward.addProperty("order_no", "order-" + nextId.incrementAndGet());
        reward.addProperty("reward_description", prize.get("name").getAsString());
        reward.addProperty("totalScore", balance);
        reward.addProperty("win_reward", !"none".equals(prize.get("type").getAsString()));
        return reward;
    }

    private JsonElement wallet(long viewer) {
        long current = cash.getOrDefault(viewer, 0L);
        long held = frozen.getOrDefault(viewer, 0L);
        JsonObject o = new JsonObject();
        o.addProperty("current_balance", current);
        o.addProperty("frozen_amount", held);
        o.addProperty("total_balance", current + held);
        o.addProperty("uid", viewer);
        return o;
    }

    private JsonElement withdrawOptions(long viewer) {
        JsonArray amounts = new JsonArray();
        for (long a : WITHDRAW_AMOUNTS) amounts.add(a);
        JsonArray modes = new JsonArray();
        modes.add(0);
        JsonObject o = new JsonObject();
        o.add("amount_option_list", amounts);
        o.addProperty("current_balance", cash.getOrDefault(viewer, 0L));
        o.addProperty("need_password", 0);
        o.add("withdraw_mode_list", modes);
        return o;
    }

    /** An offered amount the balance covers moves into the frozen part until it is paid out. */
    private JsonElement withdraw(Call c) {
        long amount = c.longParam("amount", -1);
        if (java.util.Arrays.stream(WITHDRAW_AMOUNTS).noneMatch(a -> a == amount)) throw new Failure("E00009", "amount not offered");
        long balance = cash.getOrDefault(c.viewer, 0L);
        if (balance < amount) throw new Failure("E00010", "balance too low");
        cash.put(c.viewer, balance - amount);
        frozen.merge(c.viewer, amount, Long::sum);
        JsonObject trade = new JsonObject();
        trade.addProperty("description", "Withdrawal");
        trade.addProperty("trade_amount", amount);
        trade.addProperty("trade_date", System.currentTimeMillis());
        trade.addProperty("trade_mode", String.valueOf(c.longParam("withdraw_mode", 0)));
        trade.addProperty("trade_state", "processing");
        trade.addProperty("trade_state_description", "Processing");
        trade.addProperty("trade_type", 1);
        trade.addProperty("serial_number", "w" + nextId.incrementAndGet());
        trade.addProperty("uid", c.viewer);
        trades.computeIfAbsent(c.viewer, k -> new ArrayList<>()).add(trade);
        return new JsonPrimitive(true);
    }

    /** The viewer's trades in the month time_target names (yyyy-MM, this month if none), newest first, with the month's totals. */
    private JsonElement bill(Call c) {
        String month = c.get("time_target") == null ? java.time.YearMonth.now().toString() : c.get("time_target");
        JsonArray list = new JsonArray();
        long expense = 0;
        long income = 0;
        for (JsonObject t : reversed(trades.getOrDefault(c.viewer, new ArrayList<>()))) {
            java.time.LocalDate day = java.time.Instant.ofEpochMilli(t.get("trade_date").getAsLong()).atZone(java.time.ZoneId.systemDefault()).toLocalDate();
            if (!java.time.YearMonth.from(day).toString().equals(month)) continue;
            list.add(t);
            if (t.get("trade_type").getAsInt() == 0) income += t.get("trade_amount").getAsLong(); else expense += t.get("trade_amount").getAsLong();
        }
        JsonObject o = new JsonObject();
        o.addProperty("range_expense", expense);
        o.addProperty("range_income", income);
        o.addProperty("time_target", month);
        o.add("trade_detail_list", list);
        o.addProperty("uid", c.viewer);
        return o;
    }

    private JsonElement share(Call c, String key) {
        JsonObject f = feed(c.longParam(key, -1));
        JsonObject stats = f.has("statistics") ? f.getAsJsonObject("statistics") : new JsonObject();
        stats.addProperty("share_count", (stats.has("share_count") ? stats.get("share_count").getAsInt() : 0) + 1);
        f.add("statistics", stats);
        return new JsonPrimitive(true);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        String seed = "stubs/pizza-api/seed.json";
        List<String> rest = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--seed")) seed = args[++i];
            else if (args[i].equals("--address")) address = args[++i];
            else rest.add(args[i]);
        }
        media = Paths.get(seed).toAbsolutePath().getParent().resolve("media").normalize();
        PizzaApiStub stub;
        try (Reader r = Files.newBufferedReader(Paths.get(seed), StandardCharsets.UTF_8)) {
            stub = new PizzaApiStub(r);
        }
        if (rest.isEmpty()) rest.add("--http");
        for (int i = 0; i < rest.size(); i++) {
            if (rest.get(i).equals("--http")) {
                int port = i + 1 < rest.size() && !rest.get(i + 1).startsWith("--") ? Integer.parseInt(rest.get(++i)) : 8091;
                System.out.println("pizza API stand-in on http://" + address + ":" + stub.listenHttp(port));
            } else if (rest.get(i).equals("--https")) {
                int port = Integer.parseInt(rest.get(++i));
                String keystore = rest.get(++i);
                char[] password = rest.get(++i).toCharArray();
                System.out.println("pizza API stand-in on https://" + address + ":" + stub.listenHttps(port, keystore, password));
            }
        }
    }
}
