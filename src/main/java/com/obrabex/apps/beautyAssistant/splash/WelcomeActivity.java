/*
 * Launch screen built on SplashScreenActivity: each setup hook styles one piece of the base
 * layout, and getMainClass names the activity opened afterwards. onCreate lets the base class run
 * first. It then starts label syncing, stores the current time for the push and activation logic,
 * and initializes the ad configuration. All three use the application context.
 */
package com.obrabex.apps.beautyAssistant.splash;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrara.dsp.dtdsp.DspAdConfigCenter;
import com.elrara.libs.login.LoginNotifier;
import com.elrara.libs.splashscreen.SplashScreenActivity;
import com.obrabex.apps.beautyAssistant.MainActivity;
import com.obrabex.apps.beautyAssistant.R;
import com.obrabex.apps.beautyAssistant.main.home.label.model.AllLabelsModel;
import com.obrabex.apps.beautyAssistant.main.home.label.model.LabelLocalizeModel;
import com.obrabex.apps.beautyAssistant.push.PushActivateUserLogic;

public class WelcomeActivity extends SplashScreenActivity {

    @Override
    protected Class<?> getMainClass() {
        return MainActivity.class;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void setupDefaultLayout(RelativeLayout layout) {
        layout.setBackgroundColor(Color.WHITE);
    }

    @Override
    protected void setupLogoImageView(ImageView logoImageView) {
        logoImageView.setImageResource(R.drawable.icon_welcome_logo);
    }

    @Override
    protected void setupAppNameTextView(TextView titleTextView) {
        titleTextView.setText(R.string.app_name);
        titleTextView.setTextColor(getResources().getColor(R.color.welcome_txt_color));
        // getDimension already returns pixels, so the size is given in COMPLEX_UNIT_PX; passing it
        // as sp would scale it a second time.
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.welcome_title));
    }

    @Override
    protected void setupSloganTextView(TextView sloganTextView) {
        sloganTextView.setText(R.string.slogan);
        sloganTextView.setTextColor(getResources().getColor(R.color.welcome_txt_color));
        sloganTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.welcome_content));
    }

    /**
     * Left empty, so nothing is set on the first image view.
     */
    @Override
    protected void setupFirstImageView(ImageView firstImageView) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        syncLabels();
        // Stores System.currentTimeMillis() as the last push or activation time each time this
        // screen is created.
        PushActivateUserLogic.saveLastPushOrActivateTime(this.getApplicationContext(), System.currentTimeMillis());
        DspAdConfigCenter.init(this.getApplicationContext(), false, false);
    }

    /**
     * Loads all labels with a null second argument and syncs localized labels with the server. It
     * then registers one login observer for each model with the shared LoginNotifier. Each
     * observer is built with this activity, and a new pair is added every time onCreate runs.
     */
    private void syncLabels() {
        AllLabelsModel.load(getApplicationContext(), null);
        LabelLocalizeModel.syncServer(getApplicationContext());

        LoginNotifier.getInstance().addObserver(new AllLabelsModel.LoginObserver(this));
        LoginNotifier.getInstance().addObserver(new LabelLocalizeModel.LoginObserver(this));
    }
}
