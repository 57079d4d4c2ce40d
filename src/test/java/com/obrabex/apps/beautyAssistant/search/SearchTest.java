/*
 * Exercises search from the home screen. A typed word is searched when the button is pressed, and
 * the results list mixes tag rows with article rows. Scrolling to the end loads the next page, and
 * once results run out the recommendations follow under their own tag. History survives activity
 * starts, is kept newest first without repeats and is capped at twenty. The last test checks
 * SolifyArrayList's saved contents at a limit of two. rows flattens a list to tag names and
 * article ids, so order can be compared as plain strings.
 */
package com.obrabex.apps.beautyAssistant.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obrabex.apps.beautyAssistant.AccountTestSupport;
import com.obrabex.apps.beautyAssistant.AppTestSupport;
import com.obrabex.apps.beautyAssistant.MainActivity;
import com.obrabex.apps.beautyAssistant.R;
import com.obrabex.apps.beautyAssistant.ServerLog;
import com.obrabex.apps.beautyAssistant.article.detail.ArticleDetailActivity;
import com.obrabex.apps.beautyAssistant.common.view.scroll.ScrollListView;
import com.obrabex.apps.beautyAssistant.common.container.SolifyArrayList;
import com.obrabex.apps.beautyAssistant.commonitem.entity.BaseItemEntity;
import com.obrabex.apps.beautyAssistant.search.entity.SearchTagItemEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    @After
    public void closeWindows() {
        // Closing windows and resetting the account before and after each test keeps the tests
        // from seeing one another's screens or login.
        AppTestSupport.closeWindows();
        AccountTestSupport.reset();
    }

    private static ListView results(SearchActivity search) {
        return ((ScrollListView) search.findViewById(R.id.search_result_listview)).getRefreshableView();
    }

    private static SearchActivity fromHome() {
        MainActivity main = AppTestSupport.launch();
        main.findViewById(R.id.main_head_search).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The search button may start other activities first, so intents are taken until
        // SearchActivity's turns up; running out of intents ends in a NullPointerException.
        while (!SearchActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(main).getNextStartedActivity();
        }
        return AppTestSupport.start(next);
    }

    private static void search(SearchActivity search, String word) {
        ((EditText) search.findViewById(R.id.search_input)).setText(word);
        search.findViewById(R.id.search_btn).performClick();
    }

    /** Rows as the list shows them: tag names and article ids. */
    private static List<String> rows(ListView lv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getCount(); i++) {
            Object o = lv.getItemAtPosition(i);
            if (o instanceof SearchTagItemEntity) {
                out.add(((SearchTagItemEntity) o).getTagName());
            } else if (o instanceof BaseItemEntity) {
                out.add(((BaseItemEntity) o).getId());
            }
        }
        return out;
    }

    /** The list scrolled to its last row, as a pull up does: the next page loads by track. */
    private static void scrollToEnd(ListView lv) {
        // A first visible row of 0 with visible and total both equal to the count puts the last
        // row on screen.
        shadowOf(lv).getOnScrollListener().onScroll(lv, 0, lv.getCount(), lv.getCount());
    }

    @Test
    public void searchShowsHighlightedResultsThenRecommendationsAndOpensTheDetail() {
        SearchActivity search = fromHome();
        long mark = ServerLog.mark();
        // A word of blanks only is rejected with a toast; the log check below shows it was never
        // sent as an empty keyword.
        search(search, "  ");
        assertEquals("请输入搜索词", ShadowToast.getTextOfLatestToast());

        search(search, "面膜");
        ListView lv = results(search);
        AppTestSupport.waitFor("results", () -> rows(lv).size() > 3);
        // The 搜索结果 tag comes first, then the article ids in the order the server returned them.
        assertEquals(List.of("搜索结果", "1001", "1004", "1006"), rows(lv).subList(0, 4));
        assertTrue(ServerLog.since(mark).contains("keyword=面膜"));
        // (?s) lets .* cross line breaks, so the pattern finds keyword= followed only by blanks up
        // to a comma or brace anywhere in the log.
        assertTrue(!ServerLog.since(mark).matches("(?s).*keyword=\\s*[,}].*"));
        assertEquals(View.GONE, search.findViewById(R.id.search_history_layout).getVisibility());
        View header = lv.getAdapter().getView(0, null, lv);
        // The view at position 0 is the no-result header, hidden while results exist.
        assertEquals(View.GONE, header.getVisibility());
        TextView title = lv.getAdapter().getView(2, null, lv).findViewById(R.id.item_listview_text_title_txt);
        Spanned marked = (Spanned) title.getText();
        ForegroundColorSpan[] spans = marked.getSpans(0, marked.length(), ForegroundColorSpan.class);
        // Exactly one span is coloured, and it covers just the searched word.
        assertEquals(1, spans.length);
        assertEquals("面膜", marked.subSequence(marked.getSpanStart(spans[0]), marked.getSpanEnd(spans[0])).toString());

        // Pulling up goes on by track; where the results end, the recommendations follow under their own tag.
        scrollToEnd(lv);
        AppTestSupport.waitFor("more", () -> rows(lv).contains("为你推荐"));
        // Rows 3 to 5 hold the last result, the 为你推荐 tag, then the first recommendation.
        assertEquals(List.of("1006", "为你推荐", "1009"), rows(lv).subList(3, 6));

        lv.performItemClick(lv.getAdapter().getView(2, null, lv), 2, 2);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("id"));
    }

    @Test
    public void wordWithoutResultsShowsNoResultHeaderOverRecommendations() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The nanoTime suffix makes the word unique, so nothing can match it.
        search(search, "找不到的词" + System.nanoTime());
        ListView lv = results(search);
        AppTestSupport.waitFor("recommendations", () -> rows(lv).size() > 3);
        assertEquals(List.of("为你推荐", "1009", "1019"), rows(lv).subList(0, 3));
        View header = lv.getAdapter().getView(0, null, lv);
        assertEquals(View.VISIBLE, header.getVisibility());
        // When nothing matches, the header shows the empty-result text above the recommendations.
        assertEquals(search.getString(R.string.search_result_empty), ((TextView) header).getText().toString());
        // Paging on keeps the one tag: the flag did not change.
        int before = rows(lv).size();
        scrollToEnd(lv);
        AppTestSupport.waitFor("more", () -> rows(lv).size() > before);
        // The count checks that the next page did not add a second 为你推荐 row.
        assertEquals(1, rows(lv).stream().filter(r -> r.equals("为你推荐")).count());
    }

    @Test
    public void historyKeepsTwentyNewestFirstWithoutRepeatsAcrossStarts() {
        SearchActivity first = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(View.VISIBLE, first.findViewById(R.id.search_result_listview).getVisibility());
        search(first, "口红");
        search(first, "面膜");
        // Searching 口红 again moves it to the top instead of adding a repeat.
        search(first, "口红");
        AppTestSupport.waitFor("results", () -> rows(results(first)).size() > 1);
        first.finish();

        SearchActivity second = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView history = second.findViewById(R.id.search_history_listview);
        assertEquals(View.VISIBLE, second.findViewById(R.id.search_history_layout).getVisibility());
        // Two words plus one more row after them; later, with one word left, position 1 opens the
        // clear-history confirmation, so that row is the clear entry.
        assertEquals(3, history.getCount());
        assertEquals(List.of("口红", "面膜"), List.of(history.getItemAtPosition(0), history.getItemAtPosition(1)));

        // Tapping an entry searches it and moves it to the top.
        history.performItemClick(history.getAdapter().getView(1, null, history), 1, 1);
        assertEquals("面膜", ((EditText) second.findViewById(R.id.search_input)).getText().toString());
        AppTestSupport.waitFor("results", () -> rows(results(second)).contains("1001"));
        assertEquals("面膜", history.getItemAtPosition(0));
        ((EditText) second.findViewById(R.id.search_input)).setText("");
        assertEquals(View.VISIBLE, second.findViewById(R.id.search_history_layout).getVisibility());

        // The delete icon removes one entry.
        history.getAdapter().getView(1, null, history).findViewById(R.id.search_history_txt_delete).performClick();
        assertEquals(List.of("面膜"), List.of(history.getItemAtPosition(0)));

        // At most 20 are kept: the oldest go.
        SearchModel model = new SearchModel(second);
        // Twenty-one new words on top of 面膜 make 22 entries; the 20 kept run from 词21 at the top
        // down to 词2, so 词1 and 面膜 are dropped.
        for (int i = 1; i <= 21; i++) {
            model.addSearchHistory("词" + i);
        }
        List<String> kept = new SearchModel(second).getSearchHistoryList();
        assertEquals(20, kept.size());
        assertEquals("词21", kept.get(0));
        assertEquals("词2", kept.get(19));

        // "Clear history" asks first, then empties the list for good.
        history.performItemClick(history.getAdapter().getView(1, null, history), 1, 1);
        assertTrue(ShadowDialog.getLatestDialog() != null);
        AppTestSupport.waitFor("confirm", () -> ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_ok).performClick();
        // A new model reading zero shows the clearing reached the store, not just the screen.
        assertEquals(0, new SearchModel(second).getSearchHistoryList().size());
        assertEquals(View.GONE, second.findViewById(R.id.search_history_layout).getVisibility());
    }

    /** The saved list (search history's store) keeps its first maxSize items after an insert or a removal among them. */
    @Test
    public void savedListFollowsChangesToItsFirstItemsAtTheLimit() {
        // A limit of two under the key LIMIT_TEST; a new instance with the same key reads back
        // what was saved.
        SolifyArrayList<String> list = new SolifyArrayList<>(RuntimeEnvironment.getApplication(), "LIMIT_TEST", 2);
        list.addAll(Arrays.asList("a", "b", "c"));
        list.add(0, "d");
        // After a, b, c, inserting d at 0 gives d, a, b, c, of which only d and a are saved.
        assertEquals(Arrays.asList("d", "a"), new SolifyArrayList<String>(RuntimeEnvironment.getApplication(), "LIMIT_TEST", 2));
        list.remove("d");
        // Removing d shifts b into the first two places, so a and b are saved, which shows the
        // list keeps all four items in memory and saves only the first two.
        assertEquals(Arrays.asList("a", "b"), new SolifyArrayList<String>(RuntimeEnvironment.getApplication(), "LIMIT_TEST", 2));
    }
}
