/*
 * Converts server JSON into list entities. parseList walks an array, and parseEntity turns each
 * object into a PhotoItemEntity when "type" is 2 and a TextItemEntity otherwise. Missing scalar
 * fields fall back to org.json's opt defaults instead of failing.
 */
package com.obrabex.apps.beautyAssistant.commonitem.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonItemParser {
	/**
	 * Item类型为文章
	 */
	public static final int CATEGORY_ARTICLE = 0;
	/**
	 * Item类型为帖子
	 */
	public static final int CATEGORY_POST = 1;
	private static final int TYPE_TEXT = 1;
	private static final int TYPE_PHOTO = 2;

	public static List<BaseItemEntity> parseList(JSONArray dataJsonArray) throws JSONException{
		List<BaseItemEntity> list = new ArrayList<>();
		for(int i = 0; i < dataJsonArray.length(); ++i){
			JSONObject json = dataJsonArray.optJSONObject(i);
			// Entries that are not JSON objects are skipped instead of failing the whole list.
			if(json != null){
				BaseItemEntity entity = parseEntity(json);
				if(entity != null){
					list.add(entity);
				}
			}
		}
		return list;
	}

	public static BaseItemEntity parseEntity(JSONObject jsonObject){
		String id = jsonObject.optString("id");
		int type = jsonObject.optInt("type");//类型
		String detailUrl = jsonObject.optString("detailUrl");
		//在详情链接后追加当前时间戳参数
		if (!TextUtils.isEmpty(detailUrl)) {
			// Example: "page?x=1" becomes "page?x=1&timestamp=" followed by the current
			// milliseconds, while "page" gets "?timestamp=..." instead.
			detailUrl = detailUrl + (detailUrl.contains("?") ? "&" : "?") + "timestamp" + "=" + System.currentTimeMillis();
		}
		String title = jsonObject.optString("title");
		String desc = jsonObject.optString("about");
		long readCnt = jsonObject.optLong("read");
		String source = jsonObject.optString("sourceName");
		boolean isCollected = (jsonObject.optInt("isCollect") == 1);
		int active = BaseItemEntity.ACTIVE_NORMAL;
		if(jsonObject.has("active")){
			// Read only when the key exists, so a missing key keeps ACTIVE_NORMAL; a present but
			// non-numeric value yields optInt's 0.
			active = jsonObject.optInt("active");
		}
		List<String> imgsList = new ArrayList<String>();
		try {
			JSONArray imgJsonArray = jsonObject.getJSONArray("img");
			for(int i = 0; i < imgJsonArray.length(); ++i) {
				imgsList.add(imgJsonArray.getString(i));
			}
		}catch(JSONException e) {
			e.printStackTrace();
		}
		//TYPE_PHOTO为图片类型，其余按文字类型处理
		if(type == TYPE_PHOTO){
			return  new PhotoItemEntity(
					id,
					title,
					desc,
					detailUrl,
					imgsList,
					readCnt,
					source,
					isCollected,
					active,
					System.currentTimeMillis());
		}else{
			return new TextItemEntity(
					id,
					title,
					desc,
					detailUrl,
					imgsList,
					readCnt,
					source,
					isCollected,
					active,
					System.currentTimeMillis());
		}
	}
}
