/*
 * Holds one located position (indoor coordinates, floor, heading and their precisions) together
 * with an outdoor fix, an address and entry/exit timestamps. It converts to and from JSON with
 * short keys such as x, y, z and ang. Boxed fields use null for "not set", timestamps use 0 and
 * needsCrowdsourcing uses false, and toJson and fillJson write only the fields that are set.
 * fromJson assigns only the keys that are present, so calling it on a filled object merges rather
 * than replaces. equals and hashCode ignore the address, the outdoor fix and the timestamps.
 */
package in.ubee.models;

import android.util.Log;

import in.ubee.models.exceptions.InvalidMappingException;
import in.ubee.models.util.Jsonable;
import in.ubee.private_.DebugFlags;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationResult implements Jsonable {
	
	/**
	 * Constructs an empty LocationResult
	 */
	public LocationResult(){}
	
	/**
	 * Constructs a LocationResult with the specified json data
	 * @param json - JSON object with LocationResult data
	 */
	public LocationResult(JSONObject json){
		// Delegates to fromJson, so a malformed value is logged (when tracking is on) rather than
		// thrown, which can leave a partly filled object.
		fromJson(json);
	}
	

	

	//===========================
	// Position
	//===========================

		private Float positionX;

		public float getPositionX(){
			// A missing value reads as 0, so callers can't tell an unset X from a real 0; toJson
			// and equals test the field itself for null instead.
			return this.positionX != null ? this.positionX : 0;
		}

		public LocationResult setPositionX(float positionX){
			this.positionX = positionX;
			return this;
		}

		private Float positionY;

		public float getPositionY(){
			return this.positionY != null ? this.positionY : 0;
		}

		public LocationResult setPositionY(float positionY){
			this.positionY = positionY;
			return this;
		}

		private Integer floor;

		public int getFloor(){
			return this.floor != null ? this.floor : 0;
		}

		public LocationResult setFloor(int floor){
			this.floor = floor;
			return this;
		}

		/**
		 * Primitive, so false also means "not set": toJson and fillJson write the key only when it
		 * is true.
		 */
		private boolean needsCrowdsourcing;

		public boolean isNeedsCrowdsourcing() {
			return needsCrowdsourcing;
		}

		/**
		 * Returns void, so unlike the other setters it cannot be chained.
		 */
		public void setNeedsCrowdsourcing(boolean needsCrowdsourcing) {
			this.needsCrowdsourcing = needsCrowdsourcing;
		}
		
		private Float angle;

		
		/**
		 * Unlike the position getters, this returns null when no angle was set.
		 */
		public Float getAngle() {
			return angle;
		}
		

		public LocationResult setAngle(Float angle) {
			this.angle = angle;
			return this;
		}
		
	//===========================
	// Accuracy
	//===========================

		private Double precision;

		/**
		 * There is no setter; precision and floorPrecision are filled only by fromJson or copied
		 * in by copyPositionTo.
		 */
		public double getPrecision(){
			return this.precision != null ? this.precision : 0;
		}
		
		private Double floorPrecision;

		public double getFloorPrecision(){
			return this.floorPrecision != null ? this.floorPrecision : 0;
		}
		

	//===========================
	// Json
	//===========================

		@Override
		public JSONObject toJson() {
			// Each key is written only when its field is set. A JSONException is logged when
			// tracking is on, and the object built so far is returned, so the output may be
			// partial.
			JSONObject json = new JSONObject();

			try {
				if (this.positionX != null) json.put("x", this.positionX);
				if (this.positionY != null) json.put("y", this.positionY);
				if (this.floor != null) json.put("z", this.floor);
				if (this.precision != null) json.put("precision", this.getPrecision());
				if (this.floorPrecision != null) json.put("floor_precision", this.floorPrecision);
				if (this.angle != null) json.put("ang", this.angle);
				// Timestamps use 0 as "not set", so a real timestamp of 0 is left out.
				if (this.inTimestamp != 0) json.put("in_ts", this.inTimestamp);
				if (this.retailId != null) json.put("retail_id", this.retailId);
				if (this.latitude != null) json.put("lat", this.latitude);
				if (this.longitude != null) json.put("lng", this.longitude);
				if (this.gpsAccuracy != null) json.put("gps_accuracy", this.gpsAccuracy);
				if (this.outTimestamp != 0) json.put("out_ts", this.outTimestamp);
				if (this.neighbourhood != null) json.put("neighbourhood", this.neighbourhood);
				if (this.city != null) json.put("city", this.city);
				if (this.state != null) json.put("state", this.state);
				if (this.country != null) json.put("country", this.country);
				if (this.needsCrowdsourcing) json.put("needs_crowdsourcing", this.needsCrowdsourcing);

			} catch (JSONException e) {
				InvalidMappingException ex = new InvalidMappingException("Invalid LocationResult json mapping", e);
				if(DebugFlags.isTracking()) Log.e( LocationResult.class.getSimpleName(),
						"Invalid LocationResult json mapping", ex);
			}

			return json;
		}
		
		public void loadFromJsonString(String jsonData)
		{
			try
			{
				// A string that is not valid JSON leaves this object unchanged; the error is only
				// logged, and only when tracking is on.
				JSONObject jsonObj = new JSONObject(jsonData);
				this.fromJson(jsonObj);
			}
			catch(JSONException ex)
			{
				InvalidMappingException e = new InvalidMappingException("Invalid LocationResult json mapping", ex);
				if(DebugFlags.isTracking()) Log.e( LocationResult.class.getSimpleName(),
					"Invalid LocationResult json mapping", e);
			}
		}

		@Override
		public void fromJson(JSONObject json) {
			// Keys are read in this order and assigned as they go. If one holds a value of the
			// wrong type, the exception ends the block: earlier keys are kept and later ones are
			// skipped.
			try {
				if (json.has("x")) this.positionX = Float.valueOf((float) json.getDouble("x"));
				if (json.has("y")) this.positionY = Float.valueOf((float) json.getDouble("y"));
				// getInt truncates a fractional z, so 2.7 becomes floor 2.
				if (json.has("z")) this.floor = Integer.valueOf(json.getInt("z"));
				
				if (json.has("precision")) this.precision = Double.valueOf(json.getDouble("precision"));
				if (json.has("floor_precision")) this.floorPrecision = Double.valueOf(json.getDouble("floor_precision"));
				if (json.has("ang")) this.angle = (float)json.getDouble("ang");
				
				if (json.has("in_ts")) this.inTimestamp = json.getLong("in_ts");
				if (json.has("retail_id")) this.retailId = json.getString("retail_id");
				if (json.has("lat")) this.latitude = Double.valueOf(json.getDouble("lat"));
				if (json.has("lng")) this.longitude = Double.valueOf(json.getDouble("lng"));
				if (json.has("gps_accuracy")) this.gpsAccuracy = (Float.valueOf((float) json.getDouble("gps_accuracy")));
				if (json.has("out_ts")) this.outTimestamp = json.getLong("out_ts");
				if (json.has("neighbourhood")) this.neighbourhood = json.getString("neighbourhood");
				if (json.has("city")) this.city = json.getString("city");
				if (json.has("state")) this.state = json.getString("state");
				if (json.has("country")) this.country = json.getString("country");
				if (json.has("needs_crowdsourcing")) this.needsCrowdsourcing = json.getBoolean("needs_crowdsourcing");
			} catch (JSONException e) {
				InvalidMappingException ex = new InvalidMappingException("Invalid LocationResult json mapping", e);
				if(DebugFlags.isTracking()) Log.e( LocationResult.class.getSimpleName(),
					"Invalid LocationResult json mapping", ex);
			}
		}

		@SneakyThrows
		public JSONObject fillJson(JSONObject json) {

			// Writes into the caller's object, or a new one when null, and returns it, overwriting
			// any keys it sets. It writes the same keys as toJson except precision,
			// floor_precision and gps_accuracy, and it rethrows a mapping error instead of logging
			// it.
			if (json == null) json = new JSONObject();

			try {
				if (this.positionX != null) json.put("x", this.positionX);
				if (this.positionY != null) json.put("y", this.positionY);
				if (this.floor != null) json.put("z", this.floor);
				if (this.angle != null) json.put("ang", this.angle);
				if (this.inTimestamp != 0) json.put("in_ts", this.inTimestamp);
				if (this.retailId != null) json.put("retail_id", this.retailId);
				if (this.latitude != null) json.put("lat", this.latitude);
				if (this.longitude != null) json.put("lng", this.longitude);
				if (this.outTimestamp != 0) json.put("out_ts", this.outTimestamp);
				if (this.neighbourhood != null) json.put("neighbourhood", this.neighbourhood);
				if (this.city != null) json.put("city", this.city);
				if (this.state != null) json.put("state", this.state);
				if (this.country != null) json.put("country", this.country);
				if (this.needsCrowdsourcing) json.put("needs_crowdsourcing", this.needsCrowdsourcing);

			} catch (JSONException e) {
				// The new exception carries the JSONException's stack trace but not the
				// JSONException itself as its cause.
				InvalidMappingException ex = new InvalidMappingException("Invalid LocationResult json mapping");
				ex.setStackTrace(e.getStackTrace());
				throw ex;
			}

			return json;
		}

	//==========================================
	// Other Methods
	//==========================================	

		@Override
		public String toString() {
			// Absent fields print as "null", e.g. "2 : 10.5, null -> 3.0, null".
			return this.floor + " : " + this.positionX + ", " + this.positionY
					+ " -> " + this.precision + ", " + this.floorPrecision;
		}
		
	//===========================
	// RetailId
	//===========================

		private String retailId;

		public String getRetailId(){
			return this.retailId;
		}

		private long inTimestamp;

		public LocationResult setInTimestamp(long ts){
			this.inTimestamp = ts;
			return this;
		}

		public long getInTimestamp(){
			return inTimestamp;
		}

	//===========================
	// Address
	//===========================

		private String neighbourhood;

		private String city;	

		private String state;

		private String country;

		private Float gpsAccuracy;

		private long outTimestamp;

		private Double longitude;

		private Double latitude;

		public LocationResult setOutTimestamp(long ts){
			this.outTimestamp = ts;
			return this;
		}

		public Double getLongitude(){
			return this.longitude;
		}

		public LocationResult setLongitude(Double longitude){
			this.longitude = longitude;
			return this;
		}

		public Double getLatitude(){
			return this.latitude;
		}

		public LocationResult setLatitude(Double latitude){
			this.latitude = latitude;
			return this;
		}

		public LocationResult setNeighbourhood(String neighbourhood) {
			this.neighbourhood = neighbourhood;
			return this;
		}

		public LocationResult setCity(String city) {
			this.city = city;
			return this;
		}

		public LocationResult setState(String state) {
			this.state = state;
			return this;
		}

		public LocationResult setCountry(String country) {
			this.country = country;
			return this;
		}

		public LocationResult setGpsAccuracy(Float gpsAccuracy) {
			this.gpsAccuracy = gpsAccuracy;
			return this;
		}

	//==========================================
	// Helpers
	//==========================================

		public boolean hasLocation(){
			// Both coordinates are needed; a latitude without a longitude counts as no location.
			return latitude != null && longitude != null;
		}

		public boolean hasAnyData(){
			// A neighbourhood alone does not count as data.
			return hasRetailId() || hasLocation() || city != null || state != null || country != null;
		}

		public boolean hasPrecision(){
			return precision != null;
		}

		public boolean hasRetailId(){
			return getRetailId() != null;
		}

		public long getLastTimestamp(){
			// Latest of the two timestamps: with in 1000 and out unset (0) it gives 1000, and it
			// gives 0 when neither is set.
			return Math.max(outTimestamp, inTimestamp);
		}

		public void copyPositionTo(LocationResult other){
			// Copies the indoor fields plus retailId and inTimestamp. Null values overwrite what
			// other held.
			other.positionX = this.positionX;
			other.positionY = this.positionY;
			other.floor = this.floor;
			other.floorPrecision = this.floorPrecision;
			other.precision = this.precision;
			other.retailId = this.retailId;
			other.inTimestamp = this.inTimestamp;
		}

		public void copyAddressTo(LocationResult other){
			// Copies the outdoor fix and address plus retailId and outTimestamp. Together with
			// copyPositionTo this transfers every field except angle and needsCrowdsourcing.
			other.neighbourhood = this.neighbourhood;
			other.city = this.city;
			other.state = this.state;
			other.country = this.country;
			other.gpsAccuracy = this.gpsAccuracy;
			other.latitude = this.latitude;
			other.longitude = this.longitude;
			other.retailId = this.retailId;
			other.outTimestamp = this.outTimestamp;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((floor == null) ? 0 : floor.hashCode());
			// Only whether precision, positionX and positionY are set enters the hash, because
			// equals accepts values within a tolerance. For example, precisions 5.0 and 14.0 are
			// equal and both add 1 here, so equal objects keep equal hashes.
			result = prime * result + ((precision == null) ? 0 : 1);
			result = prime * result + ((retailId == null) ? 0 : retailId.hashCode());
			result = prime * result + ((positionX == null) ? 0 : 1);
			result = prime * result + ((positionY == null) ? 0 : 1);
			
			return result;
		}

		// Precision and position are compared with a tolerance
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			LocationResult other = (LocationResult) obj;
			// Only floor, precision, retailId, positionX, positionY and angle are compared;
			// floorPrecision, needsCrowdsourcing, address, outdoor fix and timestamps are ignored.
			if (floor == null) {
				if (other.floor != null)
					return false;
			} else if (!floor.equals(other.floor))
				return false;
			// Precisions match within 10: 5.0 and 14.0 are equal, while 5.0 and 15.5 are not.
			if (precision == null) {
				if (other.precision != null)
					return false;
			} else if (other.precision == null || Math.abs(precision - other.precision) > 10)
				return false;
			if (retailId == null) {
				if (other.retailId != null)
					return false;
			} else if (!retailId.equals(other.retailId))
				return false;
			// Positions match within 1.0 per axis, e.g. X values 2.0 and 2.9.
			if (positionX == null) {
				if (other.positionX != null)
					return false;
			} else if (other.positionX == null || Math.abs(positionX - other.positionX) > 1.0f)
				return false;
			if (positionY == null) {
				if (other.positionY != null)
					return false;
			} else if (other.positionY == null || Math.abs(positionY - other.positionY) > 1.0f)
				return false;
			
			// Angle is compared exactly and is not hashed, which keeps hashCode consistent because
			// equal objects still agree on every hashed part.
			if (angle == null) {
				if (other.angle != null)
					return false;
			} else if (!angle.equals(other.angle))
				return false;
			
			return true;
		}
}
