/*
 * Follows the same steps as CircleShareLogic: cap the title and body, get a bitmap from the
 * content or by loading imgUrl, then build a WxShareParam with WX_APP_ID and send it through
 * PlatformTencent. The shared content object is changed in place, and the URL path finishes later
 * in the loader's callback.
 */
package com.elrara.libs.share.logic;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.elrara.libs.bitmaploader.BitmapLoader;
import com.elrara.libs.bitmaploader.BitmapLoadingListener;
import com.elrara.libs.share.ShareController;
import com.elrara.libs.share.cfg.PlatformCfg;
import com.elrara.libs.share.content.BaseShareContent;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.obrabex.libs.common.ui.Tip;
import com.obrabex.libs.common.util.BitmapUtil;
import com.obrabex.libs.platform.tencent.PlatformTencent;
import com.obrabex.libs.platform.tencent.WxShareParam;

public class WeixinShareLogic {
	
	/**
	 * 分享文字和图片到微信 
	 */
	public void shareToWeixin(final Activity activity,final BaseShareContent shareContent, ShareController.SnsShareListener callback){
		// Example: a 70-character title is sent as 50 characters plus "..."; a 400-character body
		// keeps its first 150 characters.
		if(shareContent.getTitle()!=null&&shareContent.getTitle().length()>50){
			shareContent.setTitle(shareContent.getTitle().substring(0, 50)+"...");
		}
		if(shareContent.getContent()!=null&&shareContent.getContent().length()>150){
			shareContent.setContent(shareContent.getContent().substring(0, 150));
		}
		
		// A supplied bitmap is compressed and shared right away; imgUrl is consulted only when no
		// bitmap is set.
		if(shareContent.getImg()!=null){
			shareContent.setImg(BitmapUtil.compressBitmapByResolution(shareContent.getImg(),120,120));
			startToShare(activity, shareContent);
		}else if(shareContent.getImgUrl()!=null){
			BitmapLoader.loadBitmap(shareContent.getImgUrl(), new BitmapLoadingListener() {

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					if (loadedImage != null) {
						shareContent.setImg(BitmapUtil.compressBitmapByResolution(loadedImage,120,120));
					}
					// Runs even when the loader gives no bitmap, so the share goes out with img
					// still null.
					startToShare(activity, shareContent);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					Tip.show(activity, "分享失败，请重试！");
				}
			});
		}else{
			throw new NullPointerException("share without a image,please provide a image");
		}
	}
	
	public void startToShare(Activity activity,BaseShareContent shareContent){
		WxShareParam wxShareParam = new WxShareParam(PlatformCfg.WX_APP_ID, shareContent.getTitle(),shareContent.getContent(),
				shareContent.getTargetUrl(), shareContent.getImg(), false);
		PlatformTencent.shareToWx(activity, wxShareParam);
	}
}
