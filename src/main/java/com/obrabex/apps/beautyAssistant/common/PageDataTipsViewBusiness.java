/*
 * Drives an included tips layout that covers a page with either a loading animation or a message
 * panel made of an icon, two text lines and an optional action button. Two DataState objects, one
 * for empty data and one for errors, are filled by the setters and rendered by showNull and
 * showError. show renders any DataState, for example one made with StateBuilder. The constructor
 * needs a view inflated from the tips layout and leaves it hidden. Every show method first stops
 * the loading animation and makes the root visible, while hide stops the animation and hides the
 * root.
 */
package com.obrabex.apps.beautyAssistant.common;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrabex.apps.beautyAssistant.R;

public class PageDataTipsViewBusiness {
	
	private View _view;
	
	private View _loadingView;
	
	private TextView _tipsTxt;
	
	private TextView _tips1Txt;
	
	private Button _actionBtn;
	
	private ImageView _iconImg;
	
	private ImageView _loadingImg;
	
	/**
	 * Both states begin with every text null and iconId -1, so nothing is shown for them until
	 * their setters are called.
	 */
	private DataState _nullDataState = new DataState();
	private DataState _errorDataState = new DataState();
	
	public PageDataTipsViewBusiness(View view) throws Exception{
		_view = view;
		
		// A ClassCastException from a mismatched widget, or a NullPointerException when the
		// loading layout is absent, is rethrown as a checked Exception.
		try {
			_actionBtn = (Button) _view.findViewById(R.id.include_page_data_tips_btn_action);
			_iconImg = (ImageView) _view.findViewById(R.id.include_page_data_tips_img_icon);
			_tipsTxt = (TextView) _view.findViewById(R.id.include_page_data_tips_txt_tips);
			_tips1Txt = (TextView) _view.findViewById(R.id.include_page_data_tips_txt_tips1);
			_loadingView = _view.findViewById(R.id.include_page_data_tips_layout_loading);
			
			_loadingImg = (ImageView) _loadingView.findViewById(R.id.loading_img_loading);
		} catch (Exception e) {
			throw new Exception("the view is not inflate from R.layout.layout_include_page_data_tips");
		}
		initView();
	}
	
	/**
	 * The show methods only switch the tips, tips1 and icon views to VISIBLE and never back to
	 * GONE. The visibility set here therefore lasts until a state supplies a value, and a value
	 * shown once stays visible with its old text.
	 */
	private void initView() {
		_actionBtn.setVisibility(View.GONE);
		_iconImg.setVisibility(View.VISIBLE);
		_tipsTxt.setVisibility(View.VISIBLE);
		_tips1Txt.setVisibility(View.GONE);
		_loadingView.setVisibility(View.GONE);
		hide();
	}
	
