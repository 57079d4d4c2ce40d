/*
 * Names the key under which recent picture likes are kept.
 */
package com.obrabex.apps.beautyAssistant.config;

public class KvStorageCfg {
    public static final String PICTURE_LIKE = "picture_like"; // 最近点赞
}
