/*
 * Exercises the picture tools: the GIF loader and the photo saver writing files, pinch zoom on the
 * gesture image view, and the full-screen browser an article page opens through its Android
 * bridge. Touches are built by touch(), which turns x,y pairs into multi-pointer MotionEvents
 * dispatched on the view. page() finds the pager child currently on screen. A saved file is
 * located from the toast text, which gives the folder after a fixed prefix, and its name is the
 * url's hashCode plus the extension.
 */
package com.obrabex.apps.beautyAssistant.browser.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obrabex.apps.beautyAssistant.AppTestSupport;
import com.obrabex.apps.beautyAssistant.R;
import com.obrabex.apps.beautyAssistant.article.detail.ArticleDetailActivity;
import com.obrabex.apps.beautyAssistant.article.detail.ArticleDetailJSInterface;
import com.obrabex.apps.beautyAssistant.common.dialog.BottomDialog;
import com.obrabex.apps.beautyAssistant.common.imgZoom.GestureImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PhotoBrowserTest {

    /**
     * A picture url template in which %d gives each page of the browser its own picture.
     */
    private static final String PIC = "http://app.example/img/pb%d_640x480.jpg";

    @Before
    @After
    public void closeWindows() {
        AppTestSupport.closeWindows();
    }

    @Test
    public void gifIsDownloadedOnceToTheCacheAndSavedAsAFile() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Putting nanoTime in the name gives a url no earlier run has cached, so the loader has to
        // download it.
        String gif = "http://app.example/img/p" + System.nanoTime() + "_40x30.gif";
        // Slot 0 receives the path or "failed" and slot 1 the last progress. An array lets the
        // anonymous callback write to them.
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
        // The last progress reported is 100%, so the whole file arrived before onSucc.
        assertEquals("100%", got[1]);
        File cached = new File(got[0]);
        assertTrue(cached.getName().endsWith(".gif") && cached.length() > 0);

        new PhotoDownloader(activity).save(gif);
        AppTestSupport.waitFor("saved", () -> ShadowToast.getTextOfLatestToast() != null);
        // The toast text after its prefix is the folder, and the file is named from the url's
        // hashCode plus .gif. The saved copy is then compared by length with the cached one.
        File saved = new File(ShadowToast.getTextOfLatestToast().substring("图片已保存到".length()), gif.hashCode() + ".gif");
        assertEquals(cached.length(), saved.length());
    }

    @Test
    public void pinchSpreadingTheFingersZoomsThePicture() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The view sits in a parent that is measured and laid out at 400 by 600, so it has a size
        // into which the 400 by 300 bitmap is fitted before the matrix is read.
        FrameLayout parent = new FrameLayout(activity);
        GestureImageView photo = new GestureImageView(activity, null);
        parent.addView(photo);
        photo.setImageBitmap(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        parent.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 400, 600);
        float[] before = new float[9];
        photo.getImageMatrix().getValues(before);

        // Every event in the gesture shares this down time.
        long down = SystemClock.uptimeMillis();
        int pointerShift = MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(photo, MotionEvent.ACTION_DOWN, down, 150, 300);
        // ACTION_POINTER_DOWN with index 1 shifted into the action bits puts a second finger down
        // at x 250, 100 pixels from the first.
        touch(photo, MotionEvent.ACTION_POINTER_DOWN | (1 << pointerShift), down, 150, 300, 250, 300);
        // The fingers spread along one row, first to 200 apart and then to 360 apart.
        touch(photo, MotionEvent.ACTION_MOVE, down, 100, 300, 300, 300);
        touch(photo, MotionEvent.ACTION_MOVE, down, 20, 300, 380, 300);
        touch(photo, MotionEvent.ACTION_POINTER_UP | (1 << pointerShift), down, 20, 300, 380, 300);
        touch(photo, MotionEvent.ACTION_UP, down, 20, 300);
        float[] after = new float[9];
        photo.getImageMatrix().getValues(after);
        // The fingers end 3.6 times as far apart as they started, and the x scale must grow by
        // more than 1.5 times. The message shows both values if it does not.
        assertTrue(before[Matrix.MSCALE_X] + " -> " + after[Matrix.MSCALE_X], after[Matrix.MSCALE_X] > before[Matrix.MSCALE_X] * 1.5f);
    }

    private static void touch(View view, int action, long down, float... xy) {
        // xy holds one x,y pair per pointer. Pointer ids are the indices 0 and 1, matching the
        // index shifted into the pointer actions.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The event time is the current uptime. The trailing arguments give meta and button state
        // 0, precision 1 on both axes, and device, edge flags, source and flags all 0.
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * A pager keeps neighbouring pages as children too. The page on screen is the child whose left
     * edge, less the pager's scroll offset, is 0.
     */
    private static GestureImageView page(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() - pager.getScrollX() == 0) {
                return page.findViewById(R.id.item_photo_browser_photoView);
            }
        }
        throw new AssertionError("no page in view");
    }

    @Test
    public void articlePicturesOpenFullScreenCountSaveAndTapCloses() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The detail is started directly with a url and id, and no page load is played, because
        // only its bridge is used.
        ArticleDetailActivity.start(home, "http://app.example/article.html?id=1010", "1010");
        ArticleDetailActivity detail = AppTestSupport.start(shadowOf(home).getNextStartedActivity());
        WebView web = detail.findViewById(R.id.article_detail_webview);
        ((ArticleDetailJSInterface) shadowOf(web).getJavascriptInterface("Android"))
                .ViewPictures("{\"images\":[\"" + String.format(PIC, 1) + "\",\"" + String.format(PIC, 2) + "\",\""
                        + String.format(PIC, 3) + "\"],\"index\":1}", 0);
        // Idling runs any work posted by the bridge call before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog browser = ShadowDialog.getLatestDialog();
        assertTrue(browser instanceof PhotoBrowserDialog && browser.isShowing());
        TextView counter = browser.findViewById(R.id.dialog_photo_browser_current_text);
        // index 1 of three pictures shows as 2/3, so the counter is one-based.
        assertEquals("2/3", counter.getText().toString());
        ViewPager pager = browser.findViewById(R.id.dialog_photo_browser_viewpager);
        // Jumping without animation changes the counter at once.
        pager.setCurrentItem(2, false);
        assertEquals("3/3", counter.getText().toString());
        // Idling lets the pager finish building the page for item 2 before page() looks for it.
        shadowOf(Looper.getMainLooper()).idle();

        GestureImageView photo = page(pager);
        // The wait covers both a loaded picture and a laid-out view.
        AppTestSupport.waitFor("picture", () -> photo.getDrawable() != null && photo.getWidth() > 0);
        // Long press: "save to phone" writes the picture to a file.
        long down = SystemClock.uptimeMillis();
        touch(photo, MotionEvent.ACTION_DOWN, down, 150, 150);
        // Holding for 1000 ms of the paused clock between down and up is what makes this a long
        // press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        touch(photo, MotionEvent.ACTION_UP, down, 150, 150);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof BottomDialog);
        ListView items = menu.findViewById(R.id.popup_bottom_listview);
        assertEquals("保存到手机", items.getAdapter().getItem(0));
        // The menu's first item is the save entry, and clicking it saves the picture on screen,
        // the third one.
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        AppTestSupport.waitFor("saved", () -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("图片已保存到"));
        // The file is named from the third url's hashCode plus .jpg, in the folder the toast
        // names.
        File saved = new File(ShadowToast.getTextOfLatestToast().substring("图片已保存到".length()), String.format(PIC, 3).hashCode() + ".jpg");
        assertTrue(saved + "", saved.length() > 0);
        assertFalse(menu.isShowing());

        // A tap closes the browser.
        down = SystemClock.uptimeMillis();
        touch(photo, MotionEvent.ACTION_DOWN, down, 150, 150);
        touch(photo, MotionEvent.ACTION_UP, down, 150, 150);
        // The browser is checked only after 400 ms of the paused clock have run following the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(browser.isShowing());
    }
}
