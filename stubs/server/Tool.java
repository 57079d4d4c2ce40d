// Stand-in server for the app's servers: the tool server's endpoints (/mobi/v1/...): SMS codes,
// phone login, accounts and their tokens, splash, upgrade, interstitial and reports.
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Serves its endpoints from in-memory static maps, so accounts, codes, tokens and counts last only
 * while the process runs, and nothing answers until register() has put the handlers into
 * Server.APIS. Phone login takes two calls: quick_login prints a six-digit code to standard
 * output, and login checks it within five minutes, removes it, creates the account if needed and
 * issues a token. account() then accepts only tokens that have not expired. Interstitial and
 * active reports add to shared counters that /counts returns.
 */
class Tool {
    static final long CODE_LIFE = 5 * 60 * 1000L;
    static final long CODE_INTERVAL = 60 * 1000L;
    static final long TOKEN_LIFE = 30 * 24 * 3600 * 1000L;
    private static final long START = System.currentTimeMillis();
    private static final SecureRandom RANDOM = new SecureRandom();

    static class Account {
        final String phone;
        final String userId;
        /** Collected article and post ids, newest first. */
        final LinkedList<String> collect = new LinkedList<>();
        /** When each id in collect was collected: a count that only grows, so newer is larger. */
        final Map<String, Long> collectedAt = new HashMap<>();
        long collects;
        List<Long> subscribe;
        long subscribeTime;

        Account(String phone, String userId) {
            this.phone = phone;
            this.userId = userId;
        }
    }

    private static class Code {
        String code;
        long sent;
    }

    private static final Map<String, Code> codes = new HashMap<>();
    private static final Map<String, Account> accounts = new HashMap<>();
    private static final Map<String, Object[]> tokens = new HashMap<>();
    private static final Map<String, Integer> counters = new LinkedHashMap<>();

    static void register() {
        Server.APIS.put("/mobi/v1/captcha/quick_login.json", Tool::quickLogin);
        Server.APIS.put("/mobi/v1/login/phone.json", Tool::login);
        Server.APIS.put("/mobi/v1/auth/exchange.json", Tool::exchange);
        Server.APIS.put("/mobi/v1/config/splash.json", Tool::splash);
        Server.APIS.put("/mobi/v1/config/latest.json", Tool::latest);
        Server.APIS.put("/mobi/v1/interstitial/get_interstitial.json", Tool::interstitial);
        Server.APIS.put("/mobi/v1/interstitial/report_show.json", r -> report(r, "show"));
        Server.APIS.put("/mobi/v1/interstitial/report_click.json", r -> report(r, "click"));
        Server.APIS.put("/mobi/v1/report/active.json", Tool::active);
        // What the reports above counted, for checking that the app sent them.
        Server.APIS.put("/counts", r -> Server.ok(new LinkedHashMap<>(counters)));
    }

    static int count(String key) {
        int n = counters.getOrDefault(key, 0) + 1;
        counters.put(key, n);
        System.out.println("  count " + key + " = " + n);
        return n;
    }

    /** The account of a live token; null when auth is empty or dead and not required. */
    static Account account(Server.Req r, boolean required) {
        Object[] t = tokens.get(r.p("auth"));
        if (t != null && (Long) t[1] > System.currentTimeMillis()) {
            return (Account) t[0];
        }
        if (required) {
            throw new Server.Refused(2, t == null ? "请先登录" : "登录已过期，请重新登录");
        }
        return null;
    }

    private static Object quickLogin(Server.Req r) {
        String phone = r.p("phone");
        if (!phone.matches("1\\d{10}")) {
            throw new Server.Refused(1, "手机号不正确");
        }
        long now = System.currentTimeMillis();
        Code c = codes.get(phone);
        if (c != null && now - c.sent < CODE_INTERVAL) {
            throw new Server.Refused(103, "操作太频繁");
        }
        c = new Code();
        c.code = String.format("%06d", RANDOM.nextInt(1000000));
        c.sent = now;
        codes.put(phone, c);
        System.out.println("SMS to " + phone + ": your code is " + c.code + " (valid 5 minutes)");
        return Server.ok(Server.map("isPhoneExist", accounts.containsKey(phone) ? 1 : 0));
    }

    private static Object login(Server.Req r) {
        String phone = r.p("phone");
        Code c = codes.get(phone);
        if (c == null) {
            throw new Server.Refused(1, "手机号或验证码不正确");
        }
        if (System.currentTimeMillis() - c.sent > CODE_LIFE) {
            codes.remove(phone);
            throw new Server.Refused(100, "验证码已过期");
        }
        if (!c.code.equals(r.p("code"))) {
            throw new Server.Refused(101, "验证码不正确");
        }
        codes.remove(phone);
        Account a = accounts.computeIfAbsent(phone, p -> new Account(p, String.valueOf(10000 + accounts.size() + 1)));
        return Server.ok(token(a));
    }

    /** A live token gives a fresh one; the old one lives on until its own end. */
    private static Object exchange(Server.Req r) {
        Account a = account(r, true);
        return Server.ok(token(a));
    }

    private static Map<String, Object> token(Account a) {
        String auth = UUID.randomUUID().toString().replace("-", "");
        tokens.put(auth, new Object[] {a, System.currentTimeMillis() + TOKEN_LIFE});
        System.out.println("  token for " + a.phone + " (user " + a.userId + "): " + auth);
        return Server.map("auth", auth, "authLeftTime", TOKEN_LIFE / 1000, "userId", a.userId);
    }

    private static Object splash(Server.Req r) {
        Map<String, Object> s = Server.get("splash");
        Map<?, ?> imgs = (Map<?, ?>) s.get("img");
        Object img = imgs.get(r.p("size"));
        long days = (Long) s.get("days");
        return Server.ok(Server.map("btnDesc", s.get("btnDesc"), "btnLink", r.url(s.get("btnLink")),
                "img", r.url(img == null ? imgs.get("middle") : img), "endTimestamp", START / 1000 + days * 86400));
    }

    private static Object latest(Server.Req r) {
        Map<String, Object> v = new LinkedHashMap<>(Server.<Map<String, Object>>get("version"));
        for (String k : new String[] {"icon", "package", "attachPackage"}) {
            if (v.containsKey(k)) {
                v.put(k, r.url(v.get(k)));
            }
        }
        return Server.ok(Server.map("version", v));
    }

    private static Object interstitial(Server.Req r) {
        Map<String, Object> i = Server.get("interstitial");
        int[] wh = Server.size(String.valueOf(i.get("pic")));
        return Server.ok(Server.map("id", i.get("id"), "ctime", i.get("ctime"), "title", i.get("title"),
                "link", r.url(i.get("link")), "pic", r.url(i.get("pic")), "picInfo", Server.map("width", wh[0], "height", wh[1])));
    }

    private static Object report(Server.Req r, String what) {
        if (!r.p("id").equals(Server.<Map<String, Object>>get("interstitial").get("id"))) {
            throw new Server.Refused(3, "没有这个插屏");
        }
        count("interstitial " + what + " " + r.p("id"));
        return Server.ok(null);
    }

    private static Object active(Server.Req r) {
        int n = count("active " + r.p("deviceId") + ("1".equals(r.p("isOpenApp")) ? " open" : " other"));
        return Server.ok(Server.map("isFirst", n == 1 ? 1 : 0));
    }
}
