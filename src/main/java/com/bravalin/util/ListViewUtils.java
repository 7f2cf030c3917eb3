/*
 * Converts positions between a ListView and its adapter by the number of header views the list
 * currently has.
 */
package com.bravalin.util;

import android.widget.ListView;

import javax.inject.Singleton;

@Singleton
public class ListViewUtils {

    public int toAdapterPosition(ListView list, int listPosition) {
        // With 2 headers, list position 3 becomes adapter position 1; a position on a header gives
        // a negative result.
        return listPosition - list.getHeaderViewsCount();
    }

    public int toListPosition(ListView list, int adapterPosition) {
        return list.getHeaderViewsCount() + adapterPosition;
    }
}
