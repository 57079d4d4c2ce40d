/*
 * Robolectric tests check how the home screen's label tabs are chosen and kept in step with its
 * pages. The first test launches the main activity and reads the tab strip by binding each adapter
 * row into a fresh holder. It then checks the names, the page count and the single selected tab,
 * both after a tab click and after a pager move. The second test drives
 * TabLabelModel.obtainTabLabels through logged-out, logged-in and logged-out-again states,
 * checking which list each reports and through which callback. The third feeds
 * LabelLocalizeModel.syncServer lists with different timestamps and checks which one ends up as
 * the login list.
 */
package com.obrabex.apps.beautyAssistant.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elrara.libs.login.AccountSystem;
import com.obrabex.apps.beautyAssistant.AccountTestSupport;
import com.obrabex.apps.beautyAssistant.AppTestSupport;
import com.obrabex.apps.beautyAssistant.CleanAppState;
import com.obrabex.apps.beautyAssistant.MainActivity;
import com.obrabex.apps.beautyAssistant.R;
import com.obrabex.apps.beautyAssistant.main.home.label.edit.model.LabelEditEntity;
import com.obrabex.apps.beautyAssistant.main.home.label.edit.model.LabelEditor;
import com.obrabex.apps.beautyAssistant.main.home.label.model.AllLabelsModel;
import com.obrabex.apps.beautyAssistant.main.home.label.model.LabelEntity;
import com.obrabex.apps.beautyAssistant.main.home.label.model.LabelLocalizeModel;
import com.obrabex.apps.beautyAssistant.picture.PictureListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LabelTabsTest extends CleanAppState {

    /**
     * Robolectric's application context, which every model call and helper in this class takes.
     */
    private final Context app = RuntimeEnvironment.getApplication();


    @Test
    public void homeTabsFollowTheServerLabelsAndStayInStepWithThePages() {
        MainActivity main = AppTestSupport.launch();
        RecyclerView strip = main.findViewById(R.id.home_label_list_view);
        ViewPager pager = main.findViewById(R.id.home_view_pager);
        // Every assertion below dereferences the pager's adapter, so the test waits until the
        // pager has one.
        AppTestSupport.waitFor("tabs", () -> pager.getAdapter() != null);

        assertFalse("catalogue kept", AllLabelsModel.getAllLabelsList(app).isEmpty());
        // Five tab names, five pages, page 1 is a PictureListFragment, and the first tab starts
        // selected.
        assertEquals("[推荐, 美图, 面膜, 口红, 穿搭]", tabs(strip).toString());
        assertEquals(5, pager.getAdapter().getCount());
        assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(1) instanceof PictureListFragment);
        assertEquals(0, selected(strip));

        // tab() binds a new holder for row 3 rather than using a child attached to the strip, so
        // the click goes through the adapter's own binding for that position. idle() then runs the
        // main-looper work the click posted, before the pager index is read.
        tab(strip, 3).itemView.performClick();
        idle();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(3, selected(strip));

        // This is the reverse direction: moving the pager must also move the strip's selection.
        pager.setCurrentItem(1);
        idle();
        assertEquals(1, selected(strip));
    }

    @Test
    public void loggedOutAndLoggedInUsersGetTheirOwnLabelList() {
        // obtain() encodes which callback fired as "ok" or "fail", followed by the ids. Logged out
        // with nothing saved, the ids come from the shipped asset. Once editDefaultList stores [4,
        // 1], that saved list is returned instead.
        assertEquals("shipped asset", "ok [1, 10102, 3, 7, 12]", obtain());
        LabelLocalizeModel.getInstance(app).editDefaultList(labels(4, 1));
        assertEquals("kept defaults", "ok [4, 1]", obtain());
        // With the catalogue loaded, getDefaultLabelList brings in the server's defaults, which
        // replace the saved [4, 1]. That happens off the calling thread, so the test polls for the
        // new list.
        loadCatalogue();
        LabelLocalizeModel.getDefaultLabelList(app);
        AppTestSupport.waitFor("server defaults", () -> "[1, 10102, 3, 7, 12]".equals(ids(LabelLocalizeModel.getInstance(app).getDefaultList())));

        AccountTestSupport.login();
        // After login with no login list yet, onFail is called but still carries the default ids,
        // so the caller has tabs to show.
        assertEquals("no list of its own yet", "fail [1, 10102, 3, 7, 12]", obtain());
        // Saved while logged in, the edit becomes the login list that obtain() reports.
        LabelEditor.save(app, editLabels(3, 7, 12));
        assertEquals("ok [3, 7, 12]", obtain());

        // After logout, a new save is what obtain() returns, not the login list [3, 7, 12].
        AccountSystem.getInstance(app).logout();
        LabelEditor.save(app, editLabels(5, 13));
        assertEquals("ok [5, 13]", obtain());
    }

    @Test
    public void subscriptionSyncKeepsTheNewerList() {
        AccountTestSupport.login();
        loadCatalogue();
        final LabelLocalizeModel model = LabelLocalizeModel.getInstance(app);
        long now = System.currentTimeMillis();
        // Stamps are relative to now. The sync at now-100000 is taken, so the login list becomes
        // [3, 7].
        LabelLocalizeModel.syncServer(app, labels(3, 7), now - 100000);
        waitForLoginList("[3, 7]");

        model.editLoginList(labels(4, 5));
        // This sync is stamped older (now-200000 < now-100000), so after the local edit to [4, 5]
        // the login list reads [3, 7] again.
        LabelLocalizeModel.syncServer(app, labels(4, 5), now - 200000);
        waitForLoginList("[3, 7]");

        model.editLoginList(labels(12, 13));
        // The sync stamped now is taken, giving [12, 13]. The later one at now-300000 is older, so
        // the list set to [8] by the edit does not stay.
        LabelLocalizeModel.syncServer(app, labels(12, 13), now);
        model.editLoginList(labels(8));
        LabelLocalizeModel.syncServer(app, labels(8), now - 300000);
        waitForLoginList("[12, 13]");
    }

    private void loadCatalogue() {
        // Loads the label catalogue with a null callback, then blocks until it is non-empty. The
        // server-default and sync steps above run after it.
        AllLabelsModel.load(app, null);
        AppTestSupport.waitFor("catalogue", () -> !AllLabelsModel.getAllLabelsList(app).isEmpty());
    }

    private void waitForLoginList(String ids) {
        // Compares the login list in the same "[a, b]" form that ids() produces.
        AppTestSupport.waitFor("login list " + ids, () -> ids.equals(ids(LabelLocalizeModel.getInstance(app).getLoginList())));
    }

    private String obtain() {
        // The one-slot array lets the anonymous callback hand back a value. It is read as soon as
        // obtainTabLabels returns, so the assertions only pass if the callback ran before that
        // return; otherwise this yields null.
        final String[] got = new String[1];
        TabLabelModel.obtainTabLabels(app, new TabLabelModel.GetLabelsCallback() {
            @Override
            public void onGetLabels(List<LabelEntity> list) {
                got[0] = "ok " + ids(list);
            }

            @Override
            public void onFail(List<LabelEntity> list) {
                got[0] = "fail " + ids(list);
            }
        });
        return got[0];
    }

    /**
     * Builds entities named "L" plus the id; labels(4, 1) gives ids 4 and 1 in that order, named
     * "L4" and "L1".
     */
    private static List<LabelEntity> labels(int... ids) {
        List<LabelEntity> l = new ArrayList<>();
        for (int id : ids) {
            l.add(new LabelEntity(id, "L" + id));
        }
        return l;
    }

    private static List<LabelEditEntity> editLabels(int... ids) {
        List<LabelEditEntity> l = new ArrayList<>();
        // Wraps each LabelEntity from labels() in a LabelEditEntity, the form LabelEditor.save
        // takes.
        for (LabelEntity e : labels(ids)) {
            l.add(new LabelEditEntity(e));
        }
        return l;
    }

    private static String ids(List<? extends LabelEntity> list) {
        // Uses List.toString, so ids 3, 7, 12 become "[3, 7, 12]", the exact form the assertions
        // compare with.
        List<Integer> ids = new ArrayList<>();
        for (LabelEntity e : list) {
            ids.add(e.getId());
        }
        return ids.toString();
    }

    static TabLabelItemView tab(RecyclerView strip, int i) {
        // Creates a holder of view type 0 and binds position i into it. The holder is never
        // attached, so this works for rows the strip has not laid out.
        TabLabelItemView holder = (TabLabelItemView) strip.getAdapter().createViewHolder(strip, 0);
        ((TabLabelAdapter) strip.getAdapter()).onBindViewHolder(holder, i);
        return holder;
    }

    static List<String> tabs(RecyclerView strip) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < strip.getAdapter().getItemCount(); i++) {
            // Reads the text of R.id.tab_label_txt in each bound row, in adapter order.
            names.add(((TextView) tab(strip, i).itemView.findViewById(R.id.tab_label_txt)).getText().toString());
        }
        return names;
    }

    static int selected(RecyclerView strip) {
        List<Integer> sel = new ArrayList<>();
        for (int i = 0; i < strip.getAdapter().getItemCount(); i++) {
            // A row counts as selected when its text view reports isSelected().
            if (tab(strip, i).itemView.findViewById(R.id.tab_label_txt).isSelected()) {
                sel.add(i);
            }
        }
        // Fails unless exactly one row is selected, and lists the selected indexes in the message;
        // returns that one index.
        assertEquals("one tab selected: " + sel, 1, sel.size());
        return sel.get(0);
    }

    private static void idle() {
        // Runs the main looper's pending tasks so posted UI updates land before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
