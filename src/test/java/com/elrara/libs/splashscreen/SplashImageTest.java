/*
 * Tests the splash screen under Robolectric. The first test starts the app's launcher activity
 * twice: the server's splash image and link button show, and the second start shows the image from
 * the cache. Tapping the image then leads through MainActivity to BrowserActivity. The second test
 * drives SplashScreenLogic directly to check that a cached splash shows at once only before its
 * end time. Windows are closed before and after each test.
 */
package com.elrara.libs.splashscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obrabex.apps.beautyAssistant.AppTestSupport;
import com.obrabex.apps.beautyAssistant.MainActivity;
import com.obrabex.apps.beautyAssistant.R;
import com.obrabex.apps.beautyAssistant.browser.http.BrowserActivity;
import com.obrabex.apps.beautyAssistant.splash.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashImageTest {

    /**
     * Running this both before and after each test keeps windows left by one test from being seen
     * by another.
     */
    @Before
    @After
    public void closeWindows() {
        AppTestSupport.closeWindows();
    }

    @Test
    public void serverSplashImageShowsWithItsButtonAndItsTapOpensTheLink() {
        WelcomeActivity first = splash();
        // imageShown is true once the default layout is GONE, which means the downloaded image has
        // replaced it.
        AppTestSupport.waitFor("splash image", () -> imageShown(first));
        TextView button = first.findViewById(R.id.splash_link_txt);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("去看看", button.getText().toString());

        // The next start shows it from the cache.
        WelcomeActivity second = splash();
        AppTestSupport.waitFor("cached splash image", () -> imageShown(second));
        second.findViewById(R.id.splash_advert_imageview).performClick();
        // The tap finishes the splash and starts MainActivity with "from" set to "push".
        assertTrue(second.isFinishing());
        Intent main = shadowOf(second).getNextStartedActivity();
        assertEquals("push", main.getStringExtra("from"));

        // Starting MainActivity with that intent makes it open BrowserActivity next, with the
        // link's title and URL.
        MainActivity home = AppTestSupport.start(main);
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("下载", page.getStringExtra("title"));
        assertEquals("http://tool.sample-host.example/download.html", page.getStringExtra("url"));
    }

    @Test
    public void cachedSplashShowsAtOnceUntilItsEndTime() {
        WelcomeActivity activity = splash();
        SplashScreenLogic logic = new SplashScreenLogic(activity);
        List<String> shown = new ArrayList<>();
        // Seconds since the epoch: the entity's last argument is compared in seconds, so now + 60
        // is one minute ahead.
        long now = System.currentTimeMillis() / 1000;
        logic.setLastSplashScreenData(new SplashScreenEntity("看看", "ba://upgrade", "http://cdn.example/img/a_720x1280.jpg", now + 60));
        logic.showSplashScreen(entity -> shown.add(entity.getImgUrl()));
        // With its end time a minute ahead, the cached entity is handed to the callback at once.
        assertEquals("[http://cdn.example/img/a_720x1280.jpg]", shown.toString());

        shown.clear();
        // This entity ended one second ago, so it must not be shown from the cache.
        logic.setLastSplashScreenData(new SplashScreenEntity("看看", "ba://upgrade", "http://cdn.example/img/a_720x1280.jpg", now - 1));
        logic.showSplashScreen(entity -> shown.add(entity.getImgUrl()));
        assertTrue(shown.isEmpty());
        // ... and then the server's splash arrives and is cached for the next start.
        AppTestSupport.waitFor("server splash", () -> shown.size() == 1);
        assertTrue(shown.get(0), shown.get(0).endsWith("/img/splash_720x1280.jpg"));
        // The server's splash has replaced the expired entity as the cached data.
        assertEquals(shown.get(0), logic.getLastSplashScreenData().getImgUrl());
    }

    private static WelcomeActivity splash() {
        // The package's launch intent starts WelcomeActivity, which AppTestSupport.start returns.
        return AppTestSupport.start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    private static boolean imageShown(WelcomeActivity splash) {
        return splash.findViewById(R.id.splash_default_layout).getVisibility() == View.GONE;
    }
}
