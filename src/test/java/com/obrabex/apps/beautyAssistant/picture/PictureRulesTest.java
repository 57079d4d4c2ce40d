/*
 * Robolectric tests of picture rules. The first checks the size suffixes PictureUrlUtil.getSizeUrl
 * adds, and how PictureItemRenderEntity classifies pictures as long or GIF and picks their URLs.
 * The second lays out a PictureContainer for one to ten pictures and checks each child's
 * RelativeLayout margins and size. The third checks PictureLikeModel's in-memory vote states and
 * what it keeps in the "picture_like" store across clean() and init(). Unlike the other test
 * classes here, this one does not extend CleanAppState.
 */
package com.obrabex.apps.beautyAssistant.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrara.libs.kvstorage.KvStorage;
import com.elrara.libs.kvstorage.StorageStrategy;
import com.obrabex.apps.beautyAssistant.AppTestSupport;
import com.obrabex.apps.beautyAssistant.picture.container.PictureContainer;
import com.obrabex.apps.beautyAssistant.picture.container.PictureItemRenderEntity;
import com.obrabex.apps.beautyAssistant.picture.container.PictureUrlUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PictureRulesTest {

    @Test
    public void pictureUrlsGetTheSizeOfTheirUse() {
        // Absolute URLs get "!" plus the size appended. A relative path gains a leading "/", so
        // "a/b.jpg" becomes "/a/b.jpg!150". The default size and the empty string come back
        // unchanged.
        assertEquals("http://h.example/a.jpg!300", PictureUrlUtil.getSizeUrl("http://h.example/a.jpg", PictureUrlUtil.SIZE_TYPE_300));
        assertEquals("https://h.example/a.jpg!300", PictureUrlUtil.getSizeUrl("https://h.example/a.jpg", PictureUrlUtil.SIZE_TYPE_300));
        assertEquals("/a/b.jpg!150", PictureUrlUtil.getSizeUrl("a/b.jpg", PictureUrlUtil.SIZE_TYPE_150));
        assertEquals("/a/b.jpg!960", PictureUrlUtil.getSizeUrl("/a/b.jpg", PictureUrlUtil.SIZE_TYPE_960));
        assertEquals("http://h.example/a.jpg", PictureUrlUtil.getSizeUrl("http://h.example/a.jpg", PictureUrlUtil.SIZE_TYPE_DEFAULT));
        assertEquals("", PictureUrlUtil.getSizeUrl("", PictureUrlUtil.SIZE_TYPE_300));
        // grid cells: 150 for long pictures, else 300; alone: by orientation and length
        PictureItemRenderEntity tall = new PictureItemRenderEntity("http://h.example/t.jpg", 500, 1300);
        assertTrue(tall.isLong());
        assertEquals("http://h.example/t.jpg!150", tall.getImageSmall());
        assertEquals("http://h.example/t.jpg!vert.l.720", tall.getOneBitmapImagePath());
        PictureItemRenderEntity wide = new PictureItemRenderEntity("http://h.example/w.GIF", 500, 1200);
        assertFalse(wide.isLong());
        // The GIF check matches the upper-case ".GIF" extension.
        assertTrue(wide.isGif());
        assertEquals("http://h.example/w.GIF!300", wide.getImageSmall());
        assertEquals("http://h.example/w.GIF!vert.n.720", wide.getOneBitmapImagePath());
        assertEquals("http://h.example/s.jpg!horz.n.720", new PictureItemRenderEntity("http://h.example/s.jpg", 400, 400).getOneBitmapImagePath());
        // The static isLongPic accepts (3000, 1000) but not (200, 1000).
        assertFalse(PictureItemRenderEntity.isLongPic(200, 1000));
        assertTrue(PictureItemRenderEntity.isLongPic(3000, 1000));
    }

    @Test
    public void picturesAreLaidOutByCount() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // density 1, screen 320 px wide: cells of 85 px with 5 px between
        PictureContainer c = show(activity, 1, 800, 600);
        // Each picture adds two children, the image and a label.
        assertEquals(2, c.getChildCount());
        // One 800×600 picture is 270 wide, and its height is 600/800 × 270 = 202.5, kept as 202.
        // The 600×900 one is capped at 270 tall, and 600/900 × 270 gives 180 wide.
        assertBox(c.getChildAt(0), 0, 0, 270, 202);
        assertBox(show(activity, 1, 600, 900).getChildAt(0), 0, 0, 180, 270);
        c = show(activity, 1, 480, 2000);
        assertBox(c.getChildAt(0), 0, 0, 180, 270);
        assertEquals("长图", ((TextView) c.getChildAt(1)).getText().toString());
        // The long picture's label sits in the bottom-right corner: 156 + 24 = 180 and 257 + 13 =
        // 270.
        assertBox(c.getChildAt(1), 156, 257, 24, 13);
        c = show(activity, 4, 400, 400);
        assertEquals(8, c.getChildCount());
        // Four pictures form a 2×2 grid: picture 2 at (0, 90) and picture 3 at (90, 90), with 90 =
        // 85 + 5. A non-long picture's label is GONE.
        assertBox(c.getChildAt(2 * 2), 0, 90, 85, 85);
        assertBox(c.getChildAt(3 * 2), 90, 90, 85, 85);
        assertEquals(View.GONE, c.getChildAt(3 * 2 + 1).getVisibility());
        for (int n : new int[]{2, 3, 5, 9}) {
            c = show(activity, n, 400, 400);
            assertEquals(2 * n, c.getChildCount());
            // Other counts use three columns: picture n−1 sits at column (n−1) % 3 and row (n−1) /
            // 3. For n = 5 that is (90, 90); for n = 9 it is (180, 180).
            assertBox(c.getChildAt(2 * (n - 1)), 90 * ((n - 1) % 3), 90 * ((n - 1) / 3), 85, 85);
        }
        // more than nine, or none, leaves the container as it was
        c.show(pictures(10, 400, 400));
        assertEquals(18, c.getChildCount());
    }

    @Test
    public void aVoteIsPendingUntilTheServerTakesItAndOnlyThenKept() {
        PictureLikeModel model = PictureLikeModel.getInstance();
        // Each vote shows in getLikeState at once, before any answer.
        model.likeOrDislike("no-such-post", true);
        model.likeOrDislike("2005", false);
        assertEquals(PictureLikeModel.STATUS_LIKE, model.getLikeState("no-such-post"));
        assertEquals(PictureLikeModel.STATUS_DISLIKE, model.getLikeState("2005"));
        model.likeOrDislike("2005", true);
        // The second vote on 2005 does not change what is kept: the store ends with "2", which
        // reads back below as DISLIKE after init.
        AppTestSupport.waitFor("vote kept", () -> "2".equals(kv().get("2005")));
        // the refused vote is never kept, so it is gone after a new start
        assertNull(kv().get("no-such-post"));
        // A stored value that is no known state reads back as NORMAL.
        kv().set("2006", "x");
        // After clean(), the new instance reports NORMAL until init() loads the store.
        PictureLikeModel.clean();
        model = PictureLikeModel.getInstance();
        assertEquals(PictureLikeModel.STATUS_NORMAL, model.getLikeState("2005"));
        model.init(RuntimeEnvironment.getApplication());
        assertEquals(PictureLikeModel.STATUS_DISLIKE, model.getLikeState("2005"));
        assertEquals(PictureLikeModel.STATUS_NORMAL, model.getLikeState("no-such-post"));
        assertEquals(PictureLikeModel.STATUS_NORMAL, model.getLikeState("2006"));
    }

    private static KvStorage kv() {
        // Opens the same "picture_like" store the model uses, with a new StorageStrategy on each
        // call.
        return new KvStorage(RuntimeEnvironment.getApplication(), "picture_like", new StorageStrategy());
    }

    private static PictureContainer show(Activity activity, int n, int width, int height) {
        // Each call builds a new container, so layouts never carry over between cases.
        PictureContainer c = new PictureContainer(activity);
        c.show(pictures(n, width, height));
        return c;
    }

    private static List<PictureItemRenderEntity> pictures(int n, int width, int height) {
        List<PictureItemRenderEntity> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Only the index changes in each URL; every picture gets the given width and height.
            list.add(new PictureItemRenderEntity("http://app.example/img/p" + i + ".jpg", width, height));
        }
        return list;
    }

    private static void assertBox(View v, int left, int top, int width, int height) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
        // Joins the expected and actual boxes into one string each, so a failure prints both in
        // full.
        assertEquals(left + "," + top + " " + width + "x" + height,
                lp.leftMargin + "," + lp.topMargin + " " + lp.width + "x" + lp.height);
    }
}
