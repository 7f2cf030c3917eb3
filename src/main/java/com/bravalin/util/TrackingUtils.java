/*
 * Sends events to the app tracker only between startTracking and stopTracking. Each event has
 * category "EVENTO", the event name as action and, when properties are given, the map's text as
 * label.
 */
package com.bravalin.util;

import com.google.android.gms.analytics.HitBuilders;
import com.bravalin.service.BravalinApp;
import com.bravalin.service.BravalinApp.TrackerName;

import java.util.Map;

import roboguice.inject.ContextSingleton;

/**
 * Sends usage events (e.g. "Tocou música" with the playback details) to the app tracker while
 * tracking is started.
 */
@ContextSingleton
public class TrackingUtils {

    private boolean rastreando;

    public void startTracking() {
        rastreando = true;
    }

    public void stopTracking() {
        rastreando = false;
    }

    public void track(String evento) {
        track(evento, null);
    }

    public void track(String evento, Map<String, Object> propriedades) {
        if (!rastreando) {
            return;
        }
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder().setCategory("EVENTO").setAction(evento);
        if (propriedades != null) {
            // The label is the map's toString, so every property travels inside a single text
            // field.
            eventBuilder.setLabel(propriedades.toString());
        }
        BravalinApp.instance.getTracker(TrackerName.APP_TRACKER).send(eventBuilder.build());
    }
}
