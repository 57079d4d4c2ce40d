/*
 * Base activity that performs push jumps. It keeps the latest launch or new intent and, on resume,
 * passes the intent's link extra to the subclass's handleJump when its from extra is push.
 * onNewIntent catches launches that PushJumpService delivers to an already running instance.
 */
package com.elrara.libs.push;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.elrara.libs.common.BaseActivity;

public abstract class PushJumpHandleActivity extends BaseActivity {

    Intent pushIntent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pushIntent = getIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        pushIntent = intent;
    }

    @Override
    protected void onResume() {
        intentDispatch();
        super.onResume();
    }

    private void intentDispatch(){

        if (null == pushIntent) {
            return;
        }

        String from = pushIntent.getStringExtra("from");
        if (TextUtils.isEmpty(from) || !from.equals("push")) {
            return;
        }

        String link = pushIntent.getStringExtra("link");

        handleJump(link);
        // Cleared after handling, so later resumes of the same activity do not repeat the jump.
        pushIntent = null;
    }

    abstract protected void handleJump(String link);
}
