/*
 * Parses an SVG floor map from a stream, checks that it carries the dimensions and floor metadata
 * the rest of the code relies on, and renders it to a PictureDrawable. The floor element, found by
 * id, anchors everything else: validate requires it, Region builds the point locator from it, and
 * the store, hall and element lookups search beneath it. locate and findElementAt turn a point
 * into the id, and then the element, of the store or hall under it. Size and floor metrics are
 * parsed lazily from string attributes and cached, with 0 meaning not yet read.
 */
package in.ubee.models;

import android.graphics.PointF;
import android.graphics.drawable.PictureDrawable;
import android.util.Log;

import in.ubee.models.exceptions.GenericException;
import in.ubee.private_.DebugFlags;
import in.ubee.private_.Marker2;
import in.ubee.private_.Region;
import in.ubee.private_.SvgImageBuilder;
import in.ubee.private_.SvgParseException;
import in.ubee.private_.XmlElement;
import in.ubee.private_.XmlParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParserException;

public class MapSvgObject implements Marker2 {

	private static final Pattern HALL_PATTERN = Pattern.compile("hall");
	
	private static final Pattern STORE_PATTERN = Pattern.compile("store.*");
	
	/**
	 * Written to match floor ids such as "floor.3": the word floor, a literal dot and one or more
	 * digits.
	 */
	private static final Pattern FLOOR_PATTERN = Pattern.compile("floor\\.\\d+");
	
	private XmlElement svgRoot;
	
	private Region locator;
	
	private PictureDrawable drawable;
	
	
	private float width;
	
	private float height;
	
	private float floorWidth;
	
	private float floorHeight;
	
	private float floorTranslateX;
	
	private float floorTranslateY;
	
	
	private XmlElement floorElement;
	

	
	public MapSvgObject(InputStream svgInputStream) throws GenericException {
		try {
			
			// Zero is the "not read" marker for the lazy floor getters.
			this.floorWidth  = 0;
			this.floorHeight = 0;
			
			// Order matters: the floor element must be found and validate must pass before
			// Region.create uses it. A missing attribute aborts construction with a
			// GenericException, and parse or read errors are wrapped the same way.
			this.svgRoot = XmlParser.parse(svgInputStream);
			this.floorElement = this.svgRoot.findByIdPattern(FLOOR_PATTERN);

			this.validate();
			this.locator = Region.create(this.floorElement);
			
			// Renders eagerly. If that fails the error is only logged, and the drawable stays null
			// until a later renderDrawable call succeeds.
			renderDrawable(true);
			
		} catch (XmlPullParserException e) {
			throw new GenericException("The InputStream could not be parsed into a MapSvgObject", e);
		} catch (IOException e) {
			throw new GenericException("The InputStream could not be parsed into a MapSvgObject", e);
		}
	}
	
	public PictureDrawable renderDrawable(boolean force) {

		// With force false the cached drawable is reused; force true rebuilds it from the whole
		// SVG tree. On an IOException the previous drawable, possibly null, is returned.
		if (force || this.drawable == null) {
			try {
				this.drawable = new SvgImageBuilder().readFrom(this.svgRoot.toInputStream()).build().toPictureDrawable();
			} catch (IOException exception) {
				if(DebugFlags.isLoggingEnabled()) Log.e("MapSvgObjectManager", "Error to generate SVG image: " + exception.getMessage());
			}
		}
		
		return this.drawable;
	}
	
	private void validate() throws GenericException {
		// Throws on the first missing item, checking the floor element first, then the root width
		// and height, then the floor's m_x, m_y, m_w and m_h.
		boolean hasFloor = (this.floorElement != null);
		
		if (!hasFloor) {
			throw new GenericException("The image does not have the floor attribute");
		}
		
		if (!this.svgRoot.getAttributes().containsKey("width")) {
			throw new GenericException("The image does not have the width attribute");
		}
	
		if (!this.svgRoot.getAttributes().containsKey("height")) {
			throw new GenericException("The image does not have the height attribute");
		}
		
		if (hasFloor) {
			if (!this.floorElement.getAttributes().containsKey("m_x")) {
				throw new GenericException("The image does not have the floor translation X attribute");
			}
			
			if (!this.floorElement.getAttributes().containsKey("m_y")) {
				throw new GenericException("The image does not have the floor translation Y attribute");
			}
			
			if (!this.floorElement.getAttributes().containsKey("m_w")) {
				throw new GenericException("The image does not have the floor width attribute");
			}
		
			if (!this.floorElement.getAttributes().containsKey("m_h")) {
				throw new GenericException("The image does not have the floor height attribute");
			}
		}
	}
	
