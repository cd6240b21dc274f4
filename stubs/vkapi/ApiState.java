/*
 * Stand-in for the VK API server (for this app's runs and tests): the in-memory state and the API
 * methods. Seeded from /vkapi/seed.json; every method answers from this state and the calls it
 * has received. All access is synchronized on this object; long polls wait on it.
 */
package vkapi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps all users, groups, follows, videos, comments, donations, devices, posts and orders only in
 * memory, so every change is lost once the object is dropped and each new instance starts again
 * from the seed map it is given, whereas VK's service keeps this data between sessions.
 */
public final class ApiState {

    // Error codes this server answers with.
    public static final int ERR_UNKNOWN_METHOD = 3;
    public static final int ERR_AUTH = 5;
    public static final int ERR_ACCESS = 15;
    public static final int ERR_VALIDATION = 17;
    public static final int ERR_CONFIRM = 24;
    public static final int ERR_PARAM = 100;
    public static final int ERR_NOT_ENOUGH_VOTES = 1001;

    /** Seconds a spectator stays listed after its last heartbeat. */
    private static final int SPECTATOR_TTL_SECONDS = 20;
    private static final int EVENTS_KEPT = 500;
    private static final int RECENT_STICKERS_KEPT = 12;

    /** An API error answer. */
    public static final class ApiException extends Exception {
        public final int code;
        public final String redirectUri;

        ApiException(int code, String msg) {
            this(code, msg, null);
        }

        ApiException(int code, String msg, String redirectUri) {
            super(msg);
            this.code = code;
            this.redirectUri = redirectUri;
        }
    }

    /** Request parameters (form fields); booleans may be "1"/"0" or "true"/"false". */
    public static final class Params {
        private final Map<String, String> mValues;

        public Params(Map<String, String> values) {
            mValues = values;
        }

        public boolean has(String name) {
            String v = mValues.get(name);
            return v != null && !v.isEmpty();
        }

        public String str(String name, String def) {
            String v = mValues.get(name);
            return v == null ? def : v;
        }

        public int integer(String name, int def) throws ApiException {
            String v = mValues.get(name);
            if (v == null || v.trim().isEmpty()) {
                return def;
            }
            try {
                return (int) Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                throw new ApiException(ERR_PARAM, "One of the parameters specified was missing or invalid: " + name + " not integer");
            }
        }

        public int required(String name) throws ApiException {
            if (!has(name)) {
                throw new ApiException(ERR_PARAM, "One of the parameters specified was missing or invalid: " + name + " is missing");
            }
            return integer(name, 0);
        }

        public boolean bool(String name) {
            String v = mValues.get(name);
            if (v == null) {
                return false;
            }
            v = v.trim();
            return "1".equals(v) || "true".equalsIgnoreCase(v);
        }

        /** The comma separated "fields" list, trimmed and without duplicates. */
        public Set<String> fields() {
            Set<String> out = new LinkedHashSet<>();
            String v = mValues.get("fields");
            if (v != null) {
                for (String f : v.split(",")) {
                    String t = f.trim();
                    if (!t.isEmpty()) {
                        out.add(t);
                    }
                }
            }
            return out;
        }
    }

    public static final class User {
        public int id;
        public String firstName;
        public String lastName;
        public String firstNameGen;
        public String nickname;
        public String domain;
        public String bdate;
        public String city;
        public String country;
        public int sex;
        public int level;
        public int votes;
        public boolean liveStreamingEnabled = true;
        public final Set<Integer> stickerPacks = new LinkedHashSet<>();
        public final List<Integer> recentStickers = new ArrayList<>();
        public final Map<Integer, Integer> giftsLeft = new HashMap<>();
    }

    public static final class Group {
        public int id;
        public String name;
        public String screenName;
        public String city;
        public String country;
        public int level;
        public String deactivated;
        public final Set<Integer> admins = new LinkedHashSet<>();
        public final Set<Integer> members = new LinkedHashSet<>();
    }

    public static final class Comment {
        public int id;
        public int fromId;
        public String text;
        public int date;
        public int stickerId;
        public int stickerPackId;
        public boolean special;
        public final Set<Integer> likes = new LinkedHashSet<>();
    }

    private static final class Event {
        final int ts;
        final String json;

        Event(int ts, String json) {
            this.ts = ts;
            this.json = json;
        }
    }

    public static final class Video {
        public int ownerId;
        public int id;
        public int creatorUserId;
        public String title;
        public int date;
        public int duration;
        public int views;
        public String status;
        public String streamKey;
        public String accessKey;
        public int postId;
        public boolean canComment = true;
        public boolean friendsOnly;
        public double latitude;
        public double longitude;
        public int balance;
        public int reposts;
        public final Set<Integer> likes = new LinkedHashSet<>();
        public final List<Comment> comments = new ArrayList<>();
        /** user id -> time of its last heartbeat (ms); insertion order = order of entering. */
        public final LinkedHashMap<Integer, Long> spectators = new LinkedHashMap<>();
        private final List<Event> events = new ArrayList<>();
        private int lastTs;

        public String key() {
            return ownerId + "_" + id;
        }

        public boolean isLiveNow() {
            return "live".equals(status) || "started".equals(status) || "waiting".equals(status);
        }
    }

    private static final class GiftType {
        int id;
        String title;
        int price;
        int free;
        boolean confirm;
    }

    private static final class StickerPack {
        int id;
        String title;
        final List<Integer> stickers = new ArrayList<>();
    }

    private static final class VotePack {
        int id;
        String title;
        int votes;
        boolean canPurchase;
    }

    /** A purchase request of votes; nothing here ever marks one paid. */
    public static final class Order {
        public int id;
        public int userId;
        public int productId;
        public String guid;
        public String status;
    }

    public static final class Post {
        public int ownerId;
        public int id;
        public int fromId;
        public String attachment;
    }

    public static final class Device {
        public int userId;
        public String deviceId;
        public String token;
        public String model;
        public String settings;
    }

    private static final class LpSession {
        int userId;
        String videoKey;
    }

    private final SecureRandom mRandom = new SecureRandom();
    private final Map<String, Integer> mTokens = new HashMap<>();
    private final Map<Integer, User> mUsers = new LinkedHashMap<>();
    private final Map<Integer, Group> mGroups = new LinkedHashMap<>();
    /** "from>to": from follows (added as friend) to; both directions = friends. */
    private final Set<String> mFollows = new HashSet<>();
    /** "viewer>owner": live notifications of owner muted for viewer. */
    private final Set<String> mMuted = new HashSet<>();
    private final Map<String, Video> mVideos = new LinkedHashMap<>();
    /** owner id -> {balance, available balance}. */
    private final Map<Integer, int[]> mLiveBalances = new HashMap<>();
    /** "owner:video:user" -> donated votes. */
    private final Map<String, Integer> mDonations = new LinkedHashMap<>();
    private final Map<Integer, GiftType> mGifts = new LinkedHashMap<>();
    private final Map<Integer, StickerPack> mStickerPacks = new LinkedHashMap<>();
    private final Map<Integer, VotePack> mVotePacks = new LinkedHashMap<>();
    private final Map<String, Object> mStreamOptions;
    private final int mSuperCommentPrice;
    private final Map<String, Object> mGuidAnswers = new HashMap<>();
    private final Map<String, LpSession> mLpSessions = new HashMap<>();
    private final Map<String, Device> mDevices = new LinkedHashMap<>();
    private final Map<String, Post> mPosts = new LinkedHashMap<>();
    private final Map<String, Integer> mCityIds = new HashMap<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<String> trackedEvents = new ArrayList<>();
    public final List<String> reports = new ArrayList<>();

    private int mNextVideoId = 5000;
    private int mNextCommentId = 1;
    private int mNextPostId = 100;
    private int mNextOrderId = 1;

    private String mBaseUrl = "http://localhost:7480/";
    private int mRtmpPort = 1935;

