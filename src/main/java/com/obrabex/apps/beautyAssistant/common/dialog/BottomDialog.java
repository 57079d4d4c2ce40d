/*
 * Shows a list of strings in a dialog anchored to the bottom of the screen. init inflates the
 * popup_bottom layout and fills its ListView through BottomListAdapter. It also sets the window to
 * bottom gravity and makes the dialog close on outside touches, back, the cancel text and clicks
 * on the root view. Item clicks reach a caller's listener only through setOnItemClickListener,
 * which forwards the click and then always dismisses.
 */
package com.obrabex.apps.beautyAssistant.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obrabex.apps.beautyAssistant.R;

import java.util.List;

/**
 * 底部弹窗提示
 */
public class BottomDialog extends Dialog {

    private Activity _activity;
    
    private ListView  listView;

    /**
     * @param dataList 资源
     */
    public BottomDialog(Activity activity, List<String> dataList) {
        super(activity, R.style.custom_dialog_pic);
        
        _activity = activity;
        init(dataList);
    }
    
    private void init(List<String> dataList){
        LayoutInflater inflate = LayoutInflater.from(_activity);
        View popupView = inflate.inflate(R.layout.popup_bottom, null);
        // Clicks that reach the root view itself dismiss the dialog, just like the cancel text.
        popupView.setOnClickListener(cancelOnClikListener);
        popupView.findViewById(R.id.popup_bottom_cancel_txt).setOnClickListener(cancelOnClikListener);
        
        listView = (ListView) popupView.findViewById(R.id.popup_bottom_listview);
        
        BottomListAdapter adapter = new BottomListAdapter(dataList);
        listView.setAdapter(adapter);
        
        // A minimum width far beyond any window makes the content fill the window's full width.
        popupView.setMinimumWidth(10000);

        Window window = getWindow();
        WindowManager.LayoutParams lParams = window.getAttributes();
        lParams.x = 0;
        lParams.y = 0;
        // Bottom gravity with x and y at 0 pins the window to the bottom edge;
        // onWindowAttributesChanged applies the new attributes.
        lParams.gravity = Gravity.BOTTOM;
        window.setAttributes(lParams);
        this.onWindowAttributesChanged(lParams);

        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        this.setContentView(popupView);
    }
    
    /**
     * Java runs field initializers before the constructor body, so this listener is already set
     * when init uses it.
     */
    private View.OnClickListener cancelOnClikListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
    
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
        // Each call replaces the previous wrapper; with a null listener an item click still
        // dismisses the dialog.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(null != onItemClickListener){
                    onItemClickListener.onItemClick(parent, view, position, id);
                }
                dismiss();
            }
        });
    }
}
