package com.elrara.libs.kvstorage;

import android.content.Context;

/**
 * A named persistent string map with a capacity: reading a key marks it used, and past capacity
 * the least recently used keys are deleted (see StorageStrategy).
 */
public class KvStorage {

    private Storage _storage;
    private StorageStrategy _strategy;

    public KvStorage(Context context, String name, StorageStrategy strategy) {
        _storage = new Storage(context, name);
        _strategy = strategy;
    }

    /**
     * The value of key, or null when none is stored.
     */
    public String get(String key) {
        MetaData md = _storage.get(key);
        if (!md.exist()) {
            return null;
        }
        _storage.updateTouchTime(key);
        return md.getValue();
    }

    public void set(String key, String value) {
        MetaData md = new MetaData(key);
        md.setValue(value);
        _storage.set(md);
        int size = _storage.getDbSize();
        if (size > _strategy.getCapacity()) {
            _storage.deleteLruKey(size - _strategy.getCapacity() + _strategy.getLruThreshold());
        }
    }

    /** Deletes every key. */
    public void clear() {
        _storage.deleteAll();
    }
}
