package in.ubee.api.exception;

/**
 * Indicates that the server is unavailable at
 * this time.
 */
public class UbeeUnavailableException extends UbeeAPIException{

	/**
	 * The message stays unset here. mapException supplies its own text when it creates one.
	 */
	public UbeeUnavailableException(){}
	
	public UbeeUnavailableException(String msg){
		super(msg);
	}
	
	public UbeeUnavailableException(String msg, Exception e){
		super(msg,e);
	}
}
