// Stand-in for the app's backend, which can't be had here: the routes. Every path named by the app's
// Retrofit interfaces (and its raw HttpUtil calls) is answered from the catalogue and the in-memory Store,
// in the app's envelope {"code": 200, "msg": "...", "data": T}; wrong input gets a code other than 200.
package com.coder.hydf.server;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class HydfDispatcher extends Dispatcher {
    static final Pattern PHONE = Pattern.compile("1\\d{10}");

    /** A business error: answered with this code and message in the envelope. */
    static final class ApiError extends RuntimeException {
        final int code;
        ApiError(int code, String msg) { super(msg); this.code = code; }
    }

    interface Handler { Object handle(Req r); }

    private static final class Route {
        final String method; final Handler handler; final boolean raw;
        Route(String method, Handler handler, boolean raw) { this.method = method; this.handler = handler; this.raw = raw; }
    }

    private final Store s;
    private final Catalogue c;
    private final String base;
    private final byte[] apk;
    private final Map<String, Route> routes = new LinkedHashMap<>();

    HydfDispatcher(Store store, Catalogue catalogue, String baseUrl) {
        this.s = store; this.c = catalogue; this.base = baseUrl;
        for (JSONObject o : c.list("enterprises")) {
            Store.Enterprise e = new Store.Enterprise();
            e.id = o.getLong("enterpriseId"); e.name = o.getString("enterpriseName"); e.secretKey = o.getString("secretKey");
            e.logo = o.getString("enterpriseLogo"); e.businessCategory = o.getString("businessCategory"); e.provinceId = o.getInt("provinceId");
            e.cityId = o.getInt("cityId"); e.certification = o.getInt("certification"); e.openUniversity = o.getInt("openEnterpriseUniversity");
            e.createTime = Store.now();
            s.addEnterprise(e);
        }
        s.version = c.root.getJSONObject("version").getJSONObject("android");
        try (InputStream in = HydfDispatcher.class.getResourceAsStream("/download/hydf.apk")) {
            apk = in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        sys(); user(); enterprise(); project(); goods(); study(); message(); test();
    }

    /** "METHOD path" of every route served. */
    List<String> routeList() {
        List<String> out = new ArrayList<>();
        routes.forEach((p, r) -> out.add(r.method + " " + p));
        return out;
    }

    private void get(String path, Handler h) { routes.put(path, new Route("GET", h, false)); }
    private void post(String path, Handler h) { routes.put(path, new Route("POST", h, false)); }

    // ================================================================ request

    /** A parsed request: query, JSON / form / multipart body, path id and token. */
    final class Req {
        final String method, path; String pathId = "";
        final Map<String, String> query = new LinkedHashMap<>(), form = new LinkedHashMap<>(), files = new LinkedHashMap<>();
        JSONObject json = new JSONObject();
        String token = "";
        private Store.User user; private boolean userLooked;

        Req(String method, String path) { this.method = method; this.path = path; }

        String p(String k) {
            if (json.has(k) && !json.isNull(k)) return json.get(k).toString();
            if (form.containsKey(k)) return form.get(k);
            return query.get(k);
        }

        String p(String k, String def) { String v = p(k); return v == null || v.isEmpty() ? def : v; }

        String req(String k) {
            String v = p(k);
            if (v == null || v.trim().isEmpty()) throw new ApiError(400, "缺少参数 " + k);
            return v.trim();
        }

        long num(String k) {
            String v = req(k);
            try { return (long) Double.parseDouble(v); } catch (NumberFormatException e) { throw new ApiError(400, "参数格式错误 " + k); }
        }

        int num(String k, int def) {
            String v = p(k);
            if (v == null || v.trim().isEmpty()) return def;
            try { return (int) Double.parseDouble(v.trim()); } catch (NumberFormatException e) { throw new ApiError(400, "参数格式错误 " + k); }
        }

        boolean has(String k) { String v = p(k); return v != null && !v.isEmpty(); }

        Store.User optUser() {
            if (!userLooked) { user = s.userByToken(token); userLooked = true; }
            return user;
        }

        Store.User user() {
            Store.User u = optUser();
            if (u == null) throw new ApiError(401, "请先登录");
            return u;
        }
    }

    private Req parse(RecordedRequest rec, String path) {
        Req r = new Req(rec.getMethod(), path);
        HttpUrl url = rec.getRequestUrl();
        if (url != null) for (String n : url.queryParameterNames()) r.query.put(n, url.queryParameter(n));
        String tok = rec.getHeader("User_Token");
        if (tok == null || tok.isEmpty()) {
            String cookie = rec.getHeader("Cookie");
            Matcher m = cookie == null ? null : Pattern.compile("User_Token=([^;\\s]+)").matcher(cookie);
            if (m != null && m.find()) tok = m.group(1);
        }
        r.token = tok == null ? "" : tok.trim();
        byte[] bytes = rec.getBody().readByteArray();
        String type = rec.getHeader("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        String text = new String(bytes, StandardCharsets.UTF_8).trim();
        if (type.contains("multipart/form-data")) {
            multipart(r, bytes, type);
        } else if (type.contains("x-www-form-urlencoded")) {
            for (String kv : text.split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                r.form.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
            }
        } else if (!text.isEmpty()) {
            Object v;
            try { v = new JSONTokener(text).nextValue(); } catch (JSONException e) { throw new ApiError(400, "请求体不是合法的JSON"); }
            if (!(v instanceof JSONObject)) throw new ApiError(400, "请求体不是合法的JSON");
            r.json = (JSONObject) v;
        }
        return r;
    }

    private static String dec(String v) { return URLDecoder.decode(v, StandardCharsets.UTF_8); }

    private static void multipart(Req r, byte[] bytes, String type) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!bm.find()) throw new ApiError(400, "multipart 缺少 boundary");
        String body = new String(bytes, StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + Pattern.quote(bm.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher nm = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!nm.find()) continue;
            Matcher fm = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (fm.find()) { r.files.put(nm.group(1), fm.group(1) + ":" + content.length()); continue; }
            String value = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            if (headers.toLowerCase().contains("application/json") && value.startsWith("\"")) {
                try { value = new JSONTokener(value).nextValue().toString(); } catch (JSONException ignored) { }
            }
            r.form.put(nm.group(1), value);
        }
    }

    // ================================================================ dispatch

    @Override
    public MockResponse dispatch(RecordedRequest rec) {
        HttpUrl url = rec.getRequestUrl();
        String path = url == null ? "" : url.encodedPath().replaceAll("^/+", "").replaceAll("/+$", "");
        Route route = routes.get(path);
        String pathId = "";
        if (route == null && path.lastIndexOf('/') > 0) {
            route = routes.get(path.substring(0, path.lastIndexOf('/') + 1) + "{id}");
            pathId = path.substring(path.lastIndexOf('/') + 1);
        }
        if (route == null) return reply(404, envelope(404, "接口不存在: /" + path, null));
        if (!route.method.equals(rec.getMethod())) return reply(405, envelope(405, "请求方法不支持: " + rec.getMethod(), null));
        try {
            Req r = parse(rec, path);
            r.pathId = pathId;
            Object data;
            synchronized (s) { data = route.handler.handle(r); }
            if (route.raw) return data instanceof MockResponse ? (MockResponse) data : reply(200, data.toString());
            return reply(200, envelope(200, "success", data));
        } catch (ApiError e) {
            return reply(200, envelope(e.code, e.getMessage(), null));
        } catch (JSONException | NumberFormatException | ClassCastException e) {
            return reply(200, envelope(400, "参数错误: " + e.getMessage(), null));
        } catch (RuntimeException e) {
            return reply(500, envelope(500, "服务器内部错误: " + e, null));
        }
    }

    private static String envelope(int code, String msg, Object data) {
        return new JSONObject().put("code", code).put("msg", msg).put("data", data == null ? JSONObject.NULL : data).toString();
    }

    private static MockResponse reply(int http, String body) {
        return new MockResponse().setResponseCode(http).setHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
    }

    // ================================================================ helpers

    private static JSONObject page(List<?> items, Req r, String listKey) {
        int pageNum = r.num("pageNum", 1), pageSize = r.num("pageSize", 10);
        if (pageNum < 1 || pageSize < 1 || pageSize > 1000) throw new ApiError(400, "分页参数错误");
        JSONArray list = new JSONArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(items.size(), pageNum * pageSize); i++) list.put(items.get(i));
        return new JSONObject().put(listKey, list).put("pageNum", pageNum).put("pageSize", pageSize).put("total", items.size());
    }

    private static String mask(String phone) {
        return phone == null || phone.length() < 11 ? String.valueOf(phone) : phone.substring(0, 3) + "****" + phone.substring(7);
    }

    private static String displayName(Store.User u) {
        return !u.username.isEmpty() ? u.username : !u.nickname.isEmpty() ? u.nickname : mask(u.phone);
    }

    private static long startOfToday() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0); cal.set(Calendar.MINUTE, 0); cal.set(Calendar.SECOND, 0); cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    private static String hash(String prefix, String v) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((prefix + v).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.substring(0, 28);
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    private JSONObject goodsOr400(String goodsId) {
        JSONObject g = goodsId == null ? null : c.goods.get(goodsId);
        if (g == null) throw new ApiError(400, "课程不存在");
        return g;
    }

    private Catalogue.Lesson lessonOr400(Req r) {
        Catalogue.Lesson l = c.lessons.get(r.req("coursewareId"));
        if (l == null) throw new ApiError(400, "课件不存在");
        if (r.has("goodsId") && !r.p("goodsId").equals(l.goods.getString("goodsId"))) throw new ApiError(400, "课件不属于该课程");
        return l;
    }

    /** The user's order for the goods; a free goods is enrolled on first use, a paid one must have been bought. */
    private Store.Order access(Store.User u, JSONObject g, boolean enrol) {
        Store.Order o = s.orderFor(u, g.getString("goodsId"));
        if (o != null) return o;
        if (!g.getBoolean("free")) throw new ApiError(403, "请先购买该课程");
        return enrol ? s.newOrder(u, g.getString("goodsId"), 0, "free") : null;
    }

    private Set<String> done(Store.User u) {
        Set<String> out = new HashSet<>();
        if (u != null) for (Store.Progress p : s.progressOf(u.id)) if (p.complete && !p.coursewareId.isEmpty()) out.add(p.coursewareId);
        return out;
    }

    private boolean owns(Store.User u, JSONObject g) { return u != null && s.orderFor(u, g.getString("goodsId")) != null; }

    private JSONArray dict(String type) {
        JSONArray d = c.root.getJSONObject("dicts").optJSONArray(type);
        if (d == null) throw new ApiError(400, "字典类型不存在: " + type);
        return d;
    }

    private String dictName(String type, String value) {
        for (JSONObject o : Catalogue.objects(dict(type))) if (String.valueOf(o.get("value")).equals(value)) return o.getString("name");
        return null;
    }

    private JSONObject position(String value) {
        for (JSONObject o : c.list("positions")) if (String.valueOf(o.get("positionValue")).equals(value)) return o;
        throw new ApiError(400, "岗位不存在");
    }

    // ---- user-derived shapes

    private Store.Enterprise current(Store.User u) {
        Store.Enterprise e = u.currentEnterpriseId == null ? null : s.enterprises.get(u.currentEnterpriseId);
        if (e != null && e.members.containsKey(u.id)) return e;
        List<Store.Enterprise> all = s.enterprisesOf(u);
        u.currentEnterpriseId = all.isEmpty() ? null : all.get(0).id;
        return all.isEmpty() ? null : all.get(0);
    }

    private int newPeopleCouponMoney(Store.User u) {
        int sum = 0;
        for (Store.Coupon k : s.couponsOf(u)) if ("register".equals(k.kind) && Store.valid(k)) sum += k.price;
        return sum;
    }

    /** Flags of data classes Data, WxLoginUserTokenBean and Mine.UserCollegeInfoBean. */
    private JSONObject flags(Store.User u) {
        List<Store.Enterprise> es = s.enterprisesOf(u);
        boolean created = false, purchased = false;
        for (Store.Enterprise e : es) { created |= e.creatorId != null && e.creatorId == u.id; purchased |= e.openUniversity == 1; }
        Store.Enterprise cur = current(u);
        return new JSONObject().put("joinEnterprise", !es.isEmpty()).put("createEnprise", created)
                .put("affiliationEnterprise", !es.isEmpty() || !u.companyName.isEmpty())
                .put("purchaseEnterprise", purchased).put("enterpriseUniversity", purchased)
                .put("ownSelectEnterpriseUniversity", cur != null && cur.openUniversity == 1)
                .put("newPeopleCouponMoney", newPeopleCouponMoney(u)).put("registerAwardPopup", u.registerAwardPopup)
                .put("enterpriseName", cur != null ? cur.name : u.companyName);
    }

    private JSONObject loginData(Store.User u, boolean isNew, String token) {
        JSONObject f = flags(u);
        f.remove("purchaseEnterprise");
        return f.put("newUserFlg", isNew ? 1 : 0).put("token", token).put("userId", String.valueOf(u.id)).put("phone", u.phone);
    }

    private JSONObject userDetail(Store.User u) {
        return new JSONObject().put("coin", "0").put("coursePoint", String.valueOf(done(u).size()))
                .put("headimgurl", u.headimgurl).put("nickname", u.nickname).put("phone", u.phone).put("userId", String.valueOf(u.id))
                .put("username", u.username).put("wechatOpenId", u.wechatOpenId).put("arrearageOrderCount", "0")
                .put("deliveryAddressCount", "0").put("businessCategoryId", u.businessCategoryId)
                .put("businessCategoryName", u.businessCategoryName).put("sex", u.sex)
                .put("wxBindFlag", !u.wechatOpenId.isEmpty()).put("wxnickname", u.wxnickname);
    }

    /** New account: the new-user gift courses and the registration coupon; an invite when it came through a share. */
    private void register(Store.User u, Req r) {
        JSONObject active = c.root.getJSONObject("activeConfigs").optJSONObject("new_user");
        if (active != null) for (Object g : active.getJSONArray("giftGoodsIds")) s.newOrder(u, g.toString(), 0, "gift");
        s.newCoupon(u, "register", c.root.getJSONObject("coupons").getJSONObject("register"));
        Store.User inviter = null; int posterType = 1;
        if (r.has("shareId")) {
            Store.Share sh = s.shares.get(r.num("shareId"));
            if (sh != null) { inviter = s.users.get(sh.userId); posterType = sh.resourceType == 7 ? 2 : 1; }
        } else if (r.has("inviteUserId")) {
            inviter = s.users.get(r.num("inviteUserId"));
            for (JSONObject p : Catalogue.objects(c.root.getJSONObject("invite").getJSONArray("posters")))
                if (String.valueOf(p.getInt("posterId")).equals(r.p("posterId"))) posterType = p.getInt("posterType");
        }
        if (inviter != null && inviter != u) {
            Store.Invite inv = new Store.Invite();
            inv.inviterId = inviter.id; inv.registerUserId = u.id; inv.posterType = posterType; inv.createTime = Store.now();
            if (remainingInvites(inviter) > 0) {
                Store.Coupon k = s.newCoupon(inviter, "invite", c.root.getJSONObject("coupons").getJSONObject("invite"));
                inv.couponNames.add(k.couponName);
            }
            s.invites.add(inv);
        }
    }

    private int remainingInvites(Store.User u) {
        int n = 0;
        for (Store.Invite i : s.invites) if (i.inviterId == u.id && !i.couponNames.isEmpty()) n++;
        return Math.max(0, 10 - n);
    }

    private JSONObject wechatIdentity(String code) {
        String open = "o" + hash("open:", code), union = "u" + hash("union:", code);
        String nick = "微信用户" + open.substring(open.length() - 4);
        String img = base + "/static/wx/" + open + ".png";
        return new JSONObject().put("appOpenId", open).put("openId", open).put("wechatOpenId", open).put("wechatUnionId", union)
                .put("nickname", nick).put("wxnickname", nick).put("headimgurl", img).put("wxheadimgurl", img);
    }

    // ================================================================ hy-sys

    private void sys() {
        get("hy-sys/app/sendPhoneVerifyCode", r -> {
            String phone = r.has("phone") ? r.p("phone").trim() : r.p("mobile", "").trim();
            if (!PHONE.matcher(phone).matches()) throw new ApiError(400, "手机号格式错误");
            s.issueCode(phone);
            return "验证码已发送";
        });
        get("hy-sys/app/tool/url", r -> c.root.getJSONObject("h5"));
        get("hy-sys/app/active/config", r -> {
            JSONObject a = c.root.getJSONObject("activeConfigs").optJSONObject(r.req("type"));
            if (a == null) throw new ApiError(400, "活动不存在");
            return new JSONObject().put("welFareId", a.getInt("welFareId")).put("jumpRoute", a.getString("jumpRoute"))
                    .put("exhibitionConfig", a.getJSONObject("exhibitionConfig")).put("shareConfig", a.getJSONObject("shareConfig"));
        });
        get("hy-sys/app/active/query/province", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject p : c.list("regions")) out.put(new JSONObject().put("provinceId", p.getInt("provinceId")).put("provinceName", p.getString("provinceName")));
            return out;
        });
        get("hy-sys/app/active/query/city", r -> {
            JSONObject p = c.find("regions", "provinceId", String.valueOf(r.num("provinceId")));
            if (p == null) throw new ApiError(400, "省份不存在");
            JSONArray out = new JSONArray();
            for (JSONObject ci : Catalogue.objects(p.getJSONArray("cities"))) out.put(new JSONObject().put("cityId", ci.getInt("cityId")).put("cityName", ci.getString("cityName")));
            return out;
        });
        get("hy-sys/app/active/query/district", r -> {
            JSONObject city = city(String.valueOf(r.num("cityId")));
            if (city == null) throw new ApiError(400, "城市不存在");
            JSONArray out = new JSONArray();
            for (JSONObject d : Catalogue.objects(city.getJSONArray("districts"))) out.put(new JSONObject().put("districtId", d.getInt("districtId")).put("districtName", d.getString("districtName")));
            return out;
        });
        get("hy-sys/app/dict/list", r -> dict(r.req("dictType")));
    }

    private JSONObject city(String cityId) {
        for (JSONObject p : c.list("regions"))
            for (JSONObject ci : Catalogue.objects(p.getJSONArray("cities"))) if (String.valueOf(ci.getInt("cityId")).equals(cityId)) return ci;
        return null;
    }

    // ================================================================ hy-user: accounts and profile

    private void user() {
        post("hy-user/app/user/login/phone", r -> {
            String phone = r.req("phone"), code = r.req("verifyCode");
            if (!PHONE.matcher(phone).matches()) throw new ApiError(400, "手机号格式错误");
            String openId = r.p("openId", ""), unionId = r.p("wechatUnionId", "");
            Store.User bound = openId.isEmpty() && unionId.isEmpty() ? null : s.userByWechat(openId, unionId);
            if (bound != null && !bound.phone.equals(phone)) throw new ApiError(400, "该微信已绑定其他手机号");
            if (!s.useCode(phone, code)) throw new ApiError(400, "验证码错误");
            Store.User u = s.userByPhone(phone);
            boolean isNew = u == null;
            if (isNew) { u = s.createUser(phone); register(u, r); }
            if (!openId.isEmpty() || !unionId.isEmpty()) {
                u.wechatOpenId = openId; u.wechatUnionId = unionId; u.wxnickname = r.p("nickname", "");
                if (u.headimgurl.isEmpty()) u.headimgurl = r.p("headimgurl", "");
            }
            return loginData(u, isNew, s.newToken(u));
        });
        get("hy-user/app/user/wechat/userInfo", r -> wechatIdentity(r.req("wechatCode")));
        get("hy-user/app/user/login/wechat", r -> {
            if (!r.has("wechatOpenId") && !r.has("wechatUnionId")) throw new ApiError(400, "缺少参数 wechatOpenId");
            Store.User u = s.userByWechat(r.p("wechatOpenId", ""), r.p("wechatUnionId", ""));
            if (u == null) throw new ApiError(2001, "请先绑定手机号");
            JSONObject d = loginData(u, false, s.newToken(u));
            d.remove("userId");
            boolean gift = false;
            for (Store.Order o : s.ordersOf(u)) gift |= "gift".equals(o.source);
            return d.put("userId", u.id).put("userName", displayName(u)).put("isReceivedGoods", gift);
        });
        // one-key login trades a carrier token for the phone number: no carrier here, so it can't be verified
        get("hy-user/app/user/login/oneKey", r -> { throw new ApiError(400, "一键登录暂不可用，请使用验证码登录"); });

        get("hy-user/app/user/detail", r -> userDetail(r.user()));
        post("hy-user/app/user/info/modify", r -> {
            Store.User u = r.user();
            boolean any = false;
            if (r.has("nickName")) { u.nickname = r.p("nickName").trim(); any = true; }
            if (r.has("userName")) { u.username = r.p("userName").trim(); any = true; }
            if (r.has("sex")) { u.sex = checkSex(r.p("sex")); any = true; }
            if (r.has("businessCategoryId")) { setCategory(u, r.p("businessCategoryId")); any = true; }
            if (r.files.containsKey("headImgFile") || r.has("headImgFile")) {
                u.headimgurl = base + "/static/avatar/" + u.id + "-" + System.currentTimeMillis() + ".jpg"; any = true;
            }
            if (!any) throw new ApiError(400, "没有要修改的信息");
            return "修改成功";
        });
        get("hy-user/app/user/gender/modify", r -> {
            Store.User u = r.user();
            u.sex = checkSex(r.has("sex") ? r.p("sex") : r.req("gender"));
            return "修改成功";
        });
        get("hy-user/app/user/businessCategory/modify", r -> {
            Store.User u = r.user();
            setCategory(u, r.has("businessCategoryId") ? r.p("businessCategoryId") : r.req("businessCategory"));
            return u.businessCategoryName;
        });
        get("hy-user/app/user/mobile/check", r -> {
            r.user();
            String phone = r.has("mobile") ? r.p("mobile") : r.req("phone");
            if (!PHONE.matcher(phone).matches()) throw new ApiError(400, "手机号格式错误");
            return s.userByPhone(phone) == null ? "0" : "1";
        });
        get("hy-user/app/user/mobile/modify", r -> {
            Store.User u = r.user();
            String phone = r.req("mobile");
            if (!PHONE.matcher(phone).matches()) throw new ApiError(400, "手机号格式错误");
            Store.User other = s.userByPhone(phone);
            if (other != null) throw new ApiError(400, other == u ? "新手机号不能与当前一致" : "该手机号已被其他账号绑定");
            if (!s.useCode(phone, r.req("verifyCode"))) throw new ApiError(400, "验证码错误");
            u.phone = phone;
            return phone;
        });
        get("hy-user/app/user/logOff", r -> {
            Store.User u = r.user();
            if (!u.phone.equals(r.req("mobile"))) throw new ApiError(400, "手机号与当前账号不一致");
            if (!s.useCode(u.phone, r.req("verifyCode"))) throw new ApiError(400, "验证码错误");
            s.deleteUser(u);
            return "注销成功";
        });
        post("hy-user/app/user/wechat/binding", r -> {
            Store.User u = r.user();
            JSONObject wx = wechatIdentity(r.req("wechatCode"));
            Store.User other = s.userByWechat(wx.getString("openId"), wx.getString("wechatUnionId"));
            if (other != null && other != u) throw new ApiError(400, "该微信已绑定其他账号");
            u.wechatOpenId = wx.getString("openId"); u.wechatUnionId = wx.getString("wechatUnionId"); u.wxnickname = wx.getString("nickname");
            return new JSONObject().put("nickname", u.wxnickname);
        });
        post("hy-user/app/user/unbind/weChatOpenId", r -> {
            Store.User u = r.user();
            if (u.wechatOpenId.isEmpty()) throw new ApiError(400, "当前账号未绑定微信");
            u.wechatOpenId = ""; u.wechatUnionId = ""; u.wxnickname = ""; u.studyRemind = false;
            return "解绑成功";
        });
        post("hy-user/app/user/find/weChatOpenId", r -> !r.user().wechatOpenId.isEmpty());
        post("hy-user/app/user/push/openStudyRemind", r -> {
            Store.User u = r.user();
            if (u.wechatOpenId.isEmpty()) throw new ApiError(400, "请先绑定微信");
            String flag = r.p("openFlag", r.p("open", r.p("status", "1")));
            u.studyRemind = !("0".equals(flag) || "false".equals(flag));
            return u.studyRemind;
        });
        post("hy-user/app/user/phoneInfo/update", r -> {
            Store.User u = r.user();
            for (String k : new String[]{"behavior", "manufacturer", "terminalSystemVersion", "terminalType"}) if (r.has(k)) u.phoneInfo.put(k, r.p(k));
            if (u.phoneInfo.isEmpty()) throw new ApiError(400, "缺少设备信息");
            return null;
        });
        post("hy-user/app/user/company/modify", r -> {
            Store.User u = r.user();
            u.companyName = r.req("enterpriseName");
            return u.companyName;
        });
        post("hy-user/app/problem/feedback/save", r -> {
            Store.User u = r.user();
            String content = r.p("content", r.p("problemContent", r.p("description", "")));
            if (content.trim().isEmpty()) throw new ApiError(400, "请填写反馈内容");
            Map<String, Object> f = new LinkedHashMap<>(r.query);
            f.putAll(r.form); f.putAll(r.json.toMap()); f.put("files", new ArrayList<>(r.files.values())); f.put("userId", u.id);
            s.feedback.add(f);
            return true;
        });

        // shares and invites (InviteApi, CommonWebApi)
        post("hy-user/app/user/start/share", r -> {
            Store.User u = r.user();
            return String.valueOf(s.newShare(u, (int) r.num("resourceType"), r.p("shareBusinessId", ""), r.num("operateType", 0), r.num("shareType", 0)).id);
        });
        post("hy-user/app/user/start/share/list", r -> {
            Store.User u = r.user();
            int resourceType = (int) r.num("resourceType");
            if (resourceType != 6 && resourceType != 7) throw new ApiError(400, "不支持的分享类型");
            JSONArray out = new JSONArray();
            for (JSONObject p : posters(resourceType == 7 ? 2 : 1))
                out.put(new JSONObject().put("id", s.newShare(u, resourceType, String.valueOf(p.getInt("posterId")), 0, 0).id));
            return out;
        });
        post("hy-user/app/user/update/share", r -> {
            Store.User u = r.user();
            Store.Share sh = s.shares.get(r.num("shareId"));
            if (sh == null || sh.userId != u.id) throw new ApiError(400, "分享记录不存在");
            sh.operateType = r.num("operateType", sh.operateType); sh.shareType = r.num("shareType", sh.shareType);
            if (r.has("shareBusinessId")) sh.shareBusinessId = r.p("shareBusinessId");
            return true;
        });

        // consult material (HomeTabApi)
        get("hy-user/app/consult/share/list", r -> {
            String businessId = String.valueOf(r.num("businessId")), type = String.valueOf(r.num("type"));
            JSONArray out = new JSONArray();
            for (JSONObject cs : c.list("consultShares"))
                if (String.valueOf(cs.getInt("businessId")).equals(businessId) && String.valueOf(cs.getInt("type")).equals(type)) out.put(cs);
            return out;
        });
        get("hy-user/app/consult/source/submit", r -> {
            Store.User u = r.user();
            String type = r.req("type");
            if (!type.equals("CREATE") && !type.equals("JOIN")) throw new ApiError(400, "咨询来源类型错误");
            Store.Enterprise e = s.enterprises.get(r.num("enterpriseId"));
            if (e == null || !e.members.containsKey(u.id)) throw new ApiError(400, "企业不存在或您不是该企业成员");
            Map<String, String> m = new LinkedHashMap<>();
            m.put("userId", String.valueOf(u.id)); m.put("businessName", r.req("businessName")); m.put("enterpriseId", String.valueOf(e.id)); m.put("type", type);
            s.consults.add(m);
            return s.consults.size();
        });
    }

    private String checkSex(String v) {
        String t = v.trim();
        if (t.equals("0") || dictName("sex", t) != null) return t;
        for (JSONObject o : Catalogue.objects(dict("sex"))) if (o.getString("name").equals(t)) return String.valueOf(o.get("value"));
        throw new ApiError(400, "性别取值错误");
    }

    private void setCategory(Store.User u, String id) {
        String name = dictName("business_category", id.trim());
        if (name == null) throw new ApiError(400, "行业类别不存在");
        u.businessCategoryId = id.trim(); u.businessCategoryName = name;
    }

    private List<JSONObject> posters(int posterType) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : Catalogue.objects(c.root.getJSONObject("invite").getJSONArray("posters"))) if (p.getInt("posterType") == posterType) out.add(p);
        return out;
    }

    // ================================================================ hy-user: enterprises

    private Store.Enterprise memberEnterprise(Req r, Store.User u) {
        Store.Enterprise e = s.enterprises.get(r.num("enterpriseId"));
        if (e == null) throw new ApiError(400, "企业不存在");
        if (!e.members.containsKey(u.id)) throw new ApiError(403, "您不是该企业成员");
        return e;
    }

    private void bindOrder(Store.User u, Store.Enterprise e, long orderId) {
        Store.Order o = s.orders.get(orderId);
        if (o == null || o.userId != u.id) throw new ApiError(400, "订单不存在");
        if (o.enterpriseId != null) throw new ApiError(5018, "该订单已归属企业");
        o.enterpriseId = e.id;
        s.dynamic(e.id, u.id, 4, displayName(u) + " 将课程《" + c.goods.get(o.goodsId).getString("goodsName") + "》归属到企业");
    }

    private void enterprise() {
        get("hy-user/app/enterprise/list", r -> {
            String key = r.p("searchKey", r.p("enterpriseName", "")).trim();
            JSONArray names = new JSONArray();
            if (!key.isEmpty()) {
                names.put(key); // the business registry knows the name typed: a company the user can create or join
                for (Store.Enterprise e : s.enterprises.values()) if (e.name.contains(key) && !e.name.equals(key)) names.put(e.name);
            }
            return new JSONObject().put("code", names.isEmpty() ? 0 : 1).put("etprs", names);
        });
        get("hy-user/app/enterprise/userEnterpriseState", r -> {
            Store.User u = r.user();
            Store.Enterprise e = s.enterpriseByName(r.req("enterpriseName"));
            Store.Member m = e == null ? null : e.members.get(u.id);
            return new JSONObject().put("approvalStatus", e == null ? 0 : 1).put("enterpriseId", e == null ? 0 : e.id)
                    .put("userEnterpriseJoinFlag", m == null ? 0 : 1).put("userEnterprisePrincipalFlag", m != null && m.role == 1 ? 1 : 0);
        });
        post("hy-user/app/enterprise/positionList", r -> new JSONArray(c.list("positions")));
        post("hy-user/app/enterprise/create/enterprise", r -> {
            Store.User u = r.user();
            String name = r.req("enterpriseName"), userName = r.req("userName");
            if (s.enterpriseByName(name) != null) throw new ApiError(400, "该企业已存在，请通过企业口令加入");
            JSONObject pos = position(r.req("positionDictValue"));
            String category = r.req("businessCategory");
            if (dictName("business_category", category) == null) throw new ApiError(400, "行业类别不存在");
            JSONObject prov = c.find("regions", "provinceId", String.valueOf(r.num("provinceId")));
            if (prov == null) throw new ApiError(400, "省份不存在");
            JSONObject city = null;
            for (JSONObject ci : Catalogue.objects(prov.getJSONArray("cities"))) if (ci.getInt("cityId") == r.num("cityId")) city = ci;
            if (city == null) throw new ApiError(400, "城市不存在");
            int area = 0;
            if (r.has("areaId")) {
                for (JSONObject d : Catalogue.objects(city.getJSONArray("districts"))) if (d.getInt("districtId") == r.num("areaId")) area = d.getInt("districtId");
                if (area == 0) throw new ApiError(400, "区县不存在");
            }
            Store.Order order = null;
            if (r.has("orderId")) {
                order = s.orders.get(r.num("orderId"));
                if (order == null || order.userId != u.id) throw new ApiError(400, "订单不存在");
                if (order.enterpriseId != null) throw new ApiError(400, "该订单已归属企业");
            }
            Store.Enterprise e = s.newEnterprise(name);
            e.creatorId = u.id; e.businessCategory = category; e.provinceId = prov.getInt("provinceId"); e.cityId = city.getInt("cityId"); e.areaId = area;
            s.join(e, u, 1, pos.getInt("positionValue"), userName);
            if (u.username.isEmpty()) u.username = userName;
            u.currentEnterpriseId = e.id;
            s.dynamic(e.id, u.id, 3, userName + " 创建了企业" + name);
            if (order != null) bindOrder(u, e, order.orderId);
            return String.valueOf(e.id);
        });
        get("hy-user/app/enterprise/enterprise/secret", r -> {
            Store.User u = r.user();
            Store.Enterprise e = s.enterpriseBySecret(r.req("secretKey"));
            if (e == null) throw new ApiError(400, "企业口令错误");
            return new JSONObject().put("enterpriseName", e.name).put("enterpriseId", e.id).put("joinEnterprise", e.members.containsKey(u.id));
        });
        post("hy-user/app/enterprise/join/enterprise", r -> {
            Store.User u = r.user();
            Store.Enterprise e = s.enterprises.get(r.num("enterpriseId"));
            if (e == null) throw new ApiError(400, "企业不存在");
            if (e.members.containsKey(u.id)) throw new ApiError(400, "您已是该企业成员");
            JSONObject pos = position(r.req("positionDictValue"));
            String userName = r.req("userName");
            Store.Order order = null;
            if (r.has("orderId")) {
                order = s.orders.get(r.num("orderId"));
                if (order == null || order.userId != u.id) throw new ApiError(400, "订单不存在");
                if (order.enterpriseId != null) throw new ApiError(400, "该订单已归属企业");
            }
            s.join(e, u, 2, pos.getInt("positionValue"), userName);
            if (u.username.isEmpty()) u.username = userName;
            u.currentEnterpriseId = e.id;
            s.dynamic(e.id, u.id, 1, userName + " 加入了企业");
            if (order != null) bindOrder(u, e, order.orderId);
            return String.valueOf(e.id);
        });
        Handler list = r -> {
            Store.User u = r.user();
            Store.Enterprise cur = current(u);
            JSONArray out = new JSONArray();
            for (Store.Enterprise e : s.enterprisesOf(u)) {
                Store.Member m = e.members.get(u.id);
                long days = (System.currentTimeMillis() - parseTime(m.joinTime)) / 86_400_000L + 1;
                JSONObject o = new JSONObject().put("approvalStatus", 1).put("certification", e.certification).put("enterpriseId", e.id)
                        .put("enterpriseLogo", e.logo).put("enterpriseName", e.name).put("enterpriseRole", m.role).put("firstSetting", 0)
                        .put("joinEnterpriseDays", days).put("openEnterpriseUniversity", e.openUniversity).put("select", e == cur ? 1 : 0);
                if (m.role == 1) o.put("secretKey", e.secretKey);
                out.put(o);
            }
            return out;
        };
        post("hy-user/app/enterprise/userEnterpriseList", list);
        post("hy-user/app/enterprise/userEnterpriseInfo", r -> {
            JSONObject f = flags(r.user());
            f.remove("enterpriseUniversity"); f.remove("ownSelectEnterpriseUniversity"); f.remove("enterpriseName");
            return f;
        });
        post("hy-user/app/enterprise/userEnterpriseLogo", r -> {
            Store.User u = r.user();
            Store.Enterprise e = current(u);
            return new JSONObject().put("userJoinEnterprise", e == null ? "0" : "1").put("enterpriseLogo", e == null ? "" : e.logo)
                    .put("openEnterpriseUniversity", e == null ? 0 : e.openUniversity);
        });
        post("hy-user/app/enterprise/userEnterpriseDetails", r -> {
            Store.User u = r.user();
            Store.Enterprise e = current(u);
            Store.Member m = e == null ? null : e.members.get(u.id);
            return new JSONObject().put("isJoinEnterprise", e != null).put("enterpriseRole", m == null ? "" : String.valueOf(m.role))
                    .put("enterpriseRoleName", m == null ? "" : m.role == 1 ? "管理员" : "员工").put("enterpriseNickName", e == null ? "" : e.name)
                    .put("linkUrl", e == null ? "" : base + "/h5/enterpriseHome?enterpriseId=" + e.id);
        });
        get("hy-user/app/enterprise/updateUserEnterprise", r -> {
            Store.User u = r.user();
            u.currentEnterpriseId = memberEnterprise(r, u).id;
            return u.currentEnterpriseId;
        });
        get("hy-user/app/enterprise/healthData", r -> {
            Store.Enterprise e = memberEnterprise(r, r.user());
            long since = System.currentTimeMillis() - 7 * 86_400_000L;
            Set<Long> active = new HashSet<>();
            for (long[] l : s.studyLog) if (l[2] >= since && e.members.containsKey(l[0])) active.add(l[0]);
            return new JSONObject().put("count", active.size()).put("score", active.size() * 100 / e.members.size());
        });
        get("hy-user/app/enterprise/memberNum", r -> new JSONObject().put("joinEnterpriseUsers", memberEnterprise(r, r.user()).members.size()));
        get("hy-user/app/enterprise/courseNum", r -> {
            Store.Enterprise e = memberEnterprise(r, r.user());
            Set<String> g = new HashSet<>();
            for (Store.Order o : s.orders.values()) if (o.enterpriseId != null && o.enterpriseId == e.id) g.add(o.goodsId);
            return new JSONObject().put("omoCourse", g.size()).put("oneselfEstablishCourse", 0);
        });
        get("hy-user/app/enterprise/todayLearnData", r -> {
            Store.User u = r.user();
            Store.Enterprise e = memberEnterprise(r, u);
            long today = startOfToday();
            Map<Long, Long> secs = new LinkedHashMap<>(), finished = new LinkedHashMap<>();
            for (long[] l : s.studyLog) if (l[2] >= today && e.members.containsKey(l[0])) secs.merge(l[0], l[1], Long::sum);
            for (long id : e.members.keySet()) for (Store.Progress p : s.progressOf(id)) if (p.complete && p.updatedAt >= today) finished.merge(id, 1L, Long::sum);
            long seconds = 0, done = 0;
            for (long v : secs.values()) seconds += v;
            for (long v : finished.values()) done += v;
            // 1 study time (minutes), 2 people who studied, 3 coursewares and tasks finished: each with its ranking
            return new JSONObject().put("data", new JSONArray().put(learnItem(1, seconds / 60, secs, e, u))
                    .put(learnItem(2, secs.size(), secs, e, u)).put(learnItem(3, done, finished, e, u)));
        });
        get("hy-user/app/enterprise/studyActive/list", r -> {
            Store.Enterprise e = memberEnterprise(r, r.user());
            JSONArray out = new JSONArray();
            for (int i = s.dynamics.size() - 1; i >= 0 && out.length() < 20; i--) {
                Store.Dynamic d = s.dynamics.get(i);
                if (d.enterpriseId != e.id) continue;
                Store.User du = s.users.get(d.userId);
                String name = du == null ? "已注销用户" : e.members.containsKey(du.id) ? e.members.get(du.id).userName : displayName(du);
                out.put(new JSONObject().put("content", d.content).put("createBy", name).put("createTime", d.createTime).put("enterpriseId", e.id)
                        .put("headimgurl", du == null ? "" : du.headimgurl).put("remark", "").put("studyDynamicId", d.id).put("type", d.type)
                        .put("uniqueId", "dyn-" + d.id).put("updateBy", "").put("updateTime", d.createTime).put("userId", d.userId).put("username", name));
            }
            return out;
        });
        get("hy-user/app/enterprise/checkManager/info", r -> {
            Store.Enterprise e = memberEnterprise(r, r.user());
            for (Store.Member m : e.members.values()) {
                if (m.role != 1) continue;
                Store.User mu = s.users.get(m.userId);
                JSONObject pos = position(String.valueOf(m.position));
                return new JSONObject().put("approvalStatus", 1).put("enterpriseId", e.id).put("enterpriseRole", 1).put("headimgurl", mu.headimgurl)
                        .put("phone", mask(mu.phone)).put("position", pos.getString("positionLabel")).put("positionValue", m.position).put("sort", 1)
                        .put("updateTime", m.joinTime).put("userEnterpriseId", m.memberId).put("userId", mu.id).put("username", m.userName);
            }
            throw new ApiError(400, "该企业暂无负责人");
        });
    }

    /** One of today's learning figures, with the members ranked by their share of it. */
    private JSONObject learnItem(int type, long number, Map<Long, Long> byUser, Store.Enterprise e, Store.User u) {
        List<Long> ranked = new ArrayList<>(byUser.keySet());
        ranked.sort((a, b) -> Long.compare(byUser.get(b), byUser.get(a)));
        JSONArray top = new JSONArray();
        for (int i = 0; i < Math.min(3, ranked.size()); i++) {
            Store.User t = s.users.get(ranked.get(i));
            top.put(new JSONObject().put("headImgUrl", t.headimgurl).put("ranking", i + 1).put("userName", e.members.get(t.id).userName));
        }
        return new JSONObject().put("type", type).put("studyNumber", number).put("percentage", ranked.size() * 100 / e.members.size())
                .put("oneselfRanking", ranked.indexOf(u.id) + 1).put("topThreeUser", top);
    }

    private static long parseTime(String t) {
        try { return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(t).getTime(); } catch (java.text.ParseException e) { return System.currentTimeMillis(); }
    }

    // ================================================================ hy-project

    /** Projects an enterprise has: those of the goods its members' orders are bound to. */
    private List<JSONObject> projectsOf(Store.Enterprise e) {
        List<JSONObject> out = new ArrayList<>();
        for (Store.Order o : s.orders.values()) {
            if (o.enterpriseId == null || o.enterpriseId != e.id) continue;
            JSONObject p = c.find("projects", "projectId", c.goods.get(o.goodsId).getString("projectTemplateId"));
            if (p != null && !out.contains(p)) out.add(p);
        }
        return out;
    }

    private void project() {
        get("hy-project/app/project/enterprise/count/{id}", r -> {
            Store.User u = r.user();
            r.query.put("enterpriseId", r.pathId);
            Store.Enterprise e = memberEnterprise(r, u);
            return new JSONObject().put("number", projectsOf(e).size()).put("url", "/enterpriseh5/projectList?enterpriseId=" + e.id);
        });
        post("hy-project/app/project/enterprise/progress", r -> {
            Store.User u = r.user();
            Store.Enterprise e = current(u);
            if (e == null) throw new ApiError(400, "请先加入企业");
            List<JSONObject> ps = projectsOf(e);
            if (ps.isEmpty()) return null;
            JSONObject p = ps.get(0);
            List<JSONObject> tasks = Catalogue.objects(p.getJSONArray("tasks"));
            int complete = 0; JSONObject next = null;
            for (JSONObject t : tasks) {
                Store.Progress pr = s.progress(u, "task:" + t.getString("taskId"), false);
                if (pr != null && pr.complete) complete++; else if (next == null) next = t;
            }
            return new JSONObject().put("projectName", p.getString("projectName")).put("projectCompleteDegree", complete * 100 / tasks.size())
                    .put("sonTaskId", next == null ? "" : next.getString("taskId")).put("sonTaskName", next == null ? "" : next.getString("taskName"))
                    .put("sonTaskRoute", next == null ? "" : next.getString("route")).put("isTaskLock", false)
                    .put("moreProjects", ps.size() > 1).put("forwardUrl", p.getString("url"));
        });
        get("hy-project/app/project/study/getProjectTaskGuideVideo/{id}", r -> {
            r.user();
            JSONObject t = c.tasks.get(r.pathId);
            if (t == null) throw new ApiError(400, "任务不存在");
            JSONArray children = new JSONArray();
            for (JSONObject ch : Catalogue.objects(t.optJSONArray("children"))) children.put(video(ch));
            return new JSONObject().put("projectTaskVideo", video(t)).put("projectChildTaskVideoList", children);
        });
    }

    private static JSONObject video(JSONObject t) {
        return new JSONObject().put("coverUrl", t.getString("coverUrl")).put("taskId", t.getString("taskId")).put("vodId", t.getString("vodId")).put("taskName", t.getString("taskName"));
    }

    // ================================================================ hy-goods: catalogue, ads, orders

    private List<JSONObject> goodsWhere(java.util.function.Predicate<JSONObject> p) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : c.goods.values()) if (p.test(g)) out.add(g);
        return out;
    }

    private JSONArray goodsArray(List<JSONObject> gs, Store.User u) {
        JSONArray out = new JSONArray();
        Set<String> done = done(u);
        for (JSONObject g : gs) out.put(c.goodsJson(g, owns(u, g), done, false));
        return out;
    }

    private JSONObject classification(String id) {
        JSONObject cl = c.find("classifications", "courseClassificationId", id);
        if (cl == null) throw new ApiError(400, "课程分类不存在");
        return cl;
    }

    private String issuePlayAuth(String vodId) {
        byte[] b = new byte[24];
        s.random.nextBytes(b);
        String auth = java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(b);
        s.playAuths.put(auth, vodId);
        return auth;
    }

    private void goods() {
        get("hy-goods/app/ad/list", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject a : c.list("banners"))
                out.put(new JSONObject().put("adId", a.getString("adId")).put("advertName", a.getString("advertName")).put("advertImg", a.getString("advertImg"))
                        .put("link", a.getString("link")).put("detailPageUrl", a.getString("detailPageUrl")).put("flag", a.getString("flag")));
            return out;
        });
        post("hy-goods/app/ad/horizontal/list", r -> new JSONArray(c.list("horizontalAds")));
        get("hy-goods/app/ad/goods/details", r -> {
            JSONObject a = c.find("banners", "adId", r.req("adId"));
            if (a == null) throw new ApiError(400, "推广内容不存在");
            String vod = a.getString("vodId");
            return new JSONObject().put("logo", a.getString("logo")).put("pageContent", a.getString("pageContent")).put("pageTitle", a.getString("pageTitle"))
                    .put("playAuth", vod.isEmpty() ? "" : issuePlayAuth(vod)).put("videoImg", a.getString("videoImg"))
                    .put("videoImgName", a.getString("videoImgName")).put("videoName", a.getString("videoName")).put("vodId", vod);
        });
        get("hy-goods/app/openCourse/list", r -> goodsArray(goodsWhere(g -> g.getBoolean("openCourse")), r.optUser()));
        get("hy-goods/app/courseResearch/list", r -> goodsArray(goodsWhere(g -> g.getBoolean("research")), r.optUser()));
        get("hy-goods/app/goods/courseClassification/list", r -> {
            String type = r.p("type", "0");
            JSONArray out = new JSONArray();
            for (JSONObject cl : c.list("classifications"))
                if (type.equals("0") || cl.getString("type").equals(type))
                    out.put(new JSONObject().put("courseClassificationId", cl.getInt("courseClassificationId")).put("courseClassificationName", cl.getString("courseClassificationName"))
                            .put("courseClassificationInfo", cl.getString("courseClassificationInfo")).put("courseClassificationLogo", cl.getString("courseClassificationLogo"))
                            .put("dataFlag", cl.getString("dataFlag")).put("isChoose", false));
            return out;
        });
        get("hy-goods/app/goods/courseClassification/detail", r -> {
            JSONObject cl = classification(r.req("courseClassificationId"));
            String vod = cl.getString("vodId");
            return new JSONObject().put("vodId", vod).put("videoName", cl.getString("videoName")).put("videoCoverImg", cl.getString("videoCoverImg"))
                    .put("video", vod.isEmpty() ? "" : base + "/static/vod/" + vod + ".mp4");
        });
        get("hy-goods/app/goods/list", r -> {
            String cls = r.p("courseClassificationId", "0").equals("0") ? "" : r.p("courseClassificationId"), type = r.p("type", "0");
            if (!cls.isEmpty()) classification(cls);
            Store.User u = r.optUser();
            List<JSONObject> gs = goodsWhere(g -> (cls.isEmpty() || String.valueOf(g.getInt("classificationId")).equals(cls)) && (type.equals("0") || g.getString("type").equals(type)));
            List<Object> items = new ArrayList<>();
            for (Object o : goodsArray(gs, u)) items.add(o);
            return page(items, r, "list");
        });
        get("hy-goods/app/goods/recommend/list", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject g : goodsWhere(g -> g.getBoolean("recommend")))
                out.put(new JSONObject().put("goodsId", Long.parseLong(g.getString("goodsId"))).put("goodsName", g.getString("goodsName")).put("recommendCoverImg", g.getString("coverImg")));
            return out;
        });
        get("hy-goods/app/goods/classification/list", r -> {
            String given = r.p("courseClassificationId", r.p("classificationId", "0"));
            String cls = given.equals("0") ? "" : given;
            if (!cls.isEmpty()) classification(cls);
            JSONArray subjects = new JSONArray();
            for (JSONObject sj : c.list("subjects"))
                if (cls.isEmpty() || String.valueOf(sj.getInt("classificationId")).equals(cls))
                    subjects.put(new JSONObject().put("subjectId", sj.getLong("subjectId")).put("name", sj.getString("name")).put("cover", sj.getString("cover"))
                            .put("specialCover", sj.getString("specialCover")));
            List<Object> items = new ArrayList<>();
            for (JSONObject g : goodsWhere(g -> cls.isEmpty() || String.valueOf(g.getInt("classificationId")).equals(cls))) {
                JSONArray ts = new JSONArray();
                for (Object t : c.teachers(g)) ts.put(t);
                items.add(new JSONObject().put("goodsGrade", g.getString("grade")).put("goodsId", g.getString("goodsId")).put("goodsName", g.getString("goodsName"))
                        .put("goodsTitle", g.getString("goodsTitle")).put("mainTagId", c.mainTagId(g)).put("mainTagName", c.mainTagName(g))
                        .put("studyPersonNumber", String.valueOf(g.getInt("studyPersonNumber"))).put("tabId", g.getInt("subjectId"))
                        .put("teacherList", ts).put("wheelImg", g.getString("coverImg")));
            }
            return new JSONObject().put("goodsList", page(items, r, "list")).put("subjectList", subjects);
        });
        get("hy-goods/app/goods/classification/goods/list", r -> {
            String id = String.valueOf(r.num("id"));
            if (c.find("subjects", "subjectId", id) == null) throw new ApiError(400, "科目不存在");
            List<Object> items = new ArrayList<>();
            for (JSONObject g : goodsWhere(g -> String.valueOf(g.getInt("subjectId")).equals(id)))
                items.add(new JSONObject().put("goodsGrade", g.getString("grade")).put("goodsId", Long.parseLong(g.getString("goodsId")))
                        .put("goodsName", g.getString("goodsName")).put("mainTagName", c.mainTagName(g))
                        .put("studyPersonNumber", String.valueOf(g.getInt("studyPersonNumber"))).put("teacherList", c.teachers(g)).put("wheelImg", g.getString("coverImg")));
            return page(items, r, "list");
        });
        get("hy-goods/app/goods/home/hot/list", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject g : goodsWhere(g -> g.getBoolean("hot"))) {
                JSONArray ts = c.teachers(g);
                JSONObject t = ts.isEmpty() ? new JSONObject().put("teacherId", "").put("teacherName", "").put("feature", "") : ts.getJSONObject(0);
                out.put(new JSONObject().put("courseId", g.getString("goodsId")).put("courseName", g.getString("goodsName")).put("experienceFlag", g.getBoolean("free"))
                        .put("score", g.getString("grade")).put("teacherDesc", t.getString("feature")).put("teacherId", t.getString("teacherId"))
                        .put("teacherName", t.getString("teacherName")).put("transversePic", g.getString("coverImg")).put("viewCount", String.valueOf(g.getInt("viewCount"))));
            }
            return out;
        });
        get("hy-goods/app/course/live/list", r -> {
            String tab = String.valueOf(r.num("tabId"));
            if (c.find("homeTabs", "tabId", tab) == null) throw new ApiError(400, "标签不存在");
            List<Object> rows = new ArrayList<>();
            for (JSONObject l : c.list("liveCourses")) if (String.valueOf(l.getInt("tabId")).equals(tab)) rows.add(l);
            JSONObject p = page(rows, r, "rows");
            return new JSONObject().put("rows", p.getJSONArray("rows")).put("total", p.getInt("total"));
        });

        // orders
        get("hy-goods/app/order/list", r -> {
            List<Store.Order> os = s.ordersOf(r.user());
            if (os.isEmpty()) return null;
            Store.Order o = os.get(0);
            JSONObject g = c.goods.get(o.goodsId);
            Store.Enterprise e = o.enterpriseId == null ? null : s.enterprises.get(o.enterpriseId);
            return new JSONObject().put("enterpriseUniversity", e != null && e.openUniversity == 1).put("goodsName", g.getString("goodsName"))
                    .put("firstImg", g.getString("coverImg")).put("goodsTitle", g.getString("goodsTitle")).put("wheelImg", g.getString("coverImg")).put("orderId", o.orderId);
        });
        get("hy-goods/app/order/detail", r -> {
            Store.User u = r.user();
            Store.Order o = s.orders.get(r.num("orderId"));
            if (o == null || o.userId != u.id) throw new ApiError(400, "订单不存在");
            return new JSONObject().put("enterpriseId", o.enterpriseId == null ? JSONObject.NULL : o.enterpriseId);
        });
        get("hy-goods/app/order/bindEnterprise", r -> {
            Store.User u = r.user();
            Store.Enterprise e = memberEnterprise(r, u);
            bindOrder(u, e, r.num("orderId"));
            return "归属成功";
        });
        get("hy-goods/app/order/unBelongEnterprise/list", r -> {
            Store.User u = r.user();
            String goodsId = r.req("goodsId");
            goodsOr400(goodsId);
            JSONArray out = new JSONArray();
            for (Store.Order o : s.ordersOf(u)) if (o.goodsId.equals(goodsId) && o.enterpriseId == null) out.put(o.orderId);
            return out;
        });
    }

    // ================================================================ hy-goods: study

    private JSONObject studyItem(Store.User u, Store.Order o, Set<String> done) {
        JSONObject g = c.goods.get(o.goodsId);
        Store.Enterprise e = o.enterpriseId == null ? null : s.enterprises.get(o.enterpriseId);
        JSONObject appUser = new JSONObject().put("coin", "0").put("coursePoint", String.valueOf(done.size())).put("headimgurl", u.headimgurl)
                .put("nickname", u.nickname).put("phone", u.phone).put("userId", String.valueOf(u.id)).put("username", u.username).put("wechatOpenId", u.wechatOpenId);
        JSONObject cls = new JSONObject().put("addressProvince", g.optString("province")).put("addressCity", g.optString("city"))
                .put("addressDistrict", g.optString("county")).put("addressStreet", "").put("addressDetail", g.optString("detailAddress"))
                .put("classId", "").put("className", g.getString("goodsName")).put("coverImg", g.getString("coverImg"))
                .put("startTime", g.optString("startTime")).put("endTime", g.optString("endTime")).put("studentNum", g.optString("limitPeople", "0"));
        JSONObject x = new JSONObject().put("appUser", appUser).put("classDetail", cls).put("classId", "").put("classStudentId", String.valueOf(o.orderId))
                .put("goods", c.goodsJson(g, true, done, true)).put("courseCenterId", String.valueOf(o.orderId)).put("goodsCoverImg", g.getString("coverImg"))
                .put("goodsId", o.goodsId).put("orderId", String.valueOf(o.orderId)).put("studentId", String.valueOf(u.id)).put("userId", String.valueOf(u.id))
                .put("courseType", e == null ? 1 : 2).put("newCourseFlg", o.newFlag ? "1" : "0").put("isSeatExpired", "0")
                .put("projectTemplateId", Integer.parseInt(g.getString("projectTemplateId")));
        if (e != null) x.put("enterpriseId", e.id).put("enterpriseName", e.name);
        return x;
    }

    private JSONObject studyPage(Store.User u, Req r, int tagId) {
        Set<String> done = done(u);
        List<Object> items = new ArrayList<>();
        for (Store.Order o : s.ordersOf(u)) {
            boolean tagged = tagId == 0;
            for (Object t : c.goods.get(o.goodsId).getJSONArray("tagIds")) tagged |= ((Number) t).intValue() == tagId;
            if (tagged) items.add(studyItem(u, o, done));
        }
        return page(items, r, "list");
    }

    /** Records study of one courseware: enrols into a free goods, accumulates time and completion. */
    private Store.Progress study(Store.User u, Catalogue.Lesson l, Req r) {
        access(u, l.goods, true);
        Store.Progress p = s.progress(u, l.id(), false);
        boolean first = p == null;
        if (first) p = s.progress(u, l.id(), true);
        p.goodsId = l.goods.getString("goodsId"); p.courseId = l.course.getString("courseId"); p.productId = l.course.getString("productId");
        p.unitId = l.unit.getString("unitId"); p.coursewareId = l.id(); p.updatedAt = System.currentTimeMillis(); p.updateTime = Store.now();
        if (first)
            for (Store.Enterprise e : s.enterprisesOf(u))
                s.dynamic(e.id, u.id, 2, e.members.get(u.id).userName + " 学习了《" + l.ware.getString("coursewareName") + "》");
        return p;
    }

    private int seconds(Req r, String k) {
        int v = r.num(k, 0);
        if (v < 0) throw new ApiError(400, "参数错误 " + k);
        return v;
    }

    private Object learningSave(Req r) {
        Store.User u = r.user();
        Catalogue.Lesson l = lessonOr400(r);
        int finish = seconds(r, "finishSecond"), farthest = seconds(r, "farthestSecond"), total = seconds(r, "totalSecond");
        int length = l.ware.optInt("length");
        if (length > 0 && (finish > length + 5 || farthest > length + 5)) throw new ApiError(400, "学习进度超出视频时长");
        Store.Progress p = study(u, l, r);
        p.finishSecond = finish; p.farthestSecond = Math.max(p.farthestSecond, farthest); p.totalSecond += total;
        if (length > 0 && Math.max(finish, p.farthestSecond) >= length * 9 / 10) p.complete = true;
        if (total > 0) s.studyLog.add(new long[]{u.id, total, System.currentTimeMillis()});
        return p.id;
    }

    private void study() {
        post("hy-goods/app/study/video/learningData/save", this::learningSave);
        post("hy-goods/app/study/task/video/learningData/save", r -> {
            Store.User u = r.user();
            String taskId = r.req("taskId");
            if (!c.tasks.containsKey(taskId)) throw new ApiError(400, "任务不存在");
            Store.Progress p = s.progress(u, "task:" + taskId, true);
            int finish = seconds(r, "finishSecond"), farthest = seconds(r, "farthestSecond"), total = seconds(r, "totalSecond");
            int length = r.num("videoLength", 0);
            p.taskId = taskId; p.finishSecond = finish; p.farthestSecond = Math.max(p.farthestSecond, farthest); p.totalSecond += total;
            p.updatedAt = System.currentTimeMillis(); p.updateTime = Store.now();
            if (length > 0 && Math.max(finish, p.farthestSecond) >= length * 9 / 10) p.complete = true;
            if (total > 0) s.studyLog.add(new long[]{u.id, total, System.currentTimeMillis()});
            return p.id;
        });
        post("hy-goods/app/study/coursewareStudyRecord/ver1", r -> {
            Store.User u = r.user();
            Store.Progress p = study(u, lessonOr400(r), r);
            if ("true".equals(r.p("complete", "false")) || "1".equals(r.p("complete"))) p.complete = true;
            return p.id;
        });
        get("hy-goods/app/study/course/list", r -> studyPage(r.user(), r, r.num("tagId", 0)));
        get("hy-goods/app/study/tag/list", r -> new JSONArray(c.list("studyTags")));
        get("hy-goods/app/study/tag/course/list", r -> {
            int tag = (int) r.num("tagId");
            if (c.find("studyTags", "tagId", String.valueOf(tag)) == null) throw new ApiError(400, "标签不存在");
            return studyPage(r.user(), r, tag);
        });
        get("hy-goods/app/study/newCourse/count", r -> {
            int n = 0;
            for (Store.Order o : s.ordersOf(r.user())) if (o.newFlag) n++;
            return n;
        });
        get("hy-goods/app/study/newCourse/modify", r -> {
            Store.User u = r.user();
            if (r.has("goodsId")) {
                Store.Order o = s.orderFor(u, r.p("goodsId"));
                if (o == null) throw new ApiError(400, "您还没有该课程");
                o.newFlag = false;
            } else {
                for (Store.Order o : s.ordersOf(u)) o.newFlag = false;
            }
            return null;
        });
        get("hy-goods/app/study/enterprise/currentCourse", r -> {
            Store.User u = r.user();
            Store.Enterprise e = current(u);
            Store.Progress last = null;
            for (Store.Progress p : s.progressOf(u.id)) {
                if (p.coursewareId.isEmpty() || p.complete) continue;
                Store.Order o = s.orderFor(u, p.goodsId);
                if (e != null && (o == null || o.enterpriseId == null || o.enterpriseId != e.id)) continue;
                if (last == null || p.updatedAt >= last.updatedAt) last = p;
            }
            if (last == null) return null;
            Catalogue.Lesson l = c.lessons.get(last.coursewareId);
            return new JSONObject().put("coursewareType", l.ware.getString("type")).put("courseId", last.courseId).put("coursewareId", last.coursewareId)
                    .put("coursewareName", l.ware.getString("coursewareName")).put("goodsName", l.goods.getString("goodsName")).put("coverImg", l.goods.getString("coverImg"))
                    .put("goodsId", last.goodsId).put("omoCoursewareStudyRecordId", String.valueOf(last.id)).put("productId", last.productId)
                    .put("unitId", last.unitId).put("userId", String.valueOf(u.id))
                    .put("forwardUrl", "studyGoodsDetail/" + last.goodsId + "?" + ("1".equals(l.ware.getString("type")) ? "pageName=coursewareDetail&" : "") + "goodsId="
                            + last.goodsId + "&courseId=" + last.courseId + "&productId=" + last.productId + "&unitId=" + last.unitId + "&coursewareId=" + last.coursewareId);
        });

        // video (VideoApi)
        get("hy-goods/app/study/courseware/video/detail", r -> {
            Store.User u = r.user();
            Catalogue.Lesson l = lessonOr400(r);
            if (!"1".equals(l.ware.getString("type"))) throw new ApiError(400, "该课件不是视频");
            access(u, l.goods, false);
            String vod = l.ware.getString("vodId");
            return new JSONObject().put("courseInfo", l.course.getString("courseInfo")).put("courseName", l.course.getString("courseName"))
                    .put("coursewareId", Long.parseLong(l.id())).put("coursewareName", l.ware.getString("coursewareName")).put("playAuth", issuePlayAuth(vod))
                    .put("unitName", l.unit.getString("unitName")).put("video", new JSONObject().put("vodId", vod).put("length", l.ware.getInt("length")))
                    .put("videoDetail", new JSONObject().put("vodId", vod).put("duration", l.ware.getInt("length")).put("definition", "HD"))
                    .put("videoImg", l.goods.getString("coverImg")).put("vodId", vod);
        });
        get("hy-goods/app/vod/getPlayAuth", r -> {
            r.user();
            String vod = r.req("vodId");
            if (!c.knownVod(vod)) throw new ApiError(400, "视频不存在");
            return issuePlayAuth(vod);
        });
        get("hy-goods/app/study/courseware/next", r -> {
            Store.User u = r.user();
            Catalogue.Lesson l = lessonOr400(r);
            access(u, l.goods, false);
            List<Catalogue.Lesson> all = c.lessonsByGoods.get(l.goods.getString("goodsId"));
            int i = all.indexOf(l);
            if (i == all.size() - 1) throw new ApiError(4012, "当前已经是最后一节");
            Catalogue.Lesson n = all.get(i + 1);
            if (!n.ware.getBoolean("open")) throw new ApiError(4013, "下节课暂未开放，请耐心等待");
            return new JSONObject().put("courseId", n.course.getString("courseId")).put("coursewareId", n.id()).put("coursewareType", n.ware.getString("type"))
                    .put("goodsId", n.goods.getString("goodsId")).put("productId", n.course.getString("productId")).put("unitId", n.unit.getString("unitId"))
                    .put("userOperateFlg", done(u).contains(n.id()) ? "1" : "0");
        });
        get("hy-goods/app/study/courseware/video/complement/img/list", r -> {
            r.user();
            Catalogue.Lesson l = lessonOr400(r);
            JSONArray imgs = l.ware.getJSONArray("images"), list = new JSONArray();
            for (int i = 0; i < imgs.length(); i++)
                list.put(new JSONObject().put("businessId", l.id()).put("cateOneVal", "").put("cateTwoVal", "").put("cateThreeVal", "").put("createBy", "")
                        .put("createTime", "").put("dataScope", "").put("id", String.valueOf(i + 1)).put("imageUrl", imgs.getString(i)).put("info", "")
                        .put("params", new JSONObject()).put("remark", "").put("searchContent", "").put("searchValue", "").put("sort", String.valueOf(i + 1))
                        .put("status", "0").put("tabId", "").put("type", "1").put("updateBy", "").put("updateTime", ""));
            return new JSONObject().put("list", list).put("pageNum", "1").put("pageSize", String.valueOf(list.length())).put("total", String.valueOf(list.length()));
        });
        get("hy-goods/app/study/video/process", r -> {
            Store.User u = r.user();
            Catalogue.Lesson l = lessonOr400(r);
            Store.Progress p = s.progress(u, l.id(), false);
            return new JSONObject().put("finishSecond", p == null ? 0 : p.finishSecond);
        });
    }

    // ================================================================ hy-message

    private JSONObject caseItem(JSONObject a) {
        JSONObject o = new JSONObject();
        for (String k : new String[]{"actualRecoveryId", "caseTitle", "caseVideoLength", "caseVideoPath", "caseVideoThumbnail", "enterpriseId",
                "enterpriseLogo", "enterpriseName", "enterpriseSynopsis", "goods"}) o.put(k, a.getString(k));
        return o;
    }

    private JSONObject couponItem(Store.Coupon k) {
        long remain = Math.max(0, (k.validTo - System.currentTimeMillis() + 86_399_999L) / 86_400_000L);
        boolean valid = Store.valid(k);
        return new JSONObject().put("couponId", k.couponId).put("couponName", k.couponName).put("discountTips", k.discountTips).put("price", k.price)
                .put("threshold", k.threshold).put("validityStart", Store.fmt(k.validFrom)).put("validityEnd", Store.fmt(k.validTo))
                .put("remainTime", valid ? remain : 0).put("ocuId", k.ocuId).put("remainTimeStr", k.used ? "已使用" : valid ? "剩余" + remain + "天" : "已过期")
                .put("canUse", valid ? 1 : 0);
    }

    private JSONObject couponPage(Req r) {
        Store.User u = r.user();
        String isValid = r.p("isValid", "1");
        if (!isValid.equals("1") && !isValid.equals("2")) throw new ApiError(400, "参数错误 isValid");
        List<Object> items = new ArrayList<>();
        for (Store.Coupon k : s.couponsOf(u)) if (Store.valid(k) == isValid.equals("1")) items.add(couponItem(k));
        return page(items, r, "list");
    }

    private void message() {
        get("hy-message/app/appStart/appVersion/latest", r -> {
            JSONObject v = s.version;
            boolean forced = r.has("appVersion") && compareVersion(r.p("appVersion"), v.getString("minVersionNumber")) < 0;
            return new JSONObject().put("id", v.getInt("id")).put("link", v.getString("link")).put("versionNumber", v.getString("versionNumber"))
                    .put("description", v.getString("description")).put("novatioNecessaryFlg", forced ? 1 : v.getInt("novatioNecessaryFlg"));
        });
        // the installation package: the placeholder, at the link of the version announced
        routes.put("download/{id}", new Route("GET", r -> {
            if (!("/" + r.path).equals(HttpUrl.get(s.version.getString("link")).encodedPath())) return reply(404, envelope(404, "安装包不存在: /" + r.path, null));
            return new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive").setBody(new okio.Buffer().write(apk));
        }, true));
        get("hy-message/app/homeTab/list", r -> new JSONArray(c.list("homeTabs")));
        get("hy-message/app/discover/actualRecovery/list", r -> {
            List<Object> items = new ArrayList<>();
            for (JSONObject a : c.list("actualRecoveries")) items.add(caseItem(a));
            return page(items, r, "list");
        });
        get("hy-message/app/discover/actualRecovery/home/list", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject a : c.list("actualRecoveries")) if (a.getBoolean("home")) out.put(caseItem(a));
            return out;
        });
        get("hy-message/app/discover/actualRecovery/detail", r -> {
            JSONObject a = c.find("actualRecoveries", "actualRecoveryId", r.req("actualRecoveryId"));
            if (a == null) throw new ApiError(400, "案例不存在");
            String vod = a.getString("vodId");
            return caseItem(a).put("actualRecoveryId", Long.parseLong(a.getString("actualRecoveryId"))).put("info", a.getString("info"))
                    .put("vodId", vod).put("playAuth", issuePlayAuth(vod)).put("videoDetail", new JSONObject().put("vodId", vod).put("length", a.getString("caseVideoLength")));
        });
        post("hy-message/app/nps/question/list", r -> {
            JSONObject q = c.root.getJSONObject("nps").optJSONObject(String.valueOf(r.num("type")));
            if (q == null) throw new ApiError(400, "问卷不存在");
            return q;
        });
        post("hy-message/app/nps/answer/submit", r -> {
            Store.User u = r.user();
            String key = r.req("projectKey");
            JSONObject q = null;
            for (String t : c.root.getJSONObject("nps").keySet())
                if (c.root.getJSONObject("nps").getJSONObject(t).getString("questionnaireId").equals(key)) q = c.root.getJSONObject("nps").getJSONObject(t);
            if (q == null) throw new ApiError(400, "问卷不存在");
            JSONArray items = r.json.optJSONArray("item");
            if (items == null || items.isEmpty()) throw new ApiError(400, "请填写问卷答案");
            Set<String> ids = new HashSet<>();
            for (JSONObject it : Catalogue.objects(q.getJSONArray("item"))) ids.add(it.getString("formItemId"));
            for (int i = 0; i < items.length(); i++) {
                JSONObject it = items.optJSONObject(i);
                if (it == null || !ids.contains(it.optString("formItemId"))) throw new ApiError(400, "问卷题目不存在");
            }
            Map<String, Object> a = r.json.toMap();
            a.put("userId", u.id);
            s.npsAnswers.add(a);
            return s.npsAnswers.size();
        });
        post("hy-message/app/invite/coupon/newGift/read", r -> { r.user().registerAwardPopup = false; return null; });
        post("hy-message/app/invite/coupon/list", this::couponPage);
        post("hy-message/app/invite/coupon/detail", r -> {
            Store.User u = r.user();
            Store.Coupon k = null;
            if (r.has("ocuId")) k = s.coupons.get(r.num("ocuId"));
            else for (Store.Coupon x : s.couponsOf(u)) if (x.couponId == r.num("couponId")) { k = x; break; }
            if (k == null || k.userId != u.id) throw new ApiError(400, "优惠券不存在");
            List<Object> gs = new ArrayList<>();
            for (String g : k.goodsIds) if (c.goods.containsKey(g)) gs.add(c.goodsJson(c.goods.get(g), owns(u, c.goods.get(g)), Catalogue.none(), false));
            JSONObject item = couponItem(k);
            JSONArray list = new JSONArray(gs);
            return new JSONObject().put("couponId", k.couponId).put("couponName", k.couponName).put("discountTips", k.discountTips).put("price", k.price)
                    .put("threshold", k.threshold).put("validityStart", item.getString("validityStart")).put("validityEnd", item.getString("validityEnd"))
                    .put("remainTimeStr", item.getString("remainTimeStr")).put("accessMethod", k.accessMethod).put("accessMethodDetailStr", k.accessMethodDetailStr)
                    .put("goodsVoList", new JSONObject().put("list", list).put("pageNum", 1).put("pageSize", list.length()).put("total", list.length()));
        });
        post("hy-message/app/invite/coupon/personDetail", r -> {
            Store.User u = r.user();
            int num = 0, register = 0, buy = 0;
            for (Store.Coupon k : s.couponsOf(u)) {
                if (!Store.valid(k)) continue;
                num++;
                if ("register".equals(k.kind)) register += k.price; else buy += k.price;
            }
            return new JSONObject().put("couponNum", num).put("registerButton", register > 0).put("registerAmount", String.valueOf(register))
                    .put("buyCourseButton", buy > 0).put("bugCourseAmount", String.valueOf(buy));
        });
        post("hy-message/app/invite/activity/poster/list", r -> {
            Store.User u = r.user();
            int type = r.num("posterType", 1);
            List<JSONObject> ps = posters(type);
            if (ps.isEmpty()) throw new ApiError(400, "海报类型不存在");
            JSONObject inv = c.root.getJSONObject("invite");
            String couponName = c.root.getJSONObject("coupons").getJSONObject("invite").getString("couponName");
            int remain = remainingInvites(u);
            JSONArray vos = new JSONArray();
            for (JSONObject p : ps)
                vos.put(new JSONObject().put("couponName", new JSONArray().put(couponName)).put("retrainNum", remain).put("posterId", p.getInt("posterId"))
                        .put("posterName", p.getString("posterName")).put("posterUrl", p.getString("posterUrl"))
                        .put("qrCodeUrl", base + "/h5/invite?inviteUserId=" + u.id + "&posterId=" + p.getInt("posterId")).put("shareId", 0));
            JSONArray goodsIds = new JSONArray();
            for (Object g : c.root.getJSONObject("coupons").getJSONObject("invite").getJSONArray("goodsIds")) goodsIds.put(Long.parseLong(g.toString()));
            return new JSONObject().put("activityPosterVoList", vos).put("couponName", new JSONArray().put(couponName)).put("startTime", inv.getString("startTime"))
                    .put("endTime", inv.getString("endTime")).put("goodsIds", goodsIds).put("headImgUrl", u.headimgurl).put("retrainNum", remain)
                    .put("userName", displayName(u));
        });
        post("hy-message/app/invite/posterAward/list", r -> {
            Store.User u = r.user();
            int type = r.num("posterType", 1);
            List<Object> items = new ArrayList<>();
            for (int i = s.invites.size() - 1; i >= 0; i--) {
                Store.Invite inv = s.invites.get(i);
                if (inv.inviterId != u.id || inv.posterType != type) continue;
                Store.User f = s.users.get(inv.registerUserId);
                List<Store.Order> fo = f == null ? new ArrayList<>() : s.ordersOf(f);
                Store.Order bought = null;
                for (Store.Order o : fo) if (o.price > 0) bought = o;
                Store.Enterprise fe = f == null ? null : current(f);
                items.add(new JSONObject().put("couponName", new JSONArray(inv.couponNames)).put("createTime", inv.createTime)
                        .put("enterpriseName", fe == null ? "" : fe.name).put("headImgUrl", f == null ? "" : f.headimgurl)
                        .put("orderId", bought == null ? 0 : bought.orderId).put("registerUserId", inv.registerUserId).put("retrainNum", remainingInvites(u))
                        .put("userName", f == null ? "已注销用户" : displayName(f)).put("phone", f == null ? "" : mask(f.phone))
                        .put("buyCourseGoodsName", bought == null ? "" : c.goods.get(bought.goodsId).getString("goodsName")));
            }
            return page(items, r, "list");
        });
    }

    static int compareVersion(String a, String b) {
        String[] x = a.trim().replaceFirst("^[vV]", "").split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseIntOr0(x[i]) : 0, q = i < y.length ? parseIntOr0(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parseIntOr0(String v) { try { return Integer.parseInt(v.replaceAll("\\D", "")); } catch (NumberFormatException e) { return 0; } }

    // ================================================================ TestApi (not in the BaseData envelope)

    private void test() {
        routes.put("wxarticle/chapters/json", new Route("GET", r -> {
            JSONArray data = new JSONArray();
            for (JSONObject ch : c.list("testChapters")) data.put(new JSONObject(ch.toMap()).put("children", new JSONArray()));
            return new JSONObject().put("data", data).put("errorCode", 0).put("errorMsg", "");
        }, true));
    }
}
