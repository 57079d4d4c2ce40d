package com.obrabex.apps.beautyAssistant.download;

import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

/** Plays the system's DownloadManager for tests: a queued download has finished, at its destination; a removed one has no row. */
@Implements(DownloadManager.class)
public class FinishedDownloads extends ShadowDownloadManager {

    @Implementation
    @Override
    protected Cursor query(DownloadManager.Query query) {
        MatrixCursor cursor = new MatrixCursor(new String[] {DownloadManager.COLUMN_ID, DownloadManager.COLUMN_LOCAL_FILENAME});
        for (long id : (long[]) ReflectionHelpers.getField(query, "mIds")) {
            if (getRequest(id) != null) cursor.addRow(new Object[] {id, shadowOf(getRequest(id)).getDestination().getPath()});
        }
        return cursor;
    }

    /** The system tells the app that the queued download of url has completed. */
    public static void complete(String url) {
        long id = shadowOf(request(url)).getId();
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The queued download of url, or null. */
    public static DownloadManager.Request request(String url) {
        ShadowDownloadManager manager = shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
        for (long id = 0; id < manager.getRequestCount(); id++) {
            if (url.equals(shadowOf(manager.getRequest(id)).getUri().toString())) {
                return manager.getRequest(id);
            }
        }
        return null;
    }
}
