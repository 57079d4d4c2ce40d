/*
 * Exercises the article list of the home tabs against the server whose log ServerLog reads. It
 * covers row kinds and their views, refresh and paging by track to the end, and banner taps with
 * their click report. It also checks the error, kept and empty pages of a tab hosted in a bare
 * FragmentActivity, and ArticleListModel's paging and ad placement on its own. Each test starts
 * and ends with windows closed and account state reset, so a banner timer or a login cannot leak
 * between tests. Server replies arrive on the main looper, so the waits step it.
 */
package com.obrabex.apps.beautyAssistant.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrara.libs.config.ServerSetting;
import com.obrabex.apps.beautyAssistant.AccountTestSupport;
import com.obrabex.apps.beautyAssistant.AppTestSupport;
import com.obrabex.apps.beautyAssistant.MainActivity;
import com.obrabex.apps.beautyAssistant.R;
import com.obrabex.apps.beautyAssistant.ServerLog;
import com.obrabex.apps.beautyAssistant.common.scrolladvert.AdvertView;
import com.obrabex.apps.beautyAssistant.common.view.scroll.ScrollListView;
import com.obrabex.apps.beautyAssistant.commonitem.entity.AdvertItemEntity;
import com.obrabex.apps.beautyAssistant.commonitem.entity.BannerItemEntity;
import com.obrabex.apps.beautyAssistant.commonitem.entity.BaseItemEntity;
import com.obrabex.apps.beautyAssistant.commonitem.entity.CommonItemParser;
import com.obrabex.apps.beautyAssistant.commonitem.entity.PhotoItemEntity;
import com.obrabex.apps.beautyAssistant.commonitem.entity.TextItemEntity;
import com.obrabex.apps.beautyAssistant.main.home.label.model.LabelEntity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ArticleListTest {

    @Before
    @After
    public void closeWindows() {
        AppTestSupport.closeWindows();
        AccountTestSupport.reset();
    }

    /**
     * Waits until the list exists, is visible and has more than two rows. It then returns the
     * ListView inside the ScrollListView wrapper, whose positions the tests index.
     */
    private static ListView waitForList(android.app.Activity activity) {
        AppTestSupport.waitFor("articles", () -> {
            ScrollListView list = activity.findViewById(R.id.fragment_article_list_listview);
            return list != null && list.getVisibility() == View.VISIBLE && list.getRefreshableView().getCount() > 2;
        });
        return ((ScrollListView) activity.findViewById(R.id.fragment_article_list_listview)).getRefreshableView();
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        AppTestSupport.texts(view, out);
        return out;
    }

    /**
     * Keeps only text and photo rows, so banner and ad rows never count. The ids are later checked
     * for both their number and duplicates across pages.
     */
    private static List<String> articleIds(ListView lv) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < lv.getCount(); i++) {
            Object o = lv.getItemAtPosition(i);
            if (o instanceof TextItemEntity || o instanceof PhotoItemEntity) {
                ids.add(((BaseItemEntity) o).getId());
            }
        }
        return ids;
    }

    @Test
    public void homeTabShowsRowsBannerAdsAndTipThenRefreshesAndPagesToTheEnd() throws Exception {
        MainActivity main = AppTestSupport.launch();
        ListView lv = waitForList(main);
        // The positions below assume the banner holds row 0 and articles start at row 1, so the
        // banner is awaited before any row is read.
        AppTestSupport.waitFor("banner", () -> lv.getItemAtPosition(0) instanceof BannerItemEntity);

        TextView tip = main.findViewById(R.id.fragment_article_list_refresh_tips_txt);
        assertEquals(View.VISIBLE, tip.getVisibility());
        // The tip shows the update count that the first load reported.
        assertEquals("为你更新了6条内容", tip.getText().toString());
        // Position 1 is the first article, because the banner takes position 0; its freshly built
        // view must hold all three texts.
        List<String> row = texts(lv.getAdapter().getView(1, null, lv));
        assertTrue(row.toString(), row.containsAll(List.of("敷面膜的五个常见误区", "面膜不是敷得越久越好", "3521阅读")));
        // the row reused for an article with no picture shows the blank picture, not the last one's
        View textRow = lv.getAdapter().getView(1, null, lv);
        ImageView picture = textRow.findViewById(R.id.item_listview_text_img);
        // The picture loads asynchronously, so the test first waits until the placeholder is
        // replaced; only then does rebinding prove that the placeholder comes back.
        AppTestSupport.waitFor("row picture", () -> shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.imageback);
        ((TextItemEntity) lv.getItemAtPosition(1)).getImgs().clear();
        // Passing textRow as convertView rebinds the same view after the item's images are
        // cleared, so a picture left from the earlier bind would fail the next check.
        lv.getAdapter().getView(1, textRow, lv);
        assertEquals(R.drawable.imageback, shadowOf(picture.getDrawable()).getCreatedFromResId());
        // a detail link gets its timestamp as a query parameter; an absent one stays absent
        assertTrue(CommonItemParser.parseEntity(new JSONObject("{\"type\":1,\"detailUrl\":\"http://app.example/a.html\"}"))
                .getDetailUrl().startsWith("http://app.example/a.html?timestamp="));
        // With no detailUrl in the JSON the result is an empty string, not a url holding only a
        // timestamp.
        assertEquals("", CommonItemParser.parseEntity(new JSONObject("{\"type\":1}")).getDetailUrl());
        // First ad after three articles (banner on top); it hides with no ad to show.
        assertTrue(lv.getItemAtPosition(4) instanceof AdvertItemEntity);
        // Position 4 is built with no ad loaded, so its ad tag must be GONE.
        View ad = lv.getAdapter().getView(4, null, lv);
        assertEquals(View.GONE, ad.findViewById(R.id.item_listview_advert_tag_txt).getVisibility());
        // The row after the ad lays out exactly three pictures.
        ViewGroup images = lv.getAdapter().getView(5, null, lv).findViewById(R.id.item_listview_photo_imgs_layout);
        assertEquals(3, images.getChildCount());

        // The mark is taken before the click, so only log lines printed after it are searched.
        long mark = ServerLog.mark();
        main.findViewById(R.id.main_head_refresh).performClick();
        // The refresh must reach the server as an article request with cateId=1 followed by
        // pullType=2 inside the same brace-enclosed parameters.
        ServerLog.waitFor(mark, "article_get.json \\{[^}]*cateId=1[^}]*pullType=2");

        // Pulling up pages by track until the server says there is no more.
        String noMore = main.getString(R.string.scroll_foot_loading_complete);
        // Each poll fakes a scroll to the end, which pulls the next page; polling stops once the
        // last row shows the load-complete string.
        AppTestSupport.waitFor("all pages", () -> {
            // A first visible position of 0 with the visible count equal to the total count tells
            // the listener that the last row is on screen.
            shadowOf(lv).getOnScrollListener().onScroll(lv, 0, lv.getCount(), lv.getCount());
            return texts(lv.getAdapter().getView(lv.getCount() - 1, null, lv)).contains(noMore);
        });
        List<String> ids = articleIds(lv);
        // 24 articles in all and 24 distinct ids: paging by track neither skips nor repeats
        // articles.
        assertEquals(24, ids.size());
        assertEquals(24, new HashSet<>(ids).size());
    }

    @Test
    public void bannerTapOpensItsLinkAndReportsTheClick() {
        MainActivity main = AppTestSupport.launch();
        ListView lv = waitForList(main);
        AppTestSupport.waitFor("banner", () -> lv.getItemAtPosition(0) instanceof BannerItemEntity);
        // setSelection(0) brings the banner row back among the laid-out children, where
        // getChildAt(0) can find it.
        lv.setSelection(0);
        AppTestSupport.waitFor("banner row", () -> lv.getChildAt(0) != null && lv.getChildAt(0).getClass().getSimpleName().equals("AdvertView"));
        Gallery gallery = findGallery((ViewGroup) lv.getChildAt(0));
        // The gallery has a selected view only once its pictures are bound.
        AppTestSupport.waitFor("banner picture", () -> gallery.getSelectedView() != null);

        long mark = ServerLog.mark();
        gallery.getSelectedView().performClick();
        // The group captures the banner id, b followed by one digit, from the click report the
        // server logged.
        String id = ServerLog.waitFor(mark, "banner_click_report.json \\{[^}]*id=(b\\d)");
        Intent next = shadowOf(main).getNextStartedActivity();
        // b1 opens an article in the app, b2 the browser, b3 the upgrade check.
        if (id.equals("b1")) {
            // b1's link opens article 1003 inside the app.
            assertEquals("1003", next.getStringExtra("id"));
        } else {
            // For b2 the started intent must be ACTION_VIEW; any other id passes whatever was
            // started.
            assertTrue(id + " " + next, id.equals("b2") ? Intent.ACTION_VIEW.equals(next.getAction()) : true);
        }

        // the banner taken off the window and shown again turns again
        AdvertView banner = (AdvertView) lv.getChildAt(0);
        // Calling onDetachedFromWindow by reflection takes the banner off the window without
        // removing it from the list; start() must then get it turning again.
        ReflectionHelpers.callInstanceMethod(banner, "onDetachedFromWindow");
        banner.setInterval(1);
        banner.start();
        // The position is read before the wait, so any change proves that the banner turned.
        int shown = gallery.getSelectedItemPosition();
        AppTestSupport.waitFor("banner turns", () -> gallery.getSelectedItemPosition() != shown);
    }

    /**
     * Looks only at direct children and throws when none of them is a Gallery.
     */
    private static Gallery findGallery(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof Gallery) {
                return (Gallery) group.getChildAt(i);
            }
        }
        throw new AssertionError("no gallery in the banner");
    }

    @Test
    public void rowTapOpensDetailErrorAndEmptyPagesOfferTapToRefreshAndTheListIsKept() {
        MainActivity main = AppTestSupport.launch();
        ListView lv = waitForList(main);
        // Position 0 is skipped when it holds the banner, so row points at the first article
        // either way.
        int row = lv.getItemAtPosition(0) instanceof BannerItemEntity ? 1 : 0;
        lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals("1001", detail.getStringExtra("id"));
        // The timestamp is appended as a second query parameter after the url's own id.
        assertTrue(detail.getStringExtra("url").startsWith("http://app.example/article.html?id=1001&timestamp="));

        // A tab that cannot reach its server shows the error page; its button loads again.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // ServerSetting is static, so the real host is saved and restored; otherwise later
        // requests would keep going to the unreachable one.
        String appHost = ServerSetting.getAppServerHost();
        // An unknown host makes the tab's load fail, which brings up the error page with its
        // action button.
        ServerSetting.setup(ServerSetting.CURR_ENV, "http://unknown.example", ServerSetting.getAppId());
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ArticleListFragment.newInstance(new LabelEntity(7, "口红"))).commitNow();
        View action = host.findViewById(R.id.include_page_data_tips_btn_action);
        AppTestSupport.waitFor("error page", () -> action.getVisibility() == View.VISIBLE);
        assertTrue(texts(host.getWindow().getDecorView()).contains(host.getString(R.string.network_exception)));
        // The host is restored before the click, so the retry reaches the server and loads label
        // 7, which includes article 1009.
        ServerSetting.setup(ServerSetting.CURR_ENV, appHost, ServerSetting.getAppId());
        action.performClick();
        assertTrue(articleIds(waitForList(host)).contains("1009"));

        // The tab opened again shows the list it kept, though the refresh fails.
        FragmentActivity again = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Same label, server unreachable again: the refresh fails with a toast, yet the list must
        // still show 1009 from the earlier load, with the error button GONE.
        ServerSetting.setup(ServerSetting.CURR_ENV, "http://unknown.example", ServerSetting.getAppId());
        // ShadowToast is reset so that the wait below matches only a toast from this refresh.
        ShadowToast.reset();
        // The finally block restores the host even when an assertion fails, so later tests still
        // reach the server.
        try {
            again.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, ArticleListFragment.newInstance(new LabelEntity(7, "口红"))).commitNow();
            AppTestSupport.waitFor("failed refresh", () -> again.getString(R.string.network_exception).equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(articleIds(waitForList(again)).contains("1009"));
            assertEquals(View.GONE, again.findViewById(R.id.include_page_data_tips_btn_action).getVisibility());
        } finally {
            ServerSetting.setup(ServerSetting.CURR_ENV, appHost, ServerSetting.getAppId());
        }

        // A label with no articles shows the empty page.
        FragmentActivity empty = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Label 999 gets no articles, so the empty tip shows and its action button is visible.
        empty.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ArticleListFragment.newInstance(new LabelEntity(999, "空"))).commitNow();
        AppTestSupport.waitFor("empty page", () -> texts(empty.getWindow().getDecorView()).contains(empty.getString(R.string.null_tips)));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.include_page_data_tips_btn_action).getVisibility());

        // A tab left while its refresh is on the way takes the failure quietly.
        AppTestSupport.leaveWhileLoadFails(ArticleListFragment.newInstance(new LabelEntity(7, "口红")));
    }

    @Test
    public void modelPagesByTrackAndPlacesAdsEveryInterval() {
        // A bare activity serves as the model's context. The callback records each page, plus
        // either a track/hasMore pair or the error code.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ArticleListModel model = new ArticleListModel(activity);
        List<List<BaseItemEntity>> pages = new ArrayList<>();
        List<String> tracks = new ArrayList<>();
        ArticleListModel.Callback callback = new ArticleListModel.Callback() {
            @Override
            public void onSuccess(List<BaseItemEntity> resultList, String track, boolean hasMore, int updateCount) {
                pages.add(resultList);
                tracks.add(track + "/" + hasMore);
            }

            @Override
            public void onError(int errorCode) {
                tracks.add("error " + errorCode);
            }
        };
        // While one request is out, a second is dropped.
        model.getData(1, ArticleListModel.TYPE_PULL_DOWN, "", 30, callback);
        // Only one callback is awaited next; had this call gone through, tracks would reach two
        // entries and every later index would shift.
        model.getData(1, ArticleListModel.TYPE_PULL_UP, "6", 7, callback);
        AppTestSupport.waitFor("first page", () -> tracks.size() == 1);
        // Refresh counts ads from zero: the first after 3 articles.
        assertEquals(List.of(3), adPositions(pages.get(0)));
        // The refresh returns track 6, with more pages to come.
        assertEquals("6/true", tracks.get(0));

        // 7 rows shown: the next ad comes after 8 more articles (ad_interval 8).
        model.getData(1, ArticleListModel.TYPE_PULL_UP, "6", 7, callback);
        AppTestSupport.waitFor("second page", () -> tracks.size() == 2);
        assertEquals(List.of(5), adPositions(pages.get(1)));
        assertEquals("12/true", tracks.get(1));
        // The second page starts with article 1007, right after the first page's articles, and its
        // track moves to 12.
        assertEquals("1007", pages.get(1).get(0).getId());

        // Track 18 skips the articles in between, so the answer starts at 1019; hasMore false ends
        // paging at 24.
        model.getData(1, ArticleListModel.TYPE_PULL_UP, "18", 14, callback);
        // It waits for at least three entries and then asserts the exact list, so an extra
        // callback still fails the test.
        AppTestSupport.waitFor("last page", () -> tracks.size() >= 3);
        assertEquals(List.of("6/true", "12/true", "24/false"), tracks);
        assertEquals("1019", pages.get(2).get(0).getId());
    }

    /**
     * Returns the indexes of the ad rows in one page, where every row counts, whatever its kind.
     */
    private static List<Integer> adPositions(List<BaseItemEntity> page) {
        List<Integer> at = new ArrayList<>();
        for (int i = 0; i < page.size(); i++) {
            if (page.get(i) instanceof AdvertItemEntity) {
                at.add(i);
            }
        }
        return at;
    }
}
