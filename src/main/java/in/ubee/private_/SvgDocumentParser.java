/*
 * Converts SVG text into android.graphics objects. parse runs a SAX parser that feeds
 * SvgContentHandler. The handler opens a Picture recording at the first element, keeps a stack of
 * inherited Style objects and a stack recording whether each open element saved the canvas, and
 * draws each recognised shape as its start tag arrives. It ends the recording when the outermost
 * element closes. Path data, transforms and attribute number lists all read their numbers through
 * NumberReader, and malformed XML surfaces as SvgParseException.
 */
package in.ubee.private_;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RectF;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads SVG into android.graphics objects: whole documents into a Picture, path data into a Path
 * and transform lists into a Matrix. Shapes (rect, circle, ellipse, line, polyline, polygon, path)
 * are drawn with their fill, stroke, stroke-width and opacity, inherited through groups.
 */
public final class SvgDocumentParser {

	/**
	 * The document returned is the handler's Picture as recorded during this parse call.
	 */
	public static SvgDocument parse(InputSource input, SvgContentHandler handler) throws IOException {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// With namespaces on, the parser fills localName; startElement falls back to qName
			// when it is empty.
			factory.setNamespaceAware(true);
			XMLReader reader = factory.newSAXParser().getXMLReader();
			reader.setContentHandler(handler);
			// Registering the handler as entity resolver is what makes its resolveEntity override
			// take effect during parsing.
			reader.setEntityResolver(handler);
			reader.parse(input);
			return handler.getDocument();
		} catch (SAXException e) {
			// Both parser exceptions are wrapped in the same type; IOException from reading the
			// input passes through unchanged.
			throw new SvgParseException("The SVG document could not be parsed", e);
		} catch (ParserConfigurationException e) {
			throw new SvgParseException("The SVG document could not be parsed", e);
		}
	}

	/**
	 * Path data ("M 10 10 L 20 20 Z" and the rest of the SVG path commands) as a Path.
	 */
	public static Path parsePathData(String d) {
		Path path = new Path();
		NumberReader in = new NumberReader(d);
		// Starting at 'M' means data that begins with a bare number pair is read as an absolute
		// moveto.
		char command = 'M';
		float x = 0, y = 0, startX = 0, startY = 0, controlX = 0, controlY = 0;
		// previous holds the last command so that S and T know whether a curve came before them; a
		// space means none has.
		char previous = ' ';
		while (in.skipSeparators()) {
			char c = in.peek();
			// Bare numbers repeat the current command, so "L 1 2 3 4" draws two lines.
			if (Character.isLetter(c) && c != 'e' && c != 'E') {
				command = c;
				in.next();
				if (command == 'Z' || command == 'z') {
					path.close();
					// After closepath the current point returns to the subpath start, which is
					// where a following relative command measures from.
					x = startX;
					y = startY;
					previous = command;
					continue;
				}
			}
			boolean relative = Character.isLowerCase(command);
			// Relative commands add the current point, so from (10,10) the command "l 5 0" reaches
			// (15,10).
			float ox = relative ? x : 0, oy = relative ? y : 0;
			switch (Character.toUpperCase(command)) {
				case 'M':
					x = ox + in.nextFloat();
					y = oy + in.nextFloat();
					path.moveTo(x, y);
					startX = x;
					startY = y;
					// Further pairs after a moveto are implicit linetos.
					command = relative ? 'l' : 'L';
					break;
				case 'L':
					x = ox + in.nextFloat();
					y = oy + in.nextFloat();
					path.lineTo(x, y);
					break;
				case 'H':
					x = ox + in.nextFloat();
					path.lineTo(x, y);
					break;
				case 'V':
					y = oy + in.nextFloat();
					path.lineTo(x, y);
					break;
				case 'C': {
					float x1 = ox + in.nextFloat(), y1 = oy + in.nextFloat();
					controlX = ox + in.nextFloat();
					controlY = oy + in.nextFloat();
					x = ox + in.nextFloat();
					y = oy + in.nextFloat();
					path.cubicTo(x1, y1, controlX, controlY, x, y);
					break;
				}
				case 'S': {
					// The first control point reflects the previous second control point through
					// the current point. For example, a curve ending at (20,20) with control
					// (15,10) gives (25,30); if no curve came before, the current point is used
					// instead.
					boolean smooth = "CcSs".indexOf(previous) >= 0;
					float x1 = smooth ? 2 * x - controlX : x, y1 = smooth ? 2 * y - controlY : y;
					controlX = ox + in.nextFloat();
					controlY = oy + in.nextFloat();
					x = ox + in.nextFloat();
					y = oy + in.nextFloat();
					path.cubicTo(x1, y1, controlX, controlY, x, y);
					break;
				}
				case 'Q':
					controlX = ox + in.nextFloat();
					controlY = oy + in.nextFloat();
					x = ox + in.nextFloat();
					y = oy + in.nextFloat();
					path.quadTo(controlX, controlY, x, y);
					break;
				case 'T': {
					// Same reflection as for S, but applied to the previous quadratic control
					// point, which also becomes this segment's control.
					boolean smooth = "QqTt".indexOf(previous) >= 0;
					controlX = smooth ? 2 * x - controlX : x;
					controlY = smooth ? 2 * y - controlY : y;
					x = ox + in.nextFloat();
					y = oy + in.nextFloat();
					path.quadTo(controlX, controlY, x, y);
					break;
				}
				case 'A': {
					// Radii and rotation are never offset by the current point; only the endpoint
					// is relative.
					float rx = in.nextFloat(), ry = in.nextFloat(), angle = in.nextFloat();
					// Each flag is exactly one character, so packed data such as "0 105 5" reads
					// flags 1 and 0 and then the endpoint 5 5; any character other than '1' counts
					// as false.
					boolean largeArc = in.nextFlag(), sweep = in.nextFlag();
					float x2 = ox + in.nextFloat(), y2 = oy + in.nextFloat();
					arcTo(path, x, y, x2, y2, rx, ry, angle, largeArc, sweep);
					x = x2;
					y = y2;
					break;
				}
				default:
					throw new SvgException("unknown path command " + command);
			}
			// After a moveto this records the implicit L or l, which is never a curve, so a
			// following S or T does not reflect.
			previous = command;
		}
		return path;
	}

	/**
	 * An elliptical arc from (x1,y1) to (x2,y2), converted to its centre form (SVG 1.1, F.6.5).
	 */
	private static void arcTo(Path path, float x1, float y1, float x2, float y2, float rx, float ry,
			float angle, boolean largeArc, boolean sweep) {
		// A zero radius degenerates to a straight segment to the endpoint.
		if (rx == 0 || ry == 0) {
			path.lineTo(x2, y2);
			return;
		}
		rx = Math.abs(rx);
		ry = Math.abs(ry);
		double phi = Math.toRadians(angle);
		double cos = Math.cos(phi), sin = Math.sin(phi);
		// Half the chord, rotated by minus the ellipse angle, gives the start point in the
		// ellipse's own axes relative to the chord midpoint.
		double dx = (x1 - x2) / 2.0, dy = (y1 - y2) / 2.0;
		double x1p = cos * dx + sin * dy, y1p = -sin * dx + cos * dy;
		// A lambda above 1 means the radii cannot span the endpoints, so they are scaled up until
		// the ellipse just fits. Worked example: with rx=ry=1 from (0,0) to (4,0), x1p=-2 and
		// lambda=4, so the radii become 2, num becomes 0 and the centre is (2,0).
		double lambda = (x1p * x1p) / (rx * rx) + (y1p * y1p) / (ry * ry);
		if (lambda > 1) {
			rx *= Math.sqrt(lambda);
			ry *= Math.sqrt(lambda);
		}
		double num = rx * rx * ry * ry - rx * rx * y1p * y1p - ry * ry * x1p * x1p;
		double den = rx * rx * y1p * y1p + ry * ry * x1p * x1p;
		// Of the two possible centres, the sign picks the one that matches the flags. Clamping at
		// 0 keeps a slightly negative ratio from rounding from producing NaN in the square root.
		double coef = (largeArc == sweep ? -1 : 1) * Math.sqrt(Math.max(0, num / den));
		double cxp = coef * rx * y1p / ry, cyp = -coef * ry * x1p / rx;
		double cx = cos * cxp - sin * cyp + (x1 + x2) / 2.0;
		double cy = sin * cxp + cos * cyp + (y1 + y2) / 2.0;
		// Dividing by the radii maps the ellipse to a unit circle, so atan2 yields its parametric
		// start and end angles.
		double start = Math.atan2((y1p - cyp) / ry, (x1p - cxp) / rx);
		double end = Math.atan2((-y1p - cyp) / ry, (-x1p - cxp) / rx);
		double extent = end - start;
		// The extent's sign is made to match the sweep flag by adding or subtracting a full turn.
		// For example, with sweep set, a start of 0 and an end of -π/2 give an extent of 3π/2.
		if (sweep && extent < 0) {
			extent += 2 * Math.PI;
		} else if (!sweep && extent > 0) {
			extent -= 2 * Math.PI;
		}
		Path arc = new Path();
		// The arc is drawn on the unrotated oval around the computed centre and then rotated about
		// that centre by the ellipse angle in degrees.
		arc.arcTo(new RectF((float) (cx - rx), (float) (cy - ry), (float) (cx + rx), (float) (cy + ry)),
				(float) Math.toDegrees(start), (float) Math.toDegrees(extent));
		Matrix rotation = new Matrix();
		rotation.setRotate(angle, (float) cx, (float) cy);
		arc.transform(rotation);
		path.addPath(arc);
		// The arc is added as a separate contour, so this line brings the main path's current
		// point to the exact endpoint for the commands that follow.
		path.lineTo(x2, y2);
	}

	/**
	 * A transform list ("translate(10,20) rotate(45)") as one Matrix, applied left to right.
	 */
	public static Matrix parseTransform(String transform) {
		// preConcat makes the first listed transform the outermost: "translate(10,0) scale(2)"
		// maps the point (1,0) to (12,0).
		Matrix result = new Matrix();
		int i = 0;
		while (i < transform.length()) {
			int open = transform.indexOf('(', i);
			// Parsing stops at the first missing parenthesis, and any text after the last ')' is
			// ignored.
			int close = transform.indexOf(')', open + 1);
			if (open < 0 || close < 0) {
				break;
			}
			// Commas between entries are dropped from the name, so "translate(1), scale(2)" is
			// accepted.
			String name = transform.substring(i, open).replace(",", " ").trim();
			float[] v = readFloats(transform.substring(open + 1, close));
			Matrix m = new Matrix();
			if (name.equals("matrix") && v.length == 6) {
				// SVG's matrix(a b c d e f) goes into Android's row-major 3×3 as [a c e; b d f; 0
				// 0 1].
				m.setValues(new float[] {v[0], v[2], v[4], v[1], v[3], v[5], 0, 0, 1});
			} else if (name.equals("translate") && v.length > 0) {
				// A single translate value leaves ty at 0, while a single scale value applies to
				// both axes.
				m.setTranslate(v[0], v.length > 1 ? v[1] : 0);
			} else if (name.equals("scale") && v.length > 0) {
				m.setScale(v[0], v.length > 1 ? v[1] : v[0]);
			} else if (name.equals("rotate") && v.length > 0) {
				if (v.length > 2) {
					// The three-argument rotate turns about (cx, cy); the one-argument form turns
					// about the origin.
					m.setRotate(v[0], v[1], v[2]);
				} else {
					m.setRotate(v[0]);
				}
			} else if (name.equals("skewX") && v.length > 0) {
				// The skew angle is in degrees and Matrix takes its tangent, so skewX(45) shears x
				// by 1 per unit of y.
				m.setSkew((float) Math.tan(Math.toRadians(v[0])), 0);
			} else if (name.equals("skewY") && v.length > 0) {
				m.setSkew(0, (float) Math.tan(Math.toRadians(v[0])));
			} else {
				throw new SvgException("invalid transform " + transform);
			}
			result.preConcat(m);
			i = close + 1;
		}
		return result;
	}

	/**
	 * Blank or separator-only text gives an empty array.
	 */
	static float[] readFloats(String text) {
		NumberReader in = new NumberReader(text);
		List<Float> values = new ArrayList<>();
		while (in.skipSeparators()) {
			values.add(in.nextFloat());
		}
		float[] result = new float[values.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = values.get(i);
		}
		return result;
	}

	/**
	 * Reads numbers separated by spaces or commas, or by nothing where a sign or a second dot
	 * starts the next one ("10-5", "0.5.5").
	 */
	private static final class NumberReader {
		private final String text;
		/**
		 * pos is shared by every read, so each call continues where the previous one stopped.
		 */
		private int pos;

		NumberReader(String text) {
			this.text = text;
		}

		boolean skipSeparators() {
			while (pos < text.length() && (Character.isWhitespace(text.charAt(pos)) || text.charAt(pos) == ',')) {
				pos++;
			}
			return pos < text.length();
		}

		char peek() {
			return text.charAt(pos);
		}

		void next() {
			pos++;
		}

		boolean nextFlag() {
			skipSeparators();
			if (pos >= text.length()) {
				throw new SvgException("missing arc flag in path data");
			}
			// Exactly one character is consumed, with no look-ahead for digits.
			return text.charAt(pos++) == '1';
		}

		float nextFloat() {
			skipSeparators();
			int start = pos;
			// A sign is taken only at the start, so "10-5" reads 10 and then -5, and a second dot
			// ends the number, so "0.5.5" reads 0.5 and then .5.
			if (pos < text.length() && (text.charAt(pos) == '-' || text.charAt(pos) == '+')) {
				pos++;
			}
			boolean dot = false;
			while (pos < text.length()) {
				char c = text.charAt(pos);
				if (Character.isDigit(c)) {
					pos++;
				} else if (c == '.' && !dot) {
					dot = true;
					pos++;
				} else if ((c == 'e' || c == 'E') && pos + 1 < text.length()
						&& (Character.isDigit(text.charAt(pos + 1)) || text.charAt(pos + 1) == '-' || text.charAt(pos + 1) == '+')) {
					pos += 2;
				} else {
					break;
				}
			}
			if (start == pos) {
				throw new SvgException("number expected in \"" + text + "\" at " + start);
			}
			return Float.parseFloat(text.substring(start, pos));
		}
	}

	/**
	 * Records the drawing of a document into a Picture as the SAX events arrive.
	 */
	public static class SvgContentHandler extends DefaultHandler {

		/**
		 * A document whose root is not "svg" is one element cut from a floor, drawn in the floor's
		 * coordinates on a picture this large.
		 */
		private static final int FRAGMENT_SIZE = 8192;

		private final Picture picture = new Picture();
		private Canvas canvas;
		private final Deque<Style> styles = new ArrayDeque<>();
		/**
		 * Each open element has one entry, true when it saved the canvas for a transform; an empty
		 * stack means the outermost element has closed.
		 */
		private final Deque<Boolean> saved = new ArrayDeque<>();

		public SvgDocument getDocument() {
			return new SvgDocument(picture);
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) {
			// The qName fallback covers parsers that leave localName empty.
			String name = localName == null || localName.length() == 0 ? qName : localName;
			// The first element opens the recording: an svg root is sized from its attributes, and
			// any other root gets the fixed square. A base Style is pushed so that peek always has
			// a parent to copy.
			if (canvas == null) {
				if (name.equals("svg")) {
					startDocument(attributes);
				} else {
					canvas = picture.beginRecording(FRAGMENT_SIZE, FRAGMENT_SIZE);
				}
				styles.push(new Style());
			}
			// Copying before applying attributes lets children inherit this element's style
			// without its changes reaching the parent.
			Style style = styles.peek().copy().inherit(attributes);
			styles.push(style);
			String transform = attributes.getValue("transform");
			if (transform != null) {
				// Saving before concatenating lets endElement's restore undo exactly this
				// element's transform.
				canvas.save();
				canvas.concat(parseTransform(transform));
			}
			saved.push(transform != null);
			// Elements that are not shapes, such as g or svg, contribute only style and transform.
			Path shape = shapeOf(name, attributes);
			if (shape != null) {
				style.draw(canvas, shape);
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			// End tags are ignored once the root has closed and recording has ended.
			if (canvas == null || saved.isEmpty()) {
				return;
			}
			// Only this element's style is popped; the base Style pushed at the root stays below
			// it.
			styles.pop();
			if (saved.pop()) {
				canvas.restore();
			}
			// The root's end tag finishes the Picture and clears canvas.
			if (saved.isEmpty()) {
				picture.endRecording();
				canvas = null;
			}
		}

		/**
		 * External DTDs (the SVG 1.1 DOCTYPE) are not fetched.
		 */
		@Override
		public InputSource resolveEntity(String publicId, String systemId) {
			return new InputSource(new StringReader(""));
		}

		private void startDocument(Attributes attributes) {
			// A viewBox is min-x, min-y, width and height.
			float[] viewBox = attributes.getValue("viewBox") != null ? readFloats(attributes.getValue("viewBox")) : null;
			// Missing width or height falls back to the viewBox size; with neither present, the
			// picture is 0 wide or high.
			float width = length(attributes.getValue("width"), viewBox != null ? viewBox[2] : 0);
			float height = length(attributes.getValue("height"), viewBox != null ? viewBox[3] : 0);
			canvas = picture.beginRecording((int) Math.ceil(width), (int) Math.ceil(height));
			// Scaling and then translating maps p to (p - min) × scale. Worked example: viewBox
			// "10 10 100 50" with width 200 and height 100 gives a scale of 2, so (10,10) maps to
			// (0,0) and (110,60) maps to (200,100).
			if (viewBox != null && viewBox[2] > 0 && viewBox[3] > 0) {
				canvas.scale(width / viewBox[2], height / viewBox[3]);
				canvas.translate(-viewBox[0], -viewBox[1]);
			}
		}

		private static float length(String value, float fallback) {
			if (value == null) {
				return fallback;
			}
			// Only the first number counts, so "100px" gives 100.
			float[] v = readFloats(value.replace("px", ""));
			return v.length > 0 ? v[0] : fallback;
		}

		private static float attr(Attributes attributes, String name) {
			String value = attributes.getValue(name);
			// A missing attribute reads as 0, so a rect without width draws nothing visible.
			return value == null ? 0 : length(value, 0);
		}

		private static Path shapeOf(String name, Attributes a) {
			Path path = null;
			if (name.equals("rect")) {
				float x = attr(a, "x"), y = attr(a, "y"), rx = attr(a, "rx"), ry = attr(a, "ry");
				// A single corner radius serves for both axes, so rx=5 alone gives ry=5.
				rx = rx == 0 ? ry : rx;
				ry = ry == 0 ? rx : ry;
				path = new Path();
				path.addRoundRect(new RectF(x, y, x + attr(a, "width"), y + attr(a, "height")), rx, ry, Path.Direction.CW);
			} else if (name.equals("circle")) {
				path = new Path();
				path.addCircle(attr(a, "cx"), attr(a, "cy"), attr(a, "r"), Path.Direction.CW);
			} else if (name.equals("ellipse")) {
				float cx = attr(a, "cx"), cy = attr(a, "cy"), rx = attr(a, "rx"), ry = attr(a, "ry");
				path = new Path();
				path.addOval(new RectF(cx - rx, cy - ry, cx + rx, cy + ry), Path.Direction.CW);
			} else if (name.equals("line")) {
				path = new Path();
				path.moveTo(attr(a, "x1"), attr(a, "y1"));
				path.lineTo(attr(a, "x2"), attr(a, "y2"));
			} else if ((name.equals("polyline") || name.equals("polygon")) && a.getValue("points") != null) {
				float[] points = readFloats(a.getValue("points"));
				path = new Path();
				// Points are read in pairs; an odd trailing number is ignored.
				for (int i = 0; i + 1 < points.length; i += 2) {
					if (i == 0) {
						path.moveTo(points[i], points[i + 1]);
					} else {
						path.lineTo(points[i], points[i + 1]);
					}
				}
				if (name.equals("polygon")) {
					path.close();
				}
			} else if (name.equals("path") && a.getValue("d") != null) {
				path = parsePathData(a.getValue("d"));
			}
			return path;
		}
	}

	/**
	 * Fill and stroke of an element, from its attributes or its "style", over its parent's.
	 */
	private static final class Style {
		/**
		 * These are the base style's defaults: black fill, no stroke, width 1 and full opacity.
		 */
		Integer fill = Color.BLACK;
		/**
		 * Null means "none", in which case that pass is skipped in draw.
		 */
		Integer stroke;
		float strokeWidth = 1;
		float opacity = 1;

		Style copy() {
			Style s = new Style();
			s.fill = fill;
			s.stroke = stroke;
			s.strokeWidth = strokeWidth;
			s.opacity = opacity;
			return s;
		}

		/**
		 * Presentation attributes are applied first and style declarations after, so a style
		 * declaration wins when both set the same property.
		 */
		Style inherit(Attributes attributes) {
			for (String property : new String[] {"fill", "stroke", "stroke-width", "opacity"}) {
				set(property, attributes.getValue(property));
			}
			String style = attributes.getValue("style");
			if (style != null) {
				for (String declaration : style.split(";")) {
					int colon = declaration.indexOf(':');
					if (colon > 0) {
						set(declaration.substring(0, colon).trim(), declaration.substring(colon + 1).trim());
					}
				}
			}
			return this;
		}

		private void set(String property, String value) {
			if (value == null) {
				return;
			}
			if (property.equals("fill")) {
				fill = color(value);
			} else if (property.equals("stroke")) {
				stroke = color(value);
			} else if (property.equals("stroke-width")) {
				strokeWidth = SvgContentHandler.length(value, strokeWidth);
			} else if (property.equals("opacity")) {
				// Opacity multiplies the inherited value, so 0.5 inside a group at 0.5 gives 0.25.
				opacity *= Float.parseFloat(value);
			}
		}

		private static Integer color(String value) {
			value = value.trim();
			if (value.equals("none")) {
				return null;
			}
			if (value.startsWith("#") && value.length() == 4) {
				// Three-digit hex is expanded so that "#abc" becomes "#aabbcc" before parseColor.
				value = "#" + value.charAt(1) + value.charAt(1) + value.charAt(2) + value.charAt(2)
						+ value.charAt(3) + value.charAt(3);
			}
			if (value.startsWith("rgb(")) {
				float[] v = readFloats(value.substring(4, value.indexOf(')')));
				// rgb() components are truncated to integers and are not clamped here.
				return Color.rgb((int) v[0], (int) v[1], (int) v[2]);
			}
			try {
				return Color.parseColor(value);
			} catch (IllegalArgumentException e) {
				// Unrecognised colour text falls back to black rather than failing the parse.
				return Color.BLACK;
			}
		}

		void draw(Canvas canvas, Path shape) {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			if (fill != null) {
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(fill);
				// Opacity scales the colour's own alpha: an opaque colour at 0.25 gives 255 × 0.25
				// = 63.75, which rounds to 64.
				paint.setAlpha(Math.round(Color.alpha(fill) * opacity));
				canvas.drawPath(shape, paint);
			}
			if (stroke != null) {
				// The stroke is drawn after the fill so it sits on top; the same Paint is reused
				// with its style and alpha reset.
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(stroke);
				paint.setAlpha(Math.round(Color.alpha(stroke) * opacity));
				paint.setStrokeWidth(strokeWidth);
				canvas.drawPath(shape, paint);
			}
		}
	}
}
