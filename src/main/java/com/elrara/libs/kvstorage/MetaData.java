package com.elrara.libs.kvstorage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One record of a Storage: the value of a key and its times (milliseconds), kept as JSON text.
 */
class MetaData {

    private static final String JSON_VALUE = "value";
    private static final String JSON_CREATE_TIME = "createTime";
    private static final String JSON_UPDATE_TIME = "updateTime";
    private static final String JSON_TOUCH_TIME = "touchTime";
    private static final String JSON_EXPIRE = "expire";

    private final String key;
    private String value;
    private long createTime;
    private long updateTime;
    private long touchTime;
    private long expire;

    /**
     * A record with no value yet; exist() is false until a value is set.
     */
    MetaData(String key) {
        this.key = key;
    }

    /**
     * Parses the JSON text msg that getDataMsg wrote for key; null when msg does not parse.
     */
    static MetaData createFromJson(String key, String msg) {
        try {
            JSONObject json = new JSONObject(msg);
            MetaData md = new MetaData(key);
            md.value = json.has(JSON_VALUE) ? json.getString(JSON_VALUE) : null;
            md.createTime = json.optLong(JSON_CREATE_TIME);
            md.updateTime = json.optLong(JSON_UPDATE_TIME);
            md.touchTime = json.optLong(JSON_TOUCH_TIME);
            md.expire = json.optLong(JSON_EXPIRE);
            return md;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The record as JSON text, or null when it cannot be written as JSON.
     */
    String getDataMsg() {
        try {
            JSONObject json = new JSONObject();
            json.put(JSON_VALUE, value);
            json.put(JSON_CREATE_TIME, createTime);
            json.put(JSON_UPDATE_TIME, updateTime);
            json.put(JSON_TOUCH_TIME, touchTime);
            json.put(JSON_EXPIRE, expire);
            return json.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /** True when the record holds a value. */
    boolean exist() {
        return value != null;
    }

    String getKey() {
        return key;
    }

    String getValue() {
        return value;
    }

    void setValue(String value) {
        this.value = value;
    }

    long getCreateTime() {
        return createTime;
    }

    void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    long getTouchTime() {
        return touchTime;
    }

    void setTouchTime(long touchTime) {
        this.touchTime = touchTime;
    }

    void setExpire(long expire) {
        this.expire = expire;
    }
}