    ApiState(Map<String, Object> seed) {
        for (Object o : Json.getArr(seed, "users")) {
            @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) o;
            User u = new User();
            u.id = Json.getInt(m, "id", 0);
            u.firstName = Json.getStr(m, "first_name", "");
            u.lastName = Json.getStr(m, "last_name", "");
            u.firstNameGen = Json.getStr(m, "first_name_gen", u.firstName);
            u.nickname = Json.getStr(m, "nickname", "");
            u.domain = Json.getStr(m, "domain", "id" + u.id);
            u.bdate = Json.getStr(m, "bdate", null);
            u.city = Json.getStr(m, "city", null);
            u.country = Json.getStr(m, "country", null);
            u.sex = Json.getInt(m, "sex", 0);
            u.level = Json.getInt(m, "video_live_level", 0);
            u.votes = Json.getInt(m, "votes", 0);
            u.liveStreamingEnabled = Json.getBool(m, "live_streaming_enabled", true);
            u.stickerPacks.addAll(Json.getIntList(m, "sticker_packs"));
            u.recentStickers.addAll(Json.getIntList(m, "recent_stickers"));
            mUsers.put(u.id, u);
            mLiveBalances.put(u.id, new int[]{Json.getInt(m, "live_balance", 0), Json.getInt(m, "live_available_balance", 0)});
        }
        for (Object o : Json.getArr(seed, "follows")) {
            @SuppressWarnings("unchecked") List<Object> pair = (List<Object>) o;
            mFollows.add(((Number) pair.get(0)).intValue() + ">" + ((Number) pair.get(1)).intValue());
        }
        for (Object o : Json.getArr(seed, "groups")) {
            @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) o;
            Group g = new Group();
            g.id = Json.getInt(m, "id", 0);
            g.name = Json.getStr(m, "name", "");
            g.screenName = Json.getStr(m, "screen_name", "club" + g.id);
            g.city = Json.getStr(m, "city", null);
            g.country = Json.getStr(m, "country", null);
            g.level = Json.getInt(m, "video_live_level", 0);
            g.deactivated = Json.getStr(m, "deactivated", null);
            g.admins.addAll(Json.getIntList(m, "admins"));
            g.members.addAll(Json.getIntList(m, "members"));
            g.members.addAll(g.admins);
            mGroups.put(g.id, g);
            mLiveBalances.put(-g.id, new int[]{Json.getInt(m, "live_balance", 0), Json.getInt(m, "live_available_balance", 0)});
        }
        int now = now();
        for (Object o : Json.getArr(seed, "videos")) {
            @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) o;
            Video v = new Video();
            v.ownerId = Json.getInt(m, "owner_id", 0);
            v.id = Json.getInt(m, "id", 0);
            v.title = Json.getStr(m, "title", "");
            v.status = Json.getStr(m, "live_status", "finished");
            v.date = now - Json.getInt(m, "ago", 0);
            v.duration = Json.getInt(m, "duration", 0);
            v.views = Json.getInt(m, "views", 0);
            v.canComment = Json.getBool(m, "can_comment", true);
            v.likes.addAll(Json.getIntList(m, "likes"));
            v.creatorUserId = v.ownerId > 0 ? v.ownerId : firstAdmin(-v.ownerId);
            v.streamKey = randomHex(8);
            v.accessKey = randomHex(8);
            mVideos.put(v.key(), v);
            mNextVideoId = Math.max(mNextVideoId, v.id + 1);
        }
        for (Object o : Json.getArr(seed, "gifts")) {
            @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) o;
            GiftType g = new GiftType();
            g.id = Json.getInt(m, "id", 0);
            g.title = Json.getStr(m, "title", "");
            g.price = Json.getInt(m, "price", 0);
            g.free = Json.getInt(m, "free", 0);
            g.confirm = Json.getBool(m, "confirm", false);
            mGifts.put(g.id, g);
        }
        for (Object o : Json.getArr(seed, "donations")) {
            @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) o;
            int owner = Json.getInt(m, "owner_id", 0);
            int video = Json.getInt(m, "video_id", 0);
            int score = Json.getInt(m, "score", 0);
            addDonation(owner, video, Json.getInt(m, "user_id", 0), score);
            Video v = mVideos.get(owner + "_" + video);
            if (v != null) {
                v.balance += score;
            }
        }
        for (Object o : Json.getArr(seed, "sticker_packs")) {
            @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) o;
            StickerPack p = new StickerPack();
            p.id = Json.getInt(m, "id", 0);
            p.title = Json.getStr(m, "title", "");
            p.stickers.addAll(Json.getIntList(m, "stickers"));
            mStickerPacks.put(p.id, p);
        }
        for (Object o : Json.getArr(seed, "vote_packs")) {
            @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) o;
            VotePack p = new VotePack();
            p.id = Json.getInt(m, "id", 0);
            p.title = Json.getStr(m, "title", "");
            p.votes = Json.getInt(m, "votes", 0);
            p.canPurchase = Json.getBool(m, "can_purchase", false);
            mVotePacks.put(p.id, p);
        }
        mSuperCommentPrice = Json.getInt(seed, "super_comment_price", 3);
        mStreamOptions = Json.getObj(seed, "stream_options");
    }

    /** Reads /vkapi/seed.json from the class path. */
    @SuppressWarnings("unchecked")
    public static ApiState fromClassPath() {
        try (InputStream in = ApiState.class.getResourceAsStream("/vkapi/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("/vkapi/seed.json is not on the class path");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new ApiState((Map<String, Object>) Json.parse(new String(out.toByteArray(), StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    synchronized void setEndpoints(String baseUrl, int rtmpPort) {
        mBaseUrl = baseUrl;
        mRtmpPort = rtmpPort;
    }

    // ------------------------------------------------------------------ tokens and public reads

    public synchronized String issueToken(int userId) {
        if (!mUsers.containsKey(userId)) {
            throw new IllegalArgumentException("no seeded user " + userId);
        }
        String token = randomHex(24);
        mTokens.put(token, userId);
        return token;
    }

    /** The user a token belongs to, or null. */
    public synchronized Integer userForToken(String token) {
        return token == null ? null : mTokens.get(token);
    }

    public synchronized List<Integer> userIds() {
        return new ArrayList<>(mUsers.keySet());
    }

    public synchronized User user(int id) {
        return mUsers.get(id);
    }

    public synchronized Group group(int id) {
        return mGroups.get(id);
    }

    public synchronized int votes(int userId) {
        User u = mUsers.get(userId);
        return u == null ? 0 : u.votes;
    }

    /** {balance, available balance} of an owner (user id, or negative group id). */
    public synchronized int[] liveBalance(int ownerId) {
        int[] b = mLiveBalances.get(ownerId);
        return b == null ? new int[]{0, 0} : b.clone();
    }

    public synchronized Video video(int ownerId, int videoId) {
        return mVideos.get(ownerId + "_" + videoId);
    }

    public synchronized List<Video> videos() {
        return new ArrayList<>(mVideos.values());
    }

    public synchronized boolean isFriend(int a, int b) {
        return mFollows.contains(a + ">" + b) && mFollows.contains(b + ">" + a);
    }

    public synchronized boolean follows(int from, int to) {
        return mFollows.contains(from + ">" + to);
    }

    public synchronized List<Device> devices() {
        return new ArrayList<>(mDevices.values());
    }

    public synchronized List<Post> posts() {
        return new ArrayList<>(mPosts.values());
    }

    // ------------------------------------------------------------------ dispatch

    synchronized Object call(int me, String method, Params p) throws ApiException {
        switch (method) {
            case "users.get":
                return usersGet(me, p);
            case "groups.get":
                return groupsGet(me, p);
            case "groups.getById":
                return groupsGetById(me, p);
            case "friends.add":
                return friendsAdd(me, p);
            case "friends.delete":
                return friendsDelete(me, p);
            case "groups.join":
                return groupsJoin(me, p);
            case "groups.leave":
                return groupsLeave(me, p);
            case "video.getRecommendedLiveVideos":
                return recommended(me, p);
            case "execute.getUserVideos":
                return userVideos(me, p);
            case "execute.newsfeedGetExtended":
                return newsfeed(me, p);
            case "video.get":
                return videoGet(me, p);
            case "video.startStreaming":
                return startStreaming(me, p);
            case "video.stopStreaming":
                return stopStreaming(me, p);
            case "video.delete":
                return videoDelete(me, p);
            case "wall.delete":
                return wallDelete(me, p);
            case "wall.repost":
                return wallRepost(me, p);
            case "video.createComment":
                return createComment(me, p);
            case "likes.add":
                return like(me, p, true);
            case "likes.delete":
                return like(me, p, false);
            case "video.liveHeartbeat":
                return heartbeat(me, p);
            case "video.liveStopHeartbeat":
                return stopHeartbeat(me, p);
            case "video.getLongPollServer":
                return longPollServer(me, p);
            case "messages.getRecentStickers":
                return recentStickers(me);
            case "store.getProducts":
                return storeProducts(me, p);
            case "store.getStockItems":
                return stockItems(p);
            case "store.buyVotes":
                return buyVotes(me, p);
            case "account.getSettings":
                return accountSettings(me);
            case "account.registerDevice":
                return registerDevice(me, p);
            case "account.unregisterDevice":
                return unregisterDevice(me, p);
            case "video.liveSubscribe":
                return liveSubscribe(me, p, true);
            case "video.liveUnsubscribe":
                return liveSubscribe(me, p, false);
            case "stats.trackEvents":
                return trackEvents(me, p);
            case "video.liveGetTopOwners":
                return topOwners(me, p);
            case "execute.getUserExtended":
                return userExtended(me, p);
            case "video.getStreamOptions":
                return new LinkedHashMap<>(mStreamOptions);
            case "video.getLiveStatus":
                return liveStatus(me, p);
            case "account.getInfo":
                return Json.obj("is_live_streaming_enabled", mUsers.get(me).liveStreamingEnabled);
            case "video.liveGetGiftCatalog":
                return giftCatalog(me);
            case "video.liveSendGift":
                return sendGift(me, p);
            case "account.getBalance":
                return Json.obj("votes", mUsers.get(me).votes);
            case "video.liveGetBalance":
                return liveGetBalance(me, p);
            case "video.liveGetTopDonators":
                return topDonators(me, p);
            case "video.report":
                return report(me, "video " + p.str("owner_id", "") + "_" + p.str("video_id", ""), p);
            case "video.reportComment":
                return report(me, "comment " + p.str("owner_id", "") + "/" + p.str("comment_id", ""), p);
            default:
                throw new ApiException(ERR_UNKNOWN_METHOD, "Unknown method passed: " + method);
        }
    }

    // ------------------------------------------------------------------ users and groups

    private Object usersGet(int me, Params p) throws ApiException {
        Set<String> fields = p.fields();
        List<Object> out = Json.arr();
        if (!p.has("user_ids")) {
            out.add(userJson(mUsers.get(me), me, fields));
            return out;
        }
        for (String s : p.str("user_ids", "").split(",")) {
            s = s.trim();
            if (s.isEmpty()) {
                continue;
            }
            User u = null;
            try {
                u = mUsers.get(Integer.parseInt(s));
            } catch (NumberFormatException e) {
                for (User c : mUsers.values()) {
                    if (c.domain.equals(s)) {
                        u = c;
                    }
                }
            }
            if (u != null) {
                out.add(userJson(u, me, fields));
            }
        }
        return out;
    }

    private Object groupsGet(int me, Params p) throws ApiException {
        int userId = p.integer("user_id", me);
        String filter = p.str("filter", "");
        boolean extended = p.bool("extended");
        Set<String> fields = p.fields();
        List<Object> items = Json.arr();
        for (Group g : mGroups.values()) {
            boolean in = filter.contains("admin") ? g.admins.contains(userId) : g.members.contains(userId);
            if (in) {
                items.add(extended ? groupJson(g, me, fields) : (Object) g.id);
            }
        }
        return Json.obj("count", items.size(), "items", items);
    }

    private Object groupsGetById(int me, Params p) throws ApiException {
        String ids = p.has("group_ids") ? p.str("group_ids", "") : p.str("group_id", "");
        List<Object> out = Json.arr();
        for (String s : ids.split(",")) {
            s = s.trim();
            if (s.isEmpty()) {
                continue;
            }
            Group g;
            try {
                g = mGroups.get(Math.abs(Integer.parseInt(s)));
            } catch (NumberFormatException e) {
                g = null;
                for (Group c : mGroups.values()) {
                    if (c.screenName.equals(s)) {
                        g = c;
                    }
                }
            }
            if (g == null) {
                throw new ApiException(ERR_PARAM, "One of the parameters specified was missing or invalid: group_ids is undefined");
            }
            out.add(groupJson(g, me, p.fields()));
        }
        if (out.isEmpty()) {
            throw new ApiException(ERR_PARAM, "One of the parameters specified was missing or invalid: group_ids is undefined");
        }
        return out;
    }

    private Object friendsAdd(int me, Params p) throws ApiException {
        int target = p.required("user_id");
        if (!mUsers.containsKey(target) || target == me) {
            throw new ApiException(ERR_PARAM, "One of the parameters specified was missing or invalid: user_id");
        }
        mFollows.add(me + ">" + target);
        emitFollow(me, p);
        return mFollows.contains(target + ">" + me) ? 2 : 1;
    }

    private Object friendsDelete(int me, Params p) throws ApiException {
        int target = p.required("user_id");
        boolean was = mFollows.remove(me + ">" + target);
        return Json.obj("success", 1, "friend_deleted", was && mFollows.contains(target + ">" + me) ? 1 : 0,
                "out_request_deleted", was ? 1 : 0);
    }

    private Object groupsJoin(int me, Params p) throws ApiException {
        Group g = groupParam(p);
        g.members.add(me);
        emitFollow(me, p);
        return 1;
    }

    private Object groupsLeave(int me, Params p) throws ApiException {
        Group g = groupParam(p);
        g.members.remove(me);
        return 1;
    }

    private Group groupParam(Params p) throws ApiException {
        Group g = mGroups.get(Math.abs(p.required("group_id")));
        if (g == null) {
            throw new ApiException(ERR_PARAM, "One of the parameters specified was missing or invalid: group_id");
        }
        return g;
    }

    /** A follow done from inside a stream shows in that stream's events. */
    private void emitFollow(int me, Params p) throws ApiException {
        int videoId = p.integer("video_id", 0);
        int ownerId = p.integer("owner_id", 0);
        if (videoId == 0 || ownerId == 0) {
            return;
        }
        Video v = mVideos.get(ownerId + "_" + videoId);
        if (v != null && !"deleted".equals(v.status)) {
            emit(v, eventFrom(me, "follow"));
        }
    }

    private Object userExtended(int me, Params p) throws ApiException {
        int ownerId = p.required("owner_id");
        Set<String> all = allFields();
        if (ownerId > 0) {
            User u = mUsers.get(ownerId);
            if (u == null) {
                throw new ApiException(ERR_PARAM, "One of the parameters specified was missing or invalid: owner_id");
            }
            return Json.obj("user", userJson(u, me, all));
        }
        Group g = mGroups.get(-ownerId);
        if (g == null) {
            throw new ApiException(ERR_PARAM, "One of the parameters specified was missing or invalid: owner_id");
        }
        return Json.obj("group", groupJson(g, me, all));
    }

    private Object liveSubscribe(int me, Params p, boolean subscribe) throws ApiException {
        int ownerId = p.required("owner_id");
        ownerCheck(ownerId);
        if (subscribe) {
            mMuted.remove(me + ">" + ownerId);
        } else {
            mMuted.add(me + ">" + ownerId);
        }
        return 1;
    }

    // ------------------------------------------------------------------ video lists

    private Object recommended(int me, Params p) throws ApiException {
        List<Video> live = new ArrayList<>();
        for (Video v : mVideos.values()) {
            if (v.isLiveNow() && visible(v, me)) {
                live.add(v);
            }
        }
        sortNewestFirst(live);
        int offset = p.integer("offset", 0);
        int count = p.integer("count", live.size());
        List<Video> page = page(live, offset, count);
        Map<String, Object> r = Json.obj("count", live.size(), "items", videosJson(page, me));
        addOwners(r, page, me, p.fields());
        return r;
    }

    private Object userVideos(int me, Params p) throws ApiException {
        int ownerId = p.required("owner_id");
        ownerCheck(ownerId);
        List<Video> own = new ArrayList<>();
        for (Video v : mVideos.values()) {
            if (v.ownerId == ownerId && !"deleted".equals(v.status) && visible(v, me)) {
                own.add(v);
            }
        }
        sortNewestFirst(own);
        List<Video> page = page(own, p.integer("offset", 0), p.integer("count", 20));
        Map<String, Object> r = Json.obj("count", own.size(), "items", videosJson(page, me), "statuses", statusesJson(page));
        if (p.bool("extended")) {
            addOwners(r, page, me, p.fields());
        }
        return r;
    }

    private Object newsfeed(int me, Params p) throws ApiException {
        List<Video> feed = new ArrayList<>();
        for (Video v : mVideos.values()) {
            if ("deleted".equals(v.status) || !visible(v, me)) {
                continue;
            }
            boolean followed = v.ownerId > 0 ? v.ownerId != me && mFollows.contains(me + ">" + v.ownerId)
                    : mGroups.containsKey(-v.ownerId) && mGroups.get(-v.ownerId).members.contains(me);
            if (followed) {
                feed.add(v);
            }
        }
        sortNewestFirst(feed);
        int offset = 0;
        String startFrom = p.str("start_from", "");
        if (!startFrom.isEmpty()) {
            try {
                offset = Integer.parseInt(startFrom.trim());
            } catch (NumberFormatException e) {
                throw new ApiException(ERR_PARAM, "One of the parameters specified was missing or invalid: start_from");
            }
        }
        int count = p.integer("count", 15);
        List<Video> page = page(feed, offset, count);
        String next = offset + page.size() < feed.size() ? String.valueOf(offset + page.size()) : "";
        Map<String, Object> r = Json.obj("next_from", next, "items", videosJson(page, me), "statuses", statusesJson(page));
        addOwners(r, page, me, allFields());
        return r;
    }

    private Object videoGet(int me, Params p) throws ApiException {
        List<Video> found = new ArrayList<>();
        if (p.has("videos")) {
            for (String s : p.str("videos", "").split(",")) {
                String[] parts = s.trim().split("_");
                if (parts.length < 2) {
                    continue;
                }
                Video v = mVideos.get(parts[0] + "_" + parts[1]);
                if (v != null && !"deleted".equals(v.status) && visible(v, me)) {
                    found.add(v);
                }
            }
        } else {
            int ownerId = p.integer("owner_id", me);
            for (Video v : mVideos.values()) {
                if (v.ownerId == ownerId && !"deleted".equals(v.status) && visible(v, me)) {
                    found.add(v);
                }
            }
            sortNewestFirst(found);
            found = page(found, p.integer("offset", 0), p.integer("count", 100));
        }
        Map<String, Object> r = Json.obj("count", found.size(), "items", videosJson(found, me));
        if (p.bool("extended")) {
            addOwners(r, found, me, p.fields());
        }
        return r;
    }

    private Object liveStatus(int me, Params p) {
        List<Object> out = Json.arr();
        for (String s : p.str("video_ids", "").split(",")) {
            String[] parts = s.trim().split("_");
            if (parts.length < 2) {
                continue;
            }
            Video v = mVideos.get(parts[0] + "_" + parts[1]);
            if (v != null) {
                out.add(statusJson(v));
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ broadcasting

    private Object startStreaming(int me, Params p) throws ApiException {
        int ownerId = me;
        if (p.has("group_id")) {
            Group g = groupParam(p);
            if (!g.admins.contains(me)) {
                throw new ApiException(ERR_ACCESS, "Access denied: you are not an administrator of this community");
            }
            ownerId = -g.id;
        } else if (p.has("user_id") && p.integer("user_id", me) != me) {
            throw new ApiException(ERR_ACCESS, "Access denied: you can only stream as yourself");
        }
        if (!mUsers.get(me).liveStreamingEnabled) {
            throw new ApiException(ERR_ACCESS, "Access denied: live streaming is not enabled");
        }
        Video v = new Video();
        v.ownerId = ownerId;
        v.id = mNextVideoId++;
        v.creatorUserId = me;
        v.title = p.str("name", "").trim().isEmpty() ? "Live" : p.str("name", "");
        v.date = now();
        v.status = "started";
        v.streamKey = randomHex(12);
        v.accessKey = randomHex(8);
        v.friendsOnly = "friends".equals(p.str("privacy_view", ""));
        v.canComment = !p.bool("no_comments") && !"nobody".equals(p.str("privacy_comment", ""));
        if (p.has("latitude") && p.has("longitude")) {
            try {
                v.latitude = Double.parseDouble(p.str("latitude", "0"));
                v.longitude = Double.parseDouble(p.str("longitude", "0"));
            } catch (NumberFormatException e) {
                throw new ApiException(ERR_PARAM, "One of the parameters specified was missing or invalid: latitude/longitude");
            }
        }
        if (p.bool("wallpost")) {
            Post post = new Post();
            post.ownerId = ownerId;
            post.id = mNextPostId++;
            post.fromId = me;
            post.attachment = "video" + v.key();
            mPosts.put(ownerId + "_" + post.id, post);
            v.postId = post.id;
        }
        mVideos.put(v.key(), v);
        Map<String, Object> r = videoJson(v, me);
        r.put("video_id", v.id);
        r.put("name", v.title);
        return r;
    }

    private Object stopStreaming(int me, Params p) throws ApiException {
        int ownerId = p.has("group_id") ? -Math.abs(p.integer("group_id", 0)) : me;
        Video v = mVideos.get(ownerId + "_" + p.required("video_id"));
        if (v == null) {
            throw new ApiException(ERR_PARAM, "One of the parameters specified was missing or invalid: video not found");
        }
        if (!manages(me, ownerId)) {
            throw new ApiException(ERR_ACCESS, "Access denied");
        }
        if (v.isLiveNow()) {
            v.status = "finished";
            v.duration = Math.max(0, now() - v.date);
            v.spectators.clear();
        }
        return 1;
    }

    private Object videoDelete(int me, Params p) throws ApiException {
        int ownerId = p.integer("owner_id", me);
        Video v = mVideos.get(ownerId + "_" + p.required("video_id"));
        if (v == null || "deleted".equals(v.status)) {
            throw new ApiException(ERR_PARAM, "One of the parameters specified was missing or invalid: video not found");
        }
        if (!manages(me, ownerId)) {
            throw new ApiException(ERR_ACCESS, "Access denied");
        }
        if (v.isLiveNow()) {
            v.duration = Math.max(0, now() - v.date);
        }
        v.status = "deleted";
        v.spectators.clear();
        return 1;
    }

    private Object wallDelete(int me, Params p) throws ApiException {
        int ownerId = p.integer("owner_id", me);
        String key = ownerId + "_" + p.required("post_id");
        Post post = mPosts.get(key);
        if (post == null) {
            throw new ApiException(ERR_PARAM, "One of the parameters specified was missing or invalid: post not found");
        }
        if (!manages(me, ownerId) && post.fromId != me) {
            throw new ApiException(ERR_ACCESS, "Access denied");
        }
        mPosts.remove(key);
        return 1;
    }

    private Object wallRepost(int me, Params p) throws ApiException {
        String object = p.str("object", "").trim();
        Video v = null;
        if (object.startsWith("video")) {
            String[] parts = object.substring(5).split("_");
            if (parts.length >= 2) {
                v = mVideos.get(parts[0] + "_" + parts[1]);
            }
        }
        if (v == null || "deleted".equals(v.status)) {
            throw new ApiException(ERR_PARAM, "One of the parameters specified was missing or invalid: object");
        }
        Post post = new Post();
        post.ownerId = me;
        post.id = mNextPostId++;
        post.fromId = me;
        post.attachment = object;
        mPosts.put(me + "_" + post.id, post);
        v.reposts++;
        return Json.obj("success", 1, "post_id", post.id, "reposts_count", v.reposts, "likes_count", v.likes.size());
    }

    // ------------------------------------------------------------------ chat, likes, gifts

    private Video liveVideoParam(Params p) throws ApiException {
        Video v = mVideos.get(p.required("owner_id") + "_" + p.required("video_id"));
        if (v == null || "deleted".equals(v.status)) {
            throw new ApiException(ERR_PARAM, "One of the parameters specified was missing or invalid: video not found");
        }
        return v;
    }

    private Object createComment(int me, Params p) throws ApiException {
        Video v = liveVideoParam(p);
        if (!v.canComment && !manages(me, v.ownerId)) {
            throw new ApiException(ERR_ACCESS, "Access denied: comments are disabled");
        }
        String guidKey = p.has("guid") ? "comment:" + me + ":" + p.str("guid", "") : null;
        if (guidKey != null && mGuidAnswers.containsKey(guidKey)) {
            return mGuidAnswers.get(guidKey);
        }
        User u = mUsers.get(me);
        Comment c = new Comment();
        c.fromId = me;
        c.text = p.str("message", "");
        c.date = now();
        c.special = p.bool("live_special");
        if (p.has("sticker_id")) {
            int stickerId = p.integer("sticker_id", 0);
            StickerPack pack = packOf(stickerId);
            if (pack == null || (!u.stickerPacks.contains(pack.id) && !u.recentStickers.contains(stickerId))) {
                throw new ApiException(ERR_ACCESS, "Access denied: sticker is not available");
            }
            c.stickerId = stickerId;
            c.stickerPackId = pack.id;
            u.recentStickers.remove(Integer.valueOf(stickerId));
            u.recentStickers.add(0, stickerId);
            while (u.recentStickers.size() > RECENT_STICKERS_KEPT) {
                u.recentStickers.remove(u.recentStickers.size() - 1);
            }
        } else if (c.text.trim().isEmpty()) {
            throw new ApiException(ERR_PARAM, "One of the parameters specified was missing or invalid: message is empty");
        }
        if (c.special) {
            if (u.votes < mSuperCommentPrice) {
                throw new ApiException(ERR_NOT_ENOUGH_VOTES, "Not enough votes");
            }
            u.votes -= mSuperCommentPrice;
            credit(v, me, mSuperCommentPrice);
        }
        c.id = mNextCommentId++;
        v.comments.add(c);

        Map<String, Object> comment = Json.obj("id", c.id, "from_id", c.fromId, "date", c.date, "text", c.text);
        if (c.stickerId != 0) {
            List<Object> attachments = Json.arr();
            attachments.add(Json.obj("type", "sticker", "sticker", stickerJson(c.stickerId, c.stickerPackId)));
            comment.put("attachments", attachments);
        }
        Map<String, Object> event = eventFrom(me, c.special ? "video_special_comment_new" : "video_comment_new");
        event.put("comment", comment);
        emit(v, event);
        if (guidKey != null) {
            mGuidAnswers.put(guidKey, c.id);
        }
        return c.id;
    }

    private Object like(int me, Params p, boolean add) throws ApiException {
        String type = p.str("type", "");
        int ownerId = p.required("owner_id");
        int itemId = p.required("item_id");
        if ("video".equals(type)) {
            Video v = mVideos.get(ownerId + "_" + itemId);
            if (v == null || "deleted".equals(v.status)) {
                throw new ApiException(ERR_PARAM, "One of the parameters specified was missing or invalid: item_id");
            }
            boolean changed = add ? v.likes.add(me) : v.likes.remove(me);
            if (changed && add) {
                emit(v, eventFrom(me, "video_like"));
            }
            return Json.obj("likes", v.likes.size());
        }
        if ("video_comment".equals(type)) {
            for (Video v : mVideos.values()) {
                if (v.ownerId != ownerId) {
                    continue;
                }
                for (Comment c : v.comments) {
                    if (c.id == itemId) {
                        if (add) {
                            c.likes.add(me);
                        } else {
                            c.likes.remove(me);
                        }
                        return Json.obj("likes", c.likes.size());
                    }
                }
            }
            throw new ApiException(ERR_PARAM, "One of the parameters specified was missing or invalid: item_id");
        }
        throw new ApiException(ERR_PARAM, "One of the parameters specified was missing or invalid: type");
    }

    private Object giftCatalog(int me) {
        User u = mUsers.get(me);
        List<Object> out = Json.arr();
        for (GiftType g : mGifts.values()) {
            int left = giftsLeft(u, g);
            int price = left > 0 ? 0 : g.price;
            out.add(Json.obj(
                    "gift", Json.obj("id", g.id,
                            "thumb_256", mBaseUrl + "img/gift" + g.id + "_256.png",
                            "thumb_96", mBaseUrl + "img/gift" + g.id + "_96.png",
                            "thumb_48", mBaseUrl + "img/gift" + g.id + "_48.png"),
                    "price", price,
                    "price_str", price == 0 ? "free" : price + (price == 1 ? " vote" : " votes"),
                    "gifts_left", left,
                    "real_price", g.price));
        }
        return out;
    }

    private Object sendGift(int me, Params p) throws ApiException {
        Video v = liveVideoParam(p);
        GiftType g = mGifts.get(p.required("gift_id"));
        if (g == null) {
            throw new ApiException(ERR_PARAM, "One of the parameters specified was missing or invalid: gift_id");
        }
        String guidKey = p.has("guid") ? "gift:" + me + ":" + p.str("guid", "") : null;
        if (guidKey != null && mGuidAnswers.containsKey(guidKey)) {
            return mGuidAnswers.get(guidKey);
        }
        if (!v.isLiveNow()) {
            throw new ApiException(ERR_ACCESS, "Access denied: the broadcast is not live");
        }
        User u = mUsers.get(me);
        int left = giftsLeft(u, g);
        int withdrawn = 0;
        if (left > 0) {
            left--;
            u.giftsLeft.put(g.id, left);
        } else {
            if (g.confirm && !p.bool("confirm")) {
                throw new ApiException(ERR_CONFIRM, "Confirmation required: this gift costs " + g.price + " votes");
            }
            if (u.votes < g.price) {
                throw new ApiException(ERR_NOT_ENOUGH_VOTES, "Not enough votes");
            }
            u.votes -= g.price;
            withdrawn = g.price;
            credit(v, me, withdrawn);
        }
        Map<String, Object> event = eventFrom(me, "gift");
        event.put("gift_id", g.id);
        emit(v, event);
        Map<String, Object> r = Json.obj("success", 1, "withdrawn_votes", withdrawn, "gifts_left", left);
        if (guidKey != null) {
            mGuidAnswers.put(guidKey, r);
        }
        return r;
    }

    private int giftsLeft(User u, GiftType g) {
        Integer left = u.giftsLeft.get(g.id);
        return left == null ? g.free : left;
    }

    /** Votes spent on a broadcast go to its owner's live balance and the donators' table (not when the owner pays). */
    private void credit(Video v, int donor, int votes) {
        if (votes <= 0 || manages(donor, v.ownerId)) {
            return;
        }
        int[] b = mLiveBalances.get(v.ownerId);
        if (b == null) {
            b = new int[]{0, 0};
            mLiveBalances.put(v.ownerId, b);
        }
        b[0] += votes;
        b[1] += votes;
        v.balance += votes;
        addDonation(v.ownerId, v.id, donor, votes);
    }

    private void addDonation(int ownerId, int videoId, int userId, int score) {
        String key = ownerId + ":" + videoId + ":" + userId;
        Integer old = mDonations.get(key);
        mDonations.put(key, (old == null ? 0 : old) + score);
    }

    private Object liveGetBalance(int me, Params p) throws ApiException {
        int ownerId = p.integer("owner_id", me);
        if (!manages(me, ownerId)) {
            throw new ApiException(ERR_ACCESS, "Access denied");
        }
        int[] b = liveBalance(ownerId);
        return Json.obj("balance", b[0], "available_balance", b[1]);
    }

    private Object topDonators(int me, Params p) throws ApiException {
        int ownerId = p.required("owner_id");
        ownerCheck(ownerId);
        int videoId = p.bool("video_scope") ? p.integer("video_id", 0) : 0;
        Map<Integer, Integer> sums = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> e : mDonations.entrySet()) {
            String[] k = e.getKey().split(":");
            if (Integer.parseInt(k[0]) != ownerId || (videoId > 0 && Integer.parseInt(k[1]) != videoId)) {
                continue;
            }
            int user = Integer.parseInt(k[2]);
            Integer old = sums.get(user);
            sums.put(user, (old == null ? 0 : old) + e.getValue());
        }
        List<Map.Entry<Integer, Integer>> ranked = new ArrayList<>(sums.entrySet());
        Collections.sort(ranked, new Comparator<Map.Entry<Integer, Integer>>() {
            @Override
            public int compare(Map.Entry<Integer, Integer> a, Map.Entry<Integer, Integer> b) {
                return b.getValue() - a.getValue();
            }
        });
        List<Object> items = Json.arr();
        List<Object> profiles = Json.arr();
        Set<String> fields = p.fields();
        for (Map.Entry<Integer, Integer> e : ranked) {
            if (e.getValue() <= 0) {
                continue;
            }
            items.add(Json.obj("user_id", e.getKey(), "score", e.getValue()));
            User u = mUsers.get(e.getKey());
            if (u != null) {
                profiles.add(userJson(u, me, fields));
            }
        }
        Map<String, Object> r = Json.obj("count", items.size(), "items", items);
        if (p.bool("extended")) {
            r.put("profiles", profiles);
            r.put("groups", Json.arr());
        }
        return r;
    }

    private Object topOwners(int me, Params p) throws ApiException {
        boolean friendsOnly = p.bool("friends");
        Map<Integer, Integer> scores = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> e : mDonations.entrySet()) {
            int owner = Integer.parseInt(e.getKey().split(":")[0]);
            Integer old = scores.get(owner);
            scores.put(owner, (old == null ? 0 : old) + e.getValue());
        }
        List<Map.Entry<Integer, Integer>> ranked = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : scores.entrySet()) {
            int owner = e.getKey();
            if (e.getValue() <= 0) {
                continue;
            }
            if (owner > 0 && !mUsers.containsKey(owner)) {
                continue;
            }
            if (owner < 0 && (!mGroups.containsKey(-owner) || mGroups.get(-owner).deactivated != null)) {
                continue;
            }
            if (friendsOnly) {
                boolean friend = owner > 0 ? (owner == me || mFollows.contains(me + ">" + owner))
                        : mGroups.get(-owner).members.contains(me);
                if (!friend) {
                    continue;
                }
            }
            ranked.add(e);
        }
        Collections.sort(ranked, new Comparator<Map.Entry<Integer, Integer>>() {
            @Override
            public int compare(Map.Entry<Integer, Integer> a, Map.Entry<Integer, Integer> b) {
                return b.getValue() - a.getValue();
            }
        });
        List<Object> items = Json.arr();
        List<Object> profiles = Json.arr();
        List<Object> groups = Json.arr();
        Set<String> fields = p.fields();
        for (Map.Entry<Integer, Integer> e : ranked) {
            int level = e.getKey() > 0 ? mUsers.get(e.getKey()).level : mGroups.get(-e.getKey()).level;
            items.add(Json.obj("owner_id", e.getKey(), "score", level));
            if (e.getKey() > 0) {
                profiles.add(userJson(mUsers.get(e.getKey()), me, fields));
            } else {
                groups.add(groupJson(mGroups.get(-e.getKey()), me, fields));
            }
        }
        return Json.obj("count", items.size(), "items", items, "profiles", profiles, "groups", groups);
    }

    // ------------------------------------------------------------------ spectators and events

    private Object heartbeat(int me, Params p) throws ApiException {
        Video v = mVideos.get(p.required("owner_id") + "_" + p.required("video_id"));
        if (v == null) {
            throw new ApiException(ERR_PARAM, "One of the parameters specified was missing or invalid: video not found");
        }
        long nowMs = System.currentTimeMillis();
        pruneSpectators(v, nowMs);
        if (v.isLiveNow()) {
            if (me == v.creatorUserId) {
                if ("started".equals(v.status)) {
                    v.status = "live";
                }
            } else {
                if (!v.spectators.containsKey(me)) {
                    v.views++;
                    Map<String, Object> view = Json.obj("type", "video_view", "count", v.views);
                    emit(v, view);
                    boolean friendOfOwner = v.ownerId > 0 ? isFriend(me, v.ownerId)
                            : mGroups.containsKey(-v.ownerId) && isFriend(me, v.creatorUserId);
                    if (friendOfOwner) {
                        emit(v, eventFrom(me, "friend_enter"));
                    }
                }
                v.spectators.put(me, nowMs);
            }
        }
        int wanted = p.integer("spectators_count", 10);
        List<Integer> ids = new ArrayList<>(v.spectators.keySet());
        Collections.reverse(ids);
        List<Object> profiles = Json.arr();
        Set<String> fields = p.fields();
        for (Integer id : ids) {
            if (profiles.size() >= wanted) {
                break;
            }
            profiles.add(userJson(mUsers.get(id), me, fields));
        }
        Map<String, Object> r = Json.obj("status", v.status, "balance", v.balance,
                "spectators", Json.obj("count", v.spectators.size()));
        if (p.bool("extended")) {
            r.put("profiles", profiles);
        }
        return r;
    }

    private void pruneSpectators(Video v, long nowMs) {
        Iterator<Map.Entry<Integer, Long>> it = v.spectators.entrySet().iterator();
        while (it.hasNext()) {
            if (nowMs - it.next().getValue() > SPECTATOR_TTL_SECONDS * 1000L) {
                it.remove();
            }
        }
    }

    private Object stopHeartbeat(int me, Params p) throws ApiException {
        Video v = mVideos.get(p.required("owner_id") + "_" + p.required("video_id"));
        if (v != null) {
            v.spectators.remove(me);
        }
        return 1;
    }

    private Object longPollServer(int me, Params p) throws ApiException {
        Video v = liveVideoParam(p);
        LpSession s = new LpSession();
        s.userId = me;
        s.videoKey = v.key();
        String key = randomHex(16);
        mLpSessions.put(key, s);
        return Json.obj("url", mBaseUrl + "lp/" + v.key() + "?ts=" + v.lastTs + "&key=" + key + "&wait=3");
    }

    /** Adds an event to a video's long-poll log and wakes the waiting polls. */
    private void emit(Video v, Map<String, Object> event) {
        v.lastTs++;
        v.events.add(new Event(v.lastTs, Json.write(event)));
        while (v.events.size() > EVENTS_KEPT) {
            v.events.remove(0);
        }
        notifyAll();
    }

    private Map<String, Object> eventFrom(int userId, String type) {
        Map<String, Object> e = Json.obj("type", type);
        User u = mUsers.get(userId);
        if (u != null) {
            e.put("user", userJson(u, 0, allFields()));
        }
        e.put("user_id", userId);
        return e;
    }

    /**
     * The long-poll answer for GET lp/{owner}_{video}?ts=&key=&wait=: events newer than ts, waiting
     * up to waitMs for one; {"failed":..} for an unknown key or a ts from the future.
     */
    synchronized String longPoll(String videoKey, String key, String tsText, long waitMs) {
        LpSession s = key == null ? null : mLpSessions.get(key);
        Video v = mVideos.get(videoKey);
        if (s == null || v == null || !videoKey.equals(s.videoKey)) {
            return Json.write(Json.obj("failed", 2));
        }
        int ts;
        try {
            ts = tsText == null || tsText.isEmpty() ? v.lastTs : Integer.parseInt(tsText);
        } catch (NumberFormatException e) {
            return Json.write(Json.obj("failed", 2));
        }
        if (ts > v.lastTs) {
            return Json.write(Json.obj("failed", 1, "ts", String.valueOf(v.lastTs)));
        }
        long deadline = System.currentTimeMillis() + waitMs;
        while (v.lastTs <= ts && !"deleted".equals(v.status)) {
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) {
                break;
            }
            try {
                wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        List<Object> events = Json.arr();
        for (Event e : v.events) {
            if (e.ts > ts) {
                events.add(e.json);
            }
        }
        return Json.write(Json.obj("ts", String.valueOf(v.lastTs), "events", events));
    }

    // ------------------------------------------------------------------ stickers and store

    private StickerPack packOf(int stickerId) {
        for (StickerPack p : mStickerPacks.values()) {
            if (p.stickers.contains(stickerId)) {
                return p;
            }
        }
        return null;
    }

    private Map<String, Object> stickerJson(int stickerId, int packId) {
        String base = mBaseUrl + "img/stickers/" + stickerId + "/";
        return Json.obj("id", stickerId, "product_id", packId,
                "photo_64", base + "64b.png", "photo_128", base + "128b.png",
                "photo_256", base + "256b.png", "photo_512", base + "512b.png",
                "width", 256, "height", 256);
    }

    private Object recentStickers(int me) {
        return Json.obj("base_url", mBaseUrl + "img/stickers/", "sticker_ids", new ArrayList<>(mUsers.get(me).recentStickers));
    }

    private Object storeProducts(int me, Params p) throws ApiException {
        if (!"stickers".equals(p.str("type", "stickers"))) {
            throw new ApiException(ERR_PARAM, "One of the parameters specified was missing or invalid: type");
        }
        boolean onlyPurchased = p.str("filters", "").contains("purchased");
        User u = mUsers.get(me);
        List<Object> items = Json.arr();
        for (StickerPack pack : mStickerPacks.values()) {
            boolean purchased = u.stickerPacks.contains(pack.id);
            if (onlyPurchased && !purchased) {
                continue;
            }
            items.add(Json.obj("id", pack.id, "type", "stickers", "purchased", purchased ? 1 : 0,
                    "active", purchased ? 1 : 0, "promoted", 0, "title", pack.title,
                    "base_url", mBaseUrl + "img/stickers/pack" + pack.id + "/",
                    "stickers", Json.obj("base_url", mBaseUrl + "img/stickers/", "sticker_ids", new ArrayList<>(pack.stickers))));
        }
        return Json.obj("count", items.size(), "items", items);
    }

    private Object stockItems(Params p) throws ApiException {
        if (!"votes".equals(p.str("type", "votes"))) {
            throw new ApiException(ERR_PARAM, "One of the parameters specified was missing or invalid: type");
        }
        List<Object> items = Json.arr();
        for (VotePack pack : mVotePacks.values()) {
            items.add(Json.obj("product", Json.obj("id", pack.id, "type", "votes", "title", pack.title, "votes", pack.votes),
                    "can_purchase", pack.canPurchase ? 1 : 0));
        }
        return Json.obj("count", items.size(), "items", items);
    }

    /** Billing: the order is recorded and left unpaid; the answer sends the buyer to a page that never completes. */
    private Object buyVotes(int me, Params p) throws ApiException {
        VotePack pack = mVotePacks.get(p.required("product_id"));
        if (pack == null || !pack.canPurchase) {
            throw new ApiException(ERR_PARAM, "One of the parameters specified was missing or invalid: product_id");
        }
        Order o = new Order();
        o.id = mNextOrderId++;
        o.userId = me;
        o.productId = pack.id;
        o.guid = p.str("guid", "");
        o.status = "unpaid";
        orders.add(o);
        throw new ApiException(ERR_VALIDATION, "Validation required: payment is needed",
                mBaseUrl + "pay?order=" + o.id);
    }

    // ------------------------------------------------------------------ account and sinks

    private Object accountSettings(int me) {
        int devices = 0;
        for (Device d : mDevices.values()) {
            if (d.userId == me) {
                devices++;
            }
        }
        return Json.obj("registered_devices", devices, "votes", mUsers.get(me).votes);
    }

    private Object registerDevice(int me, Params p) throws ApiException {
        if (!p.has("token") || !p.has("device_id")) {
            throw new ApiException(ERR_PARAM, "One of the parameters specified was missing or invalid: token and device_id are required");
        }
        Device d = new Device();
        d.userId = me;
        d.deviceId = p.str("device_id", "");
        d.token = p.str("token", "");
        d.model = p.str("device_model", "");
        d.settings = p.str("settings", null);
        mDevices.put(d.deviceId, d);
        return 1;
    }

    private Object unregisterDevice(int me, Params p) {
        Device d = mDevices.get(p.str("device_id", ""));
        if (d != null && d.userId == me) {
            mDevices.remove(d.deviceId);
        }
        return 1;
    }

    private Object trackEvents(int me, Params p) throws ApiException {
        String events = p.str("events", "");
        try {
            Object parsed = Json.parse(events);
            if (parsed instanceof List) {
                for (Object e : (List<?>) parsed) {
                    trackedEvents.add(me + " " + Json.write(e));
                }
            } else {
                trackedEvents.add(me + " " + Json.write(parsed));
            }
        } catch (IllegalArgumentException e) {
            throw new ApiException(ERR_PARAM, "One of the parameters specified was missing or invalid: events");
        }
        return 1;
    }

    private Object report(int me, String what, Params p) throws ApiException {
        reports.add(me + " " + what + " reason=" + p.integer("reason", 0));
        return 1;
    }

    // ------------------------------------------------------------------ JSON shapes

    private static Set<String> allFields() {
        Set<String> s = new HashSet<>();
        Collections.addAll(s, "photo_50", "photo_100", "photo_200", "photo_small", "photo_medium", "photo_big",
                "first_name_gen", "nickname", "domain", "screen_name", "bdate", "city", "country", "sex",
                "video_live_level", "friend_status", "counters", "is_video_live_notifications_blocked",
                "members_count", "video_live_count", "followers_count");
        return s;
    }

    private Map<String, Object> place(String title) {
        Integer id = mCityIds.get(title);
        if (id == null) {
            id = mCityIds.size() + 1;
            mCityIds.put(title, id);
        }
        return Json.obj("id", id, "title", title);
    }

    private int friendStatus(int viewer, int target) {
        boolean out = mFollows.contains(viewer + ">" + target);
        boolean in = mFollows.contains(target + ">" + viewer);
        return out && in ? 3 : out ? 1 : in ? 2 : 0;
    }

    private int streamsCount(int ownerId) {
        int n = 0;
        for (Video v : mVideos.values()) {
            if (v.ownerId == ownerId && !"deleted".equals(v.status)) {
                n++;
            }
        }
        return n;
    }

    Map<String, Object> userJson(User u, int viewer, Set<String> f) {
        Map<String, Object> o = Json.obj("id", u.id, "first_name", u.firstName, "last_name", u.lastName);
        String photo = mBaseUrl + "img/u" + u.id;
        if (f.contains("photo_50")) {
            o.put("photo_50", photo + "_50.png");
        }
        if (f.contains("photo_100")) {
            o.put("photo_100", photo + "_100.png");
        }
        if (f.contains("photo_200")) {
            o.put("photo_200", photo + "_200.png");
        }
        if (f.contains("photo_medium")) {
            o.put("photo_medium", photo + "_100.png");
        }
        if (f.contains("photo_big")) {
            o.put("photo_big", photo + "_200.png");
        }
        if (f.contains("first_name_gen")) {
            o.put("first_name_gen", u.firstNameGen);
        }
        if (f.contains("nickname")) {
            o.put("nickname", u.nickname);
        }
        if (f.contains("domain")) {
            o.put("domain", u.domain);
        }
        if (f.contains("screen_name")) {
            o.put("screen_name", u.domain);
        }
        if (f.contains("bdate") && u.bdate != null) {
            o.put("bdate", u.bdate);
        }
        if (f.contains("city") && u.city != null) {
            o.put("city", place(u.city));
        }
        if (f.contains("country") && u.country != null) {
            o.put("country", place(u.country));
        }
        if (f.contains("sex")) {
            o.put("sex", u.sex);
        }
        if (f.contains("video_live_level")) {
            o.put("video_live_level", u.level);
        }
        if (f.contains("friend_status") && viewer != 0 && viewer != u.id) {
            o.put("friend_status", friendStatus(viewer, u.id));
        }
        int followers = 0;
        int friends = 0;
        int subscriptions = 0;
        for (User other : mUsers.values()) {
            if (other.id == u.id) {
                continue;
            }
            boolean out = mFollows.contains(u.id + ">" + other.id);
            boolean in = mFollows.contains(other.id + ">" + u.id);
            if (out && in) {
                friends++;
            } else if (in) {
                followers++;
            } else if (out) {
                subscriptions++;
            }
        }
        if (f.contains("counters")) {
            o.put("counters", Json.obj("friends", friends, "followers", followers, "subscriptions", subscriptions,
                    "friends_outgoing_requests_count", subscriptions, "streams_count", streamsCount(u.id)));
        }
        if (f.contains("video_live_count")) {
            o.put("video_live_count", streamsCount(u.id));
        }
        if (f.contains("followers_count")) {
            o.put("followers_count", followers);
        }
        if (f.contains("is_video_live_notifications_blocked") && viewer != 0) {
            o.put("is_video_live_notifications_blocked", mMuted.contains(viewer + ">" + u.id) ? 1 : 0);
        }
        return o;
    }

    Map<String, Object> groupJson(Group g, int viewer, Set<String> f) {
        Map<String, Object> o = Json.obj("id", g.id, "name", g.name, "screen_name", g.screenName,
                "is_closed", 0, "type", "page");
        if (g.deactivated != null) {
            o.put("deactivated", g.deactivated);
        }
        if (viewer != 0) {
            o.put("is_admin", g.admins.contains(viewer) ? 1 : 0);
            if (g.admins.contains(viewer)) {
                o.put("admin_level", 3);
            }
            o.put("is_member", g.members.contains(viewer) ? 1 : 0);
        }
        String photo = mBaseUrl + "img/g" + g.id;
        o.put("photo_50", photo + "_50.png");
        o.put("photo_100", photo + "_100.png");
        o.put("photo_200", photo + "_200.png");
        if (f.contains("members_count")) {
            o.put("members_count", g.members.size());
        }
        if (f.contains("counters")) {
            o.put("counters", Json.obj("streams_count", streamsCount(-g.id)));
        }
        if (f.contains("video_live_count")) {
            o.put("video_live_count", streamsCount(-g.id));
        }
        if (f.contains("city") && g.city != null) {
            o.put("city", place(g.city));
        }
        if (f.contains("country") && g.country != null) {
            o.put("country", place(g.country));
        }
        if (f.contains("video_live_level")) {
            o.put("video_live_level", g.level);
        }
        if (f.contains("is_video_live_notifications_blocked") && viewer != 0) {
            o.put("is_video_live_notifications_blocked", mMuted.contains(viewer + ">" + (-g.id)) ? 1 : 0);
        }
        return o;
    }

    Map<String, Object> videoJson(Video v, int viewer) {
        String photo = mBaseUrl + "img/video_" + v.key();
        Map<String, Object> o = Json.obj("id", v.id, "owner_id", v.ownerId, "title", v.title, "description", "",
                "duration", v.isLiveNow() ? 0 : v.duration, "date", v.date, "comments", v.comments.size(),
                "views", v.views, "photo_130", photo + "_130.png", "photo_320", photo + "_320.png",
                "photo_800", photo + "_800.png");
        Map<String, Object> files = Json.obj();
        if (v.isLiveNow()) {
            // The play address always names localhost with the configured RTMP port, whereas VK's
            // service hands out addresses on its own hosts.
            files.put("rtmp", "rtmp://localhost:" + mRtmpPort + "/live/" + v.key());
        } else {
            files.put("mp4_480", mBaseUrl + "video/" + v.key() + ".mp4");
        }
        o.put("files", files);
        o.put("live", 1);
        o.put("live_status", v.status);
        o.put("likes", Json.obj("count", v.likes.size(), "user_likes", v.likes.contains(viewer) ? 1 : 0));
        o.put("reposts", Json.obj("count", v.reposts));
        o.put("can_comment", v.canComment ? 1 : 0);
        o.put("can_repost", v.friendsOnly ? 0 : 1);
        // The gift income is shown to every viewer: its presence tells the app the stream takes gifts.
        o.put("balance", v.balance);
        if (manages(viewer, v.ownerId)) {
            o.put("access_key", v.accessKey);
            if (v.postId != 0) {
                o.put("post_id", v.postId);
            }
            if (v.creatorUserId == viewer && v.isLiveNow()) {
                // The ingest address a broadcaster gets likewise always points at localhost on the
                // configured RTMP port, not at a VK streaming host.
                o.put("stream", Json.obj("url", "rtmp://localhost:" + mRtmpPort + "/live", "key", v.streamKey));
                o.put("thumb_upload_url", mBaseUrl + "upload/thumb?video=" + v.key() + "&key=" + v.accessKey);
            }
        }
        return o;
    }

    private List<Object> videosJson(List<Video> list, int viewer) {
        List<Object> out = Json.arr();
        for (Video v : list) {
            out.add(videoJson(v, viewer));
        }
        return out;
    }

    private static Map<String, Object> statusJson(Video v) {
        return Json.obj("owner_id", v.ownerId, "id", v.id, "live_status", v.status);
    }

    private static List<Object> statusesJson(List<Video> list) {
        List<Object> out = Json.arr();
        for (Video v : list) {
            out.add(statusJson(v));
        }
        return out;
    }

    /** Adds "profiles" and "groups" holding the owners of the listed videos. */
    private void addOwners(Map<String, Object> r, List<Video> list, int viewer, Set<String> fields) {
        Set<String> f = new HashSet<>(fields);
        List<Object> profiles = Json.arr();
        List<Object> groups = Json.arr();
        Set<Integer> seen = new HashSet<>();
        for (Video v : list) {
            if (!seen.add(v.ownerId)) {
                continue;
            }
            if (v.ownerId > 0 && mUsers.containsKey(v.ownerId)) {
                profiles.add(userJson(mUsers.get(v.ownerId), viewer, f));
            } else if (v.ownerId < 0 && mGroups.containsKey(-v.ownerId)) {
                groups.add(groupJson(mGroups.get(-v.ownerId), viewer, f));
            }
        }
        r.put("profiles", profiles);
        r.put("groups", groups);
    }

    // ------------------------------------------------------------------ helpers

    private boolean manages(int userId, int ownerId) {
        if (ownerId > 0) {
            return ownerId == userId;
        }
        Group g = mGroups.get(-ownerId);
        return g != null && g.admins.contains(userId);
    }

    private boolean visible(Video v, int viewer) {
        if (!v.friendsOnly || manages(viewer, v.ownerId)) {
            return true;
        }
        if (v.ownerId > 0) {
            return isFriend(viewer, v.ownerId);
        }
        Group g = mGroups.get(-v.ownerId);
        return g != null && g.members.contains(viewer);
    }

    private void ownerCheck(int ownerId) throws ApiException {
        if (ownerId > 0 ? !mUsers.containsKey(ownerId) : !mGroups.containsKey(-ownerId)) {
            throw new ApiException(ERR_PARAM, "One of the parameters specified was missing or invalid: owner_id");
        }
    }

    private int firstAdmin(int groupId) {
        Group g = mGroups.get(groupId);
        return g == null || g.admins.isEmpty() ? 0 : g.admins.iterator().next();
    }

    private static void sortNewestFirst(List<Video> list) {
        Collections.sort(list, new Comparator<Video>() {
            @Override
            public int compare(Video a, Video b) {
                return b.date != a.date ? Integer.compare(b.date, a.date) : Integer.compare(b.id, a.id);
            }
        });
    }

    private static List<Video> page(List<Video> list, int offset, int count) {
        int from = Math.max(0, Math.min(offset, list.size()));
        int to = Math.max(from, Math.min(list.size(), from + Math.max(0, count)));
        return new ArrayList<>(list.subList(from, to));
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        mRandom.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000L);
    }
}
