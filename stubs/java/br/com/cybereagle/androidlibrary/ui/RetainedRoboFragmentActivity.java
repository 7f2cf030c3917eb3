// Stand-in for the CyberEagle android library's RetainedRoboFragmentActivity (not served by any
// registry): RoboGuice 2.0's RoboFragmentActivity that keeps its @Retained fields across
// recreation.
package br.com.cybereagle.androidlibrary.ui;

import android.os.Bundle;

import roboguice.activity.RoboFragmentActivity;

public abstract class RetainedRoboFragmentActivity extends RoboFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object retained = getLastCustomNonConfigurationInstance();
        if (retained != null) {
            RetainedFields.restore(this, retained);
        }
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return RetainedFields.save(this);
    }
}
