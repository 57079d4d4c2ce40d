package com.obrabex.libs.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class DialogFactory {

    /**
     * A dialog in the middle of the screen holding view, as wide as the screen and height pixels
     * high (or a ViewGroup.LayoutParams constant), dimming what lies behind it by dimAmount.
     * cancelOnTouchOutside says whether a touch outside the dialog closes it.
     */
    public static Dialog createCenterDialog(Context context, View view, int theme, int height,
            float dimAmount, boolean cancelOnTouchOutside) {
        Dialog dialog = new Dialog(context, theme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = height;
        params.dimAmount = dimAmount;
        window.setAttributes(params);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return dialog;
    }
}
