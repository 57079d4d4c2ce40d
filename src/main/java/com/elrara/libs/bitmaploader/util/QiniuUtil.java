/*
 * On API level 18 and up, urls containing neither .gif nor webp get a suffix: .webp when ! is
 * already present, else !webp.
 */
package com.elrara.libs.bitmaploader.util;

import android.os.Build;

public class QiniuUtil {
	
	/**
	 * 调用七牛接口，将url转换为webp的url
	 * 1.系统级支持webp
	 * 2.url本身不包含gif,不重复配置webp
	 * @param url
	 * @return
	 */
	public static String toWebpUrlIfSupport(String url) {
		if(Build.VERSION.SDK_INT >= 18 && !url.contains(".gif") && !url.contains("webp")){
			if(url.contains("!")){
				url = url + ".webp";
			} else{
				url = url + "!webp";
			}
		}
		return url;
	}
}
