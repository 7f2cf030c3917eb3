/*
 * Keeps at most one LocationFix per provider, keyed by the provider it reports when added.
 */
package in.ubee.api.models;

import java.io.Serializable;
import java.util.HashMap;

public class LocationFixMap implements Serializable {
    private final HashMap<LocationProvider, LocationFix> fixesByProvider = new HashMap<>();

    public LocationFixMap() {
    }

    public void addFix(LocationFix fix) {
        // A later entry for the same provider replaces the earlier one; changing its provider
        // after adding does not move the entry.
        fixesByProvider.put(fix.getProvider(), fix);
    }

    public LocationFix getFix(LocationProvider provider) {
        return fixesByProvider.get(provider);
    }
}
