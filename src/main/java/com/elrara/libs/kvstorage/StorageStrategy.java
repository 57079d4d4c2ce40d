package com.elrara.libs.kvstorage;

/**
 * How many entries a KvStorage keeps: past capacity, the least recently used entries are
 * deleted until lruThreshold places are free below capacity.
 */
public class StorageStrategy {

    private int capacity = 500;
    private int lruThreshold = 100;

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public int getLruThreshold() {
        return lruThreshold;
    }

    public void setLruThreshold(int lruThreshold) {
        this.lruThreshold = lruThreshold;
    }
}
