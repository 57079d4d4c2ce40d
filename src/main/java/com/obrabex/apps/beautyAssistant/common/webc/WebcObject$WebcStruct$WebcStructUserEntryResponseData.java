package com.obrabex.apps.beautyAssistant.common.webc;

/**
 * Maps to "user_entry_response_data". JSON keys are the field names exactly, so punishStatus must
 * arrive as "punishStatus", unlike the other all-lowercase keys. goodupgrade and extra are decoded
 * in place as their declared classes. Missing keys leave integers at 0, strings empty and booleans
 * false.
 */
public class WebcObject$WebcStruct$WebcStructUserEntryResponseData extends WebcObject$WebcStruct {
	public WebcObject$WebcString id = new WebcObject$WebcString();
	public WebcObject$WebcString icon = new WebcObject$WebcString();
	public WebcObject$WebcString rawicon = new WebcObject$WebcString();
	public WebcObject$WebcInteger coin = new WebcObject$WebcInteger();
	public WebcObject$WebcString nickname = new WebcObject$WebcString();
	public WebcObject$WebcString about = new WebcObject$WebcString();
	public WebcObject$WebcInteger level = new WebcObject$WebcInteger();
	public WebcObject$WebcInteger receivegoodcounts = new WebcObject$WebcInteger();
	public WebcObject$WebcInteger punishStatus = new WebcObject$WebcInteger();
	public WebcObject$WebcInteger recvtopicgoodcounts = new WebcObject$WebcInteger();
	public WebcObject$WebcInteger age = new WebcObject$WebcInteger();
	public WebcObject$WebcString hometown = new WebcObject$WebcString();
	public WebcObject$WebcString hometowncode = new WebcObject$WebcString();
	public WebcObject$WebcString birth = new WebcObject$WebcString();
	public WebcObject$WebcBool isbusiness = new WebcObject$WebcBool();
	public WebcObject$WebcBool isseller = new WebcObject$WebcBool();
	public WebcObject$WebcString guimiid = new WebcObject$WebcString();
	public WebcObject$WebcInteger signcount = new WebcObject$WebcInteger();
	public WebcObject$WebcBool hassignedtoday = new WebcObject$WebcBool();
	public WebcObject$WebcStruct$WebcStructUserEntryResponseDataGoodupgrade goodupgrade = new WebcObject$WebcStruct$WebcStructUserEntryResponseDataGoodupgrade();
	public WebcObject$WebcInteger friendcount = new WebcObject$WebcInteger();
	public WebcObject$WebcInteger totalgoodcount = new WebcObject$WebcInteger();
	public WebcObject$WebcInteger totaltopiccount = new WebcObject$WebcInteger();
	public WebcObject$WebcStruct$WebcStructUserEntryResponseDataExtra extra = new WebcObject$WebcStruct$WebcStructUserEntryResponseDataExtra();
}
