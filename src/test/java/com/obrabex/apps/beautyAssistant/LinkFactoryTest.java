/*
 * Drives LinkFactory.execute from a plain activity and checks where each kind of link goes.
 * App-scheme links start the app's own screens, with query values decoded into extras. Download
 * links queue requests with the system download manager. Plain web links start a browsable VIEW
 * intent. The upgrade link shows a dialog filled from the server reply.
 */
package com.obrabex.apps.beautyAssistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.elrara.libs.upgrade.UpgradeModel;
import com.obrabex.apps.beautyAssistant.article.detail.ArticleDetailActivity;
import com.obrabex.apps.beautyAssistant.browser.http.BrowserActivity;
import com.obrabex.apps.beautyAssistant.download.FinishedDownloads;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LinkFactoryTest {

    /**
     * One method serves both hooks, so a test that fails midway still leaves no dialog, window or
     * Timer thread behind for the next.
     */
    @Before
    @After
    public void closeWindows() {
        AppTestSupport.closeWindows();
    }

    @Test
    public void linksGoWhereTheyName() {
        // A bare Activity is enough here: every check reads what it started through its shadow,
        // not any screen of the app.
        Activity from = Robolectric.setupActivity(Activity.class);
        // Empty and null links return false; had they started anything, the next
        // getNextStartedActivity below would return it and fail the webview check.
        assertFalse(LinkFactory.execute(from, ""));
        assertFalse(LinkFactory.execute(from, null));

        // Spaces around the link are tolerated, and each query value is percent-decoded once, so
        // the inner url keeps its own query a=1&b=2 intact.
        assertTrue(LinkFactory.execute(from, " ba://webview?title=%E5%B8%AE%E5%8A%A9&url=http%3A%2F%2Fapp.example%2Fhelp.html%3Fa%3D1%26b%3D2 "));
        Intent web = shadowOf(from).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("帮助", web.getStringExtra("title"));
        assertEquals("http://app.example/help.html?a=1&b=2", web.getStringExtra("url"));

        // The article link carries the page url and the id as two separate extras.
        assertTrue(LinkFactory.execute(from, "ba://article_detail?url=http%3A%2F%2Fapp.example%2Farticle.html%3Fid%3D1003&id=1003"));
        Intent article = shadowOf(from).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("http://app.example/article.html?id=1003", article.getStringExtra("url"));
        assertEquals("1003", article.getStringExtra("id"));

        // The order of title and desc in the query does not matter; each queued download is found
        // afterwards by its decoded url through FinishedDownloads.request.
        LinkFactory.execute(from, "ba://download?url=http%3A%2F%2Fapp.example%2Fdownload%2Fa.apk&title=A&desc=first");
        LinkFactory.execute(from, "ba://download?url=http%3A%2F%2Fapp.example%2Fdownload%2Fb.apk&desc=second&title=B");
        ShadowDownloadManager.ShadowRequest a = shadowOf(FinishedDownloads.request("http://app.example/download/a.apk"));
        ShadowDownloadManager.ShadowRequest b = shadowOf(FinishedDownloads.request("http://app.example/download/b.apk"));
        assertEquals("A first B second", a.getTitle() + " " + a.getDescription() + " " + b.getTitle() + " " + b.getDescription());
        // An empty desc still queues the download under its title.
        LinkFactory.execute(from, "ba://download?url=http%3A%2F%2Fapp.example%2Fdownload%2Fc.apk&title=C&desc=");
        assertEquals("C", shadowOf(FinishedDownloads.request("http://app.example/download/c.apk")).getTitle());

        // A plain http link is not the app scheme, so it goes out as ACTION_VIEW with the
        // BROWSABLE category and the link as data.
        assertTrue(LinkFactory.execute(from, "http://example.org/a?b=c"));
        Intent browser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://example.org/a?b=c", browser.getDataString());
        assertTrue(browser.hasCategory(Intent.CATEGORY_BROWSABLE));

        // With checkActivities on, Robolectric throws when no activity resolves the intent; the
        // link still returns true and shows the no-browser toast instead.
        shadowOf(from.getApplication()).checkActivities(true);
        assertTrue(LinkFactory.execute(from, "http://example.org/"));
        assertEquals("打开失败，未找到浏览器", ShadowToast.getTextOfLatestToast());

        // isRequesting is static and outlives earlier tests in the same process, so it is set to
        // false before the upgrade link runs.
        ReflectionHelpers.setStaticField(UpgradeModel.class, "isRequesting", false);
        assertTrue(LinkFactory.execute(from, "ba://upgrade"));
        // The dialog comes after the server reply, which is delivered on the main looper that
        // waitFor steps. dialog() matches only a showing dialog of this activity that holds the
        // title view.
        AppTestSupport.waitFor("upgrade dialog", () -> AppTestSupport.dialog(from, R.id.upgrade_title_txt) != null);
        assertEquals("发现新版本 3.3.0", ((TextView) AppTestSupport.dialog(from, R.id.upgrade_title_txt).findViewById(R.id.upgrade_title_txt)).getText().toString());
    }

}
