/*
 * Batches post-show reports. report records each new id in a key-value store and appends it to a
 * shared buffer, and a background thread started by the constructor flushes that buffer about
 * every ten seconds. A flush posts the joined ids to a Handler, which calls
 * ReportPictureAction.send with the show action. The buffer is guarded by the obj lock: the
 * flushing thread waits on it while the buffer is empty, and the first appended id wakes it. Ids
 * already in the store are skipped, so an id is queued again only once it is no longer stored.
 */
package com.obrabex.apps.beautyAssistant.picture.report;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.elrara.libs.kvstorage.KvStorage;
import com.elrara.libs.kvstorage.StorageStrategy;
import com.obrabex.libs.common.util.SwitchLogger;

class ReportPictureShow {

    private static ReportPictureShow instance;
    private KvStorage kvStorage;
    private Context context;

    /**
     * Pending ids joined by "|". For example, report("a") then report("b") before a flush gives
     * "a|b".
     */
    private final StringBuffer ids = new StringBuffer();
    private final Object obj = new Object();
    private boolean isLoop = true;
    /**
     * Built during construction, so it uses the Looper of the thread that created the singleton
     * and sends run there rather than on the loop thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String ids = (String) msg.obj;
                    SwitchLogger.d("ulex", "handler.ids=" + ids);
                    ReportPictureAction.send(context, ids, ReportPictureAction.ACTION_SHOW);
                    break;
            }
        }
    };

    private static final int DELAY_TIME = 10000;

    private ReportPictureShow(Context context) {
        this.context = context.getApplicationContext();
        initKvStorage();
        loop();
    }

    static ReportPictureShow getInstance(Context context) {
        if (null == instance) {
            synchronized (ReportPictureShow.class) {
                if (null == instance) {
                    instance = new ReportPictureShow(context);
                }
            }
        }

        return instance;
    }

    private void initKvStorage() {
        StorageStrategy strategy = new StorageStrategy();// 创建数据存储策略
        strategy.setCapacity(500); // 设置最大存储容量
        strategy.setLruThreshold(100);// 设定多少条(超出部分将被LRU)
        // Calls clear right after building the store, before any report can record an id.
        this.kvStorage = new KvStorage(this.context, this.context.getPackageName() + "_ActicleShowReport", strategy);
        this.kvStorage.clear();
    }

    private void saveReportRecord(String actionId) {
        this.kvStorage.set(actionId, String.valueOf(1));
    }

    private boolean hadReported(String actionId) {
        return this.kvStorage.get(actionId) != null ? true :false;
    }

    /**
     * Returns early for stored ids. Otherwise it appends under obj, and only an append into an
     * empty buffer calls notify, since that is the only case in which the loop thread can be
     * waiting.
     */
    void report(String actionId) {
        if(hadReported(actionId)) {
            return;
        }

        synchronized (obj){
            if (ids.length() <= 0) {
                ids.append(actionId);
                obj.notify();
            } else {
                ids.append("|").append(actionId);
            }

            saveReportRecord(actionId);
        }
    }

    /**
     * Called by the loop thread. With an empty buffer it waits until report notifies and then
     * returns, so the first id goes out one sleep later, up to ten seconds after it was added.
     * Otherwise it snapshots the buffer, empties it and posts the snapshot as message 1, so new
     * ids start a fresh batch.
     */
    private void send(){
        synchronized (obj) {
            String tempIds = ids.toString();
            if (TextUtils.isEmpty(tempIds)){
                try {
                    obj.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                ids.setLength(0);
                handler.obtainMessage(1, tempIds).sendToTarget();
            }
        }
    }

    /**
     * Runs until stopLooper clears isLoop, sleeping DELAY_TIME between flushes.
     */
    private void loop(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isLoop){
                    try {
                        Thread.sleep(DELAY_TIME);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    send();
                }
            }
        }).start();
    }

    void stopLooper(){
        isLoop = false;
    }

}
