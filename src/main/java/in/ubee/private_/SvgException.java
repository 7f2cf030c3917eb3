package in.ubee.private_;

/**
 * An SVG element that lacks what its region needs. Unchecked, so region building declares nothing.
 */
public class SvgException extends RuntimeException {

	public SvgException(String message) {
		super(message);
	}
}
