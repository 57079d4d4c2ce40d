/*
 * Starts the app as the launcher does and checks that the home screen fills in. It steps the main
 * looper until the article list holds more than two rows, then requires more than five visible
 * texts on the window.
 */
package com.obrabex.apps.beautyAssistant;

import static org.junit.Assert.assertTrue;

import com.obrabex.apps.beautyAssistant.common.view.scroll.ScrollListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Closing windows afterwards keeps the home banner's timer from posting into the next test's
     * looper.
     */
    @After
    public void close() {
        AppTestSupport.closeWindows();
    }

    @Test
    public void launcherOpensHomeWithLabelTabsAndServerArticles() {
        MainActivity main = AppTestSupport.launch();
        AppTestSupport.waitFor("articles", () -> {
            ScrollListView list = main.findViewById(R.id.fragment_article_list_listview);
            return list != null && list.getRefreshableView().getCount() > 2;
        });
        List<String> texts = new ArrayList<>();
        AppTestSupport.texts(main.getWindow().getDecorView(), texts);
        System.out.println(texts);
        assertTrue(texts.toString(), texts.size() > 5);
    }
}
