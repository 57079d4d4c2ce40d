/*
 * Event id constants for reporting tab clicks.
 */
package com.obrabex.apps.beautyAssistant.report;

public class ReportEventIdConfig {

    public final static String TAB_FIRST_CLICK = "tab_device_first_click";
    public final static String TAB_CLICK = "tab_click";

}
