/*
 * Tests the upgrade flow under Robolectric, with FinishedDownloads shadowing downloads. The first
 * test launches the app and accepts the optional upgrade dialog, checking the values UpgradeModel
 * keeps. The APK and its attachment are then queued as downloads, completing the APK starts the
 * install, and a removed attachment starts nothing. The second test pins the upgrade type for sets
 * of versions and the force flag. It then shows that a forced dialog offers only the upgrade.
 */
package com.elrara.libs.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obrabex.apps.beautyAssistant.AppTestSupport;
import com.obrabex.apps.beautyAssistant.CleanAppState;
import com.obrabex.apps.beautyAssistant.MainActivity;
import com.obrabex.apps.beautyAssistant.R;
import com.obrabex.apps.beautyAssistant.download.FinishedDownloads;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FinishedDownloads.class)
public class UpgradeTest extends CleanAppState {

    @Before
    public void mountedStorage() {
        // Marks external storage as mounted before each test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * The URL of the main APK, used to look up its download request. ATTACH does the same for the
     * attached app.
     */
    private static final String APK = "http://tool.sample-host.example/download/beautyAssistant-3.3.0.apk";
    private static final String ATTACH = "http://tool.sample-host.example/download/calendar.apk";

    @Test
    public void startOffersOptionalUpgradeWithAttachmentThenDownloadsAndInstalls() {
        MainActivity main = AppTestSupport.launch();
        AppTestSupport.waitFor("upgrade dialog", () -> AppTestSupport.dialog(main, R.id.upgrade_title_txt) != null);
        Dialog dialog = AppTestSupport.dialog(main, R.id.upgrade_title_txt);
        assertEquals("发现新版本 3.3.0", text(dialog, R.id.upgrade_title_txt));
        // An optional upgrade hides the forced text and shows the choice buttons.
        assertEquals(View.GONE, dialog.findViewById(R.id.upgrade_force_txt).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layout_upgrade_choose).getVisibility());
        assertEquals("同时安装 美妆日历", text(dialog, R.id.upgrade_attach_tip_txt));
        // Tapping the attachment row ticks its checkbox, so the attachment is downloaded too.
        dialog.findViewById(R.id.layout_upgrade_attach).performClick();
        assertTrue(((CheckBox) dialog.findViewById(R.id.upgrade_attach_cb)).isChecked());
        // The app icon and the hidden-version lists are kept for the share, the Mine page and rate-us.
        assertEquals("http://tool.sample-host.example/img/icon_144x144.png", UpgradeModel.getAppIcon(main, ""));
        assertTrue(UpgradeModel.isAppWallShow(main));
        assertEquals("", UpgradeModel.getMarketRatingHideVersions(main));

        // OK closes the dialog and queues one download per URL, each titled as the dialog showed
        // it.
        dialog.findViewById(R.id.upgrade_ok_txt).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("美容助手升级", shadowOf(FinishedDownloads.request(APK)).getTitle().toString());
        assertEquals("同时安装 美妆日历", shadowOf(FinishedDownloads.request(ATTACH)).getTitle().toString());
        FinishedDownloads.complete(APK);
        Intent install = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getDataString(), install.getDataString().startsWith("file://")
                && install.getData().getPath().endsWith("/gmq_download/美容助手升级.apk"));
        // the attachment removed (cancelled) before its completion arrives is let go
        long attach = shadowOf(FinishedDownloads.request(ATTACH)).getId();
        ((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE)).remove(attach);
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, attach));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main.getApplication()).getNextStartedActivity());
    }

    @Test
    public void typeFollowsVersionsAndForcedOffersOnlyUpgrade() {
        assertEquals(0, param("1.0.0", "1.2.0", "2.0.0", false, "").getUpgradeType());
        assertEquals(0, param("1.2.0", "1.0.0", "1.10.0", true, "").getUpgradeType());
        assertEquals(1, param("1.9.5", "1.0.0", "1.10.0", false, "").getUpgradeType());
        assertEquals(2, param("1.10.0", "1.0.0", "1.10.0", true, "").getUpgradeType());
        assertEquals(2, param("1.0.0", "", "", true, "").getUpgradeType());

        Activity activity = Robolectric.setupActivity(Activity.class);
        new UpgradeManager(activity, param("1.0.0", "", "", false, APK)).check();
        assertNull(AppTestSupport.dialog(activity, R.id.upgrade_title_txt));
        new UpgradeManager(activity, param("1.0.0", "2.0.0", "2.0.0", false, APK)).check();
        Dialog forced = AppTestSupport.dialog(activity, R.id.upgrade_title_txt);
        assertEquals(View.VISIBLE, forced.findViewById(R.id.upgrade_force_txt).getVisibility());
        assertEquals(View.GONE, forced.findViewById(R.id.layout_upgrade_choose).getVisibility());
        assertEquals(View.GONE, forced.findViewById(R.id.layout_upgrade_attach).getVisibility());
        // In the forced dialog the forced text is the button that starts the APK download.
        forced.findViewById(R.id.upgrade_force_txt).performClick();
        assertEquals("美容助手升级", shadowOf(FinishedDownloads.request(APK)).getTitle().toString());
    }

    private static UpgradeParam param(String current, String low, String latest, boolean force, String apk) {
        // Only the versions, force flag and APK URL vary; every other field is fixed text.
        return new UpgradeParam(current, low, latest, force, "新版本", apk, "说明", "", "");
    }


    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
