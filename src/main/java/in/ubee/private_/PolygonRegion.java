/*
 * Turns an SVG rect, polygon or path element into a list of points, maps each through the given
 * matrix, and keeps their bounding box as a quick reject before the point-in-polygon test. Plain
 * rects give their four corners and polygons their listed coordinates, while rounded rects and
 * paths are sampled along their outline. Any other tag name leaves the list empty.
 */
package in.ubee.private_;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Class for polygon regions
 */
public class PolygonRegion extends Region {
	/**
	 * Outline in drawing order after the transform; contains treats it as closed, joining the last
	 * point back to the first.
	 */
	private List<PointF> points = new ArrayList<>();

	public PolygonRegion(XmlElement region, Matrix transform) {
		super(region);

		if (region.getTagName().equals("rect")) {
			parseRect(region);
		} else if (region.getTagName().equals("polygon")) {
			parsePoints(region);
		} else if (region.getTagName().equals("path")) {
			parsePath(region);
		}
		
		for (PointF point : points) {
			this.transform(point,transform);
		}
		
		computeBounds(region);
	}

	private void computeBounds(XmlElement region) {
		// Starting from the extremes means an empty list leaves left above right, so the base
		// contains rejects every point.
		top = left = Float.MAX_VALUE;
		bottom = right = -Float.MAX_VALUE;
		for (PointF point : points) {
			left = Math.min(point.x,left);
			top = Math.min(point.y, top);
			right = Math.max(point.x,right);
			bottom = Math.max(point.y, bottom);
		}
	}
	
	private void parsePath(XmlElement region) {
		Path path = SvgDocumentParser.parsePathData(region.getAttributes().get("d"));
		points = pathToPoints(path);
	}

	private void parsePoints(XmlElement region) {
		String pts = region.getAttributes().get("points");
		// Commas and spaces both separate, so "0,0 10,0 10,10" gives three points; a leftover
		// coordinate throws.
		StringTokenizer parts = new StringTokenizer(pts, ", ", false);
		while (parts.hasMoreTokens()) {
			String xStr = parts.nextToken();
			if (!parts.hasMoreTokens()) {
				throw new SvgException("a polygon should have an even number of coordinates");
			}
			String yStr = parts.nextToken();
			points.add(new PointF(Float.parseFloat(xStr),Float.parseFloat(yStr)));
		}
	}

	private void parseRect(XmlElement region) {
		validateRect(region);
		
		float x = Float.parseFloat(region.getAttributes().get("x"));
		float y = Float.parseFloat(region.getAttributes().get("y"));
		float width = Float.parseFloat(region.getAttributes().get("width"));
		float height = Float.parseFloat(region.getAttributes().get("height"));
		
		// Exact corners are used only when both radii are missing; otherwise a missing radius
		// takes the other's value.
		if (region.getAttributes().get("rx") == null && region.getAttributes().get("ry") == null) {
			points.add(new PointF(x,y));
			points.add(new PointF(x+width,y));
			points.add(new PointF(x+width,y+height));
			points.add(new PointF(x,y+height));
		} else {
			float rx = region.getAttributes().get("rx") == null ?
					Float.parseFloat(region.getAttributes().get("ry")) :
					Float.parseFloat(region.getAttributes().get("rx"));
			float ry = region.getAttributes().get("ry") == null ?
					Float.parseFloat(region.getAttributes().get("rx")) :
					Float.parseFloat(region.getAttributes().get("ry"));
			
			// Goes clockwise from the top edge with a quarter arc at each corner; e.g. x=0, y=0,
			// width=10, height=10, rx=ry=2 starts at (2,0), runs to (8,0), then arcs to (10,2).
			StringBuilder pathStr = new StringBuilder("");
			pathStr.append("M ").append(x+rx+" ").append(y+" ");
			pathStr.append("L ").append(x+width-rx+" ").append(y+" ");
			pathStr.append("A ").append(rx+" ").append(ry+" ").append("0 0 1 ").append(x+width+" ").append(y+ry+" ");
			pathStr.append("L ").append(x+width+" ").append(y+height-ry+" ");
			pathStr.append("A ").append(rx+" ").append(ry+" ").append("0 0 1 ").append(width+x-rx+" ").append(y+height+" ");
			pathStr.append("L ").append(x+rx+" ").append(y+height+" ");
			pathStr.append("A ").append(rx+" ").append(ry+" ").append("0 0 1 ").append(x+" ").append(height+y-ry+" ");
			pathStr.append("L ").append(x+" ").append(y+ry+" ");
			pathStr.append("A ").append(rx+" ").append(ry+" ").append("0 0 1 ").append(rx+x+" ").append(y+" ");
			
			points = pathToPoints(SvgDocumentParser.parsePathData(pathStr.toString()));
		}
	}

