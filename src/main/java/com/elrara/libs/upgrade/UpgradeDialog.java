/*
 * Shows one static, non-cancelable upgrade prompt built from an upgrade param and starts the
 * downloads the user accepts. create cancels any earlier prompt, then stores the activity, param
 * and views in static fields that the click handlers and download read. A forced upgrade shows
 * only the force button, and an optional one shows confirm and ignore buttons. An attachment row,
 * shown only when an attachment URL exists, toggles a checkbox that decides whether the attachment
 * is downloaded too. cancel closes a showing dialog and clears every static field.
 */
package com.elrara.libs.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrara.libs.R;
import com.elrara.libs.download.FileLoader;
import com.obrabex.libs.common.ui.DialogFactory;
import com.obrabex.libs.common.ui.Tip;
import com.obrabex.libs.common.util.NetUtil;
import com.obrabex.libs.common.util.SwitchLogger;

public class UpgradeDialog {
    private final static String LOG_TAG =UpgradeDialog.class.getSimpleName();

	private static Activity _activity;
	private static Dialog _dialog;
	private static UpgradeParam _param;
	private static LinearLayout _upgradeAttachLayout;
	private static CheckBox _attachCb;
	private static boolean _isStart = false;
	
	public static synchronized void create(Activity activity, UpgradeParam param) {
		init(activity, param);
	}

	private static void init(Activity activity, UpgradeParam param){
		// Cancelling first closes and clears any prompt still open, so a second create replaces
		// the old dialog instead of stacking on it.
		cancel();
		_activity = activity;
		_param = param;
		_dialog = DialogFactory.createCenterDialog(activity,
											getView(),
											R.style.standard_dialog,
											LayoutParams.WRAP_CONTENT,
											0.5f,
											true);
		// The back key cannot close it, so the buttons or a call to cancel are the only ways out.
		_dialog.setCancelable(false);
		_dialog.show();
		_isStart = true;
	}

	private static View getView() {
		View view = LayoutInflater.from(_activity).inflate(R.layout.dialog_upgrade, null);
        TextView titleTxt = (TextView) view.findViewById(R.id.upgrade_title_txt);
		TextView descTxt = (TextView) view.findViewById(R.id.upgrade_desc_txt);
		TextView attchTipTxt = (TextView) view.findViewById(R.id.upgrade_attach_tip_txt);
		TextView forceTxt = (TextView) view.findViewById(R.id.upgrade_force_txt);
		TextView okTxt = (TextView) view.findViewById(R.id.upgrade_ok_txt);
		TextView cancelTxt = (TextView) view.findViewById(R.id.upgrade_cancel_txt); 
		_attachCb = (CheckBox) view.findViewById(R.id.upgrade_attach_cb);
		LinearLayout upgradeChooseLayout = (LinearLayout) view.findViewById(R.id.layout_upgrade_choose);
		_upgradeAttachLayout = (LinearLayout) view.findViewById(R.id.layout_upgrade_attach);
        titleTxt.setText(_param.getUpgradeTitle());
		descTxt.setText(_param.getUpgradeDesc());
		// With no attachment URL the row is hidden, and download later reads that hidden state as
		// the signal to skip the attachment.
		if (TextUtils.isEmpty(_param.getAttachApkUrl())) {
			_upgradeAttachLayout.setVisibility(View.GONE);
		}
		else {
			attchTipTxt.setText(_param.getAttachTip());
			_upgradeAttachLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					_attachCb.setChecked(!_attachCb.isChecked());
				}
			});
		}

		// upgrade type 0 means forced upgrade
		if(_param.getUpgradeType() == UpgradeParam.TYPE_FORCE){
			forceTxt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
                    SwitchLogger.d(LOG_TAG, "force to upgrade");

					// download must run before cancel, because cancel nulls the activity and param
					// that download reads.
					_dialog.dismiss();
					download();
					cancel();
				}
			});
			upgradeChooseLayout.setVisibility(View.GONE);
		}else{
			okTxt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
                    SwitchLogger.d(LOG_TAG, "optional to upgrade, choose to upgrade");
					
					_dialog.dismiss();
					download();
					cancel();
				}
			});
			
			cancelTxt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
                    SwitchLogger.d(LOG_TAG, "optional to upgrade, choose to ignore");

					// Ignoring only closes the prompt; nothing is downloaded.
					_dialog.dismiss();
					cancel();
				}
			});
			forceTxt.setVisibility(View.GONE);
		}
		return view;
	}

	public static void cancel() {
		if (_isStart){
			_isStart = false;
			// When the activity is gone or finishing, the dialog is left alone, but the fields are
			// still cleared.
			if (null == _activity || _activity.isFinishing()){
				clear();
				return;
			}
			if (null != _dialog && _dialog.isShowing()) {
				_dialog.cancel();
			}
		}
		clear();
	}

	private static void clear(){
		_dialog = null;
		_attachCb = null;
		_upgradeAttachLayout = null;
		_param = null;
		_activity = null;
	}

	private static void download() {
        // Only a live activity with no connection gets the network tip. Otherwise the main package
        // download starts, titled with the app name, and the attachment download starts only when
        // its row is visible and checked.
        if ((null != _activity && !_activity.isFinishing()) && !NetUtil.isConnected(_activity)) {
            Tip.show(_activity, R.string.dt_network_exception);
        } else {
			FileLoader.load(_activity, _param.getUpgradeApkUrl(), _activity.getString(R.string.app_name) + "升级", "");
			if (_upgradeAttachLayout.getVisibility() == View.VISIBLE && _attachCb.isChecked()) {
                FileLoader.load(_activity, _param.getAttachApkUrl(), _param.getAttachTip(), "");
			}
		}
	}

}
