package com.elrara.libs.share.content;

import android.graphics.Bitmap;

import com.elrara.libs.share.platform.SharePlatform;

/**
 * What is shared to one platform, or to all of them when the target is GENERIC. The image is
 * given as a bitmap or as a url to load.
 */
public class BaseShareContent {

    private SharePlatform _targetPlatform;
    private String _title;
    private String _content;
    private Bitmap _img;
    private String _imgUrl;
    private String _targetUrl;

    public BaseShareContent(SharePlatform targetPlatform, String title, String content, String imgUrl, String targetUrl) {
        _targetPlatform = targetPlatform;
        _title = title;
        _content = content;
        _imgUrl = imgUrl;
        _targetUrl = targetUrl;
    }

    public SharePlatform getTargetPlatform() {
        return _targetPlatform;
    }

    public String getTitle() {
        return _title;
    }

    public void setTitle(String title) {
        _title = title;
    }

    public String getContent() {
        return _content;
    }

    public void setContent(String content) {
        _content = content;
    }

    public Bitmap getImg() {
        return _img;
    }

    public void setImg(Bitmap img) {
        _img = img;
    }

    public String getImgUrl() {
        return _imgUrl;
    }

    public String getTargetUrl() {
        return _targetUrl;
    }
}
