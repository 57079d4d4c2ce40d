/*
 * Base splash screen whose subclasses fill in the default logo, name, slogan, first logo and
 * layout through the abstract setup hooks and name the Activity to open next through getMainClass.
 * onCreate inflates the layout, finds the views, runs the hooks, labels non-official server
 * environments, and asks SplashScreenLogic for a promotional entity. When that entity's image
 * loads, the default layout is hidden and the scaled image is shown, with optional link text and a
 * click target. Separately, a timer started 100 ms after creation opens the main Activity about
 * 2.5 s later unless a click on the image has cleared canJump first.
 */
package com.elrara.libs.splashscreen;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrara.libs.R;
import com.elrara.libs.bitmaploader.BitmapLoader;
import com.elrara.libs.bitmaploader.BitmapLoadingListener;
import com.elrara.libs.bitmaploader.DisplayImageCfg;
import com.elrara.libs.common.BaseActivity;
import com.elrara.libs.config.ServerSetting;
import com.obrabex.libs.common.util.DeviceInfo;

public abstract class SplashScreenActivity extends BaseActivity {

    /**
     * Milliseconds between the jump timer starting and the automatic move to the main Activity;
     * with the 100 ms wait in triggerOnCreate, the move comes about 2.6 s after onCreate.
     */
    private final static long SLEEP_TIME = 2500;
    private static final int MESSAGE_DELAY_JUMP = 0;

    /**
     * Cleared by the image click listener so the timed jump does not open a second main Activity
     * after the click has already opened one.
     */
    private boolean canJump = true;

    private ImageView logoImageView;
    private ImageView splashScreenImageView;
    private RelativeLayout defaultLayout;
    private TextView appNameTextView;
    private TextView sloganTextView;
    private TextView linkTxt;
    private TextView environmentTxt;
    private ImageView firstLogoImageView;
    
