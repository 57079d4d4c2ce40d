/*
 * Drives the "mine" tab view. It wires one click listener to the tab's entries, shows a header
 * that depends on login state, and hides or badges the app-wall entry. The constructor must finish
 * initView before setView, because setView writes to the views that initView looks up.
 * MineTabFragment calls setView again on login changes. Two preference values persist across runs:
 * a growing "join" counter and whether the app wall was ever opened.
 */
package com.obrabex.apps.beautyAssistant.main.mine;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrara.libs.login.AccountSystem;
import com.elrara.libs.sharedpreference.SharedPrefInstanceUtil;
import com.elrara.libs.upgrade.UpgradeModel;
import com.obrabex.apps.beautyAssistant.R;
import com.obrabex.apps.beautyAssistant.common.GmqUtil;
import com.obrabex.apps.beautyAssistant.browser.http.BrowserActivity;
import com.obrabex.apps.beautyAssistant.common.popup.AppShare;
import com.obrabex.apps.beautyAssistant.config.H5Config;
import com.obrabex.apps.beautyAssistant.mine.MyCollectionActivity;
import com.obrabex.apps.beautyAssistant.mine.SettingActivity;
import com.obrabex.apps.beautyAssistant.personal.LoginActivity;
import com.obrabex.libs.common.util.ActivityUtil;

import java.util.Random;

class MineController {

	private View view;
	private ImageView headImgv;
	private TextView nameTxt;
	private TextView joinNumTxt;
	private TextView joinTxt;
	private ImageView appWallNewFlagImgv;
	
	private AccountSystem accountSystem;
	/**
	 * Created on the first share tap and reused afterwards.
	 */
	private AppShare appShare;
	
	MineController(View view){
		this.view = view;
		this.accountSystem = AccountSystem.getInstance(view.getContext());
		initView();
		setView();
	}
	
	private void initView(){
		// One listener serves the head layout and all four text entries, and dispatches on view
		// id.
		ClickListener clickListener = new ClickListener();
		view.findViewById(R.id.mine_collect_txt).setOnClickListener(clickListener);
		view.findViewById(R.id.mine_love_txt).setOnClickListener(clickListener);
		view.findViewById(R.id.mine_commend_txt).setOnClickListener(clickListener);
		view.findViewById(R.id.mine_setting_txt).setOnClickListener(clickListener);
		
		nameTxt = (TextView) view.findViewById(R.id.mine_name_txt);
		joinNumTxt = (TextView) view.findViewById(R.id.mine_join_num_txt);
		joinTxt = (TextView) view.findViewById(R.id.mine_join_txt);
		view.findViewById(R.id.mine_head_layout).setOnClickListener(clickListener);
		
		appWallNewFlagImgv = (ImageView) view.findViewById(R.id.mine_new_imgv);
		headImgv = (ImageView) view.findViewById(R.id.mine_head_icon);

        initAppWallLayout();
	}

	private void initAppWallLayout(){
		RelativeLayout appWallLayout = (RelativeLayout)view.findViewById(R.id.mine_love_layout);
		// The entry is hidden when the current version name appears in UpgradeModel's
		// hidden-version list; this cast requires the view's context to be an Activity.
		if(isHideAppWall()){
			appWallLayout.setVisibility(View.GONE);
		}else{
			appWallLayout.setVisibility(View.VISIBLE);
			// The "new" badge stays visible until onAppWall saves the clicked flag.
			if(isClickAppWall(view.getContext())){
				appWallNewFlagImgv.setVisibility(View.GONE);
			}else{
				appWallNewFlagImgv.setVisibility(View.VISIBLE);
			}
		}
	}

	private boolean isHideAppWall(){
		return UpgradeModel.getAppWallHideVersions((Activity)view.getContext())
				.contains(ActivityUtil.getCurrentVersionName(view.getContext()));
	}
	
	void setView(){
		if(accountSystem.isLogon()){
			nameTxt.setText("小美人");
			// Every setView call advances the stored counter, so each refresh shows a larger
			// number.
			joinNumTxt.setText(String.format("已加入%s位姐妹", getJoinNumber(view.getContext())));
			joinTxt.setVisibility(View.GONE);
			headImgv.setImageResource(R.drawable.icon_defualt_head_login);
		}else{
			nameTxt.setText("未登录");
			joinNumTxt.setText(String.format("已聚集%s位姐妹，", getJoinNumber(view.getContext())));
			joinTxt.setVisibility(View.VISIBLE);
			headImgv.setImageResource(R.drawable.icon_defualt_head_not_login);
		}
	}
	
	private String getJoinNumber(Context context){
		// Starts from 10981 when unset, then adds 50 to 99, since nextInt(50) yields 0 to 49, and
		// saves the result. For example, 10981 becomes a value from 11031 to 11080.
		int joinNumber = SharedPrefInstanceUtil.getInstance(context).getInt("key_join_number", 10981);
	    joinNumber = joinNumber + new Random().nextInt(50) + 50;
	    SharedPrefInstanceUtil.getInstance(context).put("key_join_number", joinNumber);
	    return GmqUtil.convertNumberToThousand(joinNumber);
    }
	
	private boolean isClickAppWall(Context context) {
        return SharedPrefInstanceUtil.getInstance(context).getBoolean("key_app_wall_flag", false);
    }
	
	private void saveAppWallClickFlag(Context context) {
        SharedPrefInstanceUtil.getInstance(context).put("key_app_wall_flag", true);
    }
	
	private class ClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			// Tapping the header only opens login when logged out; otherwise it does nothing.
			case R.id.mine_head_layout:onLogin(v.getContext());break;
			case R.id.mine_collect_txt:onCollectClick(v.getContext());break;
			case R.id.mine_love_txt:onAppWall(v.getContext());break;
			case R.id.mine_commend_txt:onShare(v.getContext());break;
			case R.id.mine_setting_txt:onSetting(v.getContext());break;
			default:break;
			}
		}
		
	}
	
	private void onSetting(Context context){
		SettingActivity.start(context);
	}

	private void onAppWall(Context context){
		// The flag is saved and the badge hidden before the browser opens, so the badge does not
		// reappear on return.
		saveAppWallClickFlag(context);
		appWallNewFlagImgv.setVisibility(View.GONE);
		BrowserActivity.start((Activity) context, "女神最爱", H5Config.H5_APP_WALL);
	}
	
	private void onCollectClick(Context context){
		// Collections require login; a logged-out tap goes to the login screen instead.
		if(!accountSystem.isLogon()){
			onLogin(context);
		}else{
			MyCollectionActivity.start((Activity)context);
		}
	}
	
	private void onShare(Context context){
        if(appShare == null){
        	// The cast requires an Activity context.
        	appShare = new AppShare((Activity)context);
        }
        appShare.share();
	}
	
	private void onLogin(Context context){
		if(!accountSystem.isLogon()){
			LoginActivity.start(context);
		}
	}
	

}
