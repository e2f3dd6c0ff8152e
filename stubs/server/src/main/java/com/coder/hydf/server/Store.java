// Stand-in for the app's backend, which can't be had here: the in-memory state it keeps
// (SMS codes, users and tokens, enterprises, orders and study records, coupons, shares and invites).
package com.coder.hydf.server;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** All mutable state. Not thread-safe by itself: the dispatcher serialises requests on this object. */
final class Store {
    static final long CODE_TTL_MS = 5 * 60 * 1000L;

    final SecureRandom random = new SecureRandom();
    private long nextUserId = 10001, nextEnterpriseId = 9101, nextOrderId = 600001, nextOcuId = 70001,
            nextShareId = 1, nextDynamicId = 1, nextMemberId = 1, nextRecordId = 1;

    static final class SmsCode {
        final String code; final long issuedAt;
        SmsCode(String code, long issuedAt) { this.code = code; this.issuedAt = issuedAt; }
    }

    static final class User {
        long id; String phone; String nickname = ""; String username = ""; String headimgurl = ""; String sex = "";
        String businessCategoryId = ""; String businessCategoryName = ""; String companyName = "";
        String wechatOpenId = ""; String wechatUnionId = ""; String wxnickname = "";
        boolean registerAwardPopup = true; boolean studyRemind; Long currentEnterpriseId;
        String createTime; Map<String, Object> phoneInfo = new HashMap<>();
    }

    static final class Member {
        long memberId; long userId; int role; /* 1 admin (creator), 2 staff */ int position; String userName; String joinTime;
    }

    static final class Enterprise {
        long id; String name; String secretKey; String logo = ""; String businessCategory = "";
        int provinceId, cityId, areaId; int certification; int openUniversity; Long creatorId; String createTime;
        final Map<Long, Member> members = new LinkedHashMap<>();
    }

    static final class Order {
        long orderId; long userId; String goodsId; Long enterpriseId; int price; String source; String createTime;
        boolean newFlag = true;
    }

    /** Progress of one user on one courseware (or one project task, key "task:ID"). */
    static final class Progress {
        long id; String goodsId = "", courseId = "", productId = "", unitId = "", coursewareId = "", taskId = "";
        int finishSecond, farthestSecond, totalSecond; boolean complete; long updatedAt; String updateTime;
    }

    static final class Coupon {
        long ocuId; long userId; String kind; int couponId; String couponName; int price, threshold, discountTips, accessMethod;
        String accessMethodDetailStr; List<String> goodsIds = new ArrayList<>(); long validFrom, validTo; boolean used;
    }

    static final class Share {
        long id; long userId; int resourceType; String shareBusinessId = ""; int operateType; int shareType; String createTime;
    }

    static final class Invite {
        long inviterId; long registerUserId; int posterType; String createTime; List<String> couponNames = new ArrayList<>();
    }

    static final class Dynamic {
        long id; long enterpriseId; long userId; int type; String content; String createTime;
    }

    final Map<String, SmsCode> codes = new HashMap<>();
    final Map<String, String> lastIssued = new HashMap<>();
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Map<Long, Enterprise> enterprises = new LinkedHashMap<>();
    final Map<Long, Order> orders = new LinkedHashMap<>();
    final Map<Long, Map<String, Progress>> progress = new HashMap<>();
    final Map<Long, Coupon> coupons = new LinkedHashMap<>();
    final Map<Long, Share> shares = new LinkedHashMap<>();
    final List<Invite> invites = new ArrayList<>();
    final List<Dynamic> dynamics = new ArrayList<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    final List<Map<String, Object>> npsAnswers = new ArrayList<>();
    final List<Map<String, String>> consults = new ArrayList<>();
    final Map<String, String> playAuths = new HashMap<>();
    /** Study time log: {userId, seconds, epochMillis}; feeds the enterprise statistics. */
    final List<long[]> studyLog = new ArrayList<>();
    /** The Android version announced: the catalogue's, or one published through StubServer.publishVersion. */
    org.json.JSONObject version;

