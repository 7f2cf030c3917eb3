/*
 * Describes a named place on a retail map: its SVG element id, its display name, the rectangle and
 * rotation of its text label, and the map it belongs to. Each field is tagged with its JSON key by
 * @JsonField. There are no setters.
 */
package in.ubee.models;

import in.ubee.models.util.JsonModel;
import in.ubee.models.util.JsonModel.JsonField;

public class MapPlace extends JsonModel {

	@JsonField(key = "svg_id")
	private String svgId;
	
	@JsonField(key = "name")
	private String name;
	
	@JsonField(key = "text_rect_x")
	private float textRectX;
	
	@JsonField(key = "text_rect_y")
	private float textRectY;
	
	@JsonField(key = "text_rect_width")
	private float textRectWidth;
	
	@JsonField(key = "text_rect_height")
	private float textRectHeight;
	
	@JsonField(key = "text_rect_angle")
	private float textRectAngle;
	
	@JsonField(key = "retail_map_id")
	private String retailMapId;

	public MapPlace() {
		
	}
	
	public String getExternalId() {
		// Returns the svg_id value; getX, getY, getWidth, getHeight and getRotation likewise
		// return the text_rect_* fields.
		return svgId;
	}

	
	public String getName() {
		return name;
	}

	
	public float getX() {
		return textRectX;
	}

	
	public float getY() {
		return textRectY;
	}

	
	public float getWidth() {
		return textRectWidth;
	}

	
	public float getHeight() {
		return textRectHeight;
	}

	
	public float getRotation() {
		return textRectAngle;
	}

	
	public String getRetailMapId() {
		return retailMapId;
	}
}
