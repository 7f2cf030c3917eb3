/*
 * Turns advertisement error codes from a server response into thrown AdvertisementException
 * objects, through one shared ErrorHandler. Its accepts method picks the codes it claims, and its
 * handle method maps a code to a message and throws. Only the no-ad code produces the
 * AdvertisementsUnavailableException subtype, so callers can tell that case apart from other
 * advertisement errors.
 */
package in.ubee.api.exception;

import in.ubee.models.exceptions.BaseModelException;
import in.ubee.resources.exception.ErrorHandler;

public class AdvertisementException extends BaseModelException {
	
	/**
	 * Static and shared by every caller. It holds no state, so one instance serves all requests.
	 */
	public static final ErrorHandler errorHandler = new ErrorHandler() {
		
		@Override
		public boolean accepts(String code) {
			
			// Accepts only these four exact codes. The comparison is case-sensitive, and a null
			// code throws.
			return code.equals("advertisement") || 
					code.equals("adv_clk_token") ||
					code.equals("adv_img_view_token") ||
					code.equals("advertisement.no_ad_available");
		}

		// Never returns normally, because every branch throws. A code that matches no branch
		// reaches the last one, which puts the raw code in the message. A null code throws
		// NullPointerException at the first comparison.
		@Override
		public void handle(String code) throws AdvertisementException {
			
			// Checked first so this case gets its own subclass: code
			// "advertisement.no_ad_available" yields AdvertisementsUnavailableException rather
			// than the base type.
			if(code.equals("advertisement.no_ad_available")){
				throw new AdvertisementsUnavailableException("No advertisement available for the current position");
			}else if(code.equals("adv_clk_token.invalid")){
				throw new AdvertisementException("Invalid advertisement click token");
			}else if(code.equals("adv_clk_token.not_found")){
				throw new AdvertisementException("Invalid advertisement click token");
			}
			else if(code.equals("adv_img_view_token.invalid")){
				throw new AdvertisementException("Invalid advertisement image token");
			}
			else if(code.equals("adv_img_view_token.not_found")){
				throw new AdvertisementException("Invalid advertisement image token");
			}
			else if(code.equals("advertisement.invalid_day_time")){
				throw new AdvertisementException("Invalid advertisement target day time");
			}
			else if(code.equals("advertisement.invalid_style_type")){
				throw new AdvertisementException("Invalid AdType requested");
			}
			else if(code.equals("advertisement.invalid_request_type")){
				throw new AdvertisementException("Invalid request type");
			}
			else if(code.equals("advertisement.invalid_json")){
				throw new AdvertisementException("Invalid request json");
			}
			else if(code.equals("advertisement.error_creating_tokens")){
				throw new AdvertisementException("Invalid error creating tokens");
			}
			else if(code.equals("advertisement.invalid_app")){
				throw new AdvertisementException("Invalid invalid app");
			}
			else if(code.equals("token.error_processing")){
				throw new AdvertisementException("Invalid error processing");
			}
			else{
				throw new AdvertisementException("Undefined Advertisement Error -> "+code);
			}
		}
		
	};
	
	public AdvertisementException(String msg){
		super(msg);
	}
	
	/**
	 * Keeps the underlying exception attached as the cause.
	 */
	public AdvertisementException(String msg, Exception e){
		super(msg,e);
	}
}