	public float getWidth() {
		if (this.width == 0 && this.svgRoot.getAttributes().containsKey("width")) {
			String dimension = (String)this.svgRoot.getAttributes().get("width");
			
			// Drops a trailing unit suffix, if any, so "800px" and "800" give 800. Zero marks "not read yet", so a
			// real 0 is re-parsed on every call.
			this.width = Float.valueOf(dimension.replaceAll("[a-zA-Z%]+$", ""));
		}
		
		return this.width;
	}
	
	public float getHeight() {
		// Parsed and cached the same way as getWidth.
		if (this.height == 0 && this.svgRoot.getAttributes().containsKey("height")) {
			String dimension = (String)this.svgRoot.getAttributes().get("height");
			
			this.height = Float.valueOf(dimension.replaceAll("[a-zA-Z%]+$", ""));
		}
		
		return this.height;
	}
	
	public float getFloorWidth() {
		if (this.floorWidth == 0) {
			
			if (this.floorElement == null) {
				this.floorElement = this.svgRoot.findByIdPattern(FLOOR_PATTERN);
			}
			
			if (this.floorElement != null && this.floorElement.getAttributes().containsKey("m_w")) {
				// Unlike getWidth, no unit suffix is stripped, so m_w must be a plain number or
				// Float.valueOf throws NumberFormatException.
				this.floorWidth = Float.valueOf((String)this.floorElement.getAttributes().get("m_w"));
			}
		}
		
		return this.floorWidth;
	}
	
	public float getFloorHeight() {
		if (this.floorHeight == 0) {
			
			if (this.floorElement == null) {
				this.floorElement = this.svgRoot.findByIdPattern(FLOOR_PATTERN);
			}
			
			if (this.floorElement != null && this.floorElement.getAttributes().containsKey("m_h")) {
				this.floorHeight = Float.valueOf((String)this.floorElement.getAttributes().get("m_h"));
			}
		}
		
		return this.floorHeight;
	}
	
	public float getFloorTranslateX() {
		// Same lazy parse as getFloorWidth, using m_x; a translation of 0 is parsed again on every
		// call.
		if (this.floorTranslateX == 0) {
			
			if (this.floorElement == null) {
				this.floorElement = this.svgRoot.findByIdPattern(FLOOR_PATTERN);
			}
			
			if (this.floorElement != null && this.floorElement.getAttributes().containsKey("m_x")) {
				this.floorTranslateX = Float.valueOf((String)this.floorElement.getAttributes().get("m_x"));
			}
		}
		
		return this.floorTranslateX;
	}
	
	public float getFloorTranslateY() {
		if (this.floorTranslateY == 0) {
			
			if (this.floorElement == null) {
				this.floorElement = this.svgRoot.findByIdPattern(FLOOR_PATTERN);
			}
			
			if (this.floorElement != null && this.floorElement.getAttributes().containsKey("m_y")) {
				this.floorTranslateY = Float.valueOf((String)this.floorElement.getAttributes().get("m_y"));
			}
		}
		
		return this.floorTranslateY;
	}
	
	public String locate(PointF point) {
		// Returns the id that Region finds for the point among the ids matched by the store and
		// hall patterns.
		return this.locator.find(point, STORE_PATTERN, HALL_PATTERN);
	}
	
	public List<XmlElement> getStores() {
		// Store elements are the children of the element with id "stores" inside the floor
		// element.
		return this.floorElement.findById("stores").getChildren();
	}
	
	public XmlElement getHall() {
		return this.findElement("hall");
	}
	
	public XmlElement findElement(String id) {
		return this.floorElement.findById(id);
	}
	
	public XmlElement findElementAt(PointF point) {
		// Maps a point to an id with locate, then looks that id up under the floor element.
		return this.findElement(this.locate(point));
	}
	
	public PictureDrawable renderElement(String id) {
		// Builds a fresh drawable on every call from the SVG serialized for the given id, without
		// caching it; parse or read errors are printed and yield null.
		try {
			return new SvgImageBuilder()
					 .readFrom(this.svgRoot.toInputStream(id))
					 .build()
					 .toPictureDrawable();
		} catch(SvgParseException e) {
			e.printStackTrace();
		} catch(IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
