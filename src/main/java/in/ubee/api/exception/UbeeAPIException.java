package in.ubee.api.exception;

import in.ubee.resources.exception.UbeeException;

/**
 * Indicates a critical error rose inside the api.
 * Check the attached developer message to determine
 * what caused the error.
 */
public class UbeeAPIException extends UbeeException{
	
	/**
	 * Leaves the message unset. The subclasses' no-argument constructors reach this one.
	 */
	public UbeeAPIException(){}
	
	public UbeeAPIException(String msg){
		super(msg);
	}
	
	public UbeeAPIException(String msg, Exception e){
		super(msg,e);
	}
}
