/*
 * Robolectric tests of the label-editing screen and how its result reaches the home screen. The
 * first opens the editor from the home edit button, runs the captured intent itself, drags,
 * removes and adds labels, then presses back and hands the result to the main activity. It checks
 * the home tabs, the selected tab and the current page. The second builds the editor alone and
 * checks that the first two positions stay fixed, that at least two labels must remain, and what
 * result the left title button leaves. The helpers read grids through their adapters and simulate
 * drags with synthetic touch events.
 */
package com.obrabex.apps.beautyAssistant.main.home.label.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.obrabex.apps.beautyAssistant.AppTestSupport;
import com.obrabex.apps.beautyAssistant.CleanAppState;
import com.obrabex.apps.beautyAssistant.MainActivity;
import com.obrabex.apps.beautyAssistant.R;
import com.obrabex.apps.beautyAssistant.main.home.label.model.LabelEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditLabelTest extends CleanAppState {


    @Test
    public void editedLabelsAreSavedAndTheHomeShowsTheAddedOne() {
        MainActivity main = AppTestSupport.launch();
        ViewPager pager = main.findViewById(R.id.home_view_pager);
        AppTestSupport.waitFor("tabs", () -> pager.getAdapter() != null);
        main.findViewById(R.id.home_edit_label_btn).performClick();
        // Robolectric records the started-for-result intent instead of starting it, so the test
        // starts the editor itself from that intent.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // Marks the main window as unfocused, as it would be while the editor covers it.
        main.getWindow().getDecorView().dispatchWindowFocusChanged(false);
        EditLabelActivity edit = AppTestSupport.start(request.intent);
        // Both the editable grid and the category grids fill in asynchronously, so loaded() waits
        // for both.
        GridView mine = loaded(edit);
        assertEquals("[推荐, 美图, 面膜, 口红, 穿搭]", names(mine).toString());
        assertEquals("[护肤 [保湿, 防晒], 彩妆 [眼妆, 底妆], 生活 [发型, 瘦身]]", categories(edit).toString());

        // Trace from the five starting names: dragging 4 to 2 moves the last name to index 2, and
        // the old index 2 and 3 shift to 3 and 4. Removing index 4 drops what was index 3
        // originally; it reappears at the end of the second category. Adding the first category's
        // first label appends it at index 4 and takes it out of that category.
        drag(mine, 4, 2);
        // getView builds a fresh cell for position 4; clicking its remove image acts on adapter
        // item 4.
        mine.getAdapter().getView(4, null, mine).findViewById(R.id.item_drag_label_remove_img).performClick();
        category(edit, 0).getAdapter().getView(0, null, mine).findViewById(R.id.item_drag_label_add).performClick();
        assertEquals("[推荐, 美图, 穿搭, 面膜, 保湿]", names(mine).toString());
        assertEquals("[护肤 [防晒], 彩妆 [眼妆, 底妆, 口红], 生活 [发型, 瘦身]]", categories(edit).toString());

        // Back finishes the editor with RESULT_OK because the list changed.
        edit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Delivers the editor's result intent to main, then runs the posted UI work before the
        // strip is read.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView strip = main.findViewById(R.id.home_label_list_view);
        // The "*" marks the selected tab. The newly added label, at index 4, is selected and the
        // pager is on page 4, still with five pages.
        assertEquals("[推荐, 美图, 穿搭, 面膜, 保湿*]", tabs(strip).toString());
        assertEquals(4, pager.getCurrentItem());
        assertEquals(5, pager.getAdapter().getCount());
    }

    @Test
    public void systemLabelsStayPutAndAtLeastTwoLabelsRemain() {
        // setup() drives the editor through creation to resume without the home screen.
        EditLabelActivity edit = Robolectric.buildActivity(EditLabelActivity.class).setup().get();
        GridView mine = loaded(edit);
        // Both drags involve index 0 or 1, either as source or as target, and neither changes the
        // order, so those first two positions are fixed.
        drag(mine, 2, 0);
        drag(mine, 1, 3);
        assertEquals("system labels do not move", "[推荐, 美图, 面膜, 口红, 穿搭]", names(mine).toString());
        // Index 2 moves to the end: [0, 1, 3, 4, 2] of the original names.
        drag(mine, 2, 4);
        assertEquals("[推荐, 美图, 口红, 穿搭, 面膜]", names(mine).toString());

        // Index 2 is removed three times, which strips every label after the first two.
        for (int i = 0; i < 3; i++) {
            mine.getAdapter().getView(2, null, mine).findViewById(R.id.item_drag_label_remove_img).performClick();
        }
        assertEquals("[推荐, 美图]", names(mine).toString());
        // With two left, removing index 1 is refused: the list is unchanged, a toast explains the
        // minimum, and the first cell's remove icon is invisible.
        mine.getAdapter().getView(1, null, mine).findViewById(R.id.item_drag_label_remove_img).performClick();
        assertEquals("[推荐, 美图]", names(mine).toString());
        assertEquals("为了给亲优质的内容，最少定制2个分类哦", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, mine.getAdapter().getView(0, null, mine).findViewById(R.id.item_drag_label_remove_img).getVisibility());

        edit.findViewById(R.id.head_title_btn_left).performClick();
        // Nothing was added in this session, so the result label is the first one in the list.
        LabelEntity result = EditLabelActivity.getResultLabel(shadowOf(edit).getResultIntent());
        assertEquals("no label added: the first", "推荐", result.getName());

        // A fresh editor closed untouched finishes with RESULT_CANCELED.
        EditLabelActivity again = Robolectric.buildActivity(EditLabelActivity.class).setup().get();
        loaded(again);
        again.findViewById(R.id.head_title_btn_left).performClick();
        assertTrue(again.isFinishing());
        assertEquals("nothing edited, no result", Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
    }

    private static GridView loaded(EditLabelActivity edit) {
        GridView mine = edit.findViewById(R.id.edit_label_drag_grid);
        // The editable grid needs items and the classified container needs children before any
        // drag or read is done.
        AppTestSupport.waitFor("labels", () -> mine.getAdapter().getCount() > 0
                && ((ViewGroup) edit.findViewById(R.id.edit_label_classified_container)).getChildCount() > 0);
        return mine;
    }

    /** Presses on one cell of the drag grid, moves the finger onto another and lifts it. */
    private static void drag(GridView grid, int from, int to) {
        // Idle first so pending layout has run and the child bounds read below are current.
        // getChildAt uses visible-child indexes, which match adapter positions only while the grid
        // shows from position 0.
        shadowOf(Looper.getMainLooper()).idle();
        View a = grid.getChildAt(from);
        View b = grid.getChildAt(to);
        // Cell centres in grid coordinates; a child at left 0 with width 100 gives x = 50.
        float[] start = {a.getLeft() + a.getWidth() / 2f, a.getTop() + a.getHeight() / 2f};
        float[] end = {b.getLeft() + b.getWidth() / 2f, b.getTop() + b.getHeight() / 2f};
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, start[0], start[1], 0));
        // Four MOVE events at quarter steps. From x 50 to 250 they land at 100, 150, 200 and 250,
        // at times t+10 to t+40, with UP at t+50. Idling after each move lets the grid's posted
        // drag handling run.
        for (int i = 1; i <= 4; i++) {
            float x = start[0] + (end[0] - start[0]) * i / 4;
            float y = start[1] + (end[1] - start[1]) * i / 4;
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, end[0], end[1], 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static GridView category(EditLabelActivity edit, int i) {
        ViewGroup container = edit.findViewById(R.id.edit_label_classified_container);
        // Each child of the classified container holds one category's title and grid.
        return container.getChildAt(i).findViewById(R.id.classified_label_grid);
    }

    private static List<String> categories(EditLabelActivity edit) {
        ViewGroup container = edit.findViewById(R.id.edit_label_classified_container);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView title = container.getChildAt(i).findViewById(R.id.classified_label_title_txt);
            // Produces entries like "title [name, name]" for each category, in container order.
            out.add(title.getText() + " " + names(category(edit, i)));
        }
        return out;
    }

    private static List<String> names(GridView grid) {
        ListAdapter adapter = grid.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Assumes each adapter item is a LabelEntity; any other type throws
            // ClassCastException.
            out.add(((LabelEntity) adapter.getItem(i)).getName());
        }
        return out;
    }

    private static List<String> tabs(RecyclerView strip) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < strip.getAdapter().getItemCount(); i++) {
            // Same fresh-holder binding as in the home tests, through a raw adapter cast. A "*" is
            // appended to selected tabs.
            RecyclerView.ViewHolder h = strip.getAdapter().createViewHolder(strip, 0);
            ((RecyclerView.Adapter<RecyclerView.ViewHolder>) strip.getAdapter()).onBindViewHolder(h, i);
            TextView t = h.itemView.findViewById(R.id.tab_label_txt);
            out.add(t.getText() + (t.isSelected() ? "*" : ""));
        }
        return out;
    }
}
