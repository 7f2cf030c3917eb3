/*
 * A labelled on/off row built in code. A FrameLayout wraps a RelativeLayout holding a TextView
 * label and a toggle, and tapping anywhere on the row flips the toggle. The initial label text and
 * checked state come from the standard android:text and android:checked XML attributes.
 */
package com.bravalin.alarme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bravalin.R;

@SuppressLint("NewApi")
public class CustomSwitch extends FrameLayout {

	private TextView label;
	CompoundButton compoundButton;

	public CustomSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);

		RelativeLayout linearLayout = new RelativeLayout(context);
		linearLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// The whole row is clickable, not only the toggle itself.
		linearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				compoundButton.toggle();
			}
		});
		linearLayout
				.setBackgroundResource(R.drawable.selector_fundo_linha);

		// On API 15 and above the toggle is a Switch; below that it is a CheckBox. Both are
		// CompoundButtons, so the rest of the class handles them the same way.
		if (Build.VERSION.SDK_INT > 14) {
			compoundButton = new Switch(context);
		} else {
			compoundButton = new CheckBox(context);
		}
		// Ids 1 and 2 are what the RelativeLayout rules refer to. They must stay distinct and must
		// match the rule arguments below.
		compoundButton.setId(1);
		compoundButton.setText("");

		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// These margins are raw pixels, not dp.
		params2.topMargin = 16;
		params2.bottomMargin = 16;
		params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params2.addRule(RelativeLayout.ALIGN_RIGHT, 2);

		label = new TextView(context);
		label.setId(2);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.leftMargin = 8;
		params.addRule(RelativeLayout.ALIGN_BASELINE, 1);

		View view = new View(context);
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
				0, 0);
		// A zero-size view placed below the toggle.
		params3.addRule(RelativeLayout.BELOW, compoundButton.getId());

		linearLayout.addView(label, params);
		linearLayout.addView(compoundButton, params2);
		linearLayout.addView(view, params3);

		addView(linearLayout);

		// The indexes passed to the getters follow the order of this attribute array: 0 is text
		// and 1 is checked.
		TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs,
				new int[] { android.R.attr.text, android.R.attr.checked }, 0, 0);
		try {
			label.setText(a.getText(0));
			compoundButton.setChecked(a.getBoolean(1, false));
		} finally {
			// Recycling in finally returns the TypedArray even if applying a value throws.
			a.recycle();
		}

	}

	public void setText(String aLabel) {

		label.setText(aLabel);
	}

	public void setChecked(boolean on) {

		compoundButton.setChecked(on);
	}

	public boolean isChecked() {
		return compoundButton.isChecked();
	}
}
