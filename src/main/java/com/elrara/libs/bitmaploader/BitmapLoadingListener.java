package com.elrara.libs.bitmaploader;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Listener of BitmapLoader's loads: override only the callbacks needed.
 */
public class BitmapLoadingListener extends SimpleImageLoadingListener {
}
