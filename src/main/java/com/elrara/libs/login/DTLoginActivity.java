/*
 * Abstract login screen that inflates the login layout and wires up a title bar and a LoginView.
 * Subclasses supply the left title text, three drawable resources, an optional extra view and the
 * protocol page. On a successful login it shows a tip and closes. Leaving the screen hides the
 * keyboard, and destroying it cancels the LoginView timer.
 */
package com.elrara.libs.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.elrara.libs.R;
import com.elrara.libs.common.BaseActivity;
import com.elrara.libs.common.view.TitleBarView;
import com.obrabex.libs.common.ui.Tip;
import com.obrabex.libs.common.util.ActivityUtil;

/**
 * 登录界面
 */
public abstract class DTLoginActivity extends BaseActivity {
    
	private LoginView loginView;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login);
		
		// Must run after setContentView, since init looks up views in the inflated layout.
		init();
	}
    
    private void init(){
    	TitleBarView titleBarView = new TitleBarView(getWindow().getDecorView());
		titleBarView.getHeadTitleTxt().setText("\u767b\u5f55");
		titleBarView.setLeftBtnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		String titleLeftMsg = getTitleLeftTxtMsg();
		// A null or empty text keeps the layout's default left label.
		if (!TextUtils.isEmpty(titleLeftMsg)) {
			titleBarView.getHeadTitleBtnLeftTxt().setText(titleLeftMsg);
		}
		
		FrameLayout layout = (FrameLayout) findViewById(R.id.login_other_layout);
		View extraView = getExtraView();
		// The default getExtraView returns null, so the container stays empty unless a subclass
		// overrides it.
		if (extraView != null) {
			layout.addView(extraView);
		}
		
    	//登录界面手机号、验证码部分
		loginView = (LoginView) findViewById(R.id.login_loginview);
		loginView.setCallback(new LoginView.LoginCallback(){
			@Override
			public void onLoginSucc() {
				// The callback can arrive after the user has left the screen; this check avoids
				// showing a tip on, or finishing, an activity that is already closing.
				if(!isFinished() && !isFinishing()){
					Tip.show(DTLoginActivity.this, "\u767b\u5f55\u6210\u529f");
					finish();
				}
			}
			@Override
			public void onClickProtocol() {
				gotoProtocolPager();
			}
		});
		
		//初始化 图标
		loginView.setSumitBackground(getSubmitBtnBackgroundSource());
		loginView.setPhoneImageView(getPhoneImageSource());
		loginView.setVerifyImageView(getVerifyImageSource());
		
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        ActivityUtil.hideInputPanel(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the LoginView timer so it does not keep running after the screen is gone.
        loginView.cancelTimer();
    }
  
    
    
    protected abstract String getTitleLeftTxtMsg();
    
    protected abstract int getSubmitBtnBackgroundSource();
    
    protected abstract int getPhoneImageSource();
    
    protected abstract int getVerifyImageSource();
    
    protected View getExtraView() {
		return null;
	}
	
    protected abstract void gotoProtocolPager();

}
