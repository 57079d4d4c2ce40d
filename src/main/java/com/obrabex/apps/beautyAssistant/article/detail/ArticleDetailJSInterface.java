/*
 * Bridge object the article page calls from JavaScript to share, view pictures, open another
 * article or open a link. Each entry point takes a JSON string. Share, ViewPictures and
 * OpenArticle move their work onto the UI thread with runOnUiThread, because WebView calls bridge
 * methods on one of its own threads rather than the main one. Share opens a share board and
 * reports a share action for the stored article id when sharing succeeds. OpenArticle passes url
 * and id to the Callback, which the activity turns into a new detail screen. Malformed JSON is
 * printed and otherwise ignored.
 */
package com.obrabex.apps.beautyAssistant.article.detail;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.elrara.libs.share.ShareController;
import com.elrara.libs.share.ShareListener;
import com.elrara.libs.share.platform.SharePlatform;
import com.elrara.libs.share.util.ShareUtil;
import com.obrabex.apps.beautyAssistant.LinkFactory;
import com.obrabex.apps.beautyAssistant.article.report.ReportActicleAction;
import com.obrabex.apps.beautyAssistant.browser.photo.PhotoBrowserDialog;
import com.obrabex.apps.beautyAssistant.config.ServerCfg;
import com.obrabex.libs.common.util.SwitchLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleDetailJSInterface {
	private final static String TAG = ArticleDetailJSInterface.class.getSimpleName();
    private final Activity activity;
    private String articleId;
    private Callback callback;

    /**
     * articleId is fixed when the bridge is built, so shares are reported against that article
     * even after the WebView moves to another page.
     */
    public ArticleDetailJSInterface(Activity activity, String articleId, Callback callback) {
        this.activity = activity;
        this.articleId = articleId;
        this.callback = callback;
    }
    
	// { "title": "title", "desc": "desc", "link": "url", "image": "img url" }
    @JavascriptInterface
    public void Share(final String args, final int callbackid) {
        SwitchLogger.d(TAG,"called share,data:" + args);
        // Empty args return here, before any work is posted to the UI thread.
        if (TextUtils.isEmpty(args)) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // getString throws when any of the four keys is missing, so nothing is shared
                    // in that case.
                    JSONObject jsonObject = new JSONObject(args);
                    String title = jsonObject.getString("title");
                    String content = jsonObject.getString("desc");
                    String imgUrl = jsonObject.getString("image");
                    String targetUrl = jsonObject.getString("link");
                    // A link that does not start with http: or https: is taken as relative to
                    // ServerCfg.HOST; for example, "/a/1.html" becomes HOST followed by
                    // "/a/1.html".
                    if (!targetUrl.startsWith("http:") && !targetUrl.startsWith("https:")) {
            			targetUrl = ServerCfg.HOST + targetUrl;
            		}
                    ShareController controller = new ShareController(activity, "");
                    ShareUtil.prepareToShare(controller, title, content, imgUrl, targetUrl);
                    
                    controller.setShareListener(new ShareListener() {
						
						@Override
						public void onShareSucc(SharePlatform platform) {
							// Only a successful share is reported, as a share action for this
							// article.
							ReportActicleAction.report(activity, articleId, ReportActicleAction.ACTION_SHARE);
						}
						
						@Override
						public void onShareFail(SharePlatform platform) {
							
						}
						
						@Override
						public void onShareClick(SharePlatform platform) {
							
						}
						
						@Override
						public void onShareCancel(SharePlatform platform) {
							
						}
                    });
                    
                    controller.showShareBoard();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    
    @JavascriptInterface
	public void ViewPictures(final String args, final int callbackid) {
    	SwitchLogger.d(TAG, "called view pictures,data:" + args);
		activity.runOnUiThread(new Runnable() {
			
			public void run() {
				parseViewPictures(args);
			}
		});
	}
    
    /**
     * Expects an object with an images array and an index. An empty array returns without opening
     * anything, and index is passed unchanged to PhotoBrowserDialog as the starting picture.
     */
    private void parseViewPictures(String args) {
		if (TextUtils.isEmpty(args)) {
			return;
		}
		try {
			JSONObject json = new JSONObject(args);
			JSONArray imageJsonArray = json.getJSONArray("images");
			if (imageJsonArray == null || imageJsonArray.length() == 0) {
				return;
			}
			List<String> imageList = new ArrayList<>();
			for (int i = 0; i < imageJsonArray.length(); i++) {
				imageList.add(imageJsonArray.getString(i));
			}
			int index = json.getInt("index");
			new PhotoBrowserDialog(activity, imageList, index).show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
    
	@JavascriptInterface
	public void OpenArticle(final String args, final int callbackid) {
		SwitchLogger.d(TAG, "called open article,data:" + args);
		if (TextUtils.isEmpty(args)) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			
			public void run() {
				onOpenArticle(args);
			}
		});
	}

	/**
	 * Both url and id are required. When callback is null, the request is dropped after parsing.
	 */
	private void onOpenArticle(String args) {
		try {
			JSONObject json = new JSONObject(args);
			String url = json.getString("url");
			String id = json.getString("id");
			if (callback != null) {
			    callback.onOpenArticle(url, id);
            }
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@JavascriptInterface
    public void OpenLink(final String args, final int callbackid) {
	    SwitchLogger.d(TAG, "called open link,data:" + args);
        if (TextUtils.isEmpty(args)) {
            return;
        }
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                onOpenLink(args);
            }
        });
    }

    /**
     * Hands the url directly to LinkFactory, which decides how it opens.
     */
    private void onOpenLink(String args) {
        try {
            JSONObject json = new JSONObject(args);
            String url = json.getString("url");
            LinkFactory.execute(activity, url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * The activity implements this to start a new detail screen for a linked article.
	 */
	public interface Callback {
	    void onOpenArticle(String url, String id);
	    
	}
	
}
