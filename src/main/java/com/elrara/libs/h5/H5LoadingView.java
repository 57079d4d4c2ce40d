/*
 * Overlay that shows either an animated loading message or a tappable error tip, switching between
 * two layouts inflated from view_h5_loading. Its texts and images come from setters and are
 * applied only when showLoading or showError runs, so set them before those calls. A repeating
 * animator cycles dots in a text view while loading, and hide, showError and detaching from the
 * window all cancel it. A tap on the error tip calls the Callback, which H5Activity uses to
 * refresh the page.
 */
package com.elrara.libs.h5;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrara.libs.R;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.animation.TypeEvaluator;
import com.nineoldandroids.animation.ValueAnimator;

public class H5LoadingView extends RelativeLayout{

    private static final String DEFAULT_ERROR_STR = "加载失败，点击屏幕重试";
    private static final String DEFAULT_LOADING_STR = "正在加载中...";

    private ValueAnimator animator;

    private TextView tipsTxt;
    private ImageView tipsImageView;
    private RelativeLayout tipsLayout;
    private TextView loadingDescTxt;
    private TextView loadingAnimTxt;
    private ImageView loadingImageView;
    private RelativeLayout loadingLayout;
    private View view;

    private String errorStr = DEFAULT_ERROR_STR;
    private String loadingStr = DEFAULT_LOADING_STR;
    private int errorDrawableId = R.drawable.icon_h5_error_selector;
    /**
     * 0 keeps the image from the layout, because showLoading sets only a nonzero id.
     */
    private int loadingDrawableId;


    private Callback errorCallback;

    public H5LoadingView(Context context) {
        super(context);
        init();
    }

    public H5LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        // With attachToRoot true, inflate returns this view itself, so view.setVisibility shows or
        // hides the whole overlay.
        view = LayoutInflater.from(getContext()).inflate(R.layout.view_h5_loading, this, true);

        tipsLayout = (RelativeLayout)view.findViewById(R.id.h5_loading_tips_layout);
        tipsTxt = (TextView)view.findViewById(R.id.h5_loading_tips_txt);
        tipsImageView = (ImageView)view.findViewById(R.id.h5_loading_tips_imageview);
        loadingLayout = (RelativeLayout)view.findViewById(R.id.h5_loading_loading_layout);
        loadingImageView = (ImageView)view.findViewById(R.id.h5_loading_loading_imageview);
        loadingDescTxt = (TextView)view.findViewById(R.id.h5_loading_loading_desc_txt);
        loadingAnimTxt = (TextView)view.findViewById(R.id.h5_loading_loading_anim_txt);

        // 截获点击事件
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The three values form two intervals, and within each one the evaluator jumps to the end
        // value halfway. One cycle therefore shows ".  ", then ".. " across the middle half of the
        // animated fraction, then "...".
        PropertyValuesHolder textValuesHolder = PropertyValuesHolder.ofObject("text", new TypeEvaluator<String>(){
            @Override
            public String evaluate(float fraction, String startValue,
                                   String endValue) {
                return fraction < 0.5f ? startValue : endValue;
            }
        } ,".  ", ".. ", "...");
        animator = ValueAnimator.ofPropertyValuesHolder(textValuesHolder);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator ani) {
                loadingAnimTxt.setText((String)ani.getAnimatedValue("text"));
            }
        });
        // One cycle takes 1500 ms and repeats until it is cancelled.
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
    }

    public void setLoadingStr(String loadingStr) {
        this.loadingStr = loadingStr;
    }

    public void setErrorStr(String errorStr) {
        this.errorStr = errorStr;
    }

    public void setErrorDrawable(int errorDrawableId) {
        this.errorDrawableId = errorDrawableId;
    }

    public void setLoadingDrawable(int loadingDrawableId) {
        this.loadingDrawableId = loadingDrawableId;
    }

    /**
     * Package-private; H5Activity sets it to post REFRESH_WEBVIEW.
     */
    void setErrorCallback(Callback errorCallback) {
        this.errorCallback = errorCallback;
    }

    public void hide() {
        view.setVisibility(View.GONE);
        animator.cancel();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the endless animator so it stops updating the text after the view leaves the
        // window.
        animator.cancel();
    }

    public void showError() {
        view.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        tipsLayout.setVisibility(View.VISIBLE);
        tipsTxt.setText(errorStr);
        if(errorDrawableId != 0){
            tipsImageView.setImageResource(errorDrawableId);
        }
        // The retry listener sits only on the tip layout. With no callback set, a tap does
        // nothing.
        tipsLayout.setOnClickListener(errorListener);
        animator.cancel();
    }

    public void showLoading() {
        view.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        tipsLayout.setVisibility(View.GONE);
        loadingDescTxt.setText(loadingStr);
        if(loadingDrawableId != 0){
            loadingImageView.setImageResource(loadingDrawableId);
        }
        animator.start();
    }

    public void hideTipsTxt() {
        tipsTxt.setVisibility(View.GONE);
    }

    public void showTipsTxt() {
        tipsTxt.setVisibility(View.VISIBLE);
    }

    public void hideLoadingTxt() {
        loadingDescTxt.setVisibility(View.GONE);
    }

    public void showLoadingTxt() {
        loadingDescTxt.setVisibility(View.VISIBLE);
    }

    private View.OnClickListener errorListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(errorCallback != null) {
                errorCallback.onAction();
            }
        }
    };

    public interface Callback {
        void onAction();
    }
}
