package com.bravalin.ui;

import android.os.Bundle;
import android.view.View;

import com.bravalin.R;
import com.bravalin.service.ConfiguracoesService;

/**
 * Shows once how to set a song as ringtone; opening it marks the help as shown, so TrendsActivity
 * does not open it again.
 */
public class HelpRingtoneActivity extends BaseActionBarActivity {

	@Override
	public void setupViews(Bundle savedInstanceState) {
		super.setupViews(savedInstanceState);
		setContentView(R.layout.activity_help_ringtone);
		new ConfiguracoesService(this).markHelpRingtoneShown();

		findViewById(R.id.botao_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
}
