// A small replacement for CircularViewPager written from the app's calls: the support ViewPager
// the player's song pager is declared as; its adapter wraps positions round the song count.
package br.com.cybereagle.androidwidgets.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class CircularViewPager extends ViewPager {

    public CircularViewPager(Context context) {
        super(context);
    }

    public CircularViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
