/*
 * Holds the preference key that records whether the label-editing guide has been shown.
 */
package com.obrabex.apps.beautyAssistant.guide;

public class GuideCfg {
    public static final String GUIDE_EDIT_LABEL = "GUIDE_EDIT_LABEL"; // 编辑标签页的用户引导
}
