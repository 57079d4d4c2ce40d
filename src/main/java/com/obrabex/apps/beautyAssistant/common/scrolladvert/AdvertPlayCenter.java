/*
 * Keeps a process-wide registry of play/stop observers grouped under an integer key, so one call
 * can start or pause every observer under that key. add creates the map lazily and adds an
 * observer once per key; play and stop pass the call to that key's list; the close methods stop
 * and unregister by key, drop a single observer, or tear down the whole registry. Every public
 * method is static synchronized on the class, so registrations and broadcasts from different
 * threads do not interleave.
 */
package com.obrabex.apps.beautyAssistant.common.scrolladvert;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class AdvertPlayCenter {

    /**
     * Null until the first add and again after closeAll; every method checks for that before use.
     */
    private static SparseArray<List<IAdvertObserver>> observerMap;

    public static synchronized void add(int hashCode, IAdvertObserver observer) {
        if (observer == null) {
            return;
        } else {
            if (observerMap == null) {
                observerMap = new SparseArray<List<IAdvertObserver>>();
            }

            // A new list is put into the map only together with its first observer, so add never
            // leaves a key mapped to an empty list.
            List<IAdvertObserver> observers = observerMap.get(hashCode);
            if (null == observers) {
                observers = new ArrayList<IAdvertObserver>();
            }
            if (!observers.contains(observer)) {
                observers.add(observer);
                observerMap.put(hashCode, observers);
            }
        }
    }

    public static synchronized void play(int hashCode) {
        List<IAdvertObserver> observers = getObserverList(hashCode);
        if (observers == null || observers.size() == 0) {
            return;
        } else {
            for (IAdvertObserver temObserver : observers) {
                if (temObserver != null) {
                    temObserver.play();
                }
            }
        }
    }

    public static synchronized void stop(int hashCode) {
        List<IAdvertObserver> observers = getObserverList(hashCode);
        if (observers == null || observers.size() == 0) {
            return;
        } else {
            for (IAdvertObserver temObserver : observers) {
                if (temObserver != null) {
                    temObserver.stop();
                }
            }
        }
    }

    public static synchronized void close(int hashCode) {
        List<IAdvertObserver> observers = getObserverList(hashCode);
        if (observers == null || observers.size() == 0) {
            return;
        } else {
            for (IAdvertObserver temObserver : observers) {
                if (temObserver != null) {
                    temObserver.stop();
                }
            }

            // Observers are stopped before the key is dropped, so a later play for this key finds
            // nothing to restart.
            observerMap.remove(hashCode);
        }
    }

    /**
     * Removes the observer from the first list that holds it without calling its stop, and drops
     * that key once its list is empty; the break also keeps the loop from continuing over indices
     * that removeAt has shifted.
     */
    public static synchronized void close(IAdvertObserver observer) {
        if (observerMap == null || observerMap.size() == 0) {
            return;
        } else {
            for (int i = 0; i < observerMap.size(); i++) {
                List<IAdvertObserver> observers = observerMap.valueAt(i);

                if (null == observers || observers.size() <= 0) {
                    continue;
                }

                if (observers.contains(observer)) {
                    observers.remove(observer);
                    if (observers.size() == 0) {
                        observerMap.removeAt(i);
                    }
                    break;
                }
            }
        }
    }

    /**
     * stop re-enters the class lock this method already holds, which Java monitors allow; the map
     * is then nulled, so the next add starts a new one.
     */
    public static synchronized void closeAll() {
        if (observerMap == null || observerMap.size() == 0) {
            return;
        }

        int todoSize = observerMap.size();
        for (int i = 0; i < todoSize; i++) {
            stop(observerMap.keyAt(i));
        }

        observerMap.clear();
        observerMap = null;
    }

    private static List<IAdvertObserver> getObserverList(int hashCode) {
        if (observerMap == null || observerMap.size() == 0) {
            return null;
        } else {
            return observerMap.get(hashCode);
        }
    }

    public interface IAdvertObserver {
        void play();

        void stop();
    }

}
