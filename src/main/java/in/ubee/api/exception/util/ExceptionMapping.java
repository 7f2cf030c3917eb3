/*
 * Converts any Throwable raised inside the SDK into an UbeeAPIException for callers, by matching
 * its type against known internal exception families in mapException. Both public entry points
 * share that mapping. One either throws the result unchecked or returns it; the other always
 * returns it. Both log a warning when reporting is enabled in DebugFlags, and the Throwable
 * variant also prints the stack trace in strict mode. mapException returns an object on every
 * path, so callers never get null.
 */
package in.ubee.api.exception.util;

import android.util.Log;

import in.ubee.api.exception.AdvertisementException;
import in.ubee.api.exception.AdvertisementsUnavailableException;
import in.ubee.api.exception.InvalidAndroidSDKVersion;
import in.ubee.api.exception.RetailMapImageInvalidException;
import in.ubee.api.exception.UbeeAPIException;
import in.ubee.api.exception.UbeeUnavailableException;
import in.ubee.api.exception.UnauthorizedAccessException;
import in.ubee.models.exceptions.BaseModelException;
import in.ubee.models.exceptions.GenericException;
import in.ubee.models.exceptions.InvalidMappingException;
import in.ubee.models.exceptions.RetailException;
import in.ubee.models.exceptions.RetailMapException;
import in.ubee.models.exceptions.RetailMapImageNotFoundException;
import in.ubee.models.exceptions.RetailMapNotFoundException;
import in.ubee.models.exceptions.RetailNotFoundException;
import in.ubee.private_.DebugFlags;
import in.ubee.resources.exception.AccessDeniedException;
import in.ubee.resources.exception.UbeeException;

/**
 * Contains methods to map internal exceptions into user
 * exceptions. In addition, warnings, errors and throwables
 * are intercepted and logged based on the application configuration.
 */
public final class ExceptionMapping {
	
	/**
	 * Static utility class; the private constructor stops it from being instantiated.
	 */
	private ExceptionMapping(){}
	
	/**
	 * Maps the received <code>Exception</code> into a more user friendly
	 * <code>UbeeAPIException</code>.
	 * @param e Exception to be converted
	 * @param throwException true if the mapped <code>UbeeAPIException</code>
	 * should be thrown.
	 * @return the mapped <code>UbeeAPIException</code>
	 * @throws UbeeAPIException if the <code>throwException</code> parameter is
	 * true.
	 */
	public static UbeeAPIException toApiException(Exception e, boolean throwException){
		
		UbeeAPIException result = mapException(e);
		
		// With throwException set, the result is thrown through sneakyThrow, so callers need no
		// catch block or throws clause for the checked UbeeAPIException. The outer throw is never
		// reached.
		if(throwException){
			// thrown without a throws clause on this method
			throw ExceptionMapping.<RuntimeException>sneakyThrow(result);
		}else{
			// The warning describes the original exception, not the mapped one, and it is skipped
			// when the result is thrown instead.
			if(DebugFlags.isReportingEnabled() && result != null){
				Log.w("GeoAdsSdk", UbeeException.describe(e));
			}
			return result;
		}
		
	}

	public static UbeeAPIException toApiException(Throwable t) {
		
		UbeeAPIException result = mapException(t);

		if(DebugFlags.isReportingEnabled() && result != null){
			Log.w("GeoAdsSdk", UbeeException.describe(t));
		}
		
		// result cannot be null here, because mapException returns a new or passed-through
		// exception on every path.
		if(DebugFlags.isStrictEnabled()){
			result.printStackTrace();
		}
		return result;
	}

