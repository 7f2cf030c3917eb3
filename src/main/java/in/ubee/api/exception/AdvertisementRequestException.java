package in.ubee.api.exception;

/**
 * Thrown when the application throws an error that
 * leads to an invalid advertisement request.
 */
public class AdvertisementRequestException extends AdvertisementException{
	
	/**
	 * There is only a cause-carrying constructor, so every instance wraps the exception that
	 * triggered it.
	 */
	public AdvertisementRequestException(String msg, Exception e){
		super(msg,e);
	}
}
