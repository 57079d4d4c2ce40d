/*
 * Collects article "show" reports, drops ids it has already seen, and sends the rest in batches.
 * report adds each id to a shared buffer under a lock and records it in a key-value store. A
 * background thread wakes every ten seconds, takes what is in the buffer and posts it to a
 * Handler, which calls ReportActicleAction.send. When the buffer is empty, the thread waits on the
 * lock until the next report wakes it.
 */
package com.obrabex.apps.beautyAssistant.article.report;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.elrara.libs.kvstorage.KvStorage;
import com.elrara.libs.kvstorage.StorageStrategy;
import com.obrabex.libs.common.util.SwitchLogger;

/**
 * 汇报文章显示给服务器
 * 合并一些时间内的汇报，防止误报，多次汇报
 * 记录已上报的文章，防止多次汇报
 */
class ReportArticleShow {

    private static ReportArticleShow instance;
    
    private Context context;
    
    /**
     * Holds the pending ids joined by "|", for example "12|34|56". It is guarded by obj, which is
     * also the monitor for wait and notify.
     */
    private final StringBuffer ids = new StringBuffer();
    private final Object obj = new Object();
    private static final int DELAY_TIME = 10 * 1000;
    
    private KvStorage kvStorage;
    
    private boolean isLoop = true;
    
    /**
     * The flushing thread starts here, so the first getInstance call begins the ten-second cycle.
     * Later contexts passed to getInstance are ignored.
     */
    private ReportArticleShow(Context context){
        this.context = context.getApplicationContext();
        initKvStorage();
        loop();
    }
    
    static ReportArticleShow getInstance(Context context){
        if(null == instance){
            synchronized(ReportArticleShow.class){
                if(null == instance){
                    instance = new ReportArticleShow(context);
                }
            }
        }
        return instance;
    }
    
    private void initKvStorage(){
        StorageStrategy storageStrategy=new StorageStrategy();
        storageStrategy.setCapacity(500);
        storageStrategy.setLruThreshold(100); 
        kvStorage = new KvStorage(context, context.getPackageName() +"_ActicleShowReport", storageStrategy);
        // The store is wiped when it is created, so de-duplication covers only ids reported since
        // this instance was built.
        kvStorage.clear();
    }
    
    private void saveReportRecord(String id){
        kvStorage.set(id, String.valueOf(1));
    }
    
    private boolean hadReported(String id){
        return null != kvStorage.get(id);
    }
    
    void report(final String id){
        // An id seen before, whether it was already sent or is still pending, is dropped here.
        if(hadReported(id)){
            return;
        }
        synchronized(obj){
            // The first id into an empty buffer notifies the loop thread, which may be waiting in
            // send. Later ids only append a "|" and the id.
            if(ids.length() <= 0){
                ids.append(id);
                obj.notify();
            }else{
                ids.append("|").append(id);
            }
            saveReportRecord(id);
        }
    }
    
    private void send(){
        synchronized(obj){
            String tempIds = ids.toString();
            if(TextUtils.isEmpty(tempIds)){
                try {
                    // Releases obj while waiting so that report can append. After waking, this
                    // call returns and the loop sleeps another ten seconds before it reads the
                    // buffer.
                    obj.wait();
                }catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }else{
                // The buffer is cleared inside the same lock that read it, so no id can slip in
                // between the read and the reset.
                ids.setLength(0);
                handler.obtainMessage(1, tempIds).sendToTarget();
            }
        }
    }
    
    private void loop(){
        new Thread(new Runnable() {
            
            @Override
            public void run() {
                // stopLooper clears this flag, but the thread only notices after its current sleep
                // or wait ends.
                while(isLoop){
                    try {
                        Thread.sleep(DELAY_TIME);
                    }catch(Exception e){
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
    
    /**
     * This Handler uses the no-argument constructor, so it is bound to the looper of the thread
     * that created this instance.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
            case 1:
                String ids = (String)msg.obj;
                SwitchLogger.d("ulex", "handler.ids=" + ids);
                ReportActicleAction.send(context, ids, ReportActicleAction.ACTION_SHOW);
                break;
            default:
                break;
            }
        }
    };
    
}
