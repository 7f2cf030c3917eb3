/*
 * Lists the location sources a LocationFix can belong to.
 */
package in.ubee.api.models;

import java.io.Serializable;

public enum LocationProvider implements Serializable {
    WIFI,
    GPS,
    NETWORK,
    GEOCODE,
    DEAD_RECKONING,
    UBEE_LOCATION,
    UBEE_SERVICE
}
