/*
 * Holds the image, title and subtitle views of one grid_item row, so the genre adapter can reuse
 * them through the row's tag.
 */
package com.bravalin.ui.fragment;

import android.widget.ImageView;
import android.widget.TextView;

public class MinhasMusicasFragment$CelulaHolder {

    TextView subtitleView;
    TextView titleView;
    ImageView imageView;

    public MinhasMusicasFragment$CelulaHolder() {
    }
}
