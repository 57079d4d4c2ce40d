/*
 * Each download call starts a new thread that opens the connection, requires HTTP 200, streams the
 * body into filePath and reports through a Handler on the main looper. The listener sees
 * onDownloadConnect with the server's length, then onDownloadUpdate each time the whole percent
 * changes, then either onDownloadComplete with the path or onDownloadError with the exception.
 * Calls are not queued, so two downloads can run at once and report to the same listener.
 */
package com.obrabex.apps.beautyAssistant.browser.photo;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a url into a file on a worker thread. Every listener call arrives on the main thread.
 * A failed download deletes the partial file.
 */
class DownLoadUtil {

    private OnDownloadListener listener;
    /**
     * Bound to the main looper and shared by all downloads; every listener call is posted through
     * it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    DownLoadUtil(OnDownloadListener listener) {
        this.listener = listener;
    }

    public void download(final String url, final String filePath) {
        new Thread() {
            @Override
            public void run() {
                File file = new File(filePath);
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    // Any status other than 200 goes to the catch below, which deletes the file
                    // and reports onDownloadError.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("http " + conn.getResponseCode());
                    }
                    // -1 when the server sends no length; it is reported as is, and the percent
                    // then stays 0.
                    final int fileSize = conn.getContentLength();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadConnect(fileSize);
                        }
                    });
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int len;
                    int done = 0;
                    int lastPercent = -1;
                    try {
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            done += len;
                            // done * 100L is computed as a long: 3,000 of 12,000 bytes gives
                            // 300,000 / 12,000 = 25.
                            final int percent = fileSize > 0 ? (int) (done * 100L / fileSize) : 0;
                            // Posting only on change gives one update per percent instead of one
                            // per 8 KB read; with an unknown length only the first read posts (0).
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onDownloadUpdate(percent);
                                    }
                                });
                            }
                        }
                    } finally {
                        // Runs on a read or write failure too; the outer catch then deletes the
                        // partial file.
                        out.close();
                        in.close();
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadComplete(filePath);
                        }
                    });
                } catch (final Exception e) {
                    // Also reached when the URL is malformed or the connection fails before any
                    // file exists; delete then just returns false.
                    file.delete();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadError(e);
                        }
                    });
                } finally {
                    // conn is still null when new URL or openConnection throws.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }.start();
    }

    interface OnDownloadListener {
        void onDownloadConnect(int fileSize);
        void onDownloadUpdate(int progressPercent);
        /**
         * Receives filePath, the String given to download.
         */
        void onDownloadComplete(Object result);
        void onDownloadError(Exception e);
    }
}
