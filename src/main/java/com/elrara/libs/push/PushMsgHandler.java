/*
 * Process-wide handler for pass-through messages. It runs PushMsgFilter, drops everything on MIUI
 * devices, discards repeats using a persistent key-value store and shows the rest through
 * PushUtil. A repeat is found by the MD5 hex of the raw payload, which maps to the message time
 * last stored under it.
 */
package com.elrara.libs.push;

import android.content.Context;

import com.elrara.libs.kvstorage.KvStorage;
import com.elrara.libs.kvstorage.StorageStrategy;
import com.elrara.libs.util.DevicePlatformInfo;
import com.obrabex.libs.common.util.SwitchLogger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PushMsgHandler {
    private static final String STORAGE_NAME = "push_message";
    // 24小时
    private static final int PUSH_MSG_CACHE_TIME = 86400;
    private static PushMsgHandler _instance;
    private static final String TAG = PushMsgHandler.class.getSimpleName();
    private Context _context;
    private KvStorage _messageStorage;
    
    /**
     * Synchronized lazy singleton; it keeps only the application context, so the caller's activity
     * is not retained.
     */
    public static synchronized PushMsgHandler getInstance(Context context){
        if(null == _instance){
            _instance = new PushMsgHandler(context.getApplicationContext());
        }
        
        return _instance;
    }
    private PushMsgHandler(Context context) {
        _context = context.getApplicationContext();
        
        StorageStrategy storageStrategy = new StorageStrategy();
        // 表容量大小
        storageStrategy.setCapacity(500);
        // lru策略阈值
        storageStrategy.setLruThreshold(100);
        _messageStorage = new KvStorage(_context, STORAGE_NAME, storageStrategy);
    }

    public void handleMessage(String msg) {
        PushMsg pushMsg = PushMsgFilter.filterMsg(_context, msg);
        if(pushMsg == null){
            SwitchLogger.d(TAG, "message no for me,ignore it");
            return;
        }
        DevicePlatformInfo platformInfo = DevicePlatformInfo.getInstance(); 
        // On MIUI, pass-through messages stop here, after filtering and before deduplication.
        if(platformInfo.isMIUI(_context)){
            SwitchLogger.d(TAG, "message no for device platform,ignore it");
            return;
        }
        handle(msg, pushMsg);
    }

    private void handle(String msg, PushMsg pushMsg) {
        
        boolean isNewMsg = saveMessageIfNew(msg, pushMsg.getMsgTime());
        if(!isNewMsg){
            SwitchLogger.d(TAG, "message repeat,ignore it");
            return;
        }
        
        notify(_context, pushMsg);
    }

    /**
     * Returns true and stores the time when the id is unseen or its stored time is older than
     * msgTime minus PUSH_MSG_CACHE_TIME. Example: stored 1000000 and new time 1050000 give a bound
     * of 963600, so the message is a repeat; new time 1100000 gives 1013600 and counts as new.
     */
    private boolean saveMessageIfNew(String msg, long msgTime) {
        String msgId = "";
        try {
            msgId = hashMessage(msg);
            SwitchLogger.d(TAG, "hash message id:" + msgId);
        } catch (NoSuchAlgorithmException e) {
            SwitchLogger.w(TAG, "message hash fail,use msg time");
            // With this fallback, messages sent with the same time share one key.
            msgId = String.valueOf(msgTime);
        }
        
        String lastValidTime = _messageStorage.get(msgId);
        if(null != lastValidTime && Long.valueOf(lastValidTime) >= msgTime - PUSH_MSG_CACHE_TIME){
            // old message
            return false;
        }
        
        _messageStorage.set(msgId, String.valueOf(msgTime));
        return true;
    }
    
    private void notify(Context context, PushMsg pushMsg) {
        PushUtil.handlePushMessage(context, pushMsg);
    }
    
    /**
     * Each digest byte is masked to 0..255 and written as two lowercase hex digits, zero-padded: 5
     * becomes 05 and -1 becomes ff, giving 32 characters for the 16-byte digest. The bytes come
     * from the platform default charset.
     */
    private static String hashMessage(String content) throws NoSuchAlgorithmException{
        MessageDigest digest = MessageDigest.getInstance("MD5");
        byte[] buffer = digest.digest(content.getBytes());
        
        StringBuilder hashString = new StringBuilder();
        for(byte c : buffer){
            int charValue = c & 0xFF;
            if(charValue < 0x10){
                hashString.append("0");
            }
            hashString.append(Integer.toHexString(charValue));
        }
        
        return hashString.toString();
    }
}
