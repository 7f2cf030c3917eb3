package in.ubee.private_;

import android.graphics.Matrix;
import android.graphics.PointF;

/**
 * Region bounded by a circle or an ellipse.
 *
 */
public class EllipseRegion extends Region {
	private final PointF radii;
	private final PointF center;

	/**
	 * Reads cx/cy, then r for a circle or rx/ry for an ellipse. The center goes through the matrix
	 * as a point and the radii as vectors, without its translation. The bounds are center ± the
	 * mapped radii; for example cx=10, r=5 with no transform gives left 5 and right 15.
	 */
	public EllipseRegion(XmlElement region, Matrix transform) {
		super(region);

		validate(region);
		
		this.center = new PointF(Float.parseFloat(region.getAttributes().get("cx")), Float.parseFloat(region.getAttributes().get("cy")));
		float rx,ry;
		if (region.getTagName().equals("circle")) {
			rx = ry = Float.parseFloat(region.getAttributes().get("r"));
		} else if (region.getTagName().equals("ellipse")) {
			rx = Float.parseFloat(region.getAttributes().get("rx"));
			ry = Float.parseFloat(region.getAttributes().get("ry"));
		} else {
			throw new SvgException("");
		}
		this.radii = new PointF(rx, ry);
		
		this.transform(center,transform);
		float[] r = new float[]{radii.x, radii.y};
		transform.mapVectors(r);
		radii.set(Math.abs(r[0]), Math.abs(r[1]));
		
		this.left = center.x - radii.x;
		this.right = center.x + radii.x;
		this.top = center.y - radii.y;
		this.bottom = center.y + radii.y;
	}

	private void validate(XmlElement region) {
		if (region.getAttributes().get("cx") == null || region.getAttributes().get("cy") == null) {
			throw new SvgException(region.getTagName()+" element should have cx and cy parameters.");
		}
		if (region.getTagName().equals("circle") && region.getAttributes().get("r") == null) {
			throw new SvgException("a circle should have a 'r' parameter.");
		}
		if (region.getTagName().equals("ellipse") && (region.getAttributes().get("rx") == null || region.getAttributes().get("ry") == null)) {
			throw new SvgException("an ellipse should have rx and ry parameters.");
		}
	}

	@Override
	public boolean contains(PointF point) {
		// Cheap bounding-box test first, then (dx/rx)² + (dy/ry)² ≤ 1. Example: center (0,0),
		// radii (4,2), point (2,1) gives 0.25 + 0.25 = 0.5, which is inside.
		return super.contains(point) &&
		       ((point.x - center.x) * (point.x - center.x)) / (radii.x * radii.x) +
		       ((point.y - center.y) * (point.y - center.y)) / (radii.y * radii.y) <= 1;
	}
}
