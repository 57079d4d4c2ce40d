/*
 * Wraps the input method service looked up from a context to show, hide or toggle the on-screen
 * keyboard for a view or an activity's focused view. Each call does nothing if that lookup
 * returned null.
 */
package com.obrabex.libs.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftInputBusiness {
    private InputMethodManager imm = null;
    private Context context = null;

    public SoftInputBusiness(Context ctx) {
        this.context = ctx;
        imm = (InputMethodManager) this.context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void hideOrShowSoftInput(View view) {
        if (imm != null) {
            imm.toggleSoftInputFromWindow(view.getWindowToken(),
                    0, 0);
        }
    }

    public void hideSoftInput(View view) {
        // Hiding is skipped when isActive reports no active input.
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showEditSoftInput(View view) {
        if (imm != null) {
            // SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * With no focused view there is no window token to hide from, so the call returns without
     * doing anything.
     */
    public void hideSoftInput(Activity act) {
        if (imm != null && act != null) {
            View view = act.getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(),
                        0);
            }
        }
    }
}
