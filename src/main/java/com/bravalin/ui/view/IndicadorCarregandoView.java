/*
 * Centered loading indicator that inflates a layout holding a progress bar and keeps that bar's
 * visibility equal to its own.
 */
package com.bravalin.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bravalin.R;

public class IndicadorCarregandoView extends LinearLayout {
	
	private ProgressBar progressBar;

    public IndicadorCarregandoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public IndicadorCarregandoView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

    private void init(Context context) {
		setGravity(Gravity.CENTER);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.indicador_carregando_view, this, true);
		
		// progressBar has to be assigned here, because the setVisibility override uses it.
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    }

    @Override
	public void setVisibility(int visibility) {
		// The same value goes to the bar first and then to the container. For example, GONE hides
		// both the bar and the view.
		progressBar.setVisibility(visibility);
		super.setVisibility(visibility);
	}

}
