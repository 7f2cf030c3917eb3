/*
 * Maps the crowd fingerprint error code to a RetailDataUploadException through a static shared
 * ErrorHandler.
 */
package in.ubee.api.exception;

import in.ubee.resources.exception.ErrorHandler;

public class RetailDataUploadException extends UbeeAPIException {

	public static final ErrorHandler errorHandler=new ErrorHandler() {
		
		// Always throws, and every code, matched or not, gets the same message.
		@Override
		public void handle(String code) throws RetailDataUploadException {
			
			if(code.equals("crowd_fingerprint.invalid")){
				throw new RetailDataUploadException("Invalid data sent");
			}else{
				throw new RetailDataUploadException("Invalid data sent");
			}
		}
		
		@Override
		public boolean accepts(String code){
			
			return code.equals("crowd_fingerprint");
		}
	};
	
	public RetailDataUploadException(String msg) {
		
		super(msg);
	}
}
