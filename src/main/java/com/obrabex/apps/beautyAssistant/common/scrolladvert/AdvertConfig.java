/*
 * Default carousel settings read by AdvertView and AdvertProgress: scroll interval in seconds, an
 * advert width-to-height ratio, and the page-dot drawables.
 */
package com.obrabex.apps.beautyAssistant.common.scrolladvert;

public class AdvertConfig {
    public static final int INTERVAL = 5;
    public static final int WIDTH = 640;
    public static final int HEIGHT = 335;
    public static final int PROGRESS_POINT_DEFAULT = android.R.drawable.presence_invisible;
    public static final int PROGRESS_POINT_SELECTED = android.R.drawable.presence_online;
}
