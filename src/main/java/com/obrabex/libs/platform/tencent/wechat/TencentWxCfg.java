/*
 * Holds the WeChat app id that PlatformTencentWX reads when it registers its API.
 */
package com.obrabex.libs.platform.tencent.wechat;

import com.obrabex.libs.platform.IPlatformCfg;

public class TencentWxCfg implements IPlatformCfg {

	private String _appId;
	
	@SuppressWarnings("unused")
	private TencentWxCfg(){}
	
	public TencentWxCfg(String appId) {
		_appId = appId;
	}
	
	public String getAppId() {
		return _appId;
	}
}
