/*
 * Keeps a per-app key-value space of entry keys already shown, where any stored value marks a key
 * as seen. set writes the marker "1" and get returns the stored value.
 */
package com.elrara.libs.tablescreen;

import android.content.Context;

import com.elrara.libs.kvstorage.KvStorage;
import com.elrara.libs.kvstorage.StorageStrategy;

class TableScreenStorage {
	private Context mContext;
	private KvStorage mKvStorage;

	TableScreenStorage(Context context) {
		mContext = context;
		init();
	}

	private void init() {
		// Adding the package name keeps each app's space separate.
		final String spaceName = mContext.getPackageName() + "_TableScreen";
		StorageStrategy strategy = new StorageStrategy();
        strategy.setCapacity(500);
        strategy.setLruThreshold(100);
		mKvStorage = new KvStorage(mContext, spaceName, strategy);
	}

	void set(final String key) {
		mKvStorage.set(key, "1");
	}

	String get(final String key) {
		return mKvStorage.get(key);
	}
}
