/*
 * Holds what PlatformTencent.shareToWx reads to build one share: the app id to register, the
 * page's title, description and URL, an optional thumbnail, and the target. Every field is set
 * once in the constructor and afterwards only read through getters.
 */
package com.obrabex.libs.platform.tencent;

import android.graphics.Bitmap;

/**
 * A web page to share to WeChat: to a friend, or to Moments when toCircle is true.
 */
public class WxShareParam {

    private String _wxAppId;
    private String _title;
    private String _content;
    private String _targetUrl;
    /**
     * May be null; the message then carries no thumbnail.
     */
    private Bitmap _thumb;
    private boolean _toCircle;

    public WxShareParam(String wxAppId, String title, String content, String targetUrl, Bitmap thumb, boolean toCircle) {
        _wxAppId = wxAppId;
        _title = title;
        _content = content;
        _targetUrl = targetUrl;
        _thumb = thumb;
        _toCircle = toCircle;
    }

    public String getWxAppId() {
        return _wxAppId;
    }

    public String getTitle() {
        return _title;
    }

    public String getContent() {
        return _content;
    }

    public String getTargetUrl() {
        return _targetUrl;
    }

    public Bitmap getThumb() {
        return _thumb;
    }

    public boolean isToCircle() {
        return _toCircle;
    }
}
