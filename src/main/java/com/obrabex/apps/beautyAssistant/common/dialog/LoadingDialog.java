/*
 * Keeps at most one progress dialog in a static field: create dismisses any previous dialog before
 * showing a new one for the given context, and cancel dismisses and clears it, doing nothing when
 * none is open.
 */
package com.obrabex.apps.beautyAssistant.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obrabex.apps.beautyAssistant.R;

/**
 * One modal progress dialog with a message. create() replaces any dialog still showing and
 * cancel() closes it.
 */
public class LoadingDialog {

    private static Dialog dialog;

    public static void create(Context context, String msg) {
        cancel();
        View view = LayoutInflater.from(context).inflate(R.layout.common_progress_dialog, null);
        ((TextView) view.findViewById(R.id.progress_dialog_content)).setText(msg);
        dialog = new Dialog(context, R.style.custom_dialog);
        dialog.setContentView(view);
        // A touch outside won't close it, but back still can, and the field then stays set until
        // cancel or create.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void cancel() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
