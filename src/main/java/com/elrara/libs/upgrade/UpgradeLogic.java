/*
 * Starts an upgrade check and holds back its result while the host activity is paused.
 * checkUpgrade fetches upgrade info and, if the activity is still alive, wraps the check in a
 * runnable that showUpgrade either runs at once or parks. The host must call the paused and
 * resumed hooks from its lifecycle. Resuming clears the flag and runs the parked runnable once.
 */
package com.elrara.libs.upgrade;

import android.app.Activity;

public class UpgradeLogic {

    private static Runnable upGradeRunnable;

    private static boolean isActivityPause = false;

    public static void checkUpgrade(final Activity activity) {
        UpgradeModel.getUpgradeInfo(activity,
                new UpgradeModel.Callback() {
                    @Override
                    public void onError() {}

                    @Override
                    public void onSuccess(final UpgradeParam upgradeParam) {
                        if (activity != null && !activity.isFinishing()) {
                            showUpgrade(new Runnable() {
                                @Override
                                public void run() {
                                    new UpgradeManager(activity, upgradeParam).check();
                                }
                            });
                        }
                    }
        });
    }


    private static void showUpgrade(Runnable runnable) {
        if (!isActivityPause) {
            runnable.run();
        } else {
            // Only the latest parked runnable is kept; an earlier one is overwritten.
            upGradeRunnable = runnable;
        }
    }


    public static void saveUpgradeBussinessWhenPaused() {
        isActivityPause = true;
    }


    public static void activeUpgradeBusinessWhenResumed() {
        isActivityPause = false;
        if (upGradeRunnable != null) {
            upGradeRunnable.run();
            upGradeRunnable = null;
        }
    }
}
