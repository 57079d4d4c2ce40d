/*
 * Builds a centered modal alert with a message, an OK button and an optional cancel button from
 * the dialog_alert layout. The constructor inflates and wires everything, so the other methods
 * only act on the already-created dialog and buttons. Each button notifies the Callback first and
 * then closes the dialog. The back key closes it without calling the Callback.
 */
package com.obrabex.apps.beautyAssistant.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obrabex.apps.beautyAssistant.R;
import com.obrabex.libs.common.ui.DialogFactory;
import com.obrabex.libs.common.util.SwitchLogger;

public class AlertDialog {
	private Context     _context  = null;
	private Dialog      _dialog   = null;
	private String      _msg      = null;
	private String      _okText   = null;
	private String      _cancelText = null;
	/**
	 * May be null; the buttons then just close the dialog.
	 */
	private Callback    _callback = null;
	private Button      cancelBtn;
	private Button      okBtn;
	
	public AlertDialog(
	        Context context, 
	        String  msg,
	        String  okText, 
	        String  cancelText, 
	        Callback  callback
	    ) {
		_context  = context;
		_msg      = msg;
		_okText   = okText;
		_cancelText = cancelText;
		_callback = callback;
		
		init();
	}
	
	private void init(){
		LayoutInflater infalter = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		View _view = infalter.inflate(R.layout.dialog_alert, null);
        
        TextView text = (TextView) _view.findViewById(R.id.dialog_common_msg);
        cancelBtn = (Button) _view.findViewById(R.id.dialog_common_cancel);
        okBtn = (Button) _view.findViewById(R.id.dialog_common_ok);
        text.setText(_msg);
        okBtn.setText(_okText);
        // A null cancel text hides the cancel button, which gives a single-button alert.
        if (_cancelText == null) {
            SwitchLogger.d("tag","cancel button set gone");
            cancelBtn.setVisibility(View.GONE);
        } else {
            SwitchLogger.d("tag","cancel button set visible");
            cancelBtn.setVisibility(View.VISIBLE);
            cancelBtn.setText(_cancelText);
        }
        
        cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(null != _callback)
				    _callback.onCancel();
				// cancel() goes through the dialog's cancel path, while OK uses dismiss(); only
				// the cancel button goes that way.
				_dialog.cancel();
			}
		});
        
        okBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(null != _callback)
				    _callback.onOk();
				_dialog.dismiss();
			}
		});
		
		// Created after the click listeners are attached; they read _dialog only when clicked, and
		// by then it has been assigned here.
		_dialog = DialogFactory.createCenterDialog(_context, _view, R.style.custom_dialog, ViewGroup.LayoutParams.WRAP_CONTENT, 0.5F, true);
		_dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                        KeyEvent event) {
                    // Returning true consumes the back key after dismissing; any other key returns
                    // false and gets default handling.
                    if ((KeyEvent.KEYCODE_BACK == keyCode) && (true == isShowing())) {
                        _dialog.dismiss();
                        return true;
                    } else {
                        return false;
                    }
                }
            });
	}
	
	// 设置确认按钮的文本颜色
	public void setOkBtnTxtColor(int color){
	    // okBtn is assigned in init, so this works right after construction, before show().
	    okBtn.setTextColor(color);
	}
	
    // 设置取消按钮的文本颜色
    public void setCancelBtnTxtColor(int color){
        cancelBtn.setTextColor(color);
    }
    
	public void show() {
		_dialog.show();
	}
	
	public void setCancelble(boolean isCancelBle){
	    _dialog.setCancelable(isCancelBle);
	}
	
	public boolean isShowing() {
		return _dialog.isShowing();
	}
	

	
	/**
	 * onOk runs from the OK button and onCancel from the cancel button, each before the dialog
	 * closes.
	 */
	public interface Callback {
		public boolean onOk();
		public void onCancel();
	}
}
