/*
 * Holds one picture's full URL and pixel dimensions. The constructor derives, once, whether it is
 * a GIF, whether it counts as long, and the reduced URL used for grid thumbnails. PictureContainer
 * reads these flags to choose the layout, the tag text and which URL to load.
 */
package com.obrabex.apps.beautyAssistant.picture.container;

import android.view.ViewGroup;

import com.obrabex.apps.beautyAssistant.common.adapter.CommonItemView;
import com.obrabex.apps.beautyAssistant.common.adapter.RenderEntity;

public class PictureItemRenderEntity implements RenderEntity{
    private String  image;
    private String imageSmall;
    private boolean isGif;
    private boolean isLong;
    private int     width;
    private int     height;
    
    private static final String HORIZONTAL_NORMAL   = "!horz.n.720";
    private static final String HORIZONTAL_LONG     = "!horz.l.720";
    private static final String VERTICAL_NORMAL     = "!vert.n.720";
    private static final String VERTICAL_LONG       = "!vert.l.720";
    
    public PictureItemRenderEntity(String image, int width, int height) {
        this.image = image;
        this.width = width;
        this.height = height;
        this.isGif = isGif(image);
        // isLong must be computed before setImageSmall, which reads it to pick the size type.
        this.isLong = isLongPic(width, height);
        setImageSmall(image);
    }
    
    private void setImageSmall(String image) {
        // Long pictures get SIZE_TYPE_150 and others SIZE_TYPE_300, both through
        // PictureUrlUtil.getSizeUrl.
        if (isLong) {
            imageSmall = PictureUrlUtil.getSizeUrl(image, PictureUrlUtil.SIZE_TYPE_150);
        } else {
            imageSmall = PictureUrlUtil.getSizeUrl(image, PictureUrlUtil.SIZE_TYPE_300);
        }
    }
    
    @Override
    public CommonItemView createView(ViewGroup parent) {
        return null;
    }
    
    public int getHeight() {
        return height;
    }
    
    public int getWidth() {
        return width;
    }
    
    public boolean isLong() {
        return isLong;
    }
    
    public boolean isGif() {
        return isGif;
    }
    
    public String getImageSmall() {
        return imageSmall;
    }
    
    /**
     * Appends one of four fixed suffixes chosen by the long flag and orientation; equal width and
     * height count as horizontal. Unlike imageSmall, the suffix is appended directly, without
     * getSizeUrl's relative-path handling.
     */
    public String getOneBitmapImagePath() {
        String imgPath;
        if(isLong){ //长图
            if (width < height) { //竖
                imgPath = image + VERTICAL_LONG;
            } else {
                imgPath = image + HORIZONTAL_LONG;
            }
        } else {
            if (width < height) { //竖
                imgPath = image + VERTICAL_NORMAL;
            } else {
                imgPath = image +  HORIZONTAL_NORMAL;
            }
        }
        return imgPath;
    }

    public String getImage() {
        return image;
    }
    
    public static boolean isGif(final String module_image) {
        // Only the last three characters are compared, case-insensitively; a null string or one
        // shorter than three characters throws instead of returning false.
        String postFix = module_image.substring(module_image.length() - 3,
                module_image.length());
        return postFix == null ? false : postFix
                .equalsIgnoreCase("gif");
    }
    
    public static boolean isLongPic(final int width, final int height) {
        // A zero side returns false rather than dividing by it.
        if (width == 0 || height == 0) {
            return false;
        }
        
        // Long means one side is at most 0.4 of the other and some side exceeds 1280. So 600x1600
        // (0.375) qualifies, 1000x2000 (0.5) does not, and 400x1200 fails on size.
        return (width * 1.0 / height <= 0.4 || height * 1.0 / width <= 0.4)
                && (width > 1280 || height > 1280);
    }
}
