/*
 * Defines the contract for a handler of server error keys: accepts is asked with the first
 * dot-separated part of a key, and handle is then called with the whole key and reports that error
 * by throwing one of the listed checked exceptions, or returns normally to ignore it.
 */
package in.ubee.resources.exception;

import in.ubee.api.exception.AdvertisementException;
import in.ubee.api.exception.RetailDataUploadException;
import in.ubee.models.exceptions.InvalidLoginException;
import in.ubee.models.exceptions.NotLoggedInException;
import in.ubee.models.exceptions.UnauthenticatedLoginException;
import in.ubee.models.exceptions.RetailException;
import in.ubee.models.exceptions.RetailMapException;
import in.ubee.private_.UnableToLocateException;
import in.ubee.private_.InvalidRequestException;
import in.ubee.private_.LocationTimeoutException;

public abstract class ErrorHandler {
	
	public abstract boolean accepts(String errorDomain);
	
	public abstract void handle(String errorKey) throws AdvertisementException, RetailDataUploadException, InvalidLoginException, NotLoggedInException, UnauthenticatedLoginException, RetailException, RetailMapException, UnableToLocateException, InvalidRequestException, LocationTimeoutException, AccessDeniedException;
}
