/*
 * Base exception for location errors, whose static errorHandler turns server error codes into its
 * subclasses.
 */
package in.ubee.private_;

import in.ubee.api.exception.UbeeAPIException;
import in.ubee.resources.exception.ErrorHandler;

/**
 * The Class UbeeLocationException.
 */
public class UbeeLocationException extends UbeeAPIException {
	
	/** The Constant errorHandler. */
	public static final ErrorHandler errorHandler = new ErrorHandler() {
		@Override
		public boolean accepts(String code) {
			// Only the exact code "location" is accepted.
			return code.equals("location");
		}

		@Override
		public void handle(String code) throws UnableToLocateException,
				InvalidRequestException, LocationTimeoutException {
			// handle never returns normally. Known codes map to a timeout, an unable-to-locate
			// error or one of three InvalidRequestException messages, and any other code throws
			// InvalidRequestException with "Unregistered Error".
			if (code.equals("location.timeout"))
				throw new LocationTimeoutException("Location timeout");
			if (code.equals("location.unable_to_locate"))
				throw new UnableToLocateException("Unable to locate");
			if (code.equals("location.unimplemented_http_method"))
				throw new InvalidRequestException("Invalid HTTP Request");
			if (code.equals("location.request_invalid"))
				throw new InvalidRequestException("Invalid Location Request");
			if (code.equals("location.internal_server_error"))
				throw new InvalidRequestException("Internal Server Error");
			throw new InvalidRequestException("Unregistered Error");
		}
	};

	/**
	 * Instantiates a new ubee location exception.
	 *
	 * @param error the error
	 */
	public UbeeLocationException(String error) {
		super(error);
	}
}
