/*
 * Claims only the exact "retail_map" category, and handle always throws. It picks the not-found or
 * the image-not-found subclass for their two codes, and a plain RetailMapException with an empty
 * message for any other code.
 */
package in.ubee.models.exceptions;

import in.ubee.resources.exception.ErrorHandler;

final class RetailMapHandler extends ErrorHandler {

    @Override
    public boolean accepts(String error) {
        return error.equals("retail_map");
    }

    @Override
    public void handle(String error) throws RetailMapException {
        if (error.equals("retail_map.not_found")) {
            throw new RetailMapNotFoundException("Retail map not found");
        } else if (error.equals("retail_map.vectorial_image_not_found")) {
        	throw new RetailMapImageNotFoundException("RetailMap image not found");
        }

        throw new RetailMapException("");
    }
}
