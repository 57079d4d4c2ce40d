/*
 * Fetches the label configuration from the server, caches its category block in shared preferences
 * and parses it into categories. load posts the request, then parses and caches the response and
 * reports the custom categories to an optional callback. getAllLabelsList later reads that cache
 * to build one flat list: fixed system labels first, then every category's labels. LoginObserver
 * refreshes the cache on login by calling load without a callback. ClassifiedLabelsEntity parses
 * one category and tags each of its labels with the category name as its type.
 */
package com.obrabex.apps.beautyAssistant.main.home.label.model;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.elrara.libs.http.DTHttpRequest;
import com.elrara.libs.http.HttpRequest;
import com.elrara.libs.sharedpreference.SharedPrefInstanceUtil;
import com.obrabex.apps.beautyAssistant.main.home.label.edit.model.LabelEditEntity;
import com.obrabex.libs.common.util.SwitchLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllLabelsModel {

    public static final String V1_CONFIG_SYNC_JSON = "/v1/config_sync.json";

    /**
     * With a null callback both outcomes are dropped and the call only refreshes the cache, as in
     * LoginObserver.
     */
    public static void load(final Context context, @Nullable final ObtainCallback callback) {
        DTHttpRequest.create(context, V1_CONFIG_SYNC_JSON, new HttpRequest.Callback<List<ClassifiedLabelsEntity>>() {

            @Override
            public void onSucc(List<ClassifiedLabelsEntity> classifiedLabelsEntities) {
                if (callback != null) {
                    callback.onSucc(classifiedLabelsEntities);
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (callback != null) {
                    callback.onFail();
                }
            }

            @Override
            public List<ClassifiedLabelsEntity> doParse(JSONObject jsonObject) throws JSONException {
                // A missing data or cate object throws JSONException from getJSONObject.
                JSONObject allLabelJson = jsonObject.getJSONObject("data").getJSONObject("cate");
                // The whole cate block, system labels included, is cached before the custom part
                // is parsed, so it is saved even if that parse then fails.
                saveAllLabelJson(context, allLabelJson.toString());
                JSONArray customLabelJson = allLabelJson.getJSONArray("custom");
                return ClassifiedLabelsEntity.parseList(customLabelJson);
            }
        }).sendPost();
    }

    public static List<LabelEditEntity> getAllLabelsList(Context context) {
        return getAllLabelsList(context, null);
    }

    /**
     * Builds the flat list from the cached JSON, using defaultJObj only when the cache is empty.
     * Any parse failure is caught and yields a new empty list, never a partial one.
     */
    public static List<LabelEditEntity> getAllLabelsList(Context context, JSONObject defaultJObj) {
        List<LabelEditEntity> list;
        try {
            JSONObject rootObject;
            if (TextUtils.isEmpty(getLocalAllLabelJson(context)) && defaultJObj != null) {
                rootObject = defaultJObj;
            } else {
                rootObject = new JSONObject(getLocalAllLabelJson(context));
            }
            SwitchLogger.d("AllLabelsModel", "getAllLabelsList: getNew, json=" + getLocalAllLabelJson(context));
            JSONArray pinnedArray = rootObject.getJSONArray("system");
            // System labels come first and are marked non-editable.
            list = parsePinnedLabel(pinnedArray);
            List<ClassifiedLabelsEntity> classifiedLabelsEntityList = ClassifiedLabelsEntity.parseList(rootObject.getJSONArray("custom"));
            for (ClassifiedLabelsEntity items : classifiedLabelsEntityList) {
                // Category labels follow in category order, keeping the type set by
                // ClassifiedLabelsEntity.parse.
                list.addAll(items.getLabelEntityList());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            list = new ArrayList<>();
        }
        return list;
    }

    private static List<LabelEditEntity> parsePinnedLabel(JSONArray pinnedArray) throws JSONException {
        List<LabelEditEntity> labelEditEntityList = new ArrayList<>();
        for (int i = 0; i < pinnedArray.length(); i++) {
            LabelEditEntity labelEditEntity = new LabelEditEntity(LabelEntity.parse(pinnedArray.getJSONObject(i)));
            // Marks these labels as fixed, so the item views hide their operate icon.
            labelEditEntity.setCanEdit(false);
            labelEditEntityList.add(labelEditEntity);
        }
        return labelEditEntityList;
    }

    public interface ObtainCallback {
        void onSucc(List<ClassifiedLabelsEntity> classifiedLabelsEntityList);

        void onFail();
    }

    private static void saveAllLabelJson(Context context, String json) {
        SharedPrefInstanceUtil.getInstance(context).put("All_Label_Json", json);
    }

    private static String getLocalAllLabelJson(Context context) {
        return SharedPrefInstanceUtil.getInstance(context).getString("All_Label_Json", "");
    }

    public static class LoginObserver implements Observer {

        private Context context;

        public LoginObserver(Context context) {
            // Stores the application context, not the caller's, so the observer holds no Activity.
            this.context = context.getApplicationContext();
        }

        @Override
        public void update(Observable observable, Object data) {
            // Only a Boolean true payload triggers a refresh; anything else, including null, is
            // ignored.
            if (data instanceof Boolean && (Boolean) data) {
                load(context, null);
            }
        }
    }

    public static class ClassifiedLabelsEntity {

        private int _id;
        private String _title;
        private List<LabelEditEntity> _labelEntityList = new ArrayList<>();

        public ClassifiedLabelsEntity(int id, String title, List<LabelEditEntity> labelEntityList) {
            _id = id;
            _title = title;
            // Copies into its own list, so later changes to the argument do not affect it;
            // getLabelEntityList returns this live list, which callers may change.
            _labelEntityList.addAll(labelEntityList);
        }

        public int getId() {
            return _id;
        }

        public String getTitle() {
            return _title;
        }

        public List<LabelEditEntity> getLabelEntityList() {
            return _labelEntityList;
        }

        public static ClassifiedLabelsEntity parse(JSONObject jsonObject) throws JSONException {
            List<LabelEditEntity> labelEditEntityList = new ArrayList<>();
            int id = jsonObject.getInt("id");
            // The category name serves both as its title and as the type given to each of its
            // labels.
            String type = jsonObject.getString("name");
            // optJSONArray returns null when subCate is absent, which gives a category with no
            // labels.
            JSONArray listObj = jsonObject.optJSONArray("subCate");
            if (listObj != null) {
                for (int i = 0; i < listObj.length(); i++) {
                    LabelEditEntity labelEditEntity = new LabelEditEntity(LabelEntity.parse(listObj.getJSONObject(i)));
                    labelEditEntity.setType(type);
                    labelEditEntityList.add(labelEditEntity);
                }
            }
            return new ClassifiedLabelsEntity(id, type, labelEditEntityList);
        }

        public static List<ClassifiedLabelsEntity> parseList(JSONArray allLabelJson) throws JSONException {
            List<ClassifiedLabelsEntity> classifiedLabelsEntityList = new ArrayList<>();
            for (int i = 0; i < allLabelJson.length(); i++) {
                classifiedLabelsEntityList.add(parse(allLabelJson.getJSONObject(i)));
            }
            return classifiedLabelsEntityList;
        }
    }

}
