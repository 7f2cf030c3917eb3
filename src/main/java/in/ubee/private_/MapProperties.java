package in.ubee.private_;

import android.util.Log;

import in.ubee.models.RetailMap;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class MapProperties.
 */
public class MapProperties {

	/** The Constant TAG. */
	private static final String TAG = MapProperties.class.getName();

	/** The map id. */
	private String mapId;

	/** The map scale. */
	private Double mapScale = null;

	/** The rotation radians. */
	private Double rotationRadians = null;

	/** The needs crowdsourcing. */
	private boolean needsCrowdsourcing;

	/**  The maps. */
	private List<RetailMap> maps;

	/**
	 * Null until retail info supplies "lat". start copies the pair only when both are set.
	 */
	private Double latitude;

	private Double longitude;

	/**
	 * Load properties.
	 *
	 * @param json the json
	 * @param mapId the map id
	 */
	public void loadProperties(final JSONObject json, final String mapId) {
		// Every field is reset first so a reload keeps nothing from an earlier retail. A
		// JSONException midway keeps the fields read so far and leaves the rest at their defaults.
		try {
			setMapId(mapId);
			mapScale = null;
			rotationRadians = null;
			needsCrowdsourcing = false;
			maps = null;
			latitude = null;
			longitude = null;
			if (json != null) {
				if (json.has("map_scale")) //$NON-NLS-1$
					mapScale = json.getDouble("map_scale"); //$NON-NLS-1$
				if (json.has("rotation")) //$NON-NLS-1$
					rotationRadians = Math.toRadians(json.getDouble("rotation")); //$NON-NLS-1$
				if (json.has("needs_crowdsourcing")) //$NON-NLS-1$
					needsCrowdsourcing = json.getBoolean("needs_crowdsourcing"); //$NON-NLS-1$
				if (json.has("lat")) {
					setLatitude(json.getDouble("lat"));
				}
				if (json.has("lng")) {
					setLongitude(json.getDouble("lng"));
				}
			}
		} catch (final JSONException e) {
			if (DebugFlags.isDebugEnabled())
				Log.e(TAG, "bad map properties json", e); //$NON-NLS-1$
		}
	}

	/**
	 * Gets the map scale.
	 *
	 * @return the map scale
	 */
	public double getMapScale() {
		// A missing scale reads as 1 here, yet isReady still reports false.
		return mapScale != null ? mapScale : 1;
	}
	/**
	 * Checks if is needs crowdsourcing.
	 *
	 * @return true, if is needs crowdsourcing
	 */
	public boolean isNeedsCrowdsourcing() {
		return needsCrowdsourcing;
	}

	/**
	 * Gets the rotation.
	 *
	 * @return the rotation
	 */
	public double getRotation() {
		return rotationRadians != null ? rotationRadians : 0;
	}

	/**
	 * Scale by.
	 *
	 * @param value the value
	 * @return the double
	 */
	public double scaleBy(final double value) {
		return getMapScale() * value;
	}

	/**
	 * Check if Map Properties to corresponding retail is loaded or not.
	 *
	 * @return true, if is ready
	 */
	public boolean isReady()
	{
		// Rotation, scale and the map list are required; latitude, longitude and the crowdsourcing
		// flag are optional.
		return this.rotationRadians != null && this.mapScale != null && this.maps != null;
	}

	/**
	 * Gets the map id.
	 *
	 * @return the map id
	 */
	public String getMapId() {
		return mapId;
	}

	/**
	 * Sets the map id.
	 *
	 * @param mapId the new map id
	 */
	public void setMapId(final String mapId) {
		this.mapId = mapId;
	}

	/**
	 * Gets the maps.
	 *
	 * @return the maps
	 */
	public List<RetailMap> getMaps() {
		return maps;
	}

	/**
	 * Sets the maps.
	 *
	 * @param maps the new maps
	 */
	public void setMaps(final List<RetailMap> maps) {
		this.maps = maps;
	}

	/** Transform.
	 *  @param point the vector2d point
	 *  @return transformed vector2d point
	 */
	public Vector2D transform(final Vector2D point) {
		// Works on a copy, so the caller's point is unchanged. It rotates, then flips y, then
		// scales. Example: with rotation 0 and scale 3, (1, 2) becomes (3, -6).
		final Vector2D vec = new Vector2D(point.getX(), point.getY());
		vec.rotate(getRotation());
		vec.setY(-vec.getY());
		vec.scale(getMapScale());
		return vec;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(final Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(final Double longitude) {
		this.longitude = longitude;
	}

}