	private static UbeeAPIException mapException(Throwable t){
		
		UbeeAPIException result = null;
		
		// A null input still yields an exception, so callers need not check for null.
		if(t == null){
			result = new UbeeAPIException("Undefined Error");
			return result;
		}
		
		if(t instanceof Exception){
			Exception e = (Exception) t;
			// InvalidAndroidSDKVersion is checked first and is wrapped with its own description as
			// the message.
			if(e instanceof InvalidAndroidSDKVersion){
				result = new UbeeAPIException(UbeeException.describe(e),e);
				return result;
			}else if(e instanceof in.ubee.communication.exception.NetworkException){
				
				// Network failures split three ways: no connection, unauthorized, and any other
				// network fault, which becomes UbeeUnavailableException.
				if(e instanceof in.ubee.communication.exception.NetworkUnavailableException){
					result = new in.ubee.api.exception.NetworkUnavailableException("The network is unavailable. Connect and try again",e);
				}else if(e instanceof in.ubee.communication.exception.UnauthorizedException){
					result = new UnauthorizedAccessException("You do not have authorization to access this feature. Did you put your application id and secret?",e);
				}else{
					result = new UbeeUnavailableException(UbeeException.describe(e),e);
				}
				
			}else if(e instanceof BaseModelException){
				// Model exceptions are mapped by subtype. The not-found cases build the message
				// from getReason and attach no cause; for example, a RetailNotFoundException with
				// reason "x" gives "Invalid retail id x".
				if(e instanceof RetailException){
					if(e instanceof RetailNotFoundException)
						result = new UbeeAPIException("Invalid retail id " + ((RetailNotFoundException) e).getReason());
					else
						result = new UbeeAPIException("An unregistered retail error was received",e);
				}else if(e instanceof RetailMapException){
					if(e instanceof RetailMapNotFoundException)
						result = new UbeeAPIException("Invalid retail map id " + ((RetailMapNotFoundException) e).getReason());
					else if(e instanceof RetailMapImageNotFoundException)
						result = new RetailMapImageInvalidException("No image was found for the selected retail map");
					else
						result = new UbeeAPIException("An unregistered retail map error was received",e);
				}else if(e instanceof GenericException){
					// A GenericException keeps its own message and becomes a
					// RetailMapImageInvalidException.
					result = new RetailMapImageInvalidException(e.getMessage(),e);
				}else if(e instanceof AdvertisementException){
					if(e instanceof AdvertisementsUnavailableException)
						result = new UbeeAPIException("No advertisement available to the user at his current position",e);
					else
						result = new UbeeAPIException("And unregistered advertisement exception was received",e);
				}else if(e instanceof InvalidMappingException){
					result = new UbeeAPIException(e.getMessage(),e);
				}else{
					result = new UbeeAPIException("And unregistered model exception was received",e);
				}
			}else if(e instanceof UbeeAPIException){
				// Already an API exception, so it is returned unchanged rather than wrapped again.
				result = ((UbeeAPIException) e);
			}else if(e instanceof UbeeException){
				// Among other UbeeExceptions only AccessDeniedException is mapped here. The rest
				// leave result null and fall through to the fallback checks below.
				if(e instanceof AccessDeniedException){
					result = new UnauthorizedAccessException("You do not have authorization to access this feature. Did you put your application id and secret?", e);
				}
			}
			
			// an exception mapped above is returned as is
			if(result != null){
				return result;
			}
		}
		// Fallbacks for anything unmatched: a RuntimeException is wrapped with itself as the
		// cause. An Error only appears in the message text, because the constructor's cause
		// parameter takes an Exception.
		if(t instanceof RuntimeException){
			result = new UbeeAPIException("Critical error occurred (" + UbeeException.describe(t) + ")", (Exception)t);
		}else if(t instanceof Error){
			result = new UbeeAPIException("Critical error occurred (" + UbeeException.describe(t) + ")");
		}
		
		// Reached by checked exceptions outside the families above, and by Throwables that are
		// neither an Exception nor an Error.
		if(result == null){
			result = new UbeeUnavailableException("An unregistered error was received");
		}
		return result;
		
	}

	/**
	 * The cast is to an erased type variable, so the checked exception is rethrown without the
	 * compiler requiring it to be declared. The RuntimeException return type lets callers write
	 * throw sneakyThrow(...).
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
}
