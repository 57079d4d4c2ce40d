/*
 * Settings screen that shows the app version, the size of the image disk cache and, when an
 * account is logged in, a logout button, and routes row clicks to cache clearing, market rating,
 * upgrade checks and logout. Cache size calculation and cache clearing run on plain worker threads
 * that report back through handler, which updates cacheSize and the size label on the UI thread.
 * The flags isCalculatingCacheSize and isCleaningCache are raised before each worker starts and
 * lowered by handler, and onCleanCache reads them to refuse a new clear while either job runs.
 */
package com.obrabex.apps.beautyAssistant.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrara.libs.bitmaploader.BitmapLoader;
import com.elrara.libs.bitmaploader.util.ImageCacheUtil;
import com.elrara.libs.common.BaseActivity;
import com.elrara.libs.common.view.TitleBarView;
import com.elrara.libs.login.AccountSystem;
import com.elrara.libs.marketrating.MarketRating;
import com.elrara.libs.upgrade.UpgradeManager;
import com.elrara.libs.upgrade.UpgradeModel;
import com.elrara.libs.upgrade.UpgradeParam;
import com.obrabex.apps.beautyAssistant.R;
import com.obrabex.apps.beautyAssistant.common.dialog.AlertDialog;
import com.obrabex.apps.beautyAssistant.common.dialog.LoadingDialog;
import com.obrabex.libs.common.ui.Tip;
import com.obrabex.libs.common.util.ActivityUtil;

import java.io.File;
import java.math.BigDecimal;

public class SettingActivity extends BaseActivity {
    /**
     * Launches this screen from any Context; no extras are passed.
     */
    public static void start(Context context){
        Intent starter = new Intent(context, SettingActivity.class);

        context.startActivity(starter);
    }

    private static final int MESSAGE_CLEAR_CACHE_SUCC = 0;
    private static final int MESSAGE_CALC_CACHE_SIZE = 1;

    private float cacheSize = 0f;
    private boolean isCalculatingCacheSize = false;
    private boolean isLogonOut = false;
    private boolean isCleaningCache;

    private TitleBarView titleBarView;
    private LinearLayout cleanCacheLayout;
    private TextView cleanCacheSizeTxt;
    private LinearLayout marketCommentLayout;
    private LinearLayout feedbackLayout;
    private LinearLayout checkUpgradeLayout;
    private Button logoutBtn;
    private TextView versionTxt;

    /**
     * One listener serves the title bar's left button and every settings row, dispatching on the
     * clicked view's id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch(v.getId()){
            case R.id.head_title_btn_left:
                onBack();
                break;
            case R.id.setting_check_upgrade_layout:
                onCheckUpgrade();
                break;
            case R.id.setting_clean_cache_layout:
                onCleanCache();
                break;
            case R.id.setting_feedback_layout:
                onFeedBack();
                break;
            case R.id.setting_market_comment_layout:
                onMarketComment();
                break;
            case R.id.setting_logout_btn:
                onLogout();
                break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        initView();
        setupView();
    }

    private void initView(){
        titleBarView = new TitleBarView(findViewById(R.id.setting_title_layout));
        cleanCacheLayout = (LinearLayout)findViewById(R.id.setting_clean_cache_layout);
        cleanCacheSizeTxt = (TextView)findViewById(R.id.setting_clean_cache_size_txt);
        marketCommentLayout = (LinearLayout)findViewById(R.id.setting_market_comment_layout);
        feedbackLayout = (LinearLayout)findViewById(R.id.setting_feedback_layout);
        checkUpgradeLayout = (LinearLayout)findViewById(R.id.setting_check_upgrade_layout);
        logoutBtn = (Button)findViewById(R.id.setting_logout_btn);
        versionTxt = (TextView)findViewById(R.id.setting_version_txt);
    }

    /**
     * Must run after initView, since it reads the views that method looks up. It also starts the
     * first cache size calculation, so the size label fills in after creation, once the worker
     * reports.
     */
    private void setupView(){
        titleBarView.getHeadTitleTxt().setText(R.string.setting);
        titleBarView.getHeadTitleBtnLeftTxt().setText(R.string.back);
        titleBarView.setLeftBtnClickListener(clickListener);

        // Shows the app name followed by "V" and the version name; for example, version name 1.2.0
        // gives the app name plus "V1.2.0".
        versionTxt.setText(this.getString(R.string.app_name) + "V" + ActivityUtil.getCurrentVersionName(this));

        logoutBtn.setVisibility(AccountSystem.getInstance(this).isLogon()?View.VISIBLE:View.GONE);

        calAndSetupCacheSizeTxt();

        cleanCacheLayout.setOnClickListener(clickListener);
        marketCommentLayout.setOnClickListener(clickListener);
        feedbackLayout.setOnClickListener(clickListener);
        checkUpgradeLayout.setOnClickListener(clickListener);
        logoutBtn.setOnClickListener(clickListener);

        if(AccountSystem.getInstance(this).isLogon()){
            logoutBtn.setVisibility(View.VISIBLE);
        }else{
            logoutBtn.setVisibility(View.GONE);
        }
    }

    private void onBack(){
        this.finish();
    }

    /**
     * The checks run in order: a running calculation or clearing wins over the size test, and only
     * a size of at least 0.1 MB (104857.6 = 0.1 × 1024 × 1024 bytes) opens the confirmation
     * dialog.
     */
    private void onCleanCache(){
        if(isCalculatingCacheSize){
            Tip.show(this, "正在计算缓存大小~");
        }else if(isCleaningCache){
            Tip.show(this, "正在清理缓存");
        }else if(cacheSize < 104857.6){
            Tip.show(this, "现在没有缓存，不用清理哦");
        }else{
            showCleanCacheDialog();
        }
    }

