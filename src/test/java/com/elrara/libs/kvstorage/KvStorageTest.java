/*
 * Checks KvStorage's size limit under Robolectric. Past capacity it drops keys in order of least
 * recent use. What it keeps survives into a new instance opened under the same name, and clear()
 * empties that shared store. One eviction can remove every key.
 */
package com.elrara.libs.kvstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class KvStorageTest {

    @Test
    public void pastCapacityTheLeastRecentlyUsedKeysGoAndTheRestIsKept() throws Exception {
        // Capacity 3 with threshold 1; the eviction comment below gives the number dropped as
        // count - capacity + threshold.
        KvStorage kv = storage("lru", 3, 1);
        assertNull(kv.get("a"));
        for (String k : new String[]{"a", "b", "c"}) {
            kv.set(k, k + "1");
            // Spaces the writes apart in time so each key gets a distinct last-use time.
            tick();
        }
        // Reading a makes it the most recently used, leaving b and c as the two oldest.
        assertEquals("a1", kv.get("a"));
        tick();
        kv.set("d", "d1");
        // 4 > 3: 4 - 3 + 1 = 2 keys go, the two used longest ago
        assertNull(kv.get("b"));
        assertNull(kv.get("c"));
        // A second instance under the same name sees the same stored data.
        KvStorage again = storage("lru", 3, 1);
        assertEquals("a1", again.get("a"));
        assertEquals("d1", again.get("d"));
        again.clear();
        // clear() through one instance is visible through the other instance over the same name.
        assertNull(kv.get("a"));
        // evicting as many keys as it holds empties the store
        KvStorage small = storage("small", 1, 5);
        // Capacity 1 with threshold 5: the second set makes 2 keys, and 2 - 1 + 5 = 6 is more than
        // it holds, so both go.
        small.set("x", "1");
        small.set("y", "2");
        assertNull(small.get("x"));
        assertNull(small.get("y"));
    }

    private static KvStorage storage(String name, int capacity, int lru) {
        StorageStrategy s = new StorageStrategy();
        s.setCapacity(capacity);
        s.setLruThreshold(lru);
        return new KvStorage(RuntimeEnvironment.getApplication(), name, s);
    }

    private static void tick() throws InterruptedException {
        Thread.sleep(5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
    }
}
