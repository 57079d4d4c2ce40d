/*
 * Records each post's like or dislike vote so a post can be voted on only once. A vote is first
 * held in the in-memory modifyMap as pending, then a POST to the action endpoint either moves it
 * into the KvStorage store on success or drops it on failure. getLikeState consults the pending
 * map before the store, so a vote counts from the moment it is sent. The singleton must be given a
 * Context through init before votes or state lookups do anything.
 */
package com.obrabex.apps.beautyAssistant.picture;

import android.content.Context;

import com.elrara.libs.http.DTHttpRequest;
import com.elrara.libs.http.HttpRequest;
import com.elrara.libs.kvstorage.KvStorage;
import com.elrara.libs.kvstorage.StorageStrategy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PictureLikeModel {
	private static final String URL_LIKE = "/v1/post/action.json";
	
	public static final int STATUS_NORMAL = 0;
	public static final int STATUS_LIKE = 1;
	public static final int STATUS_DISLIKE = 2;
	
	private static PictureLikeModel instance;
	/**
	 * Lazily creates the single instance; init must still be called on it.
	 */
	public static synchronized PictureLikeModel getInstance(){
		if(instance == null) {
			instance = new PictureLikeModel();
		}
		return instance;
	}
	
	private Context context;
	private KvStorage kvStorage;
	private PictureLikeModel(){}
	/**
	 * Replaces the context and builds the "picture_like" store with capacity 1000 and an LRU
	 * threshold of 100; until this runs, kvStorage is null and both likeOrDislike and getLikeState
	 * do nothing.
	 */
	public synchronized void init(Context context) {
		this.context = context;
		StorageStrategy strategy = new StorageStrategy();
		strategy.setCapacity(1000);
		strategy.setLruThreshold(100);
		kvStorage = new KvStorage(context, "picture_like", strategy);
	}
	/**
	 * 点击赞或者踩时调用
	 * @param id  帖子id
	 * @param isLike 点击赞传true，点击踩传false
	 */
	public void likeOrDislike(final String id, boolean isLike) {
		final int likeStatus;
		if (isLike) {
			likeStatus = STATUS_LIKE;
		} else {
			likeStatus = STATUS_DISLIKE;
		}
		if (kvStorage != null) {
			// 如果已经赞或者踩，则不处理
			if (getLikeState(id) != STATUS_NORMAL) {
				return;
			}
			modifyMap.put(id, likeStatus);
			likeToNetWork(id, likeStatus);
		}
	}
	/**
	 * 
	 * @param id 帖子id
	 * @param likeStatus STATUS_LIKE或STATUS_DISLIKE
	 */
	private void likeToNetWork(final String id, final int likeStatus) {
		DTHttpRequest.create(context, URL_LIKE, new HttpRequest.Callback() {

			@Override
			public Object doParse(JSONObject json) throws JSONException {
				return null;
			}

			@Override
			public void onSucc(Object data) {
				// Only a successful reply persists the vote and clears it from pending; after a
				// failure it is dropped from modifyMap unstored, so it can be cast again.
				commitAndDelModify(id, likeStatus);
			}

			@Override
			public void onFail(int errno, String err) {
				modifyMap.remove(id);
			}
			
		}).addRequestParam("id", id)
		.addRequestParam("action", likeStatus == STATUS_LIKE?"like":"dislike")
		.sendPost();
	}
	/**
	 * Pending votes keyed by post id, each holding STATUS_LIKE or STATUS_DISLIKE until the request
	 * finishes.
	 */
	private Map<String, Integer> modifyMap = new HashMap<String, Integer>();
	private void commitAndDelModify(String key, int value) {
		commit(key, value);
		modifyMap.remove(key);
	}
	private void commit(String key, int value) {
		kvStorage.set(key, String.valueOf(value));
	}
	/**
	 * 
	 * @param id 帖子id
	 * @return STATUS_NORMAL,STATUS_LIKE或STATUS_DISLIKE
	 */
	public int getLikeState(String id) {
		int status = STATUS_NORMAL;
		if (kvStorage != null) {
			// The pending map wins over the store; a missing entry gives STATUS_NORMAL, and so
			// does a stored value that does not parse as an int.
			Integer value = modifyMap.get(id);
			if (value != null) {
				status = value;
			} else {
				String temp = kvStorage.get(id);
				if (temp != null) {
					try {
						value = Integer.parseInt(temp);
					} catch (NumberFormatException e) {
						value = STATUS_NORMAL;
					}
					status = value;
				}
			}
		}
		return status;
	}
	
	/**
	 * Drops the singleton, so the next getInstance builds a fresh one that needs init again and
	 * starts with an empty pending map.
	 */
	public static synchronized void clean() {
		if (instance != null) {
			instance = null;
		}
	}
}
