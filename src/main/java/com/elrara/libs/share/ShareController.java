/*
 * Drives a share board. Callers register content per platform and show the board; a tap on a
 * platform resolves content and hands it to the strategy from ShareStrategyFactory. Content is
 * looked up for the exact platform, then SharePlatform.GENERIC, and otherwise fetched through
 * ShareControllerLogic. Share results return through a static OnSnsShareListener, which the
 * strategies and the static shareSucc/shareFail/shareCancel methods call. The board is built
 * lazily on the first show or dismiss.
 */
package com.elrara.libs.share;

import android.app.Activity;
import android.view.View;

import com.elrara.libs.share.content.BaseShareContent;
import com.elrara.libs.share.logic.ShareControllerLogic;
import com.elrara.libs.share.platform.SharePlatform;
import com.elrara.libs.share.platform.SharePlatformConfig;
import com.elrara.libs.share.strategy.ShareStrategyFactory;
import com.elrara.libs.share.view.ShareBoard;
import com.elrara.libs.share.view.ShareBoardAdapter;
import com.obrabex.libs.common.util.SwitchLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareController {
	
	public static final int SHARE_TYPE_APP = 1;
	public static final int SHARE_TYPE_CONTENT = 2;
	
	private ShareBoard _shareBoard;
	private Activity _activity;
	private String _from;
	
	private ShareListener _shareListener;
	private String _title;
	private int _platformColumnNum = 3;
	/**
	 * Each showShareBoard call sets this, so the first setShareContent after a show empties the
	 * map. Content set between two shows accumulates; content set after a show replaces the
	 * earlier set.
	 */
	private boolean _isNeedClearContent = true;
	
	private Map<SharePlatform, BaseShareContent> _shareContentMap;
	private List<SharePlatform> _sharePlatforms;
	private SharePlatformConfig _platformConfig;
	
	/**
	 * Static so the static result methods can reach it. Each constructor replaces it, so results
	 * go to the most recently constructed controller.
	 */
	private static OnSnsShareListener _snsShareListener;
	
	private int _shareType = ShareController.SHARE_TYPE_CONTENT; 
	
	/**
	 * As an inner class it forwards each logged outcome to the _shareListener of the controller
	 * that created it, when one is set.
	 */
	private class OnSnsShareListener implements SnsShareListener {

		@Override
		public void onShareSucc(SharePlatform platform) {
			SwitchLogger.i("ShareBoard", "分享到" + platform.getPlatformName() + "成功");
			if (_shareListener != null) {
				_shareListener.onShareSucc(platform);
			}
		}

		@Override
		public void onShareFail(SharePlatform platform) {
			SwitchLogger.i("ShareBoard", "分享到" + platform.getPlatformName() + "失败");
			if (_shareListener != null) {
				_shareListener.onShareFail(platform);
			}
		}

		@Override
		public void onShareCancel(SharePlatform platform) {
			SwitchLogger.i("ShareBoard", "分享到" + platform.getPlatformName() + "取消");
			if (_shareListener != null) {
				_shareListener.onShareCancel(platform);
			}
		}

	}
	
	public ShareController(Activity activity, String from) {
		_activity = activity;
		_from = from;
		initData();
	}
	
	public void setShareContent(BaseShareContent shareContent) {
		if (shareContent == null) {
			return;
		}
		
		if (_isNeedClearContent) {
			_shareContentMap.clear();
			_isNeedClearContent = false;
		}
		
		// Content is keyed by its target platform, so later content for the same platform replaces
		// earlier content.
		SharePlatform platform = shareContent.getTargetPlatform();
		
		if (_shareContentMap.containsKey(platform)) {
			_shareContentMap.remove(platform);
		}
		_shareContentMap.put(platform, shareContent);
	}
	
	public void setTitle(String title) {
		_title = title;
	}
	
	public void showShareBoard() {
        _isNeedClearContent = true;
		
		if (_shareBoard == null) {
			initShareBoard();
		}
		_shareBoard.showShareBoard(null);
	}
	
	public void showShareBoard(View view) {
		_isNeedClearContent = true;
		
		if (_shareBoard == null) {
			initShareBoard();
		}
		_shareBoard.showShareBoard(view);
	}
	
	public void dismissShareBoard() {
		// A dismiss before any show still builds the board, so _shareBoard is non-null afterwards.
		if (_shareBoard == null) {
			initShareBoard();
		}
		_shareBoard.dismissShareBoard();
	}
	
	public boolean isShareBoardShow() {
		return _shareBoard == null ? false : _shareBoard.isShareBoardShow();
	}
	
	public void setTitleVisiable(int visiableState) {
	}
	
	public void setShareType(int type) {
		_shareType = type;
	}
	
	public void setShareListener(ShareListener shareListener) {
		_shareListener = shareListener;
	}
	
	public void setPlatformColumnNum(int platformColumnNum) {
		_platformColumnNum = platformColumnNum;
	}
	
	public SharePlatformConfig getSharePlatformConfig() {
		return _platformConfig;
	}
	
	public static void shareSucc(SharePlatform platform) {
		if (_snsShareListener != null) {
			_snsShareListener.onShareSucc(platform);
		}
	}
	
	public static void shareFail(SharePlatform platform) {
		if (_snsShareListener != null) {
			_snsShareListener.onShareFail(platform);
		}
	}
	
	public static void shareCancel(SharePlatform platform) {
		if (_snsShareListener != null) {
			_snsShareListener.onShareCancel(platform);
		}
	}
	
	private void initData() {
		_snsShareListener = new OnSnsShareListener();
		_platformConfig = new SharePlatformConfig();
		_shareContentMap = new HashMap<SharePlatform,BaseShareContent>();
		_sharePlatforms = _platformConfig.getPlatforms();
	}
	
	private void initShareBoard() {
		_sharePlatforms = _platformConfig.getPlatforms();
		_shareBoard = new ShareBoard(_activity, _sharePlatforms, _platformColumnNum, _from);
		
		// Title and column count are copied only here, so setTitle or setPlatformColumnNum calls
		// after the board exists do not reach it.
		_shareBoard.setTitle(_title);
		_shareBoard.setOnClickShareListener(new ShareBoardAdapter.OnClickShareListener() {
			
			@Override
			public void onClickShare(SharePlatform platform) {			
				prepareToShare(platform);
			}			
		});
	}
	
	private void prepareToShare(final SharePlatform sharePlatform) {					
		// Example: with content for WEIXIN and GENERIC, a tap on WEIXIN uses its own content and a
		// tap on any other platform uses the GENERIC one. With neither registered, default content
		// is fetched.
		if (_shareContentMap.containsKey(sharePlatform)) {			
			startToShare(sharePlatform, _shareContentMap.get(sharePlatform));			
		} else {
			BaseShareContent shareContent = _shareContentMap.get(SharePlatform.GENERIC);
			if (shareContent != null) {
				startToShare(sharePlatform, shareContent);
			} else {
				boolean isShareToWeixin = sharePlatform.equals(SharePlatform.WEIXIN);
				ShareControllerLogic.getDefaultShareContent(_activity, isShareToWeixin, _shareType, new ShareControllerLogic.GetInfoCallback() {	
					@Override
					public void getSucc(BaseShareContent shareContent) {
						startToShare(sharePlatform, shareContent);
					}
					
					@Override
					public void getFail() {
						// A failed default fetch is reported as a share failure for the tapped
						// platform, and onShareClick never fires.
						if (_snsShareListener != null) {
							_snsShareListener.onShareFail(sharePlatform);
						}
					}
				});
			}
		}
	}
	
	private void startToShare(SharePlatform platform, BaseShareContent content) {
		if (_shareListener != null) {
			// onShareClick fires only once content is known, just before the strategy runs.
			_shareListener.onShareClick(platform);
		}
		
		ShareStrategyFactory.getShareStrategy(platform).share(_activity, content, _snsShareListener);
	}
	
	public interface SnsShareListener {
		void onShareSucc(SharePlatform platform);
		void onShareFail(SharePlatform platform);
		void onShareCancel(SharePlatform platform);
	}

}
