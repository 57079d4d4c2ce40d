package com.obrabex.apps.beautyAssistant.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrabex.apps.beautyAssistant.AppTestSupport;
import com.obrabex.apps.beautyAssistant.MainActivity;
import com.obrabex.apps.beautyAssistant.R;
import com.obrabex.apps.beautyAssistant.common.view.scroll.ScrollListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PictureTabTest {

    @Test
    public void pictureTabListsPostsWithGridsTagsRefreshAndMore() {
        MainActivity main = openPictureTab();
        ListView lv = list(main);
        assertEquals(texts(row(lv, 0)).toString(), "小鹿", texts(row(lv, 0)).get(0));
        TextView tip = main.findViewById(R.id.picture_list_refresh_tips_txt);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("为你更新了6条内容", tip.getText().toString());
        // one picture sized by its shape (800x600: wide), four in 2x2, nine in rows of three
        ViewGroup single = grid(row(lv, 0));
        assertEquals(2, single.getChildCount());
        assertEquals(270, single.getChildAt(0).getLayoutParams().width);
        assertEquals(202, single.getChildAt(0).getLayoutParams().height);
        ViewGroup four = grid(row(lv, 1));
        assertEquals(8, four.getChildCount());
        assertEquals(90, margins(four.getChildAt(6))[0]);
        assertEquals(90, margins(four.getChildAt(6))[1]);
        ViewGroup nine = grid(row(lv, 2));
        assertEquals(18, nine.getChildCount());
        assertEquals(0, margins(nine.getChildAt(6))[0]);
        assertEquals(90, margins(nine.getChildAt(6))[1]);
        // the ad stand-in has no ad: its row hides
        assertEquals(View.GONE, row(lv, 3).findViewById(R.id.picture_ad_layout).getVisibility());
        assertTrue(texts(row(lv, 4)).contains("GIF"));
        assertTrue(texts(row(lv, 5)).contains("长图"));
        assertEquals(7, lv.getAdapter().getCount() - 1);
        // the list scrolled to its end loads more by track
        shadowOf(lv).getOnScrollListener().onScroll(lv, 2, 6, 8);
        AppTestSupport.waitFor("more posts", () -> lv.getAdapter().getCount() - 1 == 9);
        assertEquals("三款口红试色，最后一张是动图", texts(row(lv, 8)).get(2));
        // the title bar's refresh replaces the list
        main.findViewById(R.id.main_head_refresh).performClick();
        AppTestSupport.waitFor("refreshed", () -> lv.getAdapter().getCount() - 1 == 7);
    }

    static MainActivity openPictureTab() {
        MainActivity main = AppTestSupport.launch();
        AppTestSupport.waitFor("tabs", () -> {
            RecyclerView tabs = main.findViewById(R.id.home_label_list_view);
            return tabs != null && tabs.getChildCount() > 1;
        });
        RecyclerView tabs = main.findViewById(R.id.home_label_list_view);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (texts(tabs.getChildAt(i)).contains("美图")) {
                tabs.getChildAt(i).performClick();
            }
        }
        AppTestSupport.waitFor("posts", () -> {
            ScrollListView list = main.findViewById(R.id.picture_list_listview);
            return list != null && list.getRefreshableView().getCount() > 2;
        });
        return main;
    }

    static ListView list(MainActivity main) {
        return ((ScrollListView) main.findViewById(R.id.picture_list_listview)).getRefreshableView();
    }

    static View row(ListView lv, int position) {
        return lv.getAdapter().getView(position, null, lv);
    }

    private static ViewGroup grid(View row) {
        return (ViewGroup) ((ViewGroup) row.findViewById(R.id.picture_list_container_layout)).getChildAt(0);
    }

    private static int[] margins(View v) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
        return new int[]{lp.leftMargin, lp.topMargin};
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        AppTestSupport.texts(v, out);
        return out;
    }
}
