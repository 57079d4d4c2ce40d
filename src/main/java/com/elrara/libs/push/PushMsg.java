/*
 * Holds one push message, parsed from JSON or filled in through setters. The JSON constructor
 * requires type, text, ticker, title and time and takes link when present. It turns the
 * comma-separated version and channel strings into sets that PushMsgFilter matches against the
 * installed app.
 */
package com.elrara.libs.push;

import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMsg {
    private int type = 0;
    private String title = "";
    private String text = "";
    private String ticker = "";
    private String link = "";
    /**
     * groupId, senderId and groupNum are never read from JSON; only their setters fill them.
     */
    private String groupId = "";
    private String senderId = "";
    private int groupNum = 0;
    private long msgTime = 0;
    // 指定版本(如: [3.0.0, 3.2.1])接收该消息，如果为空就全版本收
    private HashSet<String> versionSet = null;
    // 指定渠道( 如: [02, 030])接收该消息，如果为空就全渠道收
    private HashSet<String> channelSet = null;
    
    public PushMsg() {
    }

    /**
     * Throws JSONException when type, text, ticker, title or time is missing or of the wrong kind,
     * so callers never receive a partly filled message.
     */
    public PushMsg(JSONObject json) throws JSONException {
        type = json.getInt("type");
        text = json.getString("text");
        ticker = json.getString("ticker");
        title = json.getString("title");
        msgTime = json.getLong("time");
        if(json.has("link")){
            link = json.getString("link");
        }else{
            link = "";
        }
        versionSet = parseSet(json, "version");
        channelSet = parseSet(json, "channel");
    }

    /**
     * Returns null for a missing or empty value, which the getters later turn into an empty set
     * meaning no restriction. Example: "3.0.0,3.2.1" gives {3.0.0, 3.2.1}; parts are not trimmed,
     * so "02, 030" yields "02" and " 030".
     */
    private HashSet<String> parseSet(JSONObject json, String key) throws JSONException {
        HashSet<String> set = null;
        String data = json.optString(key);
        if (data == null || "".equals(data)) {
            return set;
        }
        set = new HashSet<String>();
        String[] datas = data.split(",");
        if (datas != null && datas.length > 0) {
            int len = datas.length;
            for (int i = 0; i < len; i++) {
                set.add(datas[i]);
            }
        }
        return set;
    }
    
    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getTicker() {
        return ticker;
    }
    
    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    public String getLink() {
        return link;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getSenderId() {
        return senderId;
    }

    public int getGroupNum() {
        return groupNum;
    }

    /**
     * Never returns null: a missing set is replaced by an empty one on the first call.
     */
    public HashSet<String> getVersionSet() {
        if (versionSet == null) {
            versionSet = new HashSet<String>();
        }
        return versionSet;
    }

    public HashSet<String> getChannelSet() {
        if (channelSet == null) {
            channelSet = new HashSet<String>();
        }
        return channelSet;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLink(String link) {
        this.link = link;
    }
    
    public void setGroupId(String gid) {
        groupId = gid;
    }

    public void setSenderId(String sid) {
        senderId = sid;
    }

    public void setGroupNum(int gnum) {
        groupNum = gnum;
    }

    public long getMsgTime() {
        return msgTime;
    }
}
