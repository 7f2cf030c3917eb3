package com.bravalin.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.bravalin.model.bean.Usuario;
import com.bravalin.persistence.UsuarioDAO;
import com.bravalin.service.BravalinApp;
import com.bravalin.service.rest.CriarContaRequest;
import com.bravalin.service.rest.BravalinSpiceService;

/**
 * A broadcast carrying registration_id creates the account. Any other broadcast goes to
 * GcmIntentService under a wake lock.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {
	@Override
	public void onReceive(final Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		// The intent must carry extras, or this line throws.
		String registrationId = extras.getString("registration_id");
		if (registrationId != null && !registrationId.equals("")) {
			CriarContaRequest criarContaRequest = new CriarContaRequest(context,
					registrationId, getDeviceName(), Build.VERSION.RELEASE);
			final SpiceManager spiceManager;
			// A new SpiceManager per broadcast, stopped once the request ends. On success the user
			// is stored and becomes BravalinApp.currentUser. Failures are ignored.
			spiceManager = new SpiceManager(
					BravalinSpiceService.class);
			spiceManager.start(context);
			// With its cache key: stopping the manager clears the service's pending notifications
			// by that key, and a null key would clear every screen's (removeCallbacksAndMessages(null)).
			spiceManager.execute(criarContaRequest, criarContaRequest.getCacheKey(), -1L, new RequestListener<Usuario>() {
				@Override
				public void onRequestFailure(SpiceException spiceException) {
					// TODO notificar usuario?
					spiceManager.shouldStop();
				}

				@Override
				public void onRequestSuccess(Usuario usuario) {
					new UsuarioDAO().saveUsuario(context, usuario);
					BravalinApp.currentUser = usuario;
					spiceManager.shouldStop();
				}
			});
		} else {
			// Explicitly specify that GcmIntentService will handle the intent.
			// Start the service, keeping the device awake while it is launching.
			startWakefulService(context, (intent.setComponent(new ComponentName(
					context.getPackageName(), GcmIntentService.class.getName()))));
			// Result code for the ordered broadcast, set once the service has been started.
			setResultCode(Activity.RESULT_OK);
		}
	}

	/**
	 * Avoids repeating the maker: "Acme" with model "Acme X1" gives "Acme X1", and with model "X1"
	 * also gives "Acme X1". The check is case-sensitive.
	 */
	public String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + " " + model;
		}
	}

	/**
	 * Only the first character is uppercased. Null or empty input gives "".
	 */
	private String capitalize(String s) {
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}
}
