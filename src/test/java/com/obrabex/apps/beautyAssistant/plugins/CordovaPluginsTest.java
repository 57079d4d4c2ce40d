/*
 * Checks two Cordova plugins against a minimal Activity host. ToastPlugin shows a toast and
 * answers its callback, and fails with a message when an argument is missing. Downloader queues a
 * DownloadManager request and, once the FinishedDownloads shadow reports it done, starts an
 * install of the saved APK. Results are read from CallbackContext objects and Robolectric shadows
 * after the main looper is idled.
 */
package com.obrabex.apps.beautyAssistant.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.obrabex.apps.beautyAssistant.download.FinishedDownloads;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import com.obrabex.apps.beautyAssistant.AppTestSupport;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FinishedDownloads.class)
public class CordovaPluginsTest {

    /**
     * Runs both before and after each test, so no window is left open going into a test or out of
     * one.
     */
    @Before
    @After
    public void closeWindows() {
        AppTestSupport.closeWindows();
    }

    /** A Cordova host: the activity whose pages call the plugins. */
    public static class Host extends Activity implements CordovaInterface {
        @Override
        public Activity getActivity() {
            return this;
        }
    }

    @Test
    public void toastAndDownloaderAnswerTheirHost() throws Exception {
        Host host = Robolectric.setupActivity(Host.class);
        ToastPlugin toast = new ToastPlugin();
        // Plugins reach their activity through the cordova field, so it is set by hand here rather
        // than by a Cordova web view.
        toast.cordova = host;
        CallbackContext ok = new CallbackContext();
        assertTrue(toast.execute("Toast", new JSONArray("[\"已收藏\", 1]"), ok));
        // Idling the main looper runs any work the plugin posted before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        assertTrue(ok.isSuccess());
        assertEquals("ok", ok.getMessage());
        // A missing duration and a missing text fail with different messages; error also checks
        // that execute returns false.
        assertEquals("Parsing Duration Exception", error(toast, "Toast", "[\"已收藏\"]"));
        assertEquals("Parsing Text Exception", error(toast, "Toast", "[]"));
        CallbackContext other = new CallbackContext();
        // An unknown action returns false and leaves its callback unfinished.
        assertFalse(toast.execute("Alert", new JSONArray("[\"x\", 1]"), other));
        assertFalse(other.isFinished());

        // External storage is marked as mounted before the download is requested; the install path
        // checked below lies in its Download folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Downloader downloader = new Downloader();
        downloader.cordova = host;
        CallbackContext queued = new CallbackContext();
        assertTrue(downloader.execute("Download",
                new JSONArray("[{\"url\":\"http://app.example/download/calendar.apk\",\"pkgName\":\"calendar\",\"desc\":\"美妆日历\"}]"), queued));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ok", queued.getMessage());
        // The shadow keeps each enqueued request by URL, so this one can be looked up.
        DownloadManager.Request request = FinishedDownloads.request("http://app.example/download/calendar.apk");
        assertEquals("calendar.apk", shadowOf(request).getTitle().toString());

        // Marking the download complete should make the plugin start the package installer with
        // the saved file.
        FinishedDownloads.complete("http://app.example/download/calendar.apk");
        Intent install = shadowOf(host.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getDataString(), install.getData().getPath().endsWith("/Download/calendar.apk"));
        // A download the app did not queue is left alone.
        host.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 999L));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(host.getApplication()).getNextStartedActivity());
    }

    private static String error(ToastPlugin plugin, String action, String args) throws Exception {
        CallbackContext callback = new CallbackContext();
        assertFalse(plugin.execute(action, new JSONArray(args), callback));
        assertFalse(callback.isSuccess());
        return callback.getMessage();
    }
}
