/*
 * AdView subclass that can be built from code or from a layout. Each of its three constructors
 * hands its context, attributes and default style unchanged to the matching AdView constructor.
 */
package in.ubee.android.view;

import android.content.Context;
import android.util.AttributeSet;

import in.ubee.api.ads.AdView;

public class AdvertisementView extends AdView {

    public AdvertisementView(Context context) {
        super(context);
        if (isInEditMode()) {
        }
    }

    public AdvertisementView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (isInEditMode()) {
        }
    }

    public AdvertisementView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (isInEditMode()) {
        }
    }

}
