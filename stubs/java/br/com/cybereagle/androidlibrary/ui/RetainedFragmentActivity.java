// Stand-in for the CyberEagle android library's RetainedFragmentActivity (not served by any
// registry): a support-v4 FragmentActivity that keeps its @Retained fields across recreation.
package br.com.cybereagle.androidlibrary.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public abstract class RetainedFragmentActivity extends FragmentActivity {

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
