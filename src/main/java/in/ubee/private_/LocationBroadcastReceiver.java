/*
 * Shared receiver that sends each location broadcast to the registered LocationProvider
 * subscribers and decides the accuracy the location service runs at. Each subscriber maps to a
 * ListenerState. computeMode merges the accuracy of the ACTIVE subscribers, and updateMode starts
 * the service at that accuracy or stops it when none is active. register and unregister post their
 * work to a main-looper handler, and the receiver is registered with that handler, so map changes
 * and dispatch run on one thread. Broadcasts arrive only after registerReceiver has run, which
 * also starts passive cache updates.
 */
package in.ubee.private_;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import in.ubee.api.location.LocationIntents;
import in.ubee.api.location.LocationProvider;
import in.ubee.api.models.LocationFixMap;
import in.ubee.models.LocationResult;

import java.util.HashMap;
import java.util.Iterator;

public final class LocationBroadcastReceiver extends BroadcastReceiver {

	private static LocationBroadcastReceiver instance;
	/**
	 * HashMap iteration order is not defined, so when several subscribers share an accuracy,
	 * findSubscriber may return any one of them.
	 */
	final HashMap<LocationProvider, ListenerState> listeners;
	private final Handler handler;
	private boolean registered;
	Accuracy currentMode;
	/**
	 * Values from the last broadcast, sent to each new subscriber when it registers.
	 */
	LocationResult lastLocation;
	final Context context;
	LocationFixMap lastResponse;

	public static LocationBroadcastReceiver getInstance(Context context) {
		if (instance == null) {
			instance = new LocationBroadcastReceiver(context);
		}
		return instance;
	}

	private LocationBroadcastReceiver(Context context) {
		this.listeners = new HashMap<>();
		this.handler = new Handler(context.getMainLooper());
		this.currentMode = null;
		this.context = context;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// A broadcast with no action throws here; the catch below reports it instead of
			// letting it escape.
			if (intent.getAction().equals(LocationIntents.getActionName(context))) {
				LocationResult result = null;
				if (intent.hasExtra("location_service.message_tag")) {
					result = (LocationResult) intent.getSerializableExtra("location_service.message_tag");
				}
				LocationFixMap response = null;
				if (intent.hasExtra("location_service.error_message_tag")) {
					response = (LocationFixMap) intent.getSerializableExtra("location_service.error_message_tag");
				}
				// Stored even when null, so a broadcast without a result clears the value sent to
				// new subscribers.
				lastResponse = response;
				lastLocation = result;
				dispatch(result, response);
			}
		} catch (Throwable throwable) {
			CrashReporter.report(this.context, "LocationBroadcastReceiver", throwable);
		}
	}

	public void register(final LocationProvider subscriber, final ListenerState state) {
		this.handler.post(new Runnable() {
			public void run() {
				try {
					// Only a new subscriber gets the stored location and triggers updateMode;
					// re-registering only replaces its state.
					if (!listeners.containsKey(subscriber)) {
						listeners.put(subscriber, state);
						if (lastLocation != null && lastLocation.hasAnyData()) {
							subscriber.onLocationResult(lastLocation, lastResponse);
						}
						updateMode();
					} else {
						listeners.put(subscriber, state);
					}
					// A state change such as PASSIVE to ACTIVE restarts the service at the new
					// accuracy. Otherwise the running service gets this subscriber's extras. For a
					// new subscriber, updateMode has just run, so the extras path is taken.
					if (computeMode() != currentMode) {
						updateMode();
					} else if (subscriber.getExtras() != null) {
						LocationIntents.startServiceWithExtras(context, subscriber.getExtras());
					}
				} catch (Throwable throwable) {
					CrashReporter.report(context, "LocationBroadcastReceiver", throwable);
				}
			}
		});
	}

	public void unregister(final LocationProvider subscriber) {
		// Runs after registrations queued earlier. A register call queued earlier for the same
		// subscriber therefore cannot add it back after this removal.
		this.handler.post(new Runnable() {
			public void run() {
				try {
					listeners.remove(subscriber);
					Accuracy mode = computeMode();
					if (currentMode != mode) {
						updateMode();
					}
				} catch (Throwable throwable) {
					CrashReporter.report(context, "LocationBroadcastReceiver", throwable);
				}
			}
		});
	}

	public LocationProvider findSubscriber(Accuracy mode) {
		LocationProvider subscriber;
		Iterator iterator = this.listeners.keySet().iterator();

		while (iterator.hasNext()) {
			subscriber = (LocationProvider) iterator.next();
			if (subscriber.getAccuracy() == mode) {
				return subscriber;
			}
		}
		subscriber = null;

		return subscriber;
	}

	private void dispatch(LocationResult locationResult, LocationFixMap response) {
		// Subscribers may call register from inside onLocationResult; because register posts its
		// work, the map is not changed while this loop iterates it.
		for (LocationProvider next : listeners.keySet()) {
			next.onLocationResult(locationResult, response);
		}
	}

	private IntentFilter createIntentFilter(Context context) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(LocationIntents.getActionName(context));
		return filter;
	}

	/**
	 * registered is set before the call, so a registration that throws is not tried again on later
	 * calls.
	 */
	public void registerReceiver() {
		if (!this.registered) {
			try {
				this.registered = true;
				// The export flag exists only from API 33. RECEIVER_NOT_EXPORTED limits delivery
				// to broadcasts from this app; before that, a signature permission that only this
				// app holds does.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					this.context.registerReceiver(this, this.createIntentFilter(this.context), null, this.handler, Context.RECEIVER_NOT_EXPORTED);
				} else {
					this.context.registerReceiver(this, this.createIntentFilter(this.context), this.context.getPackageName() + ".permission.PRIVATE_BROADCAST", this.handler);
				}
				LocationCache.getInstance(this.context).startPassiveUpdates();
			} catch (Throwable t) {
				CrashReporter.logStackTrace(t);
			}
		}

	}

	public void updateMode() {
		Accuracy newMode = this.computeMode();
		// No ACTIVE subscriber gives null and stops the service; otherwise registration starts at
		// the new accuracy with the extras of one subscriber at that accuracy.
		if (this.currentMode != newMode) {
			if (newMode == null) {
				LocationIntents.stopService(this.context);
				this.currentMode = newMode;
			} else if (newMode != this.currentMode) {
				this.currentMode = newMode;
				LocationProvider subscriber = this.findSubscriber(newMode);
				Bundle extras = subscriber != null ? subscriber.getExtras() : null;

				LocationIntents.startRegistration(this.context, newMode, extras);
			}
		}
	}

	public Accuracy computeMode() {
		Accuracy newMode = null;
		Iterator iterator = this.listeners.keySet().iterator();
		while (iterator.hasNext()) {
			LocationProvider subscriber = (LocationProvider) iterator.next();
			// PASSIVE subscribers leave the value unchanged; with no ACTIVE subscriber the result
			// stays null.
			newMode = this.listeners.get(subscriber) == ListenerState.ACTIVE ? Accuracy.merge(subscriber.getAccuracy(), newMode) : newMode;
		}
		return newMode;
	}
}
