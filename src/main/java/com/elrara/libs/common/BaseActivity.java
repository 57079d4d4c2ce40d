package com.elrara.libs.common;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the screens: a support FragmentActivity that tells whether it has been destroyed.
 */
public class BaseActivity extends FragmentActivity {

    private boolean _isFinished = false;

    @Override
    protected void onDestroy() {
        _isFinished = true;
        super.onDestroy();
    }

    /**
     * True once the activity has been destroyed; callbacks that arrive later check it before
     * touching views.
     */
    public boolean isFinished() {
        return _isFinished;
    }
}