    static String now() { return fmt(System.currentTimeMillis()); }
    static String fmt(long ms) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms)); }

    // ---- SMS codes ----
    String issueCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, new SmsCode(code, System.currentTimeMillis()));
        lastIssued.put(phone, code);
        return code;
    }

    /** The last code issued to the phone (also once used or expired: it then no longer logs in). */
    String lastCode(String phone) { return lastIssued.get(phone); }

    /** True and consumes the code when it matches the last one issued to the phone and is still fresh. */
    boolean useCode(String phone, String code) {
        SmsCode c = codes.get(phone);
        if (c == null || code == null || !c.code.equals(code) || System.currentTimeMillis() - c.issuedAt > CODE_TTL_MS) return false;
        codes.remove(phone);
        return true;
    }

    // ---- users and tokens ----
    User userByPhone(String phone) {
        for (User u : users.values()) if (phone.equals(u.phone)) return u;
        return null;
    }

    User userByWechat(String openId, String unionId) {
        for (User u : users.values()) {
            if (!openId.isEmpty() && openId.equals(u.wechatOpenId)) return u;
            if (!unionId.isEmpty() && unionId.equals(u.wechatUnionId)) return u;
        }
        return null;
    }

    User createUser(String phone) {
        User u = new User();
        u.id = nextUserId++; u.phone = phone; u.createTime = now();
        u.nickname = "学员" + phone.substring(phone.length() - 4);
        users.put(u.id, u);
        return u;
    }

    String newToken(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u.id);
        return t;
    }

    User userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        Long id = tokens.get(token);
        return id == null ? null : users.get(id);
    }

    void deleteUser(User u) {
        users.remove(u.id);
        tokens.values().removeIf(id -> id == u.id);
        for (Enterprise e : enterprises.values()) e.members.remove(u.id);
    }

    // ---- enterprises ----
    Enterprise enterpriseByName(String name) {
        for (Enterprise e : enterprises.values()) if (e.name.equals(name)) return e;
        return null;
    }

    Enterprise enterpriseBySecret(String key) {
        for (Enterprise e : enterprises.values()) if (e.secretKey.equals(key)) return e;
        return null;
    }

    Enterprise newEnterprise(String name) {
        Enterprise e = new Enterprise();
        e.id = nextEnterpriseId++; e.name = name; e.createTime = now();
        do { e.secretKey = String.format("%06d", random.nextInt(1_000_000)); } while (enterpriseBySecret(e.secretKey) != null);
        enterprises.put(e.id, e);
        return e;
    }

    void addEnterprise(Enterprise e) { enterprises.put(e.id, e); nextEnterpriseId = Math.max(nextEnterpriseId, e.id + 1); }

    Member join(Enterprise e, User u, int role, int position, String userName) {
        Member m = new Member();
        m.memberId = nextMemberId++; m.userId = u.id; m.role = role; m.position = position;
        m.userName = userName == null || userName.isEmpty() ? u.username : userName; m.joinTime = now();
        e.members.put(u.id, m);
        if (u.currentEnterpriseId == null) u.currentEnterpriseId = e.id;
        return m;
    }

    List<Enterprise> enterprisesOf(User u) {
        List<Enterprise> out = new ArrayList<>();
        for (Enterprise e : enterprises.values()) if (e.members.containsKey(u.id)) out.add(e);
        return out;
    }

    void dynamic(long enterpriseId, long userId, int type, String content) {
        Dynamic d = new Dynamic();
        d.id = nextDynamicId++; d.enterpriseId = enterpriseId; d.userId = userId; d.type = type; d.content = content; d.createTime = now();
        dynamics.add(d);
    }

    // ---- orders and study progress ----
    Order newOrder(User u, String goodsId, int price, String source) {
        Order o = new Order();
        o.orderId = nextOrderId++; o.userId = u.id; o.goodsId = goodsId; o.price = price; o.source = source; o.createTime = now();
        orders.put(o.orderId, o);
        return o;
    }

    List<Order> ordersOf(User u) {
        List<Order> out = new ArrayList<>();
        for (Order o : orders.values()) if (o.userId == u.id) out.add(0, o); // newest first
        return out;
    }

    Order orderFor(User u, String goodsId) {
        for (Order o : ordersOf(u)) if (o.goodsId.equals(goodsId)) return o;
        return null;
    }

    Progress progress(User u, String key, boolean create) {
        Map<String, Progress> m = progress.computeIfAbsent(u.id, k -> new LinkedHashMap<>());
        Progress p = m.get(key);
        if (p == null && create) { p = new Progress(); p.id = nextRecordId++; m.put(key, p); }
        return p;
    }

    List<Progress> progressOf(long userId) {
        Map<String, Progress> m = progress.get(userId);
        return m == null ? new ArrayList<>() : new ArrayList<>(m.values());
    }

    // ---- coupons, shares, invites ----
    Coupon newCoupon(User u, String kind, org.json.JSONObject tpl) {
        Coupon c = new Coupon();
        c.ocuId = nextOcuId++; c.userId = u.id; c.kind = kind;
        c.couponId = tpl.getInt("couponId"); c.couponName = tpl.getString("couponName");
        c.price = tpl.getInt("price"); c.threshold = tpl.getInt("threshold"); c.discountTips = tpl.optInt("discountTips");
        c.accessMethod = tpl.optInt("accessMethod"); c.accessMethodDetailStr = tpl.optString("accessMethodDetailStr");
        org.json.JSONArray g = tpl.optJSONArray("goodsIds");
        if (g != null) for (int i = 0; i < g.length(); i++) c.goodsIds.add(g.getString(i));
        c.validFrom = System.currentTimeMillis();
        c.validTo = c.validFrom + tpl.optInt("validDays", 30) * 86_400_000L;
        coupons.put(c.ocuId, c);
        return c;
    }

    List<Coupon> couponsOf(User u) {
        List<Coupon> out = new ArrayList<>();
        for (Coupon c : coupons.values()) if (c.userId == u.id) out.add(0, c);
        return out;
    }

    static boolean valid(Coupon c) { return !c.used && System.currentTimeMillis() < c.validTo; }

    Share newShare(User u, int resourceType, String businessId, int operateType, int shareType) {
        Share s = new Share();
        s.id = nextShareId++; s.userId = u.id; s.resourceType = resourceType; s.shareBusinessId = businessId;
        s.operateType = operateType; s.shareType = shareType; s.createTime = now();
        shares.put(s.id, s);
        return s;
    }
}
