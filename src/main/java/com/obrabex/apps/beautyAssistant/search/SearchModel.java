/*
 * Keeps recent search keywords, newest first and at most twenty, and posts search queries to the
 * article search endpoint. While parsing, getData's anonymous request callback records the
 * response's track, more-results flag, result flag and word list. It then hands these, with the
 * parsed articles, to the caller's Callback. Success and failure are both dropped once the
 * activity is finishing.
 */
package com.obrabex.apps.beautyAssistant.search;

import android.app.Activity;

import com.elrara.libs.http.DTHttpRequest;
import com.elrara.libs.http.HttpRequest;
import com.obrabex.apps.beautyAssistant.common.container.SolifyArrayList;
import com.obrabex.apps.beautyAssistant.commonitem.entity.BaseItemEntity;
import com.obrabex.apps.beautyAssistant.commonitem.entity.CommonItemParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchModel {
    private Activity    activity;
    private static final String URL_SEARCH = "/v1/article_search.json";

    private static final int HISTORY_MAX_COUNT = 20;

    private SolifyArrayList<String> historyList;

    public SearchModel(Activity activity) {
        this.activity = activity;

        historyList = new SolifyArrayList<String>(activity, "SEARCH_HISTORY", HISTORY_MAX_COUNT);
    }

    public List<String> getSearchHistoryList() {
        return historyList;
    }

    /**
     * A repeated keyword moves to the front instead of being duplicated. With 20 stored, a new
     * keyword first drops the oldest at index 19, leaving 20 after insertion. A keyword already
     * stored is removed first, leaving 19, so nothing else is dropped.
     */
    public void addSearchHistory(String keyword) {
        if (historyList.contains(keyword)) {
            historyList.remove(keyword);
        }

        if (historyList.size() >= HISTORY_MAX_COUNT) {
            historyList.remove(historyList.size() - 1);
        }

        historyList.add(0, keyword);
    }

    public void getData(String keyword, String track, final Callback callback) {
        DTHttpRequest.create(activity, URL_SEARCH, new HttpRequest.Callback<List<BaseItemEntity>>() {
            // The track field here shadows getData's parameter. onSucc reports the track parsed
            // from the response, while addRequestParam below, outside this class, sends the
            // argument.
            private int     flag;
            private boolean hasMore;
            private String  track   = "";
            private List<String> wordList = new ArrayList<String>();
            @Override
            public void onSucc(List<BaseItemEntity> list) {
                if (null != activity && !activity.isFinishing()) {
                    callback.onSuccess(list, track, hasMore, flag, wordList);
                }
            }

            @Override
            public void onFail(int reason, String msg) {
                if (null != activity && !activity.isFinishing()) {
                    callback.onError();
                }
            }

            @Override
            public List<BaseItemEntity> doParse(JSONObject json) throws JSONException {
                // getJSONObject and getJSONArray throw when "data", "wordlist" or "article" is
                // missing, failing the parse. The opt calls fall back to "" or 0 instead.
                json            = json.getJSONObject("data");
                track = json.optString("track");
                // Only the integer 1 means more results; any other value, including an absent key,
                // gives false.
                hasMore = json.optInt("hasMore") == 1;
                flag    = json.optInt("resultFlag");
                JSONArray wordsJson = json.getJSONArray("wordlist");
                for (int i = 0; i < wordsJson.length(); i++) {
                    wordList.add(wordsJson.getString(i));
                }
                return CommonItemParser.parseList(json.getJSONArray("article"));
            }
        }).addRequestParam("track", track).addRequestParam("keyword", keyword).sendPost();
    }

    interface Callback {
        void onSuccess(List<BaseItemEntity> list, String track, boolean hasMore, int flag, List<String> wordList);
        void onError();
    }
}
