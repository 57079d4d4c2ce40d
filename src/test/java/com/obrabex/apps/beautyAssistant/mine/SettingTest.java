/*
 * One Robolectric walk through settings for a logged-in user. A 300 KB file is written into the
 * image cache directory before launch. The test then checks the version text, a cache size that
 * includes that file, and that confirming the clear dialog zeroes the size and deletes the file.
 * It also checks the market link, the upgrade check's progress dialog followed by its upgrade
 * dialog, and logout, which hides the button and updates the mine page beneath.
 */
package com.obrabex.apps.beautyAssistant.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elrara.libs.bitmaploader.util.ImageCacheUtil;
import com.elrara.libs.login.AccountSystem;
import com.elrara.libs.sharedpreference.SharedPrefInstanceUtil;
import com.obrabex.apps.beautyAssistant.AccountTestSupport;
import com.obrabex.apps.beautyAssistant.AppTestSupport;
import com.obrabex.apps.beautyAssistant.CleanAppState;
import com.obrabex.apps.beautyAssistant.MainActivity;
import com.obrabex.apps.beautyAssistant.R;
import com.obrabex.apps.beautyAssistant.main.mine.MineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class SettingTest extends CleanAppState {

    private final Context app = RuntimeEnvironment.getApplication();


    @Test
    public void settingsClearTheCacheCheckForUpgradeAndLogOut() throws IOException {
        AccountTestSupport.login();
        File cached = new File(ImageCacheUtil.getImageCacheDir(app), "cached-picture");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 300 × 1024 = 307200 bytes, and 307200 / 1048576 ≈ 0.293 MB, hence the 0.29 lower
            // bound checked below.
            out.write(new byte[300 * 1024]);
        }
        MainActivity main = AppTestSupport.launch();
        // The start-up upgrade check is waited for first; the test runs its own check later.
        AppTestSupport.waitFor("start's upgrade check", () -> "".equals(
                SharedPrefInstanceUtil.getInstance(main).getString("app_wall_hide_versions", "-")));
        main.findViewById(R.id.main_head_mine).performClick();
        MineActivity mine = AccountTestSupport.openOver(main);
        mine.findViewById(R.id.mine_setting_txt).performClick();
        SettingActivity setting = AccountTestSupport.openOver(mine);

        assertEquals("美容助手V1.0.0", text(setting, R.id.setting_version_txt));
        // The size appears asynchronously; a text ending in "MB" means it has been computed.
        AppTestSupport.waitFor("cache size", () -> text(setting, R.id.setting_clean_cache_size_txt).endsWith("MB"));
        String size = text(setting, R.id.setting_clean_cache_size_txt);
        assertTrue(size, Float.parseFloat(size.replace("MB", "")) >= 0.29f);
        setting.findViewById(R.id.setting_clean_cache_layout).performClick();
        // Clearing asks for confirmation; the dialog's OK button starts it.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_ok).performClick();
        AppTestSupport.waitFor("cache cleared", () -> "已经清空所有缓存啦".equals(ShadowToast.getTextOfLatestToast()));
        // An empty cache shows with two decimals, "0.00MB".
        assertEquals("0.00MB", text(setting, R.id.setting_clean_cache_size_txt));
        assertFalse(cached.exists());

        setting.findViewById(R.id.setting_market_comment_layout).performClick();
        assertEquals("market://details?id=com.obrabex.apps.beautyAssistant",
                shadowOf(setting).getNextStartedActivity().getData().toString());

        // The progress dialog shows at once; the upgrade dialog follows once the check answers.
        setting.findViewById(R.id.setting_check_upgrade_layout).performClick();
        assertEquals("正在获取最新版本信息", dialogText(R.id.progress_dialog_content));
        AppTestSupport.waitFor("upgrade dialog", () -> dialogText(R.id.upgrade_title_txt) != null);

        assertEquals(View.VISIBLE, setting.findViewById(R.id.setting_logout_btn).getVisibility());
        setting.findViewById(R.id.setting_logout_btn).performClick();
        // Logout hides the button, ends the session and updates the mine page still open
        // underneath.
        assertEquals(View.GONE, setting.findViewById(R.id.setting_logout_btn).getVisibility());
        assertFalse(AccountSystem.getInstance(app).isLogon());
        assertEquals("未登录", text(mine, R.id.mine_name_txt));
    }

    private static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when there is no dialog, it is not showing, or it lacks the view. That lets
        // waitFor poll until the upgrade dialog takes the progress dialog's place.
        TextView text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id);
        return text == null ? null : text.getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
