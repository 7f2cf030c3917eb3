/*
 * Turns a failed request into the most specific exception available. A non-network exception is
 * wrapped as a NetworkException; when the response is JSON with an errors array, each error key
 * goes to the registered handlers, which may throw a domain exception carrying the parsed JSON as
 * details. If no handler throws, the NetworkException is rethrown, so handle never returns
 * normally.
 */
package in.ubee.resources.exception;

import android.util.Log;

import in.ubee.api.exception.AdvertisementException;
import in.ubee.api.exception.RetailDataUploadException;
import in.ubee.communication.exception.NetworkException;
import in.ubee.models.exceptions.InvalidLoginException;
import in.ubee.models.exceptions.NotLoggedInException;
import in.ubee.models.exceptions.UnauthenticatedLoginException;
import in.ubee.models.exceptions.RetailException;
import in.ubee.models.exceptions.RetailMapException;
import in.ubee.private_.UnableToLocateException;
import in.ubee.private_.InvalidRequestException;
import in.ubee.private_.LocationTimeoutException;
import in.ubee.private_.JsonResponseParser;
import in.ubee.private_.DebugFlags;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages error handlers installed for error handler keys defined in server side.
 */
public final class ErrorHandlerManager {
	private static final String TAG = ErrorHandlerManager.class.getSimpleName();
	
	private final List<ErrorHandler> handlers;
	
	public ErrorHandlerManager() {
		handlers = new ArrayList<ErrorHandler>();
	}
	
	public void addHandler(ErrorHandler handler) {
		handlers.add(handler);
	}
	
	public void handle(Exception e) {
		try {
			// A non-network exception is rethrown at once, wrapped, with no response parsing.
			if (!(e instanceof NetworkException))
				throw new NetworkException(e.getMessage(), e);
			NetworkException ne = (NetworkException) e;
			
			HttpResponse res = ne.getResponse();
			if (ne.getResponse() != null) {
				JSONObject jres = null;
				try {
					Header ct = res.getFirstHeader("Content-Type");
					// Only JSON bodies are parsed; any other content type falls through to
					// rethrowing ne.
					if (ct != null && ct.getValue().contains("application/json")) {
						jres = JsonResponseParser.toJson(ne.getResponse());
						
						if (jres.has("errors")) {
							JSONArray errors = jres.getJSONArray("errors");
							
							if (DebugFlags.isDebugEnabled())
								Log.d(TAG, "Response errors: " + jres);
							
							for (int i = 0; i < errors.length(); ++i)
								dispatch(errors.getString(i));
						}
					}
				}
				catch (JSONException e1) {
					throw new NetworkException(e1.getMessage(), e1, ne.getResponse(), ne.getUrl());
				}
				catch (UbeeException ue) {
					ue.setDetails(jres);
					throw ue;
				}
				catch (IOException e1) {
					throw new NetworkException(e1.getMessage(), e1, ne.getResponse(), ne.getUrl());
				}
				
			}
			throw ne;
		}
		catch (Throwable t) {
			// Lets checked handler exceptions escape a method that declares none.
			throw sneakyThrow(t);
		}
	}

	private void dispatch(String messageKey) throws AdvertisementException, RetailDataUploadException, InvalidLoginException, NotLoggedInException, UnauthenticatedLoginException, RetailException, RetailMapException, UnableToLocateException, InvalidRequestException, LocationTimeoutException, AccessDeniedException {
		// Text after the first # is dropped and the domain is the text before the first dot: for
		// application.access_denied#x the handlers see domain application and key
		// application.access_denied.
		String errorKey = messageKey.split("#", 2)[0];
		StringTokenizer stk = new StringTokenizer(errorKey, ".");
		String domain = stk.nextToken();

		// Each accepting handler is called in registration order; the first that throws ends the
		// loop.
		for (ErrorHandler handler : handlers) {
			if (handler.accepts(domain)) {
				handler.handle(errorKey);
			}
		}
	}

	// Rethrows any throwable, checked ones included, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
