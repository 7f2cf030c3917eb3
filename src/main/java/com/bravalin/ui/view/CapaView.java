/*
 * ImageView whose height always follows its width by a fixed scale, whatever height its parent
 * offers.
 */
package com.bravalin.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CapaView extends ImageView {

    private static final double TAMANHO_CAPA_ESCALA = 0.3325301204819277;

	public CapaView(Context context) {
		super(context);
	}

	public CapaView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CapaView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is taken from the spec's size whatever its mode. For example, a width of 400 gives
        // a height of (int)(400 × scale) = 133, and both values are then forced as EXACTLY.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (width * TAMANHO_CAPA_ESCALA);

        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}
}
