/*
 * Builds a login platform from an integer type code and passes the config, cast to the matching
 * subclass, to its constructor.
 */
package com.obrabex.libs.platform;

import android.content.Context;

import com.obrabex.libs.platform.tencent.PlatformTencent;
import com.obrabex.libs.platform.tencent.TencentCfg;
import com.obrabex.libs.platform.tencent.wechat.PlatformTencentWX;
import com.obrabex.libs.platform.tencent.wechat.TencentWxCfg;

public class PlatformFacotry {

	public static final int PLATFORM_TYPE_TENCENT = 1;
	public static final int PLATFORM_TYPE_WX = 2;
	
	/* 对象创建和参数(cfg)是对应的，需要谨慎处理  */
	public static IPlatformBase createPlatform(Context context, int type, IPlatformCfg cfg) {
		IPlatformBase base = null;
		// An unknown type code matches no case and returns null; a config of the wrong subclass
		// throws ClassCastException at the cast.
		switch (type) {
			case PLATFORM_TYPE_TENCENT:
				base = new PlatformTencent(context, (TencentCfg)cfg);
				break;
			case PLATFORM_TYPE_WX:
		        base = new PlatformTencentWX(context, (TencentWxCfg)cfg);
				break;
		}
		return base;
	}
}
