package com.elrara.libs.share.platform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The platforms a share board offers, the default ones to begin with. The list may be changed
 * before the board is first shown.
 */
public class SharePlatformConfig {

    private List<SharePlatform> _platforms = new ArrayList<SharePlatform>(Arrays.asList(SharePlatform.getDefaultSharePlatform()));

    public List<SharePlatform> getPlatforms() {
        return _platforms;
    }
}
