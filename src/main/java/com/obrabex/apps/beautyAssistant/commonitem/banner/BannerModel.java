/*
 * Fetches the banner list for a category and delivers it wrapped in a single BannerItemEntity. The
 * request's parse hook turns the JSON "data" array into BannerEntity objects. The success hook
 * forwards them to the caller only when the list is non-empty.
 */
package com.obrabex.apps.beautyAssistant.commonitem.banner;

import android.content.Context;

import com.elrara.libs.http.DTHttpRequest;
import com.elrara.libs.http.HttpRequest;
import com.obrabex.apps.beautyAssistant.commonitem.entity.BannerEntity;
import com.obrabex.apps.beautyAssistant.commonitem.entity.BannerItemEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerModel {
    private static final String BANNER_DATA_URL = "/v1/banner_get.json";

    public static void getBannerData(Context context, int cateId, final BannerCallback callback) {
        DTHttpRequest.create(context, BANNER_DATA_URL, new HttpRequest.Callback<List<BannerEntity>>() {

            @Override
            public void onSucc(List<BannerEntity> result) {
                // A null or empty result produces no callback at all, including the null that
                // parse returns for an empty array. onFail below is also empty, so in those cases
                // the caller hears nothing.
                if (null != callback && result != null && result.size() > 0) {
                    callback.onSucc(new BannerItemEntity(result));
                }
            }

            @Override
            public void onFail(int statusCode, String errorMsg) {
            }

            @Override
            public List<BannerEntity> doParse(JSONObject json) throws JSONException {
                return parse(json);
            }
        }).addRequestParam("cateId", String.valueOf(cateId)).sendGet();
    }

    private static List<BannerEntity> parse(JSONObject json) throws JSONException {
        if (null != json) {
            // getJSONArray throws JSONException when "data" is missing or not an array.
            JSONArray jsonArray = json.getJSONArray("data");
            if (null != jsonArray && jsonArray.length() != 0) {
                List<BannerEntity> result = new ArrayList<>();
                for (int i = 0, j = jsonArray.length(); i < j; i++) {
                    BannerEntity bannerEntity = parseItem(jsonArray.getJSONObject(i));
                    if (bannerEntity != null) {
                        result.add(bannerEntity);
                    }
                }
                return result;
            }
        }

        return null;
    }

    /**
     * getString throws when any of the four keys is missing, and that exception aborts the whole
     * list parse, not just this item. The "pic" field is stored as pinFigure.
     */
    private static BannerEntity parseItem(JSONObject jsonObj) throws JSONException {
        BannerEntity bannerEntity = new BannerEntity();
        bannerEntity.setId(jsonObj.getString("id"));
        bannerEntity.setTitle(jsonObj.getString("title"));
        bannerEntity.setLink(jsonObj.getString("link"));
        bannerEntity.setPinFigure(jsonObj.getString("pic"));

        return bannerEntity;
    }

    public interface BannerCallback {
        void onSucc(BannerItemEntity bannerItemEntity);
    }
}
