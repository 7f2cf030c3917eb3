/*
 * Holds one buy button for BravalinApp.SKU_PRO, enabled only while BravalinApp reports no pro. A
 * click starts the IabHelper purchase flow under REQUEST_COMPRA. The store's result comes back
 * through onActivityResult, which hands it to IabHelper, and the listener then shows the failure
 * or has BravalinApp read purchases again.
 */
package com.bravalin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.bravalin.R;
import com.bravalin.service.BravalinApp;
import com.bravalin.util.vendas.IabHelper;
import com.bravalin.util.vendas.IabResult;

/**
 * Offers the pro version through in-app billing. Pro is recorded only by BravalinApp, from the
 * items the store says the user owns; after a purchase it reads them anew.
 */
public class LojaDeMusicasActivity extends ConectadaComPlayerServiceActivity {

	/**
	 * Request code for the purchase flow; IabHelper claims the result, and results it does not
	 * claim go to the superclass.
	 */
	private static final int REQUEST_COMPRA = 10001;

	private View botaoComprar;

	@Override
	public void setupViews(Bundle savedInstanceState) {
		super.setupViews(savedInstanceState);
		setContentViewComMenu(R.layout.activity_loja);

		botaoComprar = findViewById(R.id.botao_comprar_pro);
		botaoComprar.setEnabled(!BravalinApp.instance.isPro());
		botaoComprar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				BravalinApp.instance.getIabHelper().launchPurchaseFlow(LojaDeMusicasActivity.this, BravalinApp.SKU_PRO,
						REQUEST_COMPRA, new IabHelper.OnIabPurchaseFinishedListener() {
					@Override
					public void onIabPurchaseFinished(IabResult result, String sku) {
						// A null sku counts as failure, and its response code is shown as text. On
						// success the button stays as it is until onResume checks isPro again.
						if (sku == null) {
							Toast.makeText(LojaDeMusicasActivity.this, IabHelper.getResponseDescription(result.getResponse()),
									Toast.LENGTH_LONG).show();
						} else {
							BravalinApp.instance.lerCompras();
						}
					}
				});
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked again on every resume, since purchases may have been read while the screen was
		// away.
		botaoComprar.setEnabled(!BravalinApp.instance.isPro());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (!BravalinApp.instance.getIabHelper().handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected Integer getDefaultViewId() {
		return R.id.menuLoja;
	}
}
