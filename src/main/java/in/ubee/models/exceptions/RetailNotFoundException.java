/*
 * Retail not-found error; getReason returns the reason text, or an empty string when none is set.
 */
package in.ubee.models.exceptions;

public class RetailNotFoundException extends RetailException {

    private String reason;

    public RetailNotFoundException(String message) {
        super(message);
    }

    public String getReason(){
        return reason != null ? reason : "";
    }
}
