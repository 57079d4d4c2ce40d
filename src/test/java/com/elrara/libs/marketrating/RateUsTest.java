/*
 * Tests the rate-us prompt of MarketRating. On app start it waits for the upgrade config, appears
 * on the third start, and its ok button opens the store page. Versions in the hide list never get
 * the prompt, and refuse closes it without starting anything. Dialogs are found by a view id they
 * contain.
 */
package com.elrara.libs.marketrating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.elrara.libs.sharedpreference.SharedPrefInstanceUtil;
import com.obrabex.apps.beautyAssistant.AppTestSupport;
import com.obrabex.apps.beautyAssistant.CleanAppState;
import com.obrabex.apps.beautyAssistant.MainActivity;
import com.obrabex.apps.beautyAssistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RateUsTest extends CleanAppState {

    @Test
    public void rateUsShowsOnTheThirdStartAndOkOpensTheStore() {
        MainActivity first = AppTestSupport.launch();
        // Until the upgrade config says which versions hide it, rate-us does not count.
        AppTestSupport.waitFor("upgrade config", () -> AppTestSupport.dialog(first, R.id.upgrade_title_txt) != null);
        assertNull(AppTestSupport.dialog(first, R.id.market_rating_tips));
        // Each start is a new visit (leaving closes the screens).
        AppTestSupport.closeWindows();
        // The second start still shows no prompt.
        assertNull(AppTestSupport.dialog(AppTestSupport.launch(), R.id.market_rating_tips));
        AppTestSupport.closeWindows();
        MainActivity third = AppTestSupport.launch();
        // The third start shows the dialog with the configured tips text.
        Dialog rate = AppTestSupport.dialog(third, R.id.market_rating_tips);
        assertEquals(third.getString(R.string.market_rating_tips), ((TextView) rate.findViewById(R.id.market_rating_tips)).getText().toString());
        rate.findViewById(R.id.dialog_market_rating_btn_ok).performClick();
        assertFalse(rate.isShowing());
        // ok launches a market: URI for this package through the application.
        assertEquals("market://details?id=com.obrabex.apps.beautyAssistant",
                shadowOf(third.getApplication()).getNextStartedActivity().getDataString());
        AppTestSupport.closeWindows();
        // After ok, later starts don't show it again.
        assertNull(AppTestSupport.dialog(AppTestSupport.launch(), R.id.market_rating_tips));
    }

    @Test
    public void hiddenVersionsAreNotCountedAndRefuseCloses() {
        // A bare activity, so only the direct calls below drive the prompt.
        Activity activity = Robolectric.setupActivity(Activity.class);
        SharedPrefInstanceUtil prefs = SharedPrefInstanceUtil.getInstance(activity);
        // While the hide list holds 1.0.0, none of three calls shows the prompt.
        prefs.put("market_rating_hide_versions", "0.9.0,1.0.0");
        for (int i = 0; i < 3; i++) {
            assertFalse(MarketRating.showMarketRatingDialog(activity, 3, "tips"));
        }
        prefs.put("market_rating_hide_versions", "0.9.0");
        assertFalse(MarketRating.showMarketRatingDialog(activity, 3, "tips"));
        // Once 1.0.0 is off the list, the first call still shows nothing and the second one shows
        // the prompt.
        assertTrue(MarketRating.showMarketRatingDialog(activity, 3, "tips"));
        Dialog rate = AppTestSupport.dialog(activity, R.id.market_rating_tips);
        // Refuse closes the dialog and starts no activity.
        rate.findViewById(R.id.dialog_market_rating_layout_refuse).performClick();
        assertFalse(rate.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Once refused, it doesn't show again.
        assertFalse(MarketRating.showMarketRatingDialog(activity, 3, "tips"));
    }

}
