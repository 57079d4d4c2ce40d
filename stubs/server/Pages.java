// Stand-in server for the app's servers: the web pages (article detail, post share page, user
// agreement, download page, app wall), built from the data file. Detail pages talk to the app's
// "Android" object, the app wall to the "Life" bridge.
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Pages {
    static String page(Server.Req r) {
        switch (r.path) {
            case "/article.html":
                return article(r, App.find("articles", r.p("id")));
            case "/share_pic.html":
                return post(r, App.find("posts", r.p("id")));
            case "/protocol.html":
                return html("用户协议", "<h3>用户协议</h3><p>欢迎使用美妆助手。使用本应用即表示你同意：手机号仅用于登录；"
                        + "收藏与标签订阅保存在你的账号下；你发布或分享的内容须遵守法律法规。</p>", "");
            case "/download.html": {
                Map<?, ?> v = Server.get("version");
                return html("下载美妆助手", "<h3>美妆助手 " + esc(v.get("lastestVersion")) + "</h3><p>" + esc(v.get("about"))
                        + "</p><p><a href=\"" + esc(r.url(v.get("package"))) + "\">下载安装包</a></p>", "");
            }
            case "/appwall.html": {
                StringBuilder b = new StringBuilder("<h3>精品应用</h3>");
                List<Object> apps = new ArrayList<>();
                for (Object o : Server.list(Server.get("appwall"))) {
                    Map<?, ?> a = (Map<?, ?>) o;
                    b.append("<p><img src=\"").append(esc(r.url(a.get("icon")))).append("\" width=48> <b>").append(esc(a.get("title")))
                            .append("</b> ").append(esc(a.get("desc"))).append(" <button onclick=\"get(").append(apps.size())
                            .append(")\">下载</button></p>");
                    apps.add(Server.map("url", r.url(a.get("url")), "title", a.get("title"), "desc", a.get("desc")));
                }
                return html("精品应用", b.toString(), "var apps=" + Json.write(apps) + ";"
                        + "function get(i){Life.Download(JSON.stringify(apps[i]),0);}"
                        + "var NativeBridge={returnFromNative:function(id,obj){console.log('native '+id);}};"
                        + "var App={TriggerBack:function(){if(history.length>1){history.back();}else{Life.GoBack('{}',0);}}};");
            }
            default:
                return null;
        }
    }

    private static String article(Server.Req r, Map<String, Object> a) {
        if (a == null) {
            return null;
        }
        a.put("read", (Long) a.get("read") + 1);
        List<Object> images = App.urls(r, a.get("img"));
        StringBuilder b = new StringBuilder("<h2>" + esc(a.get("title")) + "</h2><p style=\"color:#999\">"
                + esc(a.get("source")) + " · 阅读 " + a.get("read") + "</p>");
        for (String para : String.valueOf(a.get("text")).split("\n")) {
            b.append("<p>").append(esc(para)).append("</p>");
        }
        pictures(b, images);
        List<Map<String, Object>> all = App.all("articles");
        Map<String, Object> next = all.get((all.indexOf(a) + 1) % all.size());
        b.append("<p><a href=\"javascript:openNext()\">下一篇：").append(esc(next.get("title"))).append("</a></p>");
        Object share = Server.map("title", a.get("title"), "desc", a.get("about"), "link", "/article.html?id=" + a.get("id"),
                "image", images.isEmpty() ? "" : images.get(0));
        Object open = Server.map("url", r.url("/article.html?id=" + next.get("id")), "id", next.get("id"));
        return html(String.valueOf(a.get("title")), b.toString(), script(images, share)
                + "function openNext(){Android.OpenArticle(JSON.stringify(" + Json.write(open) + "),0);}");
    }

    private static String post(Server.Req r, Map<String, Object> p) {
        if (p == null) {
            return null;
        }
        Map<?, ?> au = (Map<?, ?>) p.get("author");
        List<Object> images = App.urls(r, p.get("figure"));
        StringBuilder b = new StringBuilder("<p><img src=\"" + esc(r.url(au.get("avatarLink"))) + "\" width=40> <b>"
                + esc(au.get("name")) + "</b></p><p>" + esc(p.get("content")) + "</p>");
        pictures(b, images);
        b.append("<p>赞 ").append(p.get("like")).append(" · 踩 ").append(p.get("dislike")).append("</p>");
        Object share = Server.map("title", au.get("name"), "desc", p.get("content"), "link", "/share_pic.html?id=" + p.get("id"),
                "image", images.get(0));
        return html(String.valueOf(au.get("name")), b.toString(), script(images, share));
    }

    private static void pictures(StringBuilder b, List<Object> images) {
        for (int i = 0; i < images.size(); i++) {
            b.append("<img src=\"").append(esc(images.get(i))).append("\" onclick=\"view(").append(i).append(")\">");
        }
    }

    private static String script(List<Object> images, Object share) {
        return "var images=" + Json.write(images) + ";"
                + "function view(i){Android.ViewPictures(JSON.stringify({images:images,index:i}),0);}"
                + "var WebviewBridge={share:function(){Android.Share(JSON.stringify(" + Json.write(share) + "),0);}};";
    }

    private static String html(String title, String body, String script) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:12px}img{max-width:100%;margin:4px 0}"
                + "</style></head><body>" + body + "<script>" + script + "</script></body></html>";
    }

    private static String esc(Object s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
