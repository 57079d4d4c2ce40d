package com.obrabex.apps.beautyAssistant.browser.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obrabex.apps.beautyAssistant.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PhotoBrowserTest {

    @Test
    public void gifIsDownloadedOnceToTheCacheAndSavedAsAFile() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String gif = "http://app.example/img/p" + System.nanoTime() + "_40x30.gif";
        String[] got = new String[2];
        new GifLoader(activity).load(gif, new GifLoader.Callback() {
            @Override
            public void onStart(int fileSize) {
            }

            @Override
            public void onProgress(int progress) {
                got[1] = progress + "%";
            }

            @Override
            public void onSucc(String path) {
                got[0] = path;
            }

            @Override
            public void onFail() {
                got[0] = "failed";
            }
        });
        AppTestSupport.waitFor("gif", () -> got[0] != null);
        assertEquals("100%", got[1]);
        File cached = new File(got[0]);
        assertTrue(cached.getName().endsWith(".gif") && cached.length() > 0);

        new PhotoDownloader(activity).save(gif);
        AppTestSupport.waitFor("saved", () -> ShadowToast.getTextOfLatestToast() != null);
        File saved = new File(ShadowToast.getTextOfLatestToast().substring("图片已保存到".length()), gif.hashCode() + ".gif");
        assertEquals(cached.length(), saved.length());
    }
}
