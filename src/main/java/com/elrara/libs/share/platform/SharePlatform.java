/*
 * Lists the share targets, each with a display name and a drawable id for its button on the share
 * board.
 */
package com.elrara.libs.share.platform;

import com.elrara.libs.R;

/**
 * 列出所支持的分享平台
 */
public enum SharePlatform {
	/**
	 * GENERIC keeps the base getPlatformResId, so its tile shows no icon.
	 */
	GENERIC("generic") ,
	SINA("新浪"){
		@Override
		public int getPlatformResId() {
			return R.drawable.bg_wx_friend_selector;
		}
	} ,
	WEIXIN("微信好友"){
		@Override
		public int getPlatformResId() {
			return R.drawable.bg_wx_friend_selector;
		}
	},
	CIRCLE("朋友圈"){
		@Override
		public int getPlatformResId() {
			return R.drawable.bg_wx_friendster_selector;
		}
	} ,
	QQ("QQ好友"){
		@Override
		public int getPlatformResId() {
			return R.drawable.bg_qq_selector;
		}
	} ,;
	private String platformName;


	private SharePlatform(String platformName){
		this.platformName = platformName;
	}

	public String getPlatformName() {
		return platformName;
	}
	
	/**
	 * Zero is read by setCompoundDrawablesWithIntrinsicBounds as no drawable.
	 */
	public int getPlatformResId(){
		return 0;
	}

	 
	/**
	 * A new array on each call, in the order CIRCLE, WEIXIN, QQ; SINA and GENERIC are left out.
	 */
	public static SharePlatform[] getDefaultSharePlatform(){
		return new SharePlatform[]{SharePlatform.CIRCLE,SharePlatform.WEIXIN,SharePlatform.QQ};
	}
}
