/*
 * Rating prompt dialog with a tips text, an OK button and a refuse area. OK closes it and opens
 * the store page through MarketRatingManager, while refuse only closes it.
 */
package com.elrara.libs.marketrating;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.elrara.libs.R;

class MarketRatingDialog extends Dialog implements View.OnClickListener {
    MarketRatingDialog(Activity activity, String tips) {
        super(activity, R.style.standard_dialog);
        initViews(tips);
        // Outside taps and the back key cannot close it, so one of the two controls must be used.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void show() {
        super.show();
    }

    private void initViews(String tips){
        this.setContentView(R.layout.dialog_market_rating);
        TextView marketRatingTips = (TextView)findViewById(R.id.market_rating_tips);
        marketRatingTips.setText(tips);
        findViewById(R.id.dialog_market_rating_btn_ok).setOnClickListener(this);
        findViewById(R.id.dialog_market_rating_layout_refuse).setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_market_rating_btn_ok) {
            // The dialog is closed before the store is opened, so it is already gone when the user
            // returns.
            cancel();
            marketRating();
        } else if (v.getId() == R.id.dialog_market_rating_layout_refuse) {
            cancel();
        }
    }

    private void marketRating() {
        MarketRatingManager.startMarket(getContext());
    }
}
