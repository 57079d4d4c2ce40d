/*
 * Checks the interstitial that the main activity shows on launch. Before launching, the server's
 * show and click counts for "i1" are read through count. The test then waits for the dialog,
 * compares the counts, taps the picture to open an article and closes the dialog. Finally it asks
 * TableScreenClient again and checks that no second dialog appears.
 */
package com.elrara.libs.tablescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.obrabex.apps.beautyAssistant.AppTestSupport;
import com.obrabex.apps.beautyAssistant.MainActivity;
import com.obrabex.apps.beautyAssistant.R;
import com.obrabex.apps.beautyAssistant.article.detail.ArticleDetailActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    @Before
    @After
    public void closeWindows() {
        AppTestSupport.closeWindows();
    }

    @Test
    public void interstitialShowsOnceWithItsReportsAndItsLink() throws Exception {
        // The server keeps its totals across runs, so the counts are read first and later compared
        // with "greater than".
        int shows = count("interstitial show i1");
        int clicks = count("interstitial click i1");
        MainActivity main = AppTestSupport.launch();
        AppTestSupport.waitFor("interstitial", () -> AppTestSupport.dialog(main, R.id.table_screen_imageview) != null);
        Dialog dialog = AppTestSupport.dialog(main, R.id.table_screen_imageview);
        AppTestSupport.waitFor("show report", () -> count("interstitial show i1") > shows);
        // the 600x800 picture keeps its shape: 20 dp each side, its height for that width
        View picture = dialog.findViewById(R.id.table_screen_imageview);
        // The picture keeps the 600x800 shape: its width to height ratio must be 0.75, within
        // 0.01.
        assertEquals(600f / 800f, (float) picture.getWidth() / picture.getHeight(), 0.01f);

        dialog.findViewById(R.id.table_screen_imageview).performClick();
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        // The tap opens ArticleDetailActivity with the article id "1003".
        assertEquals("1003", article.getStringExtra("id"));
        AppTestSupport.waitFor("click report", () -> count("interstitial click i1") > clicks);
        // The delete icon closes the dialog.
        dialog.findViewById(R.id.table_screen_del_iv).performClick();
        assertFalse(dialog.isShowing());

        // Asked again (the next start), the same interstitial does not show again.
        new TableScreenClient(main).show(null);
        // The absence of a dialog cannot be waited for, so the test waits a full second before
        // checking.
        long end = System.currentTimeMillis() + 1000;
        AppTestSupport.waitFor("a second", () -> System.currentTimeMillis() > end);
        assertNull(AppTestSupport.dialog(main, R.id.table_screen_imageview));
    }


    private static int count(String key) throws Exception {
        try (InputStream in = new URL("http://tool.sample-host.example/counts").openStream()) {
            // optInt returns 0 for a key the server has not counted yet, so the first run starts
            // from 0.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data").optInt(key);
        }
    }
}
