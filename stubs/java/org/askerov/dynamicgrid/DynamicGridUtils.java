// Stand-in for the DynamicGrid library (org.askerov.dynamicgrid): list helper of the drag grid.
package org.askerov.dynamicgrid;

import java.util.List;

public class DynamicGridUtils {

    /**
     * Moves the element at indexFrom to indexTo; the elements between shift by one.
     */
    public static <T> void reorder(List<T> list, int indexFrom, int indexTo) {
        list.add(indexTo, list.remove(indexFrom));
    }
}
