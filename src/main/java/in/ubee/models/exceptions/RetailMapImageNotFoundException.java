/*
 * Thrown by RetailMapHandler for the code "retail_map.vectorial_image_not_found".
 */
package in.ubee.models.exceptions;

public class RetailMapImageNotFoundException extends RetailMapException {

	public RetailMapImageNotFoundException(String message) {
		super(message);
	}

}
