// Stand-in for the app's API host (ApiClient's HOST, not reachable): answers every endpoint of
// com.vallanex.app.zhw.api.ApiService under /app/ with the JSON the api/response classes and beans
// read ({"code":"200","message":..,"data":..}; "1002" when the Auth-key token is unknown), from
// its own in-memory state: accounts with passwords, tokens issued on login, user, guild, guild
// group, 150 guild members, app config and version, uploads, Alipay/JF pay orders and online-time
// updates. Also serves plain files at GET /files/<name> (the update apk, images, uploads).
// Seeded account: "demo" / "123456" (uid 10001, chairman of guild 1001).
// Start: ApiServer.start(); point the app at it with System.setProperty(PROPERTY, server.url())
// before ApiClient is loaded; stop().
package server;

import com.google.gson.JsonObject;

import io.rong.imlib.RongIMClient;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class ApiServer extends StubServer {

    public static final String PROPERTY = "zhw.api.url";
    static final String ALIPAY_KEY = "demo_alipay_key";
    /** A member counts as online for this long after its last online-time update. */
    static final long ONLINE_WINDOW = 10 * 60 * 1000L;
    static final int MEMBER_LIMIT = 200;
    static final String GUILD_NOTICE = "欢迎加入演示公会，每晚八点公会活动。";

    public static class Account {
        public String account, password, uid, uuid, nickname, avatar, imToken;
        /** The promote account the app sent with this account's last login. */
        public volatile String promoteAccount;
    }

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Account> tokens = new ConcurrentHashMap<>();
    private final List<Map<String, Object>> members = new CopyOnWriteArrayList<>();
    private final Map<String, Long> onlineTimes = new ConcurrentHashMap<>();
    private final List<String> onlineUpdates = new CopyOnWriteArrayList<>();
    private final List<String> uploads = new CopyOnWriteArrayList<>();
    private final AtomicInteger seq = new AtomicInteger(1);
    private final AtomicInteger uids = new AtomicInteger(10001);
    private volatile Map<String, Object> appConfig, appVersion;

    public static ApiServer start() throws IOException {
        ApiServer s = new ApiServer();
        s.listen();
        s.seed();
        return s;
    }

    private ApiServer() {
        route("/app/Login/doLogin", this::login);
        route("/app/Login/doLoginSns", this::loginSns);
        route("/app/RongCloud/getToken", r -> auth(r, a -> json(map("code", "200", "message", "成功", "userid", a.uid, "token", a.imToken))));
        route("/app/User/getUserInfo", r -> auth(r, a -> ok(map("uid", a.uid, "uuid", a.uuid, "avatar", a.avatar, "nickname", a.nickname))));
        route("/app/upload/picture", r -> auth(r, a -> upload(r)));
        route("/app/System/getAppConfig", r -> ok(appConfig));
        route("/app/System/getAppVersion", r -> ok(appVersion));
        route("/app/Guild/getGuildInfo", r -> auth(r, a -> ok(guildInfo())));
        route("/app/RongCloud/getGuildGroup", r -> auth(r, a -> ok(map("title", "演示公会",
                "portrait", root() + "/files/guild_logo.png", "notice", GUILD_NOTICE))));
        route("/app/RongCloud/getGuildMember", r -> auth(r, a -> memberPage(r)));
        route("/app/Pay/aliPay", r -> auth(r, a -> pay(a, "alipay", r.param("number"))));
        route("/app/Pay/jfPay", r -> auth(r, a -> pay(a, "jfpay", r.param("number"))));
        route("/app/Guild/updateOnlineGuildMemberTime", this::onlineTime);
        route("/pages/guide.html", r -> html("<html><body><h3>新手引导</h3></body></html>"));
    }

    private void seed() {
        putFile("avatar.png", PNG);
        putFile("guild_logo.png", PNG);
        putFile("splash.png", PNG);
        Account demo = addAccount("demo", "123456", "演示会长");
        setAppConfig(root() + "/files/splash.png", root() + "/pages/guide.html", "1");
        setAppVersion(2, 512 * 1024, "1. 修复已知问题\n2. 优化公会聊天", false);
        for (int i = 1; i <= 150; i++) {
            boolean chairman = i == 1;
            members.add(map("id", (long) i, "uid", chairman ? Long.parseLong(demo.uid) : 20000L + i,
                    "nickname", chairman ? demo.nickname : String.format("成员%03d", i), "head", root() + "/files/avatar.png",
                    "role_level", chairman ? 1 : i <= 4 ? 2 : 3, "role_name", chairman ? "会长" : i <= 4 ? "副会长" : "成员"));
        }
    }

    /** The value for the zhw.api.url property (Retrofit's base URL, ends with a slash). */
    public String url() {
        return root() + "/app/";
    }

    /** Adds (or replaces) an account that can log in with this password. */
    public Account addAccount(String account, String password, String nickname) {
        Account old = accounts.get(account);
        Account a = new Account();
        a.account = account;
        a.password = password;
        a.uid = old != null ? old.uid : String.valueOf(uids.getAndIncrement());
        a.uuid = UUID.nameUUIDFromBytes(account.getBytes()).toString();
        a.nickname = nickname;
        a.avatar = root() + "/files/avatar.png";
        a.imToken = RongIMClient.issueToken(a.uid);
        accounts.put(account, a);
        return a;
    }

    /** Sets what System/getAppVersion answers; the apk of that size is served at /files/app.apk. */
    public void setAppVersion(int versionCode, int apkSize, String updateLog, boolean force) {
        appVersion = map("versionCode", versionCode, "downloadUrl", putFile("app.apk", apkSize), "size", (long) apkSize,
                "updateLog", updateLog, "isForceUpdate", force ? 1 : 0);
    }

    /** Sets what System/getAppConfig answers. */
    public void setAppConfig(String splashUrl, String guidePage, String guidePageVersion) {
        appConfig = map("splashurl", splashUrl, "guildpage", guidePage, "guildpageversion", guidePageVersion);
    }

    public Account account(String account) {
        return accounts.get(account);
    }

    /** The uids received by Guild/updateOnlineGuildMemberTime, in order. */
    public List<String> onlineUpdates() {
        return new ArrayList<>(onlineUpdates);
    }

    /** The file names uploads were stored under (served at /files/<name>). */
    public List<String> uploads() {
        return new ArrayList<>(uploads);
    }

    private interface AuthRoute {
        Resp handle(Account account) throws Exception;
    }

    private Resp auth(Req r, AuthRoute route) throws Exception {
        String token = r.header("Auth-key");
        Account a = token == null ? null : tokens.get(token);
        return a == null ? fail("1002", "登录已失效，请重新登录") : route.handle(a);
    }

    private static Resp ok(Object data) {
        return json(map("code", "200", "message", "成功", "data", data));
    }

    private static Resp fail(String code, String message) {
        return json(map("code", code, "message", message));
    }

    private Resp issueToken(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a);
        return ok(token);
    }

    private Resp login(Req r) {
        Account a = r.param("account") == null ? null : accounts.get(r.param("account"));
        if (a == null || !a.password.equals(r.param("password"))) {
            return fail("1001", "账号或密码错误");
        }
        a.promoteAccount = r.param("promote_account");
        return issueToken(a);
    }

    /** Third-party login: the openid of that type maps to one account, made on first login. */
    private Resp loginSns(Req r) {
        String openid = r.param("openid"), type = r.param("type");
        if (openid == null || openid.isEmpty() || type == null || r.param("sign") == null || r.param("sign").isEmpty()) {
            return fail("1001", "授权信息有误");
        }
        String key = "sns_" + type + "_" + openid;
        Account a = accounts.get(key);
        if (a == null) {
            String nickname = null;
            try {
                nickname = GSON.fromJson(r.param("userInfo"), JsonObject.class).get("nickname").getAsString();
            } catch (Exception ignored) {
                // no usable user info: a default name below
            }
            a = addAccount(key, UUID.randomUUID().toString(), nickname != null ? nickname : "玩家" + openid);
        }
        return issueToken(a);
    }

    private Resp upload(Req r) {
        byte[] image = r.files.get("image");
        if (image == null || image.length == 0) {
            return fail("1003", "请选择图片");
        }
        int id = seq.getAndIncrement();
        String name = "upload_" + id + "_" + r.fileNames.get("image").replaceAll("[^A-Za-z0-9._-]", "_");
        String url = putFile(name, image);
        uploads.add(name);
        return ok(map("path", "/files/" + name, "resource_id", String.valueOf(id), "domain_path", url));
    }

    private Map<String, Object> guildInfo() {
        long now = System.currentTimeMillis();
        int online = 0;
        for (Map<String, Object> m : members) {
            Long t = onlineTimes.get(String.valueOf(m.get("uid")));
            online += t != null && now - t < ONLINE_WINDOW ? 1 : 0;
        }
        return map("id", "1001", "name", "演示公会", "nickname", members.get(0).get("nickname"),
                "logo", root() + "/files/guild_logo.png", "w_ranking", 12, "charm_value", 86400, "members_online", online,
                "member_count", members.size(), "member_limit", MEMBER_LIMIT);
    }

    /** Page numbers start at 0 (the app asks for page 0 first). */
    private Resp memberPage(Req r) {
        int page, size;
        try {
            page = Integer.parseInt(r.param("page"));
            size = Integer.parseInt(r.param("page_num"));
        } catch (Exception e) {
            return fail("1003", "参数错误");
        }
        if (page < 0 || size <= 0) {
            return fail("1003", "参数错误");
        }
        long from = (long) page * size;
        return ok(from >= members.size() ? new ArrayList<>()
                : new ArrayList<>(members.subList((int) from, (int) Math.min(members.size(), from + size))));
    }

    /** number is the amount in yuan; answers the signed order string the app hands to the payer. */
    private Resp pay(Account a, String type, String number) {
        BigDecimal amount;
        try {
            amount = new BigDecimal(number).setScale(2, RoundingMode.HALF_UP);
        } catch (Exception e) {
            amount = null;
        }
        if (amount == null || amount.signum() <= 0) {
            return fail("1003", "金额有误");
        }
        String money = amount.toPlainString();
        String orderNo = (type.equals("alipay") ? "AP" : "JF") + System.currentTimeMillis() + seq.getAndIncrement();
        String orderString;
        if (type.equals("jfpay")) {
            orderString = PayServer.paramStr(orderNo, "游戏充值", money);
        } else {
            Map<String, String> p = new TreeMap<>();
            p.put("app_id", "2021000000000001");
            p.put("biz_content", GSON.toJson(map("out_trade_no", orderNo, "total_amount", money, "subject", "游戏充值",
                    "product_code", "QUICK_MSECURITY_PAY")));
            p.put("charset", "utf-8");
            p.put("method", "alipay.trade.app.pay");
            p.put("sign_type", "HMAC-SHA256");
            p.put("timestamp", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            p.put("version", "1.0");
            String text = PayServer.canonical(p);
            orderString = text + "&sign=" + PayServer.hmac(ALIPAY_KEY, text);
        }
        return ok(orderString);
    }

    private Resp onlineTime(Req r) {
        String uid = r.param("uid");
        if (uid == null || uid.isEmpty()) {
            return fail("1003", "参数错误");
        }
        onlineUpdates.add(uid);
        onlineTimes.put(uid, System.currentTimeMillis());
        return json(map("code", "200", "message", "成功"));
    }
}
