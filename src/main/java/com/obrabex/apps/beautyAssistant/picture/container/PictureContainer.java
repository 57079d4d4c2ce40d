/*
 * Lays out between one and nine picture thumbnails inside a RelativeLayout, placing every child by
 * absolute left and top margins. show() stores the list, reads display density, derives pixel
 * sizes, then clears the container and picks a layout: one large image, a 2x2 grid for four items,
 * or a three-column grid otherwise. Each picture adds an ImageView followed by a small TextView
 * tag, so images sit at even child indexes and tags at odd ones. The loading and resizing code
 * finds views by those indexes. Tapping any image opens PhotoBrowserDialog over the full image
 * list at that picture's position.
 */
package com.obrabex.apps.beautyAssistant.picture.container;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrara.libs.bitmaploader.BitmapLoader;
import com.elrara.libs.bitmaploader.DisplayImageCfg;
import com.elrara.libs.bitmaploader.BitmapLoadingListener;
import com.obrabex.apps.beautyAssistant.browser.photo.PhotoBrowserDialog;
import com.obrabex.libs.common.util.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class PictureContainer extends RelativeLayout{
    private List<PictureItemRenderEntity>   list;
    /**
     * Display density multiplier. It stays 1.0 until show() runs, and every dp constant below is
     * multiplied by it.
     */
    private float                           density = 1.0f;
    private int                             screenWidth;
    /**
     * Side of one square grid cell in pixels, set by initSize().
     */
    private int                             imageWidth;
    
    /**
     * Longer and shorter side, in pixels, for the single-picture layout; with density 2 these are
     * 540 and 360.
     */
    private int                             imageMaxSize;
    private int                             imageMinSize;
    
    private static final int                MIDDLE_IMAGEVIEW_WIDTH_IN_DP    = 85;
    private static final int                LAGER_IMAGEVIEW_WIDTH_IN_DP     = 90;
    private static final int                MARGIN_IN_DP                    = 5;
    private static final int                ONE_IMAGE_MAX_SIZE              = 270;
    private static final int                ONE_IMAGE_MIN_SIZE              = 180;
    
    public PictureContainer(Context context) {
        super(context);
    }
    
    public PictureContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public PictureContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public void show(List<PictureItemRenderEntity> list) {
        this.list = list;
        // Density must be read before initSize(), since every pixel size is a dp constant times
        // density; calling show() again recomputes everything and rebuilds the children.
        initDensity();
        initSize();
        renderList();
    }
    
    private void initDensity() {
        DisplayMetrics metrics = getContext().getApplicationContext().getResources().getDisplayMetrics();
        density = metrics.density;
    }
    
    private void initSize() {
        screenWidth = DeviceInfo.getScreenWidth(getContext());
        // Screens reported as at most 480 wide get 85 dp cells and others get 90 dp; at density 2
        // that is 170 or 180 px.
        if (screenWidth <= 480) {
            imageWidth = (int) (MIDDLE_IMAGEVIEW_WIDTH_IN_DP * density);
        } else {
            imageWidth = (int) (LAGER_IMAGEVIEW_WIDTH_IN_DP * density);
        }
        
        imageMaxSize = (int) (ONE_IMAGE_MAX_SIZE * density);
        imageMinSize = (int) (ONE_IMAGE_MIN_SIZE * density);
        
    }
    
    private void renderList() {
        // Lists that are null, empty or longer than nine return before removeAllViews(), so
        // whatever children were shown before stay in place.
        if (list == null || list.size() < 1 || list.size() > 9) {
            return;
        }
        
        this.removeAllViews();
        
        int size = list.size();
        
        // Four items use two columns so they form a 2x2 square; two, three and five to nine items
        // use three columns.
        if (size == 1) {
            renderAsSingle();
        } else if (size == 4){
            renderAsSquare();
        } else {
            renderAsNineBlock();
        }
    }
    
    private void renderAsSingle() {
        PictureItemRenderEntity imgEntity = list.get(0);
        int width = imgEntity.getWidth();
        int height = imgEntity.getHeight();
        
        if (imgEntity.isLong()) {
            renderAsLong(width,height);
        } else {
            renderAsNormal(width,height);
        }
        
        loadOneBitmap();
    }
    
    private void renderAsLong(int width, int height) {
        int imgWidth;
        int imgHeight;
        
        // Long pictures get a fixed box: landscape ones (width greater than height) take max by
        // min, all others min by max, so at density 2 a 3000x600 picture starts as 540x360.
        // setLongBitmap later replaces this with the bitmap's own proportions.
        if (width > height) {
            imgWidth = imageMaxSize;
            imgHeight = imageMinSize;
        } else {
            imgWidth = imageMinSize;
            imgHeight = imageMaxSize;
        }
        
        addView(createImageView(0,imgWidth,imgHeight,0,0), 0);
        // The tag is 24x13 dp, so these margins pin it to the image's bottom-right corner.
        int tagMarginLeft = (int) (imgWidth - 24 * density);
        int tagMarginTop = (int) (imgHeight - 13 * density);

        addView(createTextView(tagMarginLeft, tagMarginTop, getTagText(0)), 1);
    }

    private void renderAsNormal(int width, int height) {
        // Portrait pictures take the short side as width, and everything else, squares included,
        // takes the long side. Height then follows the picture's ratio with no upper clamp, e.g.
        // density 2 and 1000x2000 give 360x720.
        int imgWidth = width < height ? imageMinSize : imageMaxSize;

        int imgHeight = imageMinSize;
        // Zero or negative dimensions would make the ratio meaningless or divide by zero, so the
        // height falls back to imageMinSize.
        if(width > 0 && height > 0) {
            imgHeight = imgWidth * height / width;
        }
        
        addView(createImageView(0,imgWidth,imgHeight,0,0), 0);
        
        int tagMarginLeft = (int) (imgWidth - 24 * density);
        int tagMarginTop = (int) (imgHeight - 13 * density);
        
        addView(createTextView(tagMarginLeft, tagMarginTop, getTagText(0)), 1);
    }
    
    
    private void loadOneBitmap(){
        // Relies on renderAsSingle having added the single image at child 0.
        ImageView imageView = (ImageView) getChildAt(0);
        PictureItemRenderEntity imgEntity = list.get(0);
        // The path carries an orientation-specific suffix from getOneBitmapImagePath rather than
        // the small-size URL used by grid cells.
        String imgPath = imgEntity.getOneBitmapImagePath();
        
        if (imgEntity.isLong()) {//长图，加载完成后按原图比例调整尺寸
            
            BitmapLoader.execute(imgPath, imageView, DisplayImageCfg.TYPE_RECT, new BitmapLoadingListener(){
                @Override
                public void onLoadingComplete(String imageUri,View view,Bitmap loadedImage){
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    setLongBitmap((ImageView)view,loadedImage);
                }
            },null,false);
            
        } else { //非长图，按原来统一比例显示
            
            BitmapLoader.execute(imgPath , imageView, DisplayImageCfg.TYPE_RECT);
        }
        
    }
    
    /**
     * Called from the load listener once the bitmap is decoded, and resizes the image and its tag
     * to that bitmap's proportions.
     */
    private void setLongBitmap(ImageView imageView, Bitmap loadedImage){
        if(imageView == null || loadedImage == null){
            return;
        }
        try{
            int bitmapWidth = loadedImage.getWidth();
            int bitmapHeight = loadedImage.getHeight();
            if(bitmapWidth <= 0 || bitmapHeight <= 0){
                return;
            }
            
            int viewWidth;
            int viewHeight;
            
            if (bitmapWidth > bitmapHeight) { //原图是横图
                //计算某一维度是最值，而另一个维度是由原图的比例所决定
                viewWidth = imageMaxSize;
                // With density 2 (max 540, min 360), a 3000x600 bitmap gives 540x108 by ratio,
                // while a 3000x300 bitmap takes this branch and gets 540x300, its raw height.
                if (bitmapHeight < imageMinSize && bitmapWidth > imageMaxSize) {
                    viewHeight = bitmapHeight;
                } else {
                    viewHeight = viewWidth * bitmapHeight / bitmapWidth;
                }
            } else {
                // Square and portrait bitmaps pin the height instead, mirroring the landscape
                // branch.
                viewHeight = imageMaxSize;
                if (bitmapWidth < imageMinSize && bitmapHeight > imageMaxSize) {
                    viewWidth = bitmapWidth;
                } else {
                    viewWidth = viewHeight * bitmapWidth / bitmapHeight;
                }
            }
            
            // A fresh LayoutParams carries no margins, matching the single image's original 0,0
            // placement.
            LayoutParams lp = new LayoutParams(viewWidth, viewHeight);
            imageView.setLayoutParams(lp);
            imageView.setImageBitmap(loadedImage);
            
            //修改位置
            TextView tag = (TextView) getChildAt(1);
            
            int tagMarginLeft = (int) (viewWidth - 24 * density);
            int tagMarginTop = (int) (viewHeight - 13 * density);
            
            // The tag moves to the new bottom-right corner, using the same 24x13 dp offsets as
            // createTextView.
            LayoutParams tagLp = (LayoutParams) tag.getLayoutParams();
            tagLp.setMargins(tagMarginLeft, tagMarginTop, 0, 0);
            tag.setLayoutParams(tagLp);
        } catch(NullPointerException e){
            e.printStackTrace();
        }
    }
    
    /**
     * index is captured for the click handler. The photo list is built from the full getImage()
     * URLs of every item, not the reduced URLs being displayed.
     */
    private ImageView createImageView(final int index,int viewWidth,int viewHeight,int marginLeft,int marginTop){
        ImageView imageView = new ImageView(getContext());
        LayoutParams lp = new LayoutParams(viewWidth, viewHeight);
        lp.setMargins(marginLeft, marginTop, 0, 0);
        imageView.setLayoutParams(lp);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        
        final List<String> photoList = new ArrayList<String>();
        
        for (PictureItemRenderEntity picture : list) {
            photoList.add(picture.getImage());
        }
        imageView.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // getContext() must be an Activity here, otherwise the cast fails when the image
                // is tapped.
                new PhotoBrowserDialog((Activity) getContext(), photoList,index).show();
            }
        });
        
        return imageView;
    }
    
    private TextView createTextView(int marginLeft,int marginTop,String text){
        TextView tag = new TextView(getContext());
        
        // The tag is always 24x13 dp; empty text hides it with GONE, so plain pictures show no
        // badge.
        int tagWidth = (int) (24 * density);
        int tagHeight = (int) (13 * density);
        LayoutParams lp = new LayoutParams(tagWidth, tagHeight);
        lp.setMargins(marginLeft, marginTop, 0, 0);
        tag.setLayoutParams(lp);
        
        if(TextUtils.isEmpty(text)){
            tag.setVisibility(View.GONE);
        } else {
            tag.setVisibility(View.VISIBLE);
            tag.setGravity(Gravity.CENTER);
            tag.setTextColor(Color.WHITE);
            tag.setTextSize(8);
            tag.setText(text);
            // Alpha 102 of 255 gives a black backdrop of about 40% opacity behind the white text.
            tag.setBackgroundColor(Color.argb(102, 0, 0, 0));
        }
        
        return tag;
    }
    
    private String getTagText(final int index) {
        // GIF wins over long when both apply; anything else yields an empty string, which
        // createTextView turns into a hidden tag.
        return list.get(index).isGif() ? "GIF" : list.get(index).isLong() ? "长图" : "";
    }
    
    private void renderAsSquare() {
        addImageViews(2);
        loadBitmap();
    }
    
    private void loadBitmap() {
        for (int i = 0 ; i < list.size() ; ++i) {
            // Only even child indexes are read, because each image is followed by its tag; grid
            // cells load the reduced imageSmall URL.
            ImageView imageView = (ImageView) getChildAt(i * 2);
            BitmapLoader.execute(list.get(i).getImageSmall(), imageView,
                    DisplayImageCfg.TYPE_RECT);
        }
    }
    
    private void renderAsNineBlock() {
        addImageViews(3);
        loadBitmap();
    }
    
    /**
     * count is the number of columns. Cells are square imageWidth boxes separated by a 5 dp gap in
     * both directions.
     */
    private void addImageViews(int count) {

        int width = imageWidth;
        int marginInPx = (int) (MARGIN_IN_DP * density);
        for (int i = 0 ; i < list.size(); ++i) {
            // With three columns, 180px cells and a 10px margin (density 2), item 4 is placed at
            // left 190, top 190.
            int row = i / count;
            int column = i % count;
            int paddingLeft = column * (width + marginInPx);
            int marginTop = row * (width + marginInPx);
            // Explicit indexes i*2 and i*2+1 keep the image/tag interleaving that loadBitmap
            // depends on.
            addView(createImageView(i,width,width,paddingLeft,marginTop), i * 2);
            
            // Each tag is offset to its own cell's bottom-right corner.
            int tagPaddingLeft = (int) (paddingLeft + width - 24 * density);
            int tagPaddingTop = (int) (marginTop + width - 13 * density);

            addView(createTextView(tagPaddingLeft, tagPaddingTop , getTagText(i)), i * 2 + 1);
        }
    }
}
