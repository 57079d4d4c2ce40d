/*
 * Dispatches a link string. Links with scheme "ba" are routed by their authority to the in-app
 * browser, an upgrade check, a download or the article detail screen. Any other link is opened
 * with an external ACTION_VIEW intent. The activity given to execute is kept in a static field
 * while dispatch runs, so the private handlers can use it. The field is cleared again whether
 * dispatch ends normally or by an exception.
 */
package com.obrabex.apps.beautyAssistant;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.elrara.libs.download.FileLoader;
import com.elrara.libs.upgrade.UpgradeLogic;
import com.obrabex.apps.beautyAssistant.article.detail.ArticleDetailActivity;
import com.obrabex.apps.beautyAssistant.browser.http.BrowserActivity;
import com.obrabex.libs.common.ui.Tip;
import com.obrabex.libs.common.util.SwitchLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 此类用作处理，比较特殊的外链
 *
 */
public class LinkFactory {
	
	private static final String TAG = LinkFactory.class.getSimpleName();
	
	public static final String LINK_ACTION_WEBVIEW = "webview";
	public static final String LINK_ACTION_UPGRADE = "upgrade";
	public static final String LINK_ACTION_DOWNLOAD = "download";
	public static final String LINK_ACTION_ARTICLE_DETAIL = "article_detail";
	
	public static final String SCHEME = "ba";
	
	/**
	 * Non-null only during execute; webview, upgrade, downLoad and articleDetail read it, so they
	 * work only when reached through execute.
	 */
	private static Activity activity = null;
	
	/** 
	 * 如下
	 * 
	 * 跳转到webview：
	 * ba://webview?title=&url
	 * 功能 ：打开应用的webview，url参数，为真实链接地址。
	 * 规则： 参数url，需要urlencode。
	 *
	 * 升级检测：
	 * ba://upgrade 
	 * 功能 :检测是否版本升级
	 * 规则：无参数 
	 *
	 *
	 * 下载： 
	 * ba://download?url=&title=&desc
	 * 功能：用业务形式处理下载。
	 * 规则：需要传url，title，desc参数。参数urldecode
	 * 
	 * 
	 * 跳转到文章详情
	 * ba://article_detail?url=&id=
	 * 功能 ：跳转到文章详情，url参数为urlencode后的文章地址，id为文章id
	 *  
	 * @param activity
	 * @param link
	 */
	
	public static boolean execute(Activity activity, String link) {
		
		SwitchLogger.d(TAG, "LinkFactory.execute() link = " + link);
		
		// Null or empty input returns false before the static activity is set.
		if(null == link || "".equals(link)) {
			return false;
		}
		
		boolean result = false;
		try {
			link = link.trim();
			
			LinkFactory.activity = activity;
			
			Uri uri = Uri.parse(link);
		    String scheme = uri.getScheme();
		    if(SCHEME.equals(scheme)) {
		    	internalLink(uri);
		    }else{
		    	//其他链接，用浏览器打开
		    	LinkFactory.http(activity, link);
		    }
		    
		    LinkFactory.activity = null;
		    
		    // True means no exception was thrown, even when an unknown authority did nothing.
		    result = true;
			
		}catch(Exception e) {
			e.printStackTrace();
			LinkFactory.activity = null;
		    return false;
		}
		
		return result;
	}
	
	public static void http(Activity activity, String url) {
		try {
			final Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setData(Uri.parse(url));
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			// Only a missing handler is caught here; other exceptions from http reach the catch in
			// execute.
			Tip.show(activity, "打开失败，未找到浏览器");
		}
	}
	
	private static void internalLink(Uri uri) {
		
		String authority = uri.getAuthority();
		// An authority that matches none of the four actions falls through and nothing happens.
		if(LINK_ACTION_WEBVIEW.equals(authority)) {
			webview(uri);
		}else if(LINK_ACTION_UPGRADE.equals(authority)) {
			upgrade();
		}else if(LINK_ACTION_DOWNLOAD.equals(authority)) {
			downLoad(uri);
		}else if(LINK_ACTION_ARTICLE_DETAIL.equals(authority)) {
			articleDetail(uri);
		}
		
		return;
		
	}
		
	private static void webview(Uri uri) {
		String title = uri.getQueryParameter("title");
		String url = uri.getQueryParameter("url");

		try {
			// getQueryParameter has already decoded once, so this second decode undoes a second
			// encoding layer: "http%253A" becomes "http%3A" and then "http:". A missing url
			// parameter makes decode throw, and execute then returns false.
			url = URLDecoder.decode(url,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		BrowserActivity.start(activity, title, url);
	}
	
	private static void upgrade() {
		UpgradeLogic.checkUpgrade(activity);
	}
	
	private static void downLoad(Uri uri) {
		// The raw encoded query is split by hand on literal markers, so percent-encoded '&' or '='
		// inside values survive and are decoded only once below.
		String query = uri.getEncodedQuery();
		final String url = "url=";
		final String title = "&title=";
		final String desc = "&desc=";
		
		// The download is silently skipped unless all three markers appear.
		if(query.indexOf(url) < 0 || query.indexOf(title) < 0 ||  query.indexOf(desc) < 0) {
			return;
		}
		

		String urlStr = "";
		String titleStr = "";
		String descStr = "";
		// For "url=a&title=b&desc=c", splitting on "&title=" gives "url=a" and "b&desc=c", and
		// substring(4) gives "a". Splitting the rest on "&desc=" then gives "b" and "c". Either
		// order works, but the query must start with "url=".
		if(query.indexOf(title) < query.indexOf(desc)) {
			String[] strs = query.split(title, -1);
			urlStr = strs[0].substring(url.length());
			strs = strs[1].split(desc, -1);
			titleStr = strs[0];
			descStr = strs[1];
		}else{
			String[] strs = query.split(desc, -1);
			urlStr = strs[0].substring(url.length());
			strs = strs[1].split(title, -1);
			descStr = strs[0];
			titleStr = strs[1];
		}
		try {
			urlStr = URLDecoder.decode(urlStr,"UTF-8");
			titleStr = URLDecoder.decode(titleStr,"UTF-8");
			descStr = URLDecoder.decode(descStr,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		FileLoader.load(activity, urlStr, titleStr, descStr);
	}
	
	private static void articleDetail(Uri uri) {
		String url = uri.getQueryParameter("url");
		String id = uri.getQueryParameter("id");

		try {
			// Same double decoding as in webview; id is passed on with only the decoding done by
			// getQueryParameter.
			url = URLDecoder.decode(url,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		ArticleDetailActivity.start(activity, url, id);
	}

}
