package in.ubee.api.exception;

/**
 * Thrown when wrong authentication data is inserted
 */
public class UnauthorizedAccessException extends UbeeAPIException{

	/**
	 * The message stays unset. The form created by mapException carries a hint about the
	 * application id and secret.
	 */
	public UnauthorizedAccessException(){}
	
	public UnauthorizedAccessException(String msg){
		super(msg);
	}
	
	public UnauthorizedAccessException(String msg, Exception e){
		super(msg,e);
	}
}
