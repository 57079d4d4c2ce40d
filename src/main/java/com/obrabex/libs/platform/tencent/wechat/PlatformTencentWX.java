/*
 * Wraps the WeChat SDK for login: the constructor builds the API object from the config's app id
 * and registers it, and login sends an authorization request through that object when the WeChat
 * client is installed.
 */
package com.obrabex.libs.platform.tencent.wechat;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.obrabex.libs.common.ui.Tip;
import com.obrabex.libs.common.util.SwitchLogger;
import com.obrabex.libs.platform.IPlatformBase;
import com.obrabex.libs.platform.IPlatformListener;
import com.obrabex.libs.platform.IToken;

public class PlatformTencentWX implements IPlatformBase {
	private final String LOG_TAG = "PlatformTencentWX";
	
	/**
	 * Stays null when the config is null or the SDK factory returns null; login then reports an
	 * error to the listener.
	 */
	private IWXAPI _api;
	private Context _context;
	private TencentWxCfg _wxCfg;

	public PlatformTencentWX(Context context, TencentWxCfg wxCfg) {
		_context = context;
		_wxCfg = wxCfg;
		registerApp();
	}
	
	private void registerApp() {
	    if(_wxCfg != null) {
	    	String appId = _wxCfg.getAppId();
	    	// A null app id is passed to the SDK as an empty string.
	    	if(appId == null) {
	    		appId = "";
	    	}
	    	_api = WXAPIFactory.createWXAPI(_context, appId, true);
	    	if(_api != null) {
	    		_api.registerApp(appId);
	    	}
	    }
	}
	
	@Override
	public void login(Activity activity, IPlatformListener listener) {
		if(_api == null) {
			SwitchLogger.e(LOG_TAG, "PlatformTencentWX wx api not init...");
			if(listener != null) {
				listener.onError();
			}
			return ;
		}
        // A missing WeChat client only shows a tip; the listener gets no callback.
        if (!_api.isWXAppInstalled()) {
        	Tip.show(activity, "未安装微信客户端");
            return ;
        }
        SwitchLogger.d(LOG_TAG, "PlatformTencentWX wx api open request ");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        _api.sendReq(req);
	}

	@Override
	public void logout() {
	}

	@Override
	public IToken getToken() {
		return null;
	}
}
