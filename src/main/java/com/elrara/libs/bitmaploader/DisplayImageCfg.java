/*
 * Builds and hands out shared Universal Image Loader display options, keyed by string type. The
 * first getInstance call creates the single instance and runs init, which fills one static map
 * with a prebuilt DisplayImageOptions for each TYPE_ constant. getDisplayImageOptions only reads
 * that map, and registerNewType adds further entries to it. Every prebuilt entry caches in memory
 * and on disk. Each entry that animates does so for DEFAULT_ANIM_DURATION, and only for images
 * loaded from the network or the disk cache, not from the memory cache.
 */
package com.elrara.libs.bitmaploader;

import com.elrara.libs.R;
import com.elrara.libs.bitmaploader.displayer.CircleFadeInBitmapDisplayer;
import com.elrara.libs.bitmaploader.displayer.FadeInBitmapDisplayer;
import com.elrara.libs.bitmaploader.displayer.RectFadeInBitmapDisplayer;
import com.elrara.libs.bitmaploader.displayer.RoundedFadeInBitmapDisplayer;
import com.elrara.libs.bitmaploader.displayer.ScaleInBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.HashMap;
import java.util.Map;

public class DisplayImageCfg {
    /**
     * 显示圆形图层的配置选项
     */
    public static final String TYPE_CIRCLE = "type_circle";

    /**
     * 显示圆角16px的图像的配置选项
     */
    public static final String TYPE_ROUND_16 = "type_round_16";

    /**
     * 显示圆角8px的图像的配置选项
     */
    public static final String TYPE_ROUND_8 = "type_round_8";

    /**
     * 显示长方形图层的配置选项
     */
    public static final String TYPE_RECT = "type_rect";
    
    /**
     * 不存在默认图的配置选项
     */
    public static final String TYPE_NO_DEFAULT_IMAGE = "type_no_default_image";
    
    /**
     * Key for options with no placeholder images, whose displayer sets the bitmap without any
     * animation.
     */
    public static final String TYPE_NO_ANIM = "type_no_anim";

    /**
     * 缩放下载完成的图片
     */
    public static final String TYPE_SCALE_ANIM = "type_scale_anim";

    /**
     * Duration in milliseconds passed to each animating displayer built here.
     */
    private static final int DEFAULT_ANIM_DURATION = 600;
    
    /**
     * Maps each type key to its options; init fills it and registerNewType extends it, so it stays
     * null until getInstance has run once.
     */
    private static Map<String, DisplayImageOptions> _optionsMap;
    private static DisplayImageCfg _instance;
    
    private DisplayImageCfg() {
    }

    /**
     * Lazily creates the instance and fills the map on the first call; later calls return the same
     * object without rebuilding any options.
     */
    public static DisplayImageCfg getInstance() {
        if (_instance == null) {
            _instance = new DisplayImageCfg();
            _instance.init();
        }

        return _instance;
    }
    
    /**
     * 得到指定配置选项
     * @param displayImageType 显示图像的类型
     * @return 相应的选项
     */
    public DisplayImageOptions getDisplayImageOptions(String displayImageType) {
        // Returns null for a type that was neither prebuilt nor registered, because HashMap.get
        // finds no entry.
        return _optionsMap.get(displayImageType);
    }

