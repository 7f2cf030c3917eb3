package in.ubee.private_;

/**
 * An SVG document that could not be read into a picture.
 */
public class SvgParseException extends RuntimeException {

	public SvgParseException(String message, Throwable cause) {
		super(message, cause);
	}
}
