package com.elrara.libs.share.util;

import com.elrara.libs.share.ShareController;
import com.elrara.libs.share.content.BaseShareContent;
import com.elrara.libs.share.platform.SharePlatform;

public class ShareUtil {

    /**
     * Sets one content for every platform. Each platform's share logic cuts the title and text and
     * loads the picture as a thumbnail when it runs.
     */
    public static void prepareToShare(ShareController controller, String title, String content, String imgUrl, String targetUrl) {
        controller.setShareContent(new BaseShareContent(SharePlatform.GENERIC, title, content, imgUrl, targetUrl));
    }
}
