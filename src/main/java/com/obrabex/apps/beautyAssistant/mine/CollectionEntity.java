/*
 * Holds one saved item from the collection list response and builds these items from JSON.
 * parseList walks the array, skips entries that are not JSON objects, and passes each object to
 * parseEntity. parseEntity reads most fields with opt getters, so missing keys become empty
 * strings or zero instead of throwing. The first image URL becomes the icon, and "active" defaults
 * to 1 when the key is absent. Every field is final, so an entity does not change after it is
 * built.
 */
package com.obrabex.apps.beautyAssistant.mine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionEntity {

    /**
     * Category codes compared with the parsed "category" value; MyCollectionActivity sends
     * CATEGORY_POST items to the post cancel endpoint and every other value to the article one.
     */
    public static final int CATEGORY_ARTICLE = 0;
    public static final int CATEGORY_POST = 1;

    private final String id;
    private final String icon;
    private final String title;
    private final String detailUrl;
    /**
     * Read count taken from the "read" key; it is 0 when the key is missing.
     */
    private final long num;
    private final String from;
    private final int category;
    /**
     * 用于标记文章是否被删除，1为在，其他为不在
     */
    private final int active;

    public CollectionEntity(String id, String icon, String title, String detailUrl, long num, String from, int category, int active) {
        this.id = id;
        this.icon = icon;
        this.title = title;
        this.detailUrl = detailUrl;
        this.num = num;
        this.from = from;
        this.category = category;
        this.active = active;
    }

    public String getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public long getNum() {
        return num;
    }

    public String getFrom() {
        return from;
    }

    public int getCategory() {
        return category;
    }

    public int getActive() {
        return active;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    /**
     * Returns a new list in array order with non-object entries dropped, so an array of 5 elements
     * holding one string yields 4 entities; an empty array yields an empty list.
     */
    public static List<CollectionEntity> parseList(JSONArray jsonArray) throws JSONException {
        List<CollectionEntity> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject json = jsonArray.optJSONObject(i);
            if (json != null) {
                CollectionEntity entity = parseEntity(json);
                if (entity != null) {
                    list.add(entity);
                }
            }
        }
        return list;
    }

    private static CollectionEntity parseEntity(JSONObject jsonObject) {
        String id = jsonObject.optString("id");
        String detailUrl = jsonObject.optString("detailUrl");
        // The current time in milliseconds is appended as a query parameter, so parsing the same
        // item twice gives different URLs; an absent detailUrl becomes just "&timestamp=<ms>".
        detailUrl = detailUrl + "&timestamp=" + System.currentTimeMillis();
        String title = jsonObject.optString("title");
        long readCnt = jsonObject.optLong("read");
        String source = jsonObject.optString("sourceName");

        // Only an explicit "active" key overrides the default of 1, which the adapter treats as
        // present; a key with a non-numeric value reads as 0.
        int active = 1;
        if (jsonObject.has("active")) {
            active = jsonObject.optInt("active");
        }

        List<String> imgsList = new ArrayList<>();
        // A missing or non-array "img" key throws and is caught here, leaving imgsList empty; a
        // failure partway through keeps the images already added.
        try {
            JSONArray imgJsonArray = jsonObject.getJSONArray("img");
            for (int i = 0; i < imgJsonArray.length(); i++) {
                imgsList.add(imgJsonArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A missing category reads as 0, which equals CATEGORY_ARTICLE.
        int category = jsonObject.optInt("category");

        // Only the first image is kept; no images gives an empty icon string.
        String icon = (imgsList.size() > 0) ? imgsList.get(0) : "";
        return new CollectionEntity(id, icon, title, detailUrl, readCnt, source, category, active);
    }
}
