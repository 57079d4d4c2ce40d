/*
 * Full-screen popup that shows a grid of share platforms over a dimmed activity. The constructor
 * inflates the content view and builds the grid, the cancel button and the PopupWindow at once.
 * Taps on a grid tile come back to onClickShare, which forwards them to the registered listener
 * and closes the board. Showing and dismissing change the activity window's alpha, so darken and
 * lighten run in pairs.
 */
package com.elrara.libs.share.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrara.libs.R;
import com.elrara.libs.share.platform.SharePlatform;
import com.elrara.libs.share.view.ShareBoardAdapter.OnClickShareListener;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.List;
import java.util.Properties;

/**
 * 分享弹出窗
 *
 */
public class ShareBoard implements OnClickShareListener {
	private Activity _activity;

	private PopupWindow _popWindow;
	private View _view;
	/**
	 * Set by showShareBoard even when the popup is already up, and cleared by every dismiss call.
	 */
	private boolean _isShareBoardShow;
	
	private List<SharePlatform> _sharePlatformList;
	private OnClickShareListener _onClickShareListener;
	private int _platformColumnNum;
	private String _from;

	/**
	 * The activity must still be usable here, since views are inflated and the window is queried
	 * during construction.
	 */
	public ShareBoard(Activity activity,List<SharePlatform> sharePlatformList,int platformColumnNum,String from) {
		this._activity = activity;
		this._sharePlatformList = sharePlatformList;
		this._platformColumnNum = platformColumnNum;
		_from = from;
		initPopWindow();
	}

	
	public void setOnClickShareListener(OnClickShareListener onClickShareListener){
		this._onClickShareListener=onClickShareListener;
	}

	public void setTitle(String title){
		if(_view!=null&&!TextUtils.isEmpty(title)){
			TextView titleTxt= (TextView) _view.findViewById(R.id.popwindow_share_title_txt);
			titleTxt.setText(title);
		}
	}

	/**
	 * The content view is inflated first because the grid, the cancel button and the PopupWindow
	 * all look it up or wrap it.
	 */
	private void initPopWindow(){
		initContentView();
		initGridView();

		initCancleBtn();
		
		
		initPopupWindow();
		if (!_activity.isFinishing()&&_activity instanceof  Activity){
			WindowManager windowManager = _activity.getWindowManager();
			// Runs only when the inflated root already carries WindowManager.LayoutParams.
			if(_view.getLayoutParams() instanceof WindowManager.LayoutParams){
				WindowManager.LayoutParams params = (WindowManager.LayoutParams) _view.getLayoutParams();
				params.dimAmount = 0.5f;
				params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
				windowManager.updateViewLayout(_view, params);
			}

		}
	}

	private void initPopupWindow(){
		// A focusable popup lets the root view receive key events such as back.
		_popWindow = new PopupWindow(_view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		_popWindow.setOutsideTouchable(true);
		_popWindow.setBackgroundDrawable(null);

		_popWindow.setAnimationStyle(R.style.popupwindow_share);
		_view.setFocusable(true);
		_view.setFocusableInTouchMode(true);
		// Any key event closes the board; true is returned only when it was showing, so other keys
		// pass on otherwise.
		_view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				return dismissShareBoard();
			}
		});
	}

	private void initContentView() {
		LayoutInflater layoutInflater = LayoutInflater.from(_activity);
		_view = layoutInflater.inflate(R.layout.popwindow_share, null);
		// A click on the root view that no child consumes, such as a tap outside the panel, closes
		// the board.
		_view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!TextUtils.isEmpty(_from)) {
					Properties properties = new Properties();
					properties.put("position", _from);
				}
				dismissShareBoard();
			}
		});
	}
	
	private void initCancleBtn(){
		Button cancelBtn = (Button) _view.findViewById(R.id.popwindow_share_cancel);
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissShareBoard();
			}
		});
	}
	
	private void initGridView() {
		GridView mGridView = (GridView) _view.findViewById(R.id.popwindow_share_gridview);
		// A transparent selector hides the grid's press highlight.
		mGridView.setSelector(new ColorDrawable(0));
		mGridView.setNumColumns(_platformColumnNum);
		ShareBoardAdapter shareBoardAdapter = new ShareBoardAdapter(_activity, _sharePlatformList);
		// The board itself is the adapter's listener, so a tile tap reaches onClickShare here
		// before any outside listener.
		shareBoardAdapter.setOnClickShareListener(ShareBoard.this);
		mGridView.setAdapter(shareBoardAdapter);
	}
	
	/**
	 * Returns true only when a showing popup was closed; lighten runs only in that case, matching
	 * the darken in showShareBoard.
	 */
	public boolean dismissShareBoard() {
		_isShareBoardShow = false;
		boolean result=false;
		if(_popWindow!=null&&_popWindow.isShowing()){
			_popWindow.dismiss();
			lighten();
			result=true;
		}
		return result;
	}
	
	public void showShareBoard(View view){
		_isShareBoardShow=true;

		if(!TextUtils.isEmpty(_from)) {
			Properties properties = new Properties();
			properties.put("position", _from);
		}
		
		// The isShowing guard keeps a second call from darkening again.
		if(_popWindow!=null&&!_popWindow.isShowing()){
			// With a null view the popup anchors to its own content view and sits at the bottom
			// with no offset.
			_popWindow.showAtLocation(view==null?_view:view, Gravity.BOTTOM, 0, 0);
			darken();
		}
	}

	public boolean isShareBoardShow() {
		return _isShareBoardShow;
	}
	
	@Override
	public void onClickShare(SharePlatform sharePlatform) {
		if(this._onClickShareListener!=null){
			this._onClickShareListener.onClickShare(sharePlatform);
		}
		dismissShareBoard();
	}

	private void darken(){
		startAlphaAnimator(1.0f,0.5f);
	}
	private void lighten(){
		startAlphaAnimator(0.5f,1.0f);
	}
	/**
	 * Animates the activity window's alpha over 200 ms: darken goes 1.0 to 0.5, lighten goes 0.5
	 * to 1.0, and each frame writes the current value into the window attributes.
	 */
	private void startAlphaAnimator(float start,float end){
		ValueAnimator animator = ValueAnimator.ofFloat(start,end);
		animator.setDuration(200);
		animator.setInterpolator(new AccelerateInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Float value = (Float) animation.getAnimatedValue();
				Window window = _activity.getWindow();
				WindowManager.LayoutParams params = window.getAttributes();
				params.alpha = value;
				window.setAttributes(params);
			}
		});
		animator.start();
	}

}
