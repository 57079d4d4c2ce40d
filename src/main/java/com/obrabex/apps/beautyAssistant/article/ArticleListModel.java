/*
 * Fetches one page of articles for a category and returns the parsed items with a paging track, a
 * hasMore flag and a count of new items. Only one request per instance runs at a time: getData
 * sets isRefreshing and drops further calls until success or failure clears it. doParse fills the
 * callback's track, hasMore and updateCount fields, which onSucc passes on, and places advert
 * placeholders among the articles by their position in the whole list.
 */
package com.obrabex.apps.beautyAssistant.article;

import android.app.Activity;

import com.elrara.libs.http.DTHttpRequest;
import com.elrara.libs.http.HttpRequest;
import com.obrabex.apps.beautyAssistant.commonitem.entity.AdvertItemEntity;
import com.obrabex.apps.beautyAssistant.commonitem.entity.BaseItemEntity;
import com.obrabex.apps.beautyAssistant.commonitem.entity.CommonItemParser;
import com.obrabex.apps.beautyAssistant.configCenter.CC_Manager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章分类列表接口
 */

public class ArticleListModel {
    /**
     * Results are delivered only while the activity passed to the constructor is not finishing;
     * otherwise neither method is called.
     */
    interface Callback {
        abstract void onSuccess(List<BaseItemEntity> resultList, String track, boolean hasMore, int updateCount);

        abstract void onError(int errorCode);
    }

    private static final String URL_ARTICLE_LIST = "/v1/article_get.json";

    public static final int TYPE_PULL_UP = 1;
    public static final int TYPE_PULL_DOWN = 2;
    public static final int OFFSET_FIRST_AD = 4;

    private Activity activity;
    private boolean isRefreshing = false;

    ArticleListModel(Activity activity) {
        this.activity = activity;
    }

    void getData(int cateId, final int pullType, String track, final int currentSize, final Callback callback) {
        // A call made while a request is in flight gets no callback at all, so a refresh and a
        // load-more never overlap.
        if (isRefreshing) {
            return;
        }
        isRefreshing = true;

        DTHttpRequest.create(activity, URL_ARTICLE_LIST, new HttpRequest.Callback<List<BaseItemEntity>>() {
            boolean hasMore;
            String track;
            int updateCount;

            @Override
            public void onSucc(List<BaseItemEntity> baseItemEntities) {
                isRefreshing = false;
                // isRefreshing is cleared before this check, so later requests still run after a
                // result is discarded.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                callback.onSuccess(baseItemEntities, track, hasMore, updateCount);
            }

            @Override
            public void onFail(int errCode, String errStr) {
                isRefreshing = false;
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                callback.onError(errCode);
            }

            @Override
            public List<BaseItemEntity> doParse(JSONObject originalObject) throws JSONException {
                JSONObject data = originalObject.getJSONObject("data");
                track = data.optString("track");
                hasMore = data.optInt("hasMore") == 1;
                updateCount = data.optInt("updateNum");

                List<BaseItemEntity> dataList = CommonItemParser.parseList(data.getJSONArray("article"));
                return getResponseList(dataList, currentSize, pullType);
            }
        })
                .addRequestParam("cateId", String.valueOf(cateId))
                .addRequestParam("pullType", String.valueOf(pullType))
                .addRequestParam("track", track)
                .sendPost();
    }

    private List<BaseItemEntity> getResponseList(List<BaseItemEntity> list, int currentSize, int pullType) {
        int adInternal = CC_Manager.sharedInstance().cc.product.ad_interval;
        // A pull-down restarts the list, so positions count from the top; a pull-up continues from
        // currentSize.
        if (pullType == TYPE_PULL_DOWN) {
            currentSize = 0;
        }
        // The bound is inclusive and reads the growing size, so an ad can land right after the
        // last article; e.g. pull-down, ad_interval 3 and 10 articles put ads at indices 3, 7 and
        // 11, with three articles between ads and one at the end.
        for (int i = 0; i <= list.size(); i++) {
            if (currentSize + i + 1 >= OFFSET_FIRST_AD) {
                if (currentSize + i + 1 == OFFSET_FIRST_AD) {
                    list.add(i, new AdvertItemEntity());
                } else if ((currentSize + i + 1 - OFFSET_FIRST_AD) % (adInternal + 1) == 0) {
                    list.add(i, new AdvertItemEntity());
                }
            }
        }
        return list;
    }

}
