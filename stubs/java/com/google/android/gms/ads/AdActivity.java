// A plain stand-in for Google Play services' AdActivity, the activity the manifest names for ads.
// Nothing opens it; it closes itself if started.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Bundle;

public class AdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
