/*
 * Builds a centered dialog holding a tappable picture and a close button, sized from the picture's
 * aspect ratio, and shows it only after the picture has loaded. The constructor runs init, which
 * inflates the view, creates the dialog and then starts the picture load. The load listener shows
 * the dialog and fires onShow unless the activity is finishing. Tapping the picture passes the
 * entry's link to onLink, and the close button and the back key cancel the dialog.
 */
package com.elrara.libs.tablescreen;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.elrara.libs.R;
import com.elrara.libs.bitmaploader.BitmapLoader;
import com.elrara.libs.bitmaploader.BitmapLoadingListener;
import com.elrara.libs.bitmaploader.DisplayImageCfg;
import com.elrara.libs.util.DTUtil;
import com.obrabex.libs.common.ui.DialogFactory;
import com.obrabex.libs.common.util.DeviceInfo;

class TableScreenDialog {

	public interface Callback {
		public void onLink(String link);
		public void onShow();
	}

	private Activity mActivity;
	private Callback mCallback;
	private Dialog mDialog;

	private TableScreenEntity mEntity;

	private ImageView adImageView;

	TableScreenDialog(Activity activity, TableScreenEntity entity, Callback callback) {
		mActivity = activity;
		mEntity = entity;
		mCallback = callback;
		init();
	}

	private void init() {
		int dialogWidth = DeviceInfo.getScreenWidth(mActivity);
		float ratio;
		// A zero width or height would divide by zero or give a zero ratio, so a fixed ratio of
		// 1.2 is used instead.
		if (mEntity.mWidth == 0 || mEntity.mHeight == 0) {
			ratio = 1.2f;
		}
		else {
			ratio = (mEntity.mWidth * 1.0f) / (mEntity.mHeight * 1.0f);
		}
		// The picture spans the screen width less 20dp on each side. For example, on a 1080px
		// screen where 20dp is 60px, the width is 960px, and a 640x480 picture (ratio 1.333) gives
		// a height of 720px.
		float adImageWidth = dialogWidth - DTUtil.dp2px(mActivity, 20.0f) * 2;
		int adImageHeight = (int)(adImageWidth / ratio);

		mDialog = DialogFactory.createCenterDialog(mActivity,
										getView(),
										R.style.standard_dialog,
										adImageHeight,
										0.5f,
										false);
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (KeyEvent.KEYCODE_BACK == keyCode
						&& 0 == event.getRepeatCount()) {
					cancel();
				}
				// Returning false does not consume the event, so default key handling still runs
				// after the cancel.
				return false;
			}
		});
		// After the dialog exists: a picture already in the memory cache completes at once.
		renderImage();
	}

	private View getView() {
		View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_table_screen, null);
		adImageView = (ImageView)view.findViewById(R.id.table_screen_imageview);
		view.findViewById(R.id.table_screen_del_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
        adImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != mCallback) {
					mCallback.onLink(mEntity.mLink);
				}
			}
		});
		return view;
	}

	private void renderImage() {
		// With no picture URL nothing loads, so the dialog is never shown and onShow never fires.
		if (TextUtils.isEmpty(mEntity.mUrl)) {
			return;
		}

		BitmapLoader.execute(mEntity.mUrl,
                adImageView,
                DisplayImageCfg.TYPE_SCALE_ANIM,
				new BitmapLoadingListener() {
					@Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						if (mActivity.isFinishing()) {
							return;
						}
						mDialog.show();
						mCallback.onShow();
					}
				});
	}
	
	public boolean cancel() {
        boolean canceled = false;
        if (null != mDialog && mDialog.isShowing()) {
			mDialog.cancel();
			canceled = true;
		}
		return canceled;
	}
	

}
