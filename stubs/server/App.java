// Stand-in server for the app's servers: the app server's endpoints (/v1/..., /CCServer.php and
// the old push list /push/list.ngi): labels, subscriptions, articles, posts, collections,
// counters, search and the config centre.
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class App {
    private static final Map<String, Set<Object>> seen = new HashMap<>();

    static void register() {
        Map<String, Server.Api> a = Server.APIS;
        a.put("/v1/config_sync.json", r -> Server.ok(Server.map("cate", Server.get("cate"))));
        a.put("/v1/default_cates_get.json", r -> Server.ok(Server.map("cates", Server.get("defaultCates"))));
        a.put("/v1/subscribe_sync.json", App::subscribe);
        a.put("/v1/article_get.json", App::articles);
        a.put("/v1/banner_get.json", App::banners);
        a.put("/v1/banner_click_report.json", App::bannerClick);
        a.put("/v1/article_status_get.json", App::status);
        a.put("/v1/article_collect_add.json", r -> collect(r, "articles", true));
        a.put("/v1/article_collect_delete.json", r -> collect(r, "articles", false));
        a.put("/v1/post/collect_add.json", r -> collect(r, "posts", true));
        a.put("/v1/post/collect_delete.json", r -> collect(r, "posts", false));
        a.put("/v1/article_collect_list.json", App::collectList);
        a.put("/v1/article_action.json", r -> action(r, "articles"));
        a.put("/v1/post/action.json", r -> action(r, "posts"));
        a.put("/v1/post/list.json", App::posts);
        a.put("/v1/article_search.json", App::search);
        a.put("/v1/info_upload.json", r -> {
            Tool.count("info_upload " + r.p("deviceId") + " " + r.params);
            return Server.ok(null);
        });
        a.put("/CCServer.php", App::configCentre);
        a.put("/push/list.ngi", App::pushList);
    }

    static List<Map<String, Object>> all(String kind) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Object o : Server.list(Server.get(kind))) {
            @SuppressWarnings("unchecked")
            Map<String, Object> m = (Map<String, Object>) o;
            l.add(m);
        }
        return l;
    }

    static Map<String, Object> find(String kind, String id) {
        for (Map<String, Object> m : all(kind)) {
            if (m.get("id").equals(id)) {
                return m;
            }
        }
        return null;
    }

    private static long num(String s, String name) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            throw new Server.Refused(1, "参数 " + name + " 不正确");
        }
    }

    private static boolean inCate(Map<String, Object> m, long cate) {
        for (Object c : Server.list(m.get("cates"))) {
            if (((Number) c).longValue() == cate) {
                return true;
            }
        }
        return false;
    }

    /** The rows from the offset named by track (a number, "" for the first page). */
    private static <T> List<T> page(List<T> all, String track, int size) {
        int from = Math.min(all.size(), offset(track));
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static int offset(String track) {
        return track.isEmpty() ? 0 : (int) Math.max(0, Math.min(Integer.MAX_VALUE / 2, num(track, "track")));
    }

    private static int pageSize() {
        return ((Number) Server.get("pageSize")).intValue();
    }

    private static Map<String, Object> pageData(List<?> all, String track, List<?> rows, List<Object> out) {
        int next = offset(track) + rows.size();
        return Server.map("track", String.valueOf(next), "hasMore", next < all.size() ? 1 : 0, "article", out);
    }

    static List<Object> urls(Server.Req r, Object paths) {
        List<Object> l = new ArrayList<>();
        for (Object p : Server.list(paths)) {
            l.add(r.url(p));
        }
        return l;
    }

    static Map<String, Object> item(Server.Req r, Map<String, Object> a, Tool.Account acc) {
        return Server.map("id", a.get("id"), "type", a.get("type"), "detailUrl", r.url("/article.html?id=" + a.get("id")),
                "title", a.get("title"), "about", a.get("about"), "read", a.get("read"), "sourceName", a.get("source"),
                "isCollect", acc != null && acc.collect.contains(a.get("id")) ? 1 : 0, "active", 1, "img", urls(r, a.get("img")));
    }

    private static Object subscribe(Server.Req r) {
        Tool.Account acc = Tool.account(r, true);
        List<Long> ids = new ArrayList<>();
        for (String s : r.p("subscribe").split("\\|")) {
            if (!s.trim().isEmpty()) {
                ids.add(num(s.trim(), "subscribe"));
            }
        }
        long time = r.p("subscribeTime").isEmpty() ? 0 : num(r.p("subscribeTime"), "subscribeTime");
        // The newer list wins; a client with no edit time keeps the server's list if there is one.
        if (!ids.isEmpty() && (acc.subscribe == null || time > acc.subscribeTime)) {
            acc.subscribe = ids;
            acc.subscribeTime = time;
        }
        return Server.ok(Server.map("subscribe", acc.subscribe == null ? new ArrayList<>() : acc.subscribe));
    }

    private static Object articles(Server.Req r) {
        long cate = num(r.p("cateId"), "cateId");
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> a : all("articles")) {
            if (cate == (Long) Server.get("allCate") || inCate(a, cate)) {
                all.add(a);
            }
        }
        boolean refresh = !"1".equals(r.p("pullType"));
        String track = refresh ? "" : r.p("track");
        List<Map<String, Object>> rows = page(all, track, pageSize());
        int fresh = 0;
        List<Object> out = new ArrayList<>();
        Set<Object> known = seen.computeIfAbsent(r.p("deviceId") + "/" + cate, k -> new HashSet<>());
        for (Map<String, Object> a : rows) {
            fresh += known.add(a.get("id")) ? 1 : 0;
            out.add(item(r, a, null));
        }
        Map<String, Object> d = pageData(all, track, rows, out);
        d.put("updateNum", refresh ? fresh : 0);
        return Server.ok(d);
    }

    private static Object banners(Server.Req r) {
        long cate = num(r.p("cateId"), "cateId");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> b : all("banners")) {
            if (inCate(b, cate)) {
                out.add(Server.map("id", b.get("id"), "title", b.get("title"), "link", r.url(b.get("link")), "pic", r.url(b.get("pic"))));
            }
        }
        return Server.ok(out);
    }

    private static Object bannerClick(Server.Req r) {
        if (find("banners", r.p("id")) == null) {
            throw new Server.Refused(3, "没有这个横幅");
        }
        Tool.count("banner click " + r.p("id"));
        return Server.ok(null);
    }

    private static Object status(Server.Req r) {
        Tool.Account acc = Tool.account(r, false);
        String id = r.p("id");
        boolean known = find("articles", id) != null || find("posts", id) != null;
        return Server.ok(Server.map("isCollect", acc != null && acc.collect.contains(id) ? 1 : 0, "active", known ? 1 : 0));
    }

    private static Object collect(Server.Req r, String kind, boolean add) {
        Tool.Account acc = Tool.account(r, true);
        String id = r.p("id");
        if (find(kind, id) == null) {
            throw new Server.Refused(3, "内容不存在");
        }
        acc.collect.remove(id);
        if (add) {
            acc.collect.addFirst(id);
            acc.collectedAt.put(id, ++acc.collects);
        }
        System.out.println("  collection of " + acc.phone + ": " + acc.collect);
        return Server.ok(null);
    }

    private static Object collectList(Server.Req r) {
        Tool.Account acc = Tool.account(r, true);
        // track is the collect time of the last row sent: the next page is the rows collected
        // before it, so removals between pages neither skip nor repeat a row
        long before = r.p("track").isEmpty() ? Long.MAX_VALUE : num(r.p("track"), "track");
        List<String> rows = new ArrayList<>();
        for (String id : acc.collect) {
            if (rows.size() < 10 && acc.collectedAt.get(id) < before) {
                rows.add(id);
            }
        }
        List<Object> out = new ArrayList<>();
        for (String id : rows) {
            Map<String, Object> a = find("articles", id);
            if (a != null) {
                Map<String, Object> m = item(r, a, acc);
                m.put("category", 0);
                out.add(m);
                continue;
            }
            Map<String, Object> p = find("posts", id);
            String content = (String) p.get("content");
            out.add(Server.map("id", id, "type", 1, "detailUrl", r.url("/share_pic.html?id=" + id),
                    "title", content.length() > 30 ? content.substring(0, 30) + "…" : content, "about", content,
                    "read", p.get("like"), "sourceName", ((Map<?, ?>) p.get("author")).get("name"), "isCollect", 1,
                    "active", 1, "img", urls(r, Server.list(p.get("figure")).subList(0, 1)), "category", 1));
        }
        String last = rows.isEmpty() ? r.p("track") : String.valueOf(acc.collectedAt.get(rows.get(rows.size() - 1)));
        boolean more = !rows.isEmpty() && !acc.collect.getLast().equals(rows.get(rows.size() - 1));
        return Server.ok(Server.map("track", last, "hasMore", more ? 1 : 0, "article", out));
    }

    private static Object action(Server.Req r, String kind) {
        String what = r.p("action");
        int done = 0;
        Map<String, Object> last = null;
        for (String id : r.p("id").split("\\|")) {
            last = find(kind, id.trim());
            if (last != null && !what.isEmpty()) {
                Tool.count(kind + " " + what + " " + id.trim());
                // the vote is the POST; the GET of the same action is only its report
                if ((what.equals("like") || what.equals("dislike")) && r.method.equals("POST")) {
                    last.put(what, (Long) last.get(what) + 1);
                }
                done++;
            }
        }
        if (done == 0) {
            throw new Server.Refused(3, "内容或动作不存在");
        }
        return Server.ok(done == 1 && last != null && last.containsKey("like")
                ? Server.map("like", last.get("like"), "dislike", last.get("dislike")) : null);
    }

    private static Object posts(Server.Req r) {
        Tool.Account acc = Tool.account(r, false);
        List<Map<String, Object>> all = all("posts");
        boolean refresh = !"1".equals(r.p("pullType"));
        String track = refresh ? "" : r.p("track");
        List<Map<String, Object>> rows = page(all, track, pageSize());
        List<Object> out = new ArrayList<>();
        List<Object> ops = new ArrayList<>();
        int fresh = 0;
        Set<Object> known = seen.computeIfAbsent(r.p("deviceId") + "/posts", k -> new HashSet<>());
        for (Map<String, Object> p : rows) {
            fresh += known.add(p.get("id")) ? 1 : 0;
            Map<?, ?> au = (Map<?, ?>) p.get("author");
            List<Object> figure = new ArrayList<>();
            for (Object f : Server.list(p.get("figure"))) {
                int[] wh = Server.size((String) f);
                figure.add(Server.map("link", r.url(f), "width", wh[0], "height", wh[1]));
            }
            out.add(Server.map("id", p.get("id"), "content", p.get("content"),
                    "statement", Server.map("like", p.get("like"), "dislike", p.get("dislike")),
                    "author", Server.map("name", au.get("name"), "link", r.url(au.get("link")), "avatarLink", r.url(au.get("avatarLink"))),
                    "figure", figure));
            ops.add(Server.map("isCollected", acc != null && acc.collect.contains(p.get("id")) ? 1 : 0));
        }
        Map<String, Object> d = pageData(all, track, rows, out);
        d.remove("article");
        d.put("updateCount", refresh ? fresh : 0);
        d.put("post", out);
        d.put("userOperation", ops);
        return Server.ok(d);
    }

    /** The matching articles (resultFlag 0), then the most read others as recommendations (1). */
    private static Object search(Server.Req r) {
        List<Map<String, Object>> found = new ArrayList<>();
        List<Object> words = new ArrayList<>();
        for (String w : r.p("keyword").toLowerCase(Locale.ROOT).split("\\s+")) {
            for (Map<String, Object> a : w.isEmpty() ? new ArrayList<Map<String, Object>>() : all("articles")) {
                String text = (a.get("title") + "\n" + a.get("about") + "\n" + a.get("text")).toLowerCase(Locale.ROOT);
                if (text.contains(w)) {
                    if (!found.contains(a)) {
                        found.add(a);
                    }
                    if (!words.contains(w)) {
                        words.add(w);
                    }
                }
            }
        }
        List<Map<String, Object>> all = all("articles");
        all.removeAll(found);
        all.sort((x, y) -> Long.compare((Long) y.get("read"), (Long) x.get("read")));
        all.addAll(0, found);
        int flag = offset(r.p("track")) < found.size() ? 0 : 1;
        List<Map<String, Object>> rows = page(flag == 0 ? found : all, r.p("track"), pageSize());
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : rows) {
            out.add(item(r, a, null));
        }
        Map<String, Object> d = pageData(all, r.p("track"), rows, out);
        d.put("resultFlag", flag);
        d.put("wordlist", words);
        return Server.ok(d);
    }

    /** Answers the config and its hash, or no hash and data when the client's hash is current. */
    private static Object configCentre(Server.Req r) {
        String text = Json.write(Server.get("cc"));
        StringBuilder hash = new StringBuilder();
        try {
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hash.append(String.format("%02X", b));
            }
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        if (hash.toString().equalsIgnoreCase(r.p("hash"))) {
            return Server.map("ret", 0, "message", "no change");
        }
        return Server.map("hash", hash.toString(), "data", text);
    }

    private static Object pushList(Server.Req r) {
        Object items = Server.<Map<String, Object>>get("push").get(r.p("token"));
        if (items == null) {
            throw new Server.Refused(2, "unknown token");
        }
        return Server.ok(items);
    }
}
