package in.ubee.private_;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.io.IOException;

import org.xml.sax.InputSource;

/**
 * The Class FloorMapBitmap.
 */
public class FloorMapBitmap {

	/** The document. */
	private SvgDocument document;

	/** The bitmap. */
	private Bitmap bitmap;

	/** The scale. */
	private float scale;

	/** The color index. */
	private int colorIndex;

	/** The Constant DEFAULT_COLOR. */
	public static final int DEFAULT_COLOR = toRgb565(1);

	/** The context. */
	private final Context context;

	/** Instantiates a new floor map bitmap.
	 *
	 * @param context the context
	 */
	public FloorMapBitmap(final Context context) {
		this.context = context;
	}

	/**
	 * Checks for bitmap.
	 *
	 * @return true, if successful
	 */
	public boolean hasBitmap() {
		return bitmap != null;
	}

	/** Load svg.
	 *
	 * @param xml the xml
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public void loadSvg(final XmlElement xml) throws IOException {
		// Reset so that each load numbers stores again from colour 2 upward.
		colorIndex = 0;
		xml.prune();
		applyFillColors(xml, null);
		final InputSource inputSource = new InputSource(xml.toInputStream());
		document = SvgDocumentParser.parse(inputSource, new SvgDocumentParser.SvgContentHandler());
		// The old bitmap is recycled only after the new document has parsed, so a parse failure
		// leaves it in place.
		if (bitmap != null)
			bitmap.recycle();
		bitmap = null;
		bitmap = renderDrawable(document.getDrawable());
	}

	/**
	 * Render drawable.
	 *
	 * @param drawable the drawable
	 * @return the bitmap
	 */
	public Bitmap renderDrawable(final Drawable drawable) {
		final ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		final int appMemCap = activityManager.getMemoryClass();
		final float memFraction = 0.8f;
		// Pixel budget is the memory class in MB times 0.8 times 1e6, halved because RGB_565 uses
		// two bytes per pixel. Example: class 64 gives 25.6 million pixels, so a 10000x10000
		// drawable gets scale sqrt(0.256), about 0.506. The min keeps small maps from being enlarged.
		final float maxPixelCount = appMemCap * memFraction * 1E06F / 2;
		final float sq = (float) Math.sqrt(maxPixelCount
				/ (drawable.getIntrinsicHeight()
				* drawable.getIntrinsicWidth()));
		scale = (float) Math.min(1, sq);
		final Bitmap bmp = Bitmap.createBitmap(
				(int) (drawable.getIntrinsicWidth() * scale),
				(int) (drawable.getIntrinsicHeight() * scale),
				Bitmap.Config.RGB_565);
		final Canvas canvas = new Canvas(bmp);
		canvas.scale(scale, scale);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bmp;
	}

	/**
	 * Apply fill colors.
	 *
	 * @param el the el
	 * @param fill the fill
	 */
	private void applyFillColors(final XmlElement el, String fill) {
		// Halls get colour 1, the same as DEFAULT_COLOR, and each store gets its own colour from 2
		// upward. Children inherit the fill of the nearest hall or store above them.
		if (el.isHall())
			fill = "#" + String.format("%06X", toRgb565(1));
		else if (el.isStore()) {
			colorIndex++;
			fill = "#" + String.format("%06X", toRgb565(1 + colorIndex));
		}
		if (fill != null) {
			el.putAttribute("fill", fill);
		}
		for (final XmlElement child : el.getChildren())
			applyFillColors(child, fill);
	}

	/**
	 * To rgb565.
	 *
	 * @param n the n
	 * @return the int
	 */
	private static int toRgb565(final int n) {
		// Spreads n's low 16 bits over 24-bit RGB: bits 0-4 go to bits 3-7, bits 5-10 to bits
		// 10-15, and bits 11-15 to bits 19-23. Example: 1 gives 0x000008 and 2 gives 0x000010.
		return (n & 0b0011111) << 3 | (n & 0b11111100000) << 5
				| (n & 0b1111100000000000) << 8;
	}

	/**
	 * Gets the pixel color.
	 *
	 * @param x the x
	 * @param y the y
	 * @return the pixel color
	 */
	public int getPixelColor(final float x, final float y) {
		// Coordinates are in drawable units, and the same scale maps them onto bitmap pixels. With
		// no bitmap the result is DEFAULT_COLOR, and off the bitmap it is 0.
		final int x_coord = (int) (scale * x);
		final int y_coord = (int) (scale * y);
		if (bitmap == null) {
			return DEFAULT_COLOR;
		} else if (x_coord < 0
				|| x_coord >= bitmap.getWidth()
				|| y_coord < 0
				|| y_coord >= bitmap.getHeight()) {
			return 0;
		} else
			return bitmap.getPixel(x_coord, y_coord) & 0x00FFFFFF;
	}
}