	private void validateRect(XmlElement region) {
		if (region.getAttributes().get("x") == null) {
			throw new SvgException("a rect element should have a 'x' parameter");
		}
		if (region.getAttributes().get("y") == null) {
			throw new SvgException("a rect element should have a 'y' parameter");
		}
		if (region.getAttributes().get("width") == null) {
			throw new SvgException("a rect element should have a 'width' parameter");
		}
		if (region.getAttributes().get("height") == null) {
			throw new SvgException("a rect element should have a 'height' parameter");
		}
	}

	private List<PointF> pathToPoints(Path path) {
		List<PointF> points = new ArrayList<>();
		// PathMeasure covers only the path's first contour, so later subpaths are not sampled.
		PathMeasure pathMeasure = new PathMeasure(path,false);
		// Divides the length into 300 steps and also samples the start, e.g. a length of 600 gives
		// a step of 2; a zero-length path yields no points.
		float step = pathMeasure.getLength()/300;
		if (step > 0) {
			for (float i=0;i<=pathMeasure.getLength();i+=step) {
				float[] cs = new float[]{0,0};
				pathMeasure.getPosTan(i, cs, null);
				points.add(new PointF(cs[0],cs[1]));
			}
		}
		return points;
	}

	@Override
	public boolean contains(PointF point) {
		boolean result = false;
		// The bounding box is checked first, so the edge loop runs only for points inside it; j
		// trails i, so the first edge joins the last point to the first.
		if (super.contains(point)) {
            // even-odd ray casting over the polygon edges
            for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) { 
            	// A point lying on any edge counts as inside at once, whatever the crossing count.
            	if (isOnSegment(points.get(j),points.get(i),point)) {
            		//point is on line segment
            		return true;
            	} else if ((points.get(j).y > point.y) && (points.get(i).y <= point.y)) { 
                    PointF p = subtract(points.get(j),points.get(i));
                    PointF s = subtract(point,points.get(i)); 
                    if (cross(p,s) < 0) 
                        result = !result; 
                } else if ((points.get(i).y > point.y) && (points.get(j).y <= point.y)) {
                	// Same test with the ends swapped, so p always runs from the lower-y end to
                	// the higher-y end and the sign keeps its meaning.
                	PointF p = subtract(points.get(i),points.get(j));
                    PointF s = subtract(point,points.get(j)); 
                    if (cross(p,s) < 0) 
                        result = !result; 
                }
            } 

		}
        return result; 
	}
	
	private boolean isOnSegment(PointF start,PointF stop,PointF point) {
		// Collinear within an absolute 1E-8 on the cross product, and within the segment's box.
		return Math.abs(cross(subtract(point,start),subtract(stop,start))) < 1E-8 &&
				point.x >= Math.min(start.x, stop.x) &&
				point.x <= Math.max(start.x, stop.x) &&
				point.y >= Math.min(start.y, stop.y) &&
				point.y <= Math.max(start.y, stop.y);
	}
	
	private PointF subtract(PointF start,PointF subtractionStop) {
		return new PointF(start.x-subtractionStop.x,start.y-subtractionStop.y);
	}
	
	private double cross(PointF a,PointF b) {
		// Computed in double so products of large float coordinates keep precision for the sign
		// and tolerance tests.
		return (a.x * (double)b.y) - (a.y * (double)b.x);
	}
}
