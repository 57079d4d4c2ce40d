/*
 * Persists MetaData records in a private SharedPreferences file, one string entry per key, holding
 * the text from getDataMsg and rebuilt with MetaData.createFromJson on read. All public operations
 * go through the private read and write helpers, and each write, delete or clear ends with a
 * synchronous commit. Every set or update stamps times from System.currentTimeMillis, and
 * deleteLruKey uses the touch time to evict the least recently touched keys first.
 */
package com.elrara.libs.kvstorage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.obrabex.libs.common.util.SwitchLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Storage {
	
	private static final String LOG_TAG = Storage.class.getSimpleName();
	private SharedPreferences _sharePreferences;
	
	public Storage(Context context, String dbName) {
		// Each dbName gets its own file, so two Storage objects built with the same name share the
		// same data.
		_sharePreferences = context.getSharedPreferences("kv_" + dbName, Context.MODE_PRIVATE);
	}

	/**
	 * 更新touch Time,就是将touch替换成当前时间
	 * 主要用于删除策略的lru
	 * @param key
	 * @return
	 */
	public boolean updateTouchTime(String key) {
		boolean succ = true;
		// A missing key returns false and writes nothing; otherwise the whole record is rewritten
		// with only the touch time changed.
		MetaData md = read(key);
		if (null == md) {
			succ = false;
		} else {
			md.setTouchTime(System.currentTimeMillis());
			write(md);
		}

		return succ;
	}
	
	private void write(MetaData md) {
		Editor editor = _sharePreferences.edit();
		String msg = md.getDataMsg();
		if (msg == null) {
			log(LOG_TAG, "write fail with null msg");
		} else {
			// commit is synchronous, so the record is stored by the time write returns.
			editor.putString(md.getKey(), msg).commit();
		}
		
	}
	
	private void write(List<MetaData> list) {
		Editor editor = _sharePreferences.edit();
		for (int i = 0; i < list.size(); i++) {
			MetaData data = list.get(i);
			String msg = data.getDataMsg();
			editor.putString(data.getKey(), msg);
		}
		// All puts in the batch are saved with one commit rather than one commit per record.
		editor.commit();
		
		
	}
	
	private MetaData read(String key) {
		MetaData md = null;
		// A missing key reads as the empty default, and empty is treated as absent, so read
		// returns null in both cases.
		String msg = _sharePreferences.getString(key, "");
		if (msg != null && msg.length() > 0) {
			md = MetaData.createFromJson(key, msg);
		} else {
			md = null;
		}
		return md;
	}

	/**
	 * 批量更新键的最后访问时间
	 * @param list
	 * @return
	 */
	public boolean updateTouchTime(String[] list) {
		boolean succ = true;
		List<MetaData> mds = new ArrayList<MetaData>();
		for (int i = 0; i < list.length ; i++) {
			MetaData md = read(list[i]);
			if (md == null) {
				// A missing key makes the result false but does not stop the loop, so present keys
				// are still updated; with keys a (stored) and b (missing), a gets a new touch time
				// and the result is false.
				succ =false;
			} else {
				md.setTouchTime(System.currentTimeMillis());
				mds.add(md);
			}
		}
		// Skips the edit entirely when none of the keys was found.
		if (mds.size() > 0) {
			write(mds);
		}
		return succ;
	}

	/**
	 * 更新expire和touch到现在
	 * @param key
	 * @param expire
	 * @return
	 */
	public boolean updateExpireAndTouchTime(String key, long expire) {
		boolean succ = true;
		MetaData md = read(key);
		if (null == md) {
			succ = false;
		} else {
			md.setExpire(expire);
			md.setTouchTime(System.currentTimeMillis());
			write(md);
		}
		return succ;
	}

	/**
	 * 设置键值对
	 * @param md
	 * @return
	 */
	public boolean set(MetaData md) {
		MetaData oldmd = read(md.getKey());
		long now = System.currentTimeMillis();
		md.setUpdateTime(now);
		md.setTouchTime(now);
		md.setCreateTime(now);
		// Keeps the first creation time across overwrites: a record created at T0 and set again at
		// T1 keeps createTime T0, while update and touch time become T1.
		if (oldmd != null) {
            if (oldmd.exist()) {
                md.setCreateTime(oldmd.getCreateTime());
            }
        }
        write(md);
		return true;
	}
	
	/**
	 * 设置键值对，但是里面的所有数据的CreateTime, UpdateTime, TouchTime都会被设置为当前时间
	 * @param list
	 * @return
	 */
	public boolean set(List<MetaData> list) {
		
		// A null or empty list writes nothing but still returns true.
		if (list != null && list.size() > 0) {
			long now =System.currentTimeMillis();			
			for (MetaData md : list) {
				md.setCreateTime(now);
				md.setTouchTime(now);
				md.setUpdateTime(now);
				MetaData oldMd = get(md.getKey());
		        if (oldMd != null) {
		            if (oldMd.exist()) {
		                md.setCreateTime(now);
		            }
		        }
			}
			
			write(list);
		}

		return true;
	}

    /**
     * 查找键值对
     * @param key
     * @return
     */
	public MetaData get(String key) {
		// Never returns null; a missing key yields a fresh MetaData holding only the key.
		MetaData md = read(key);
		if (null == md) {
			md = new MetaData(key);
		}
		return md;
	}

    /**
     * 批量查询键值对
     * @param keys
     * @return
     */
	public Map<String, MetaData> get(String[] keys) {
		Map<String, MetaData> bmd = new HashMap<String, MetaData>();
		for (int i = 0; i < keys.length; i++) {
			String key = keys[i];
			MetaData md = read(key);
			// Missing keys are left out of the map, so its size can be below keys.length, and a
			// repeated key gives a single entry.
			if (null == md) {
				continue;
			}
			bmd.put(key, md);
		}
		return bmd;
	}

    /**
     * 删除键值对
     * @param key
     * @return
     */
	public boolean delete(String key) {
		Editor editor = _sharePreferences.edit();
		editor.remove(key);
		editor.commit();
		return true;
	}

    /**
     * 批量删除键值对
     * @param keys
     * @return
     */
	public boolean delete(String[] keys) {
		Editor editor = _sharePreferences.edit();
		for (String key: keys) {
			editor.remove(key);
		}
		editor.commit();
		return true;
	}

	/**
	 * 清空所有键值对
	 */
	public void deleteAll() {
		Editor editor = _sharePreferences.edit();
		// Removes every entry in this file, including entries that do not parse as records.
		editor.clear().commit();
	}

	public int getDbSize() {
		// Counts raw entries, so entries that do not parse are included in the size.
		return _sharePreferences.getAll().size();
	}

	/**
	 * 删除最老的N个键
	 * @param num
	 */
	public void deleteLruKey(int num) {
		log(LOG_TAG, "deleteLruKey with num=" + num);
		// A zero or negative count deletes nothing.
		if (num <= 0) {
			return;
		}
		Map<String, String> map = (Map<String, String>) _sharePreferences.getAll();
		List<MetaData> mds = new ArrayList<MetaData>();
		Set<Map.Entry<String, String>> entrySet = map.entrySet();
		Iterator<Map.Entry<String, String>> iter = entrySet.iterator();
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter.next();
			String key = entry.getKey();
            String msg = entry.getValue();
            // Entries that fail to parse are dropped from the candidate list and are never removed
            // by the sorted path below.
            MetaData md = MetaData.createFromJson(key, msg);
			if (md != null) {
				mds.add(md);
			}
		}
		// When the request covers every parsed record, the whole file is cleared instead of
		// sorting.
		if (mds.size() <= num) {
			log(LOG_TAG, "deleteLruKey with num=" + num +",list size = " + mds.size());
			deleteAll();
			return;
		}

		// Sorts ascending by touch time so the oldest touched records come first; touch times 10,
		// 30, 20, 50, 40 with num 2 sort to 10, 20, 30, 40, 50, and the keys stamped 10 and 20 are
		// removed.
		Collections.sort(mds, new Comparator<MetaData>() {
			@Override
			public int compare(MetaData lhs, MetaData rhs) {

				return lhs.getTouchTime() > rhs.getTouchTime() ? 1 : (lhs.getTouchTime() == rhs.getTouchTime() ? 0 : -1 );
			}
		});
		SwitchLogger.d(LOG_TAG, "delete num:=" + num);
		String[] keyList = new String[num];
		// num is below mds.size() at this point, so indexes 0 to num-1 all exist.
		for (int i =0; i < num; i++) {
			keyList[i] = mds.get(i).getKey();
		}
		delete(keyList);
	}

	private void log(String tag, String text) {
	}
}