    /**
     * SplashScreenLogic calls this with an entity to show; nothing is loaded when the Activity is
     * finishing or finished, so no bitmap is pushed into a closing screen.
     */
    private SplashScreenLogic.OnShowListener showListener = new SplashScreenLogic.OnShowListener() {

        @Override
        public void onShow(SplashScreenEntity entity) {
            if(isFinishing() || isFinished()){
                return;
            }
            BitmapLoader.execute(entity.getImgUrl(), splashScreenImageView, DisplayImageCfg.TYPE_NO_DEFAULT_IMAGE, new SplashScreenLoadingCompleteListener(entity));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        findView();
        setupView();
        triggerOnCreate();
    }

    private void findView() {
        defaultLayout = (RelativeLayout) findViewById(R.id.splash_default_layout);
        logoImageView = (ImageView) findViewById(R.id.splash_logo_imageview);
        appNameTextView = (TextView) findViewById(R.id.splash_app_name_textview);
        sloganTextView = (TextView) findViewById(R.id.splash_slogan_textview);
        splashScreenImageView = (ImageView) findViewById(R.id.splash_advert_imageview);
        linkTxt = (TextView) findViewById(R.id.splash_link_txt);
        environmentTxt = (TextView) findViewById(R.id.splash_environment_txt);
        firstLogoImageView = (ImageView) findViewById(R.id.splash_first_logo);
    }

    private void setupView() {
        setupDefaultLayout(defaultLayout);
        setupLogoImageView(logoImageView);
        setupAppNameTextView(appNameTextView);
        setupSloganTextView(sloganTextView);
        setupFirstImageView(firstLogoImageView);
        setupEnvironment();
        setupSplashScreen();
    }

    private void triggerOnCreate() {
        // Created during onCreate on the main thread, so this Handler, and the one made inside
        // jumpDelay when it runs, use the main looper.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                jumpDelay();
            }
        }, 100);
    }

    private void jumpDelay() {
        // The Handler sends MESSAGE_DELAY_JUMP to itself after SLEEP_TIME; it is not kept in a
        // field, so canJump is the only thing that can stop the jump once the message is queued.
        new Handler(){
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MESSAGE_DELAY_JUMP:
                        if (canJump) {
                            Intent intent = new Intent(SplashScreenActivity.this, getMainClass());
                            // CLEAR_TOP with SINGLE_TOP reuses a main Activity already in the task
                            // instead of stacking a new copy above it.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            SplashScreenActivity.this.startActivity(intent);
                            // 销毁此Activity
                            finish();
                        }
                        break;

                    default:
                        break;
                }
            };
        }.sendEmptyMessageDelayed(MESSAGE_DELAY_JUMP, SLEEP_TIME);
    }

    private void setupEnvironment() {
        // Any environment other than the official one keeps the label visible with its text, so
        // the build's server setting shows on screen.
        if (ServerSetting.CURR_ENV == ServerSetting.OFFICIAL_ENV) {
            environmentTxt.setVisibility(View.GONE);
        } else {
            environmentTxt.setVisibility(View.VISIBLE);
            environmentTxt.setText("测试环境");
        }
    }

    private void setupSplashScreen() {
        new SplashScreenLogic(this).showSplashScreen(showListener);
    }

    /**
     * Keeps the entity whose image is loading so the link text and click target come from the same
     * entity as the bitmap that arrives.
     */
    private class SplashScreenLoadingCompleteListener extends BitmapLoadingListener {

        private SplashScreenEntity entity;

        private SplashScreenLoadingCompleteListener(SplashScreenEntity entity) {
            super();
            this.entity = entity;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if(isFinishing() || isFinished()){
                return;
            }
            // The default layout stays on screen until a bitmap reaches this method.
            defaultLayout.setVisibility(View.GONE);
            if (TextUtils.isEmpty(entity.getBtnDesc())) {
                linkTxt.setVisibility(View.GONE);
            } else {
                linkTxt.setVisibility(View.VISIBLE);
                setupLinkTxt(entity.getBtnDesc());
            }
            // With no link, no click listener is set and the timed jump is the only way forward.
            if (!TextUtils.isEmpty(entity.getBtnLink())) {
                setupSplashScreenClickListener(entity.getBtnLink());
            }
            setupSplashScreenImage(loadedImage);
        }
    }

    private void setupLinkTxt(String desc) {
        String s = "";
        // Link text is cut to its first 10 UTF-16 chars; for example a 14-char description shows
        // only chars 0 to 9.
        if (desc.length() > 10) {
            s = desc.substring(0, 10);
        } else {
            s = desc;
        }
        linkTxt.setText(s);
    }

    private void setupSplashScreenClickListener(final String link) {
        splashScreenImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Cleared before starting the main Activity so the queued timer message finds
                // canJump false and does nothing.
                canJump = false;
                Intent intent = new Intent(SplashScreenActivity.this,
                        getMainClass());
                intent.putExtra("link", link);
                intent.putExtra("from", "push");
                startActivity(intent);
                // Zero for both animation ids turns off the transition into the main Activity.
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    private void setupSplashScreenImage(Bitmap bmp) {
        int picWidth = bmp.getWidth();
        int picHight = bmp.getHeight();
        int screenWidth = DeviceInfo.getScreenWidth(this);
        // The usable height leaves out the status bar, so the fit below is measured against the
        // area under it.
        int screenHeight = DeviceInfo.getScreenHeight(this) - getStatusBarHeight();

        int finalWidth = 0;
        int finalHeight = 0;

        // Cross-multiplying compares aspect ratios without division. Either branch makes the image
        // cover the area: it matches one side and overflows the other. Example: a 1080x1920
        // picture on a 720x1200 area gives 1,296,000 against 1,382,400, so the width branch runs,
        // giving 720 by 720*1920/1080 = 1280.
        if (picWidth * screenHeight > screenWidth * picHight) {
            // Image is relatively wider than the screen: fill the height
            finalHeight = screenHeight;
            finalWidth = finalHeight * picWidth / picHight;
        } else {
            // Otherwise fill the width
            finalWidth = screenWidth;
            finalHeight = finalWidth * picHight / picWidth;
        }
        // Sizes go straight into the view's existing layout params, overriding whatever the layout
        // file set.
        splashScreenImageView.getLayoutParams().width = finalWidth;
        splashScreenImageView.getLayoutParams().height = finalHeight;
        splashScreenImageView.setImageBitmap(bmp);
    }

    private int getStatusBarHeight() {
        Rect rectgle = new Rect();
        Window window = getWindow();
        // The top edge of the window's visible frame is taken as the status bar height.
        window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
        int statusBarHeight = rectgle.top;
        // When that top is 0, the platform's status_bar_height dimension is read instead; if the
        // resource is not found, 0 is returned.
        if(statusBarHeight == 0) {
            // Fall back to the system status bar dimension
            int resourceId = getResources().getIdentifier("status_bar_height",
                                                 "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            
        }
        return statusBarHeight;
    }

    @Override
     public boolean onKeyDown(int keyCode, KeyEvent event){

        // Back is not passed to the superclass, so its default handling for that key does not run
        // on this screen.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return false;
        }

        return super.onKeyDown(keyCode, event);

    }

    /**
     * Target of both the timed jump and a click on the promotional image.
     */
    protected abstract Class<?> getMainClass();

    protected abstract void setupLogoImageView(ImageView imageView);

    protected abstract void setupAppNameTextView(TextView textView);

    protected abstract void setupSloganTextView(TextView textView);

    protected abstract void setupDefaultLayout(RelativeLayout defaultLayout);
    
    protected abstract void setupFirstImageView(ImageView firstLogoImageView);
}
