package com.obrabex.apps.beautyAssistant;

import org.junit.After;
import org.junit.Before;

/** Each test starts logged out with fresh app singletons, and ends with the app's windows closed. */
public abstract class CleanAppState {

    @Before
    public void freshApp() {
        AccountTestSupport.reset();
    }

    @After
    public void leaveApp() {
        AppTestSupport.closeWindows();
        AccountTestSupport.reset();
    }
}
