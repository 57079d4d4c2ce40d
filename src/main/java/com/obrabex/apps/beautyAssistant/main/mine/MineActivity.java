/*
 * Opens a screen that hosts a single MineTabFragment. start() launches it from any context, and
 * onCreate sets the activity_mine layout, then puts a new fragment into its mine_layout container.
 */
package com.obrabex.apps.beautyAssistant.main.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elrara.libs.common.BaseActivity;
import com.obrabex.apps.beautyAssistant.R;

/**
 * The "mine" screen: holds MineTabFragment.
 */
public class MineActivity extends BaseActivity {
    public static void start(Context context){
        Intent starter = new Intent(context, MineActivity.class);

        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        // replace removes whatever fragment already sits in mine_layout before adding the new one,
        // so fragments never pile up in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.mine_layout, MineTabFragment.newInstance()).commit();
    }
}
