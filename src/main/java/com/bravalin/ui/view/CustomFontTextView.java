/*
 * TextView that routes its XML attributes and any setTypeface call to a CustomFontHelper instead
 * of the base class.
 */
package com.bravalin.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bravalin.ui.view.helper.CustomFontHelper;

public class CustomFontTextView extends TextView {

	private CustomFontHelper fontHelper;

	public CustomFontTextView(Context context) {
		this(context, null);
	}

	public CustomFontTextView(Context context, AttributeSet attrs) {
		// The two-argument form passes the platform text view style as the default style, matching
		// a plain TextView.
		super(context, attrs, android.R.attr.textViewStyle);

		// Uses fontHelper, which is assigned only inside setTypeface.
		fontHelper.applyCustomFont(context, this, attrs);
	}

	public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		fontHelper.applyCustomFont(context, this, attrs);
	}

	@Override
	public void setTypeface(Typeface tf, int style) {
		// Each call replaces the helper with a new one and hands it the typeface and style.
		fontHelper = new CustomFontHelper();
		fontHelper.applyTypeface(tf, style);
	}
}
