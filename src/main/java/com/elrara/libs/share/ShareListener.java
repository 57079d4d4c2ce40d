package com.elrara.libs.share;

import com.elrara.libs.share.platform.SharePlatform;

/**
 * Told of a platform click, just before its share runs, and of the share's result.
 */
public interface ShareListener {
    void onShareClick(SharePlatform platform);
    void onShareSucc(SharePlatform platform);
    void onShareFail(SharePlatform platform);
    void onShareCancel(SharePlatform platform);
}
