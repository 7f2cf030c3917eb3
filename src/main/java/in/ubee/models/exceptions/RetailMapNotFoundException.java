/*
 * Retail map not-found error; getReason returns the reason text, or an empty string when none is
 * set.
 */
package in.ubee.models.exceptions;

public class RetailMapNotFoundException extends RetailMapException {

    private String reason;

    public RetailMapNotFoundException(String message) {
        super(message);
    }

    public String getReason(){
        return reason != null ? reason : "";
    }

}
