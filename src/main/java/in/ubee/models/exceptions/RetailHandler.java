/*
 * Claims only the exact "retail" category, and handle always throws: RetailNotFoundException for
 * "retail.not_found", and a plain RetailException for any other code.
 */
package in.ubee.models.exceptions;

import in.ubee.resources.exception.ErrorHandler;

final class RetailHandler extends ErrorHandler {

    @Override
    public boolean accepts(String error) {
        return error.equals("retail");
    }

    @Override
    public void handle(String error) throws RetailException {
        if (error.equals("retail.not_found")) {
            throw new RetailNotFoundException("");
        }
        throw new RetailException("");
    }
}