    private void init() {
        // Each put below calls its builder method once, so every caller of a type shares one
        // DisplayImageOptions object for the life of the process.
        _optionsMap = new HashMap<String, DisplayImageOptions>();
        
        // 显示圆形图层的配置选项
        _optionsMap.put(TYPE_CIRCLE, getCircleOptions());
        
        // 显示圆角8px的图像的配置选项
        _optionsMap.put(TYPE_ROUND_8, getRound8Options());
        
        // 显示长方形图层的配置选项
        _optionsMap.put(TYPE_RECT, getRectOptions());

        // 不存在默认图的配置选项
        _optionsMap.put(TYPE_NO_DEFAULT_IMAGE, getNoDefaultImageOptions());
        
        // 不存在动画的配置选项
        _optionsMap.put(TYPE_NO_ANIM, getNoAnimImageOptions());

        // 显示圆角16px的图像的配置选项
        _optionsMap.put(TYPE_ROUND_16, getRound16Options());

        // Scale-in options reuse the rectangle placeholder drawable but replace the fade displayer
        // with ScaleInBitmapDisplayer.
        _optionsMap.put(TYPE_SCALE_ANIM, getScaleInImageOptions());

    }
    /**
     * The same drawable serves as the loading, empty-URI and failure placeholder. The last three
     * displayer flags animate network and disk loads but not memory-cache hits, so an image
     * already in memory appears at once.
     */
    private DisplayImageOptions getCircleOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.icon_default_cricle)
            .showImageForEmptyUri(R.drawable.icon_default_cricle)
            .showImageOnFail(R.drawable.icon_default_cricle)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new CircleFadeInBitmapDisplayer(DEFAULT_ANIM_DURATION, true, true, false)).build();
        return options;
    }
    
    /**
     * Differs from getRound16Options only in the first displayer argument, 8 instead of 16.
     */
    private DisplayImageOptions getRound8Options() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.icon_default_round)
            .showImageForEmptyUri(R.drawable.icon_default_round)
            .showImageOnFail(R.drawable.icon_default_round)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new RoundedFadeInBitmapDisplayer(8, DEFAULT_ANIM_DURATION, true, true, false))
            .considerExifParams(true)
            .build();
        return options;
    }
    
    private DisplayImageOptions getRound16Options() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.icon_default_round)
            .showImageForEmptyUri(R.drawable.icon_default_round)
            .showImageOnFail(R.drawable.icon_default_round)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new RoundedFadeInBitmapDisplayer(16, DEFAULT_ANIM_DURATION, true, true, false))
            .considerExifParams(true)
            .build();
        return options;
    }
    
    private DisplayImageOptions getRectOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.icon_default_rectangle)
            .showImageForEmptyUri(R.drawable.icon_default_rectangle)
            .showImageOnFail(R.drawable.icon_default_rectangle)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new RectFadeInBitmapDisplayer(DEFAULT_ANIM_DURATION, true, true, false))
            .considerExifParams(true)
            .build();
        return options;
    }

    private DisplayImageOptions getScaleInImageOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.icon_default_rectangle)
            .showImageForEmptyUri(R.drawable.icon_default_rectangle)
            .showImageOnFail(R.drawable.icon_default_rectangle)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new ScaleInBitmapDisplayer(DEFAULT_ANIM_DURATION, true, true, false))
            .considerExifParams(true)
            .build();
        return options;
    }

    /**
     * No placeholder drawables are set. resetViewBeforeLoading clears the view before a load, so a
     * reused view does not keep showing its previous image while the new one loads.
     */
    private DisplayImageOptions getNoDefaultImageOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new FadeInBitmapDisplayer(DEFAULT_ANIM_DURATION, true, true, false))
            .considerExifParams(true)
            .resetViewBeforeLoading(true)
            .build();
        return options;
    }
    
    /**
     * Like the no-default-image options, but SimpleBitmapDisplayer shows the bitmap without
     * animation, and the view is not reset before loading.
     */
    private DisplayImageOptions getNoAnimImageOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new SimpleBitmapDisplayer())
            .considerExifParams(true)
            .build();
        return options;
    }
    
    /**
     * 得到以指定资源id为默认图的选项
     * @param defImgResId 默认图像资源id
     * @return 相应的选项
     */
    DisplayImageOptions getCustomDefImgResOptions(int defImgResId) {

        // Builds a new options object on every call and does not store it in the map, so repeated
        // calls with the same id return distinct objects. EXIF orientation is not considered here.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(defImgResId)
            .showImageForEmptyUri(defImgResId)
            .showImageOnFail(defImgResId)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new FadeInBitmapDisplayer(DEFAULT_ANIM_DURATION, true, true, false))
            .build();
        return options;
    }

    /**
     * 注册新的type到显示库
     *
     * @param newType 新类型名
     * @param options 显示的配置选项
     */
    public static void registerNewType(String newType, DisplayImageOptions options) {
        // Called only for its side effect, which ensures that init has created and filled the map
        // before it is read.
        getInstance();
        // Rejects duplicates, including the built-in TYPE_ keys, so a registration can never
        // replace existing options.
        if (_optionsMap.containsKey(newType)) {
            throw new IllegalArgumentException("The displayImageOption type " + newType + " exists. Cannot register twice.");
        }
        _optionsMap.put(newType, options);
    }


}
