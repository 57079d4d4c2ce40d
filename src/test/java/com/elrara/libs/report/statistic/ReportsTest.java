/*
 * Launches the main activity and checks two reporting paths. In the first, the device report and
 * the daily active ping reach the server, and their totals are read back from its counts endpoint
 * through count. In the second, clicks on the home tabs are recorded as events in MobclickAgent's
 * event list.
 */
package com.elrara.libs.report.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.elrara.libs.report.ReportClient;
import com.obrabex.apps.beautyAssistant.AppTestSupport;
import com.obrabex.apps.beautyAssistant.CleanAppState;
import com.obrabex.apps.beautyAssistant.MainActivity;
import com.obrabex.apps.beautyAssistant.R;
import com.obrabex.libs.common.util.IdUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest extends CleanAppState {

    @Test
    public void startSendsDeviceReportAndTheDailyActivePingOnceADay() throws Exception {
        MainActivity main = AppTestSupport.launch();
        Context app = main.getApplicationContext();
        String id = IdUtil.getDeviceUniqueId(app);
        // Waits until exactly one device report for this device id has been counted. The key must
        // also contain "isMiui=0".
        AppTestSupport.waitFor("device report", () -> count("info_upload " + id, "isMiui=0") == 1);
        AppTestSupport.waitFor("first active ping", () -> !StatisticPreferenceManager.getIsFirstEnterApp(app));
        assertEquals(1, count("active " + id + " open", ""));

        // The same day: no second ping; the next day: one more.
        ReportClient.postDeviceIdOpenApp(app);
        long today = StatisticPreferenceManager.getPostTimeOpenApp(app);
        // Moves the stored send time back by exactly one day (86,400,000 ms), so the next call
        // sees a new day and sends again.
        StatisticPreferenceManager.setPostTimeOpenApp(app, today - 24 * 3600 * 1000L);
        ReportClient.postDeviceIdOpenApp(app);
        // The wait ends once the send time has been written at or after its earlier value.
        AppTestSupport.waitFor("next day's ping", () -> StatisticPreferenceManager.getPostTimeOpenApp(app) >= today);
        assertEquals(2, count("active " + id + " open", ""));
    }

    @Test
    public void tabClicksGoToUmeng() {
        MainActivity main = AppTestSupport.launch();
        RecyclerView tabs = main.findViewById(R.id.home_label_list_view);
        // More than two items guarantees that child index 1 exists.
        AppTestSupport.waitFor("tabs", () -> tabs.getAdapter() != null && tabs.getAdapter().getItemCount() > 2);
        // Measures with MeasureSpec.EXACTLY at 1080 by 120 and then lays out. A RecyclerView
        // creates no children until layout, so getChildAt(1) would otherwise be null.
        tabs.measure(1080 | 0x40000000, 120 | 0x40000000);
        tabs.layout(0, 0, 1080, 120);
        // Clears earlier events so that only these two clicks are counted.
        MobclickAgent.events.clear();
        tabs.getChildAt(1).performClick();
        tabs.getChildAt(1).performClick();
        // The first click on this device yields tab_click and then tab_device_first_click. The
        // second click yields only tab_click, for 3 events in that order.
        assertEquals(3, MobclickAgent.events.size());
        MobclickAgent.Event first = MobclickAgent.events.get(1);
        assertEquals("tab_device_first_click", first.id);
        String tabId = first.attributes.get("click");
        assertFalse(tabId.isEmpty());
        for (int i : new int[] {0, 2}) {
            assertEquals("tab_click", MobclickAgent.events.get(i).id);
            assertEquals(tabId, MobclickAgent.events.get(i).attributes.get("click"));
        }
    }

    /** How often the stand-in server counted a report whose key starts with prefix and holds part. */
    private static int count(String prefix, String part) throws Exception {
        // The JSON body's "data" object maps each report key to the number of times the server
        // counted it.
        try (InputStream in = new URL("http://tool.sample-host.example/counts").openStream()) {
            JSONObject counts = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
            int n = 0;
            // Sums every matching key, so keys that share the prefix but differ later add
            // together. The result is 0 when nothing matches.
            for (Iterator<String> keys = counts.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (key.startsWith(prefix) && key.contains(part)) {
                    n += counts.getInt(key);
                }
            }
            return n;
        }
    }
}
