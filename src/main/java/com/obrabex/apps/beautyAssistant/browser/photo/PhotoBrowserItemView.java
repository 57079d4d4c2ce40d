/*
 * Fills one pager page with the image at a URL. URLs containing ".gif" go to an animated GIF view
 * loaded through GifLoader. All other URLs go to a zoomable GestureImageView loaded through
 * BitmapLoader. Both paths show download progress as a percentage and hide the progress views once
 * the image arrives. Taps and long presses on either view go to the adapter's Callback, and a long
 * press also passes the URL and page position.
 */
package com.obrabex.apps.beautyAssistant.browser.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrara.libs.bitmaploader.BitmapLoader;
import com.elrara.libs.bitmaploader.BitmapLoadingListener;
import com.elrara.libs.bitmaploader.BitmapLoadingProgressListener;
import com.obrabex.apps.beautyAssistant.R;
import com.obrabex.apps.beautyAssistant.common.imgZoom.GestureImageView;
import com.obrabex.libs.common.util.SwitchLogger;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

class PhotoBrowserItemView {

    private ProgressBar progressBar;
    private TextView progressTxt;
    private GestureImageView gestureImageView;
    private GifImageView gifImageView;
    private PhotoBrowserPagerAdapter.Callback callback;
    
    /**
     * Wires the views and then starts loading, so the image begins loading as soon as the page is
     * created.
     */
    PhotoBrowserItemView(View itemView, String url, int postion, PhotoBrowserPagerAdapter.Callback callback){
        this.callback = callback;
        initView(itemView);
        setupView(url, postion);
    }
    
    /**
     * itemView must contain all four ids; each view is looked up once and kept.
     */
    private void initView(View itemView){
        gestureImageView = (GestureImageView)itemView.findViewById(R.id.item_photo_browser_photoView);
        gifImageView = (GifImageView)itemView.findViewById(R.id.item_photo_brower_gifview);
        progressBar = (ProgressBar)itemView.findViewById(R.id.item_photo_browser_progress_bar);
        progressTxt = (TextView)itemView.findViewById(R.id.item_photo_browser_progress_text);
    }
    
    private void initGifListener(final String url, final int position){
        gifImageView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                callback.onClick();
            }
        });
        gifImageView.setOnLongClickListener(new View.OnLongClickListener() {
            
            @Override
            public boolean onLongClick(View v) {
                callback.onLongClick(url, position);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }
    
    private void initPhotoViewListener(String url, int position){
        // A touch listener is used here rather than click listeners, so the view's own touch
        // handling still gets every event.
        gestureImageView.setOnTouchListener(new ItemImageOnTouchListener(gestureImageView.getContext(), url, position));
    }
    
    private void setupView(String url, int position){
        // This is a substring match, so a URL such as ".../a.gif?size=2" also counts as a GIF.
        if(url.contains(".gif")){
            gifImageView.setVisibility(View.VISIBLE);
            gestureImageView.setVisibility(View.GONE);
            initGifListener(url, position);
            setupGifView(url);
        }else{
            gifImageView.setVisibility(View.GONE);
            gestureImageView.setVisibility(View.VISIBLE);
            initPhotoViewListener(url, position);
            setupGestureImageview(url);
        }
    }
    
    private void setupGestureImageview(String url){
        BitmapLoader.loadBitmap(url, new BitmapLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // Sends the bitmap as message 0, so the views are updated in handleMessage on the
                // handler's thread.
                handler.obtainMessage(0, loadedImage).sendToTarget();
            }
        }, new BitmapLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                super.onProgressUpdate(imageUri, view, current, total);
                Message msg = handler.obtainMessage();
                msg.what = 1;
                // Gives the percent done. For example, current 300 of total 1200 gives 30000 /
                // 1200 = 25. Multiplying first keeps small ratios from truncating to zero.
                msg.arg1 = current * 100 / total;
                msg.sendToTarget();
            }
        });
    }
    
    private void setupGifView(String url){        
        // Creates a new loader for each page, so each page also gets its own downloader.
        GifLoader gifLoader = new GifLoader(gifImageView.getContext());
        gifLoader.load(url, new GifLoader.Callback() {
            
            @Override
            public void onStart(int fileSize) {
                SwitchLogger.d("ulex", "gif download.start");
                // The progress views appear only when a download starts; a cached GIF goes
                // straight to onSucc.
                progressBar.setVisibility(View.VISIBLE);
                progressTxt.setVisibility(View.VISIBLE);
            }
            
            @Override
            public void onSucc(String path) {
                SwitchLogger.d("ulex", "gif succ.path=" + path);
                progressBar.setVisibility(View.GONE);
                progressTxt.setVisibility(View.GONE);
                try {
                    GifDrawable gifDrawable = new GifDrawable(path);
                    // The GIF is set as the view's background drawable, not as its image source.
                    gifImageView.setBackgroundDrawable(gifDrawable);
                } catch (IOException e) {
                    // If the file cannot be decoded, the error is printed and the page shows no
                    // image.
                    e.printStackTrace();
                }
            }
            
            @Override
            public void onProgress(int progress) {
                SwitchLogger.d("ulex", "gif download.progress=" + progress);
                progressTxt.setText(String.valueOf(progress) + "%");
            }
            
            @Override
            public void onFail() {
                // A failure is only logged; the progress views keep whatever state they had.
                SwitchLogger.d("ulex", "gif download.fail");
            }
        });
    }
    
    /**
     * Passes every touch to a GestureDetector. A confirmed single tap calls onClick, and a long
     * press calls onLongClick with the URL and position.
     */
    private class ItemImageOnTouchListener implements View.OnTouchListener{

        private GestureDetector detector = null;
        public ItemImageOnTouchListener(Context context, final String url, final int position){
            detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    if(null != callback){
                        callback.onClick();
                    }
                    return true;
                }
                
                @Override
                public boolean onDown(MotionEvent e) {
                    // Returning true from onDown lets the detector go on to recognize the tap or
                    // long press in the same gesture.
                    return true;
                }
                
                @Override
                public void onLongPress(MotionEvent e) {
                    if(null != callback){
                        callback.onLongClick(url, position);
                    }
                }
            });
        }
        
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            detector.onTouchEvent(event);
            // Returning false leaves the event unconsumed, so the view's own onTouchEvent still
            // receives it.
            return false;
        }

    }
    
    /**
     * Message 0 carries a Bitmap in obj, and message 1 carries a percentage in arg1.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
            case 0:
                progressBar.setVisibility(View.GONE);
                progressTxt.setVisibility(View.GONE);
                gestureImageView.setImageBitmap((Bitmap)msg.obj);
                break;
            case 1:
                int current = msg.arg1;
                progressTxt.setText(current + "%");
                break;
            default:
                break;
            }
        }
    };
    
}
