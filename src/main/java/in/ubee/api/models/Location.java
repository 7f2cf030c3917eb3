/*
 * A position record that JsonModel maps to JSON through the JsonField keys on its fields: x/y
 * coordinates, floor as z, angle, precision, retail id and latitude/longitude. It can be built
 * from a LocationResult, turned into a PointF, measured against another location, and read or
 * written as a list under a "locations" key.
 */
package in.ubee.api.models;

import android.graphics.PointF;

import in.ubee.models.LocationResult;
import in.ubee.models.exceptions.InvalidMappingException;
import in.ubee.models.util.JsonMapper;
import in.ubee.models.util.JsonModel;
import in.ubee.models.util.JsonModel.JsonField;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Location extends JsonModel {
    @JsonField(key = "x")
    private Float posX;
    @JsonField(key = "y")
    private Float posY;
    @JsonField(key = "z")
    private Integer floor;
    @JsonField(key = "ang")
    private Float angle;
    @JsonField(key = "precision")
    private Double precision;
    @JsonField(key = "retail_id")
    private String retailId;
    @JsonField(key = "lat")
    private Double latitude;
    @JsonField(key = "lng")
    private Double longitude;

    public Location() {
        super();
    }

    /**
     * Primitive arguments are boxed into the Float, Integer and Double fields; floorPrecision is
     * stored as precision.
     */
    public Location(float positionX,
                    float positionY,
                    int floor,
                    Float angle,
                    double floorPrecision,
                    String retailId,
                    Double latitude,
                    Double longitude) {
        this.posX = positionX;
        this.posY = positionY;
        this.floor = floor;
        this.angle = angle;
        this.precision = floorPrecision;
        this.retailId = retailId;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Location(LocationResult result) {
        // Copies every value from the result through the full constructor, in the same argument
        // order.
        this(result.getPositionX(), result.getPositionY(), result.getFloor(), result.getAngle(), result.getFloorPrecision(),
                result.getRetailId(), result.getLatitude(), result.getLongitude());
    }

    public Float getPosX() {
        return posX;
    }

    public Float getPosY() {
        return posY;
    }

    public Integer getFloor() {
        return floor;
    }

    public Float getAngle() {
        return angle;
    }

    public Double getPrecision() {
        return precision;
    }

    public String getRetailId() {
        return retailId;
    }

    public PointF toPointF() {
        // posX and posY are unboxed, so a location with either one null, such as one from the
        // no-argument constructor without those keys, throws NullPointerException.
        return new PointF(this.posX, this.posY);
    }

    /**
     * Gives the straight-line distance between the x/y positions of two locations.
     *
     * @param o the second location
     * @return the distance in the locations' x/y units
     */
    public double distanceTo(Location o) {
        // Float arithmetic on x and y only, so floor is ignored; from (1, 2) to (4, 6) gives dx =
        // 3, dy = 4 and a distance of 5.
        float dx = o.posX - this.posX;
        float dy = o.posY - this.posY;
        return Math.sqrt(dx * dx + dy * dy);
    }

    public static JSONObject toJson(List<Location> locations) throws InvalidMappingException {
        // Writes the list under "locations", the same key parseLocations reads.
        return JsonMapper.toJsonObject(locations, "locations");
    }

    public static List<Location> parseLocations(JSONObject object) throws InvalidMappingException {
        return (List) JsonMapper.fillCollection(object, Location.class, "locations", new ArrayList<Location>());
    }
}