    private void onMarketComment(){
        MarketRating.startMarket(this);
    }

    private void onFeedBack(){
    }

    private void onCheckUpgrade(){
        // The loading dialog stays up until one of the callbacks below cancels it, on success or
        // on error.
        LoadingDialog.create(this, "正在获取最新版本信息");
        UpgradeModel.getUpgradeInfo(this, new UpgradeModel.Callback() {
            @Override
            public void onSuccess(UpgradeParam upgradeParam) {
                // The reply can come after the activity is closing; then only the loading dialog
                // is dismissed.
                if(isFinishing() || isFinished()){
                    LoadingDialog.cancel();
                    return;
                }
                LoadingDialog.cancel();
                // TYPE_NONE means there is no newer version, so only a tip is shown; any other
                // upgrade type is handed to UpgradeManager.
                if(UpgradeParam.TYPE_NONE == upgradeParam.getUpgradeType()){
                    Tip.show(SettingActivity.this, "新版正加紧研发中，敬请期待哦");
                }else{
                    new UpgradeManager(SettingActivity.this, upgradeParam).check();
                }
            }

            @Override
            public void onError() {
                if(isFinishing() || isFinished()){
                    LoadingDialog.cancel();
                    return;
                }
                LoadingDialog.cancel();
                Tip.show(SettingActivity.this, R.string.network_exception);
            }
        });
    }

    /**
     * The button is hidden at once, without waiting for the screen to be rebuilt, so it cannot be
     * pressed again after logout.
     */
    private void onLogout(){
        isLogonOut = true;
        AccountSystem.getInstance(this).logout();
        logoutBtn.setVisibility(View.GONE);
    }

    private void showCleanCacheDialog(){
        new AlertDialog(this, "是否清除所有缓存？缓存文件可以用来帮你节省流量，但较大时会占用较多磁盘空间。确定开始清理吗？", "确定", "取消", new AlertDialog.Callback(){
            @Override
            public boolean onOk() {
                LoadingDialog.create(SettingActivity.this, "正在清理缓存...");
                isCleaningCache = true;
                startClearCache();
                return true;
            }

            @Override
            public void onCancel() {
            }
        }).show();
    }

    /**
     * Created while the activity is being constructed, so it is bound to that thread's looper;
     * worker results posted here are handled on the UI thread, where views may be touched.
     */
    final Handler handler = new Handler(){
        public void handleMessage(Message msg){
            switch(msg.what){
            case MESSAGE_CLEAR_CACHE_SUCC:
                // The loading dialog is cancelled before the finishing check, so it is dismissed
                // even when the screen is closing.
                LoadingDialog.cancel();
                if(isFinishing() || isFinished()){
                    return;
                }
                Tip.show(SettingActivity.this, "已经清空所有缓存啦");

                isCleaningCache = false;
                cacheSize = 0f;
                showCacheSize();
                break;
            case MESSAGE_CALC_CACHE_SIZE:
                if(isFinishing() || isFinished()){
                    return;
                }

                isCalculatingCacheSize = false;
                // The worker boxed its float into msg.obj, and this cast expects exactly a Float.
                cacheSize = (Float)msg.obj;
                showCacheSize();
                break;
            }
        }
    };

    private void calAndSetupCacheSizeTxt(){
        // The flag is set on the calling thread before the worker starts, so onCleanCache sees it
        // at once; the handler clears it when the result arrives.
        isCalculatingCacheSize = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread because it lists files on disk. This local shadows the
                // field, which only the handler writes.
                float cacheSize = getCacheSize();
                handler.obtainMessage(MESSAGE_CALC_CACHE_SIZE, cacheSize).sendToTarget();
            }
        }).start();
    }

    private void startClearCache() {
        new Thread(new Runnable(){
            public void run() {
                // Blocks this worker until the disk cache is cleared, so the success message is
                // sent only afterwards.
                BitmapLoader.clearDiskCache();
                handler.sendEmptyMessage(MESSAGE_CLEAR_CACHE_SUCC);
            }
        }).start();
    }

    private float getCacheSize(){
        // The total is the sum of the two image cache directories that ImageCacheUtil reports; no
        // ignore file is given for either.
        float externalCacheSize = calcCacheSize(ImageCacheUtil.getImageCacheDir(this), null);
        float internalCacheSize = calcCacheSize(ImageCacheUtil.getReserveImageCacheDir(this), null);
        return externalCacheSize + internalCacheSize;
    }

    /**
     * Adds File.length() of the direct entries of dir without descending into subdirectories, and
     * returns 0 when dir is null or not a directory. Any entry whose name equals ignoreFile's name
     * is left out of the sum.
     */
    public float calcCacheSize(File dir, File ignoreFile){
        float size = 0;
        if(ignoreFile == null){
            ignoreFile = new File("");
        }
        if(dir!=null && dir.isDirectory()){
            File[] fileList = dir.listFiles();
            for(File f : fileList){
                if(f.getName().equals(ignoreFile.getName())){
                    continue;
                }
                size += f.length();
            }
        }
        return size;
    }

    private void showCacheSize(){
        // sizes below 0.1 MB are shown as zero
        if(cacheSize < 104857.6){
            cacheSize = 0f;
        }
        String size = convertByteSizeInMBSize(cacheSize);
        cleanCacheSizeTxt.setText(size + "MB");
    }

    private String convertByteSizeInMBSize(float byteSize){
        // Goes through Float.toString so that BigDecimal starts from the short decimal form rather
        // than the float's binary expansion, then rounds half up to two places. For example,
        // 1572864 bytes gives 1.5 and the string "1.50".
        BigDecimal bd = new BigDecimal(Float.toString(byteSize/1024/1024));
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bd.toPlainString();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen through onBack and is consumed, so the superclass never
        // handles it.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            onBack();
        	return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
