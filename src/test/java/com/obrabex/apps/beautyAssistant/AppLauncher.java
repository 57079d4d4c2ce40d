package com.obrabex.apps.beautyAssistant;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.obrabex.apps.beautyAssistant.common.view.scroll.ScrollListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Not a test: the app's start command (see README). Plays the host the way Android starts the app
 * (the Application from the manifest, then the launcher activity), steps the main looper until the
 * home screen shows its label tabs and the first tab's articles from the server, prints the visible
 * texts and saves a screenshot to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        MainActivity main = AppTestSupport.launch();
        AppTestSupport.waitFor("the home screen's articles", () -> {
            ScrollListView list = main.findViewById(R.id.fragment_article_list_listview);
            return list != null && list.getRefreshableView().getCount() > 2;
        });
        View root = main.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        AppTestSupport.texts(root, texts);
        System.out.println("Screen texts: " + texts);
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }
}
