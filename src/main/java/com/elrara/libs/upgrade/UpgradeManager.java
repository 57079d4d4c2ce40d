/*
 * Holds one activity and upgrade param and decides whether to prompt: check opens the upgrade
 * dialog for any type other than none and does nothing otherwise.
 */
package com.elrara.libs.upgrade;

import android.app.Activity;
import android.content.Context;

public class UpgradeManager {
	private Activity _activity;
	private UpgradeParam _param;
	private int _upgradeType; 
	
	public UpgradeManager(Activity activity, UpgradeParam param){
		this._activity = activity;
		this._param = param;
		// The type is read once here, so the param must not be null.
		this._upgradeType = _param.getUpgradeType();
	}

	public Context getContext() {
		return _activity;
	}

    /**
     * 查看是否强制升级或者可选升级. 只有在
     * _upgradeType != 2 (无升级) 的情况下
     * 才会显示升级对话框的提示
     */
	public void check(){
		if(UpgradeParam.TYPE_NONE != _upgradeType) {
            upgrade();
        }
	}

	protected UpgradeParam getParam() {
		return _param;
	}

	private void upgrade(){
		UpgradeDialog.create(_activity, _param);
	}

}
