/*
 * Builds a tree of hit-test regions from an SVG element tree and finds the id of a region
 * containing a point. create adds each element's transform attribute onto the inherited matrix,
 * picks a polygon or ellipse subclass by tag name, and recurses into children with the combined
 * matrix; other tags become plain group regions.
 */
package in.ubee.private_;

import android.graphics.Matrix;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Super class for regions
 */
public class Region {
	protected List<Region> children = new ArrayList<>();
	protected String id;
	protected float top,left,bottom,right;

	public Region(XmlElement region) {
		this.id = region.getAttributes().get("id");

		// Bottom above top and right left of left, so a plain Region contains no point and only
		// its children can match.
		this.top = 0;
		this.left = 0;
		this.bottom = -1;
		this.right = -1;
	}

	public boolean contains(PointF point) {
		return left <= point.x && right >= point.x &&
		       top  <= point.y && bottom >= point.y;
	}

	public static Region create(XmlElement region) {
		return create(region, new Matrix());
	}

	public static Region create(XmlElement region, Matrix transform) {
		// The copy keeps the parent's matrix unchanged for siblings; preConcat applies the
		// element's own transform before the inherited ones.
		Matrix t = new Matrix(transform);
		if (region.getAttributes().get("transform") != null) {
			t.preConcat(SvgDocumentParser.parseTransform(region.getAttributes().get("transform")));
		}
		
		Region result = new Region(region);
		
		if (region.getTagName().equals("rect") || region.getTagName().equals("polygon") || region.getTagName().equals("path")) {
			result = new PolygonRegion(region,t);
		} else if (region.getTagName().equals("circle") || region.getTagName().equals("ellipse")) {
			result = new EllipseRegion(region,t);
		}
		
		for (XmlElement child : region.getChildren()) {
			result.children.add(create(child,t));
		}
		
		return result;
	}

	public String find(PointF point,Pattern idPattern,Pattern excludePattern) {
		String hit = null;
		// An id matching excludePattern hides the element and its whole subtree. The first child
		// hit wins, and the element's own id is tried only when no descendant matched, so the
		// deepest matching region is returned.
		if (!(id != null && excludePattern.matcher(id).matches())) {
			for (Region child : children) {
				hit = hit == null ? child.find(point, idPattern,excludePattern) : hit;
			}
			if (hit == null && 
					id != null && idPattern.matcher(id).matches() &&
					this.contains(point)) {
				hit = id;
			}
		}
		return hit;
	}
	
	@Override
	public String toString() {
		return id+" ("+left+","+top+")-("+right+","+bottom+")";
	}
	
	public void transform(PointF point,Matrix m) {
		float[] f = new float[]{point.x,point.y};
		m.mapPoints(f);
		point.set(f[0], f[1]);
	}
}
