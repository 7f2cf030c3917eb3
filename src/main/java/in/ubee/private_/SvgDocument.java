package in.ubee.private_;

import android.graphics.Picture;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;

/**
 * A parsed SVG document, recorded as a picture of the document's size.
 */
public class SvgDocument {

	private final Picture picture;

	public SvgDocument(Picture picture) {
		this.picture = picture;
	}

	public PictureDrawable toPictureDrawable() {
		return new PictureDrawable(picture);
	}

	public Drawable getDrawable() {
		return toPictureDrawable();
	}
}
