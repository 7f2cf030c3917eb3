/*
 * Base exception that keeps its own message field and an optional JSON details object set after
 * construction.
 */
package in.ubee.resources.exception;

import org.json.JSONObject;

public class UbeeException extends Exception {
	/**
	 * getMessage returns this field, not the Throwable's message.
	 */
	private String message;
	private JSONObject details;
	
	public UbeeException() {
		super();
	}
	
	public UbeeException(String message) {
		super();
		this.message = message;
	}
	
	public UbeeException(String message, Exception e) {
		super(message, e);
		this.message = message;
		// Copies the cause's stack trace over this one, so traces point at where the cause was
		// thrown.
		this.setStackTrace(e.getStackTrace());
	}

	@Override
	public String getMessage() {
		return message;
	}
	
	public String getDescription() {
		return describe(this);
	}
	
	/**
	 * Prefers ClassName: message, then ClassName: Cause: cause; otherwise falls back to string
	 * concatenation, which gives "null" for a null t.
	 */
	public static String describe(Throwable t) {
		if (t != null) {
			if (t.getMessage() != null)
				return t.getClass().getSimpleName() + ": " + t.getMessage();
			else if (t.getCause() != null)
				return t.getClass().getSimpleName() + ": Cause: " + t.getCause();
		}
		return "" + t;
	}

	public JSONObject getDetails() {
		return details;
	}

	public void setDetails(JSONObject details) {
		this.details = details;
	}
}