	private void setAction(final CallBack callBack) {
		// Each call replaces the previous listener, so the button always runs the callback of the
		// state that was rendered last.
		_actionBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (callBack != null) {
					callBack.onAction();
				}
			}
		});
	}
	
	public void hide() {
		hideLoading();
		_view.setVisibility(View.GONE);
	}
	
	public void setNullTips(String tips) {
		_nullDataState.setTips(tips);
	}
	
	public void setNullTips1(String tips1) {
		_nullDataState.setTips1(tips1);
	}
	
	public void setErrorTips(String tips) {
		_errorDataState.setTips(tips);
	}
	
	/**
	 * Sets one label for both states; the Null and Error variants below change only one of them.
	 */
	public void setActionTips(String tips) {
		_nullDataState.setActionTips(tips);
		_errorDataState.setActionTips(tips);
	}
	
	public void setNullActionTips(String tips) {
		_nullDataState.setActionTips(tips);
	}
	
	public void setErrorActionTips(String tips) {
		_errorDataState.setActionTips(tips);
	}
	
	public void setNullIcon(int resId) {
		_nullDataState.setIconId(resId);
	}
	
	public void setErrorIcon(int resId) {
		_errorDataState.setIconId(resId);
	}
	
	public void setNullActionCallback(CallBack callBack) {
		_nullDataState.setCallBack(callBack);
	}
	
	public void setErrorActionCallBack(CallBack callBack) {
		_errorDataState.setCallBack(callBack);
	}
	
	public void showNull() {
		hideLoading();
		_view.setVisibility(View.VISIBLE);
		DataState dataState = _nullDataState;
		
		if (dataState.getActionTips() != null) {
			_actionBtn.setVisibility(View.VISIBLE);
			_actionBtn.setText(dataState.getActionTips());
		}
		
		if (dataState.getCallBack() != null) {
			_actionBtn.setVisibility(View.VISIBLE);
			setAction(dataState.getCallBack());
		}else {
			_actionBtn.setVisibility(View.GONE);
		}
		
		if (dataState.getTips() != null) {
			_tipsTxt.setVisibility(View.VISIBLE);
			_tipsTxt.setText(dataState.getTips());
		}
		
		if (dataState.getTips1() != null) {
			_tips1Txt.setVisibility(View.VISIBLE);
			_tips1Txt.setText(dataState.getTips1());
		}
		
		// -1 is the unset value from DataState; when it is unset, the icon keeps whatever image it
		// had before.
		if (dataState.getIconId() != -1) {
			_iconImg.setVisibility(View.VISIBLE);
			_iconImg.setImageResource(dataState.getIconId());
		}
	}
	
	public void showError() {
		hideLoading();
		_view.setVisibility(View.VISIBLE);
		DataState dataState = _errorDataState;
		
		// Unlike showNull, this never updates tips1, so a tips1 shown earlier stays on screen.
		if (dataState.getActionTips() != null) {
			_actionBtn.setVisibility(View.VISIBLE);
			_actionBtn.setText(dataState.getActionTips());
		}
		
		if (dataState.getIconId() != -1) {
			_iconImg.setVisibility(View.VISIBLE);
			_iconImg.setImageResource(dataState.getIconId());
		}
		
		if (dataState.getTips() != null) {
			_tipsTxt.setVisibility(View.VISIBLE);
			_tipsTxt.setText(dataState.getTips());
		}
		
		if (dataState.getCallBack() != null) {
			_actionBtn.setVisibility(View.VISIBLE);
			setAction(dataState.getCallBack());
		}else {
			_actionBtn.setVisibility(View.GONE);
		}
	}
	
	public void showLoading() {
		_view.setVisibility(View.VISIBLE);
		_loadingView.setVisibility(View.VISIBLE);
		// swallow clicks so they don't reach views underneath the loading layer
		_loadingView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		// The loading image's background must be an AnimationDrawable; any other drawable throws
		// ClassCastException here and in hideLoading.
		AnimationDrawable animationDrawable = (AnimationDrawable) _loadingImg.getBackground();
		animationDrawable.start();
	}
	
	private void hideLoading() {
		_loadingView.setVisibility(View.GONE);
		AnimationDrawable animationDrawable = (AnimationDrawable) _loadingImg.getBackground();
		// Stopping only a running animation lets hide be called from initView before loading was
		// ever shown.
		if (animationDrawable.isRunning()) {
			animationDrawable.stop();
		}
	}
	
	/**
	 * dataState must not be null. The steps match showNull.
	 */
	public void show(DataState dataState) {
		hideLoading();
		_view.setVisibility(View.VISIBLE);
		
		if (dataState.getActionTips() != null) {
			_actionBtn.setVisibility(View.VISIBLE);
			_actionBtn.setText(dataState.getActionTips());
		}
		
		if (dataState.getCallBack() != null) {
			_actionBtn.setVisibility(View.VISIBLE);
			setAction(dataState.getCallBack());
		}else {
			_actionBtn.setVisibility(View.GONE);
		}
		
		if (dataState.getTips() != null) {
			_tipsTxt.setVisibility(View.VISIBLE);
			_tipsTxt.setText(dataState.getTips());
		}
		
		if (dataState.getTips1() != null) {
			_tips1Txt.setVisibility(View.VISIBLE);
			_tips1Txt.setText(dataState.getTips1());
		}
		
		if (dataState.getIconId() != -1) {
			_iconImg.setVisibility(View.VISIBLE);
			_iconImg.setImageResource(dataState.getIconId());
		}
	}
	
	/**
	 * A non-null callback is also what makes showNull display the action button.
	 */
	public boolean hasNullActionCallBack() {
		return _nullDataState.getCallBack() != null;
	}
	
	public boolean hasErrorActionCallBack() {
		return _errorDataState.getCallBack() != null;
	}
	
	public interface CallBack {
		public void onAction();
	}
	
	/**
	 * Holds one screen configuration. Its accessors are private but still reachable from the
	 * enclosing class, so outside code sets values only through StateBuilder or the outer setters.
	 */
	public static class DataState {
		private String actionTips;
		private CallBack callBack;
		private String tips;
		private String tips1;
		private int iconId = -1;
		private String getActionTips() {
			return actionTips;
		}
		private void setActionTips(String actionTips) {
			this.actionTips = actionTips;
		}
		private CallBack getCallBack() {
			return callBack;
		}
		private void setCallBack(CallBack callBack) {
			this.callBack = callBack;
		}
		private String getTips() {
			return tips;
		}
		private void setTips(String tips) {
			this.tips = tips;
		}
		private String getTips1() {
			return tips1;
		}
		private void setTips1(String tips1) {
			this.tips1 = tips1;
		}
		private int getIconId() {
			return iconId;
		}
		private void setIconId(int iconId) {
			this.iconId = iconId;
		}
	}
	
	public static class StateBuilder {
		/**
		 * The builder changes a single DataState instance in place.
		 */
		private DataState _dataState;
		
		public StateBuilder() {
			_dataState = new DataState();
		}
		
		public StateBuilder setActionTips(String actionTips) {
			_dataState.setActionTips(actionTips);
			
			return this;
		}
		
		public StateBuilder setCallBack(CallBack callBack) {
			_dataState.setCallBack(callBack);
			
			return this;
		}
		
		public StateBuilder setTips(String tips) {
			_dataState.setTips(tips);
			
			return this;
		}
		
		public StateBuilder setTips1(String tips1) {
			_dataState.setTips1(tips1);
			
			return this;
		}
		
		public StateBuilder setIconId(int iconId) {
			_dataState.setIconId(iconId);
			
			return this;
		}
		
		public DataState create() {
			// Returns the same instance on every call, so setters called after create still change
			// a state that was already passed to show.
			return _dataState;
		}
		
	}
	
}
