// Stand-in for the CyberEagle android library's RetainedRoboActionBarActivity (not served by any
// registry): a RetainedRoboFragmentActivity (framework action bar) whose onCreate calls the
// creation hooks below in this order, after injection and after the @Retained fields are
// restored.
package br.com.cybereagle.androidlibrary.ui;

import android.os.Bundle;

public abstract class RetainedRoboActionBarActivity extends RetainedRoboFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onPreCreate(savedInstanceState);
        if (getLastCustomNonConfigurationInstance() == null) {
            onFirstCreate(savedInstanceState);
        }
        onStateReady(savedInstanceState);
        setupViews(savedInstanceState);
        onViewsReady(savedInstanceState);
    }

    /** Every creation, before anything else. */
    public void onPreCreate(Bundle savedInstanceState) {
    }

    /** Only when nothing was retained: gives the @Retained fields their first values. */
    public void onFirstCreate(Bundle savedInstanceState) {
    }

    /** Every creation, once the @Retained fields hold their values. */
    public void onStateReady(Bundle savedInstanceState) {
    }

    /** Sets the window features first, then the content and its views. */
    public void setupViews(Bundle savedInstanceState) {
    }

    /** Every creation, after the views are set. */
    public void onViewsReady(Bundle savedInstanceState) {
    }
}
