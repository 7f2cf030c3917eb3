package in.ubee.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import in.ubee.api.exception.UnauthorizedAccessException;
import in.ubee.api.models.AbstractAuthenticator;
import in.ubee.communication.exception.UnauthorizedException;
import in.ubee.models.LocationResult;
import in.ubee.models.ScanReport;
import in.ubee.private_.AddressCache;
import in.ubee.private_.ApiEndpoints;
import in.ubee.private_.ApiValidator;
import in.ubee.private_.CrashReporter;
import in.ubee.private_.DebugFlags;
import in.ubee.private_.ErrorHandlingBase;
import in.ubee.private_.LocationAuthentication;
import in.ubee.private_.LocationTimeoutException;
import in.ubee.private_.Preconditions;
import in.ubee.private_.UbeeLocationException;
import in.ubee.private_.ScanData;
import in.ubee.resources.exception.ApplicationException;
import in.ubee.resources.exception.ErrorHandlerManager;
import in.ubee.models.exceptions.RetailException;
import in.ubee.models.exceptions.RetailMapException;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * API responsible for the location requests.
 */
public final class LocationApi extends ErrorHandlingBase{

	/**
	 * Process-wide singleton, created on first use.
	 */
	private static LocationApi instance;

	private final AddressCache addressCache;
	
	private AbstractAuthenticator authToken;
	
	public static LocationApi getInstance(Context c){
		
		if(instance == null){
			
			// Keeps the application context so the singleton does not hold on to an Activity.
			instance = new LocationApi(c.getApplicationContext());
		}
		
		return instance;
	}

	private LocationApi(Context c){

		super(c);
		
		// Default authenticator until setAuthToken replaces it.
		this.authToken = new LocationAuthentication(c);
		
		super.getHelper().setCacheSize(1048576L);//(1 MB)
		
		addressCache = new AddressCache();
	}

	
	/**
     * Sets the address of the received location. This API helps
     * the reverse-geocoding process by caching all the relevant
     * information.
     * @param location Location result.
     * @return true if the address was found.
     */
    public boolean updateAddress(Context c, LocationResult location) {

        // A cache hit skips the network geocoder entirely.
        Address address = addressCache.getAddressNear(location);

        boolean addressFound = address != null;

        if(address == null && c != null){

            try {

                Geocoder geocoder = new Geocoder(c, Locale.ENGLISH);

                // Asks for up to 25 candidates. The first becomes the address; the first candidate
                // with a sub-locality lends it, and the loop stops there.
                List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 25);

                if(addresses != null){

                    for(Address next : addresses){

                        if(address == null)
                            address = next;

                        if(next.getSubLocality() != null){
                            address.setSubLocality(next.getSubLocality());
                            break;
                        }
                    }
                }
            } catch (IOException e) {

                if(DebugFlags.isDebugEnabled()){
                    Log.w("LocationAPI", "Geocode has failed. Error: " + e.getClass() + " cause : " + e.getMessage());
                }
            }
        }

        if(address != null){

            location.setCountry(address.getCountryName());
            location.setState(address.getAdminArea());

            // The sub-admin area is preferred over the locality as the city.
            String city = address.getSubAdminArea() != null ? address.getSubAdminArea() : address.getLocality();

            location.setCity(city);
            location.setNeighbourhood(address.getSubLocality());

            // Only addresses fresh from the geocoder are cached. A cache hit is not stored again.
            if(!addressFound){
                addressCache.remember(location, address);
            }
        }

        return address != null;
    }

	
	/**
	 * Sets the authentication token that will be applied
	 * to the localization requests.
	 * @param token Authentication token
	 */
	public void setAuthToken(Context c, AbstractAuthenticator token){
		
		// All three values must be non-null. The SDK check also runs before the token is replaced,
		// so a failed check keeps the old token.
		Preconditions.checkNotNull(token, "Token");
		Preconditions.checkNotNull(token.getAppId(), "App Id");
		Preconditions.checkNotNull(token.getAppSecret(), "App Secret");
		
		ApiValidator.checkSdkVersion();
		
		this.authToken = token;
		
	}

	/**
	 * This is a raw method that allows the developer to 
	 * send location requests to the server.
	 * 
	 * @param data Data to be sent
	 * @return raw json response from the server.
	 */
	public JSONObject sendLocation(ScanReport data) {

		Preconditions.checkNotNull(data, "LocationData");
		ApiValidator.checkLocationRegistration(this.authToken);
		
		// The app id is stamped on the report before serializing, so the payload carries it.
		data.setAppId(this.authToken.getAppId());
		
		ScanData proto = data.toProto();
		ByteArrayEntity entity = new ByteArrayEntity(proto.toByteArray());

		JSONObject json = super.getHelper().post(ApiEndpoints.getLocationUrl(), entity);

		return json;    
	}

	/**
	 * Same of {@link #sendLocation} but returns the result in
	 * the form of a {@link LocationResult}.
	 * This also provides retry support.
	 * 
	 * @param data Request data to be sent.
	 * @param retries Number of retries to be applied
	 * @return Location result of the request
	 * @throws LocationTimeoutException if the request
	 * times out and no retries are left.
	 */
	public LocationResult requestLocation(ScanReport data, int retries)
			throws LocationTimeoutException{

		Preconditions.checkNotNull(data, "LocationData");
		
		ApiValidator.checkLocationRegistration(this.authToken);
		
		LocationResult result = null;

		try{

			// lets the compiler accept the catch below, as the request does not declare the timeout
			if(false){
				throw (LocationTimeoutException) null;
			}

			JSONObject json = sendLocation(data);

			result = new LocationResult(json);

		}catch (LocationTimeoutException e) {

			// Each timeout recurses with one fewer retry. For example, retries = 2 gives up to
			// three requests before the timeout is rethrown; zero or less gives one attempt.
			if(retries > 0){

				if(DebugFlags.isDebugEnabled())
					Log.w("LocationManager", "Location Timeout. Number of remaining retries available: " + retries);
				
				result = requestLocation(data, retries-1);
			
			}else{
				
				throw e;
			}
		}

		return result;

	}

	public JSONObject getRetailInfo(String retailId){

		Preconditions.checkNotEmpty(retailId, "RetailId");

		JSONObject json = super.getHelper().requestJson(ApiEndpoints.getNavigationDataUrl(retailId));

		return json; 
	}

	public JSONObject getRetailMapData(Context c, String retailId)
			throws UnauthorizedAccessException{
		
		Preconditions.checkNotEmpty(retailId, "Retail Id");

		// Maps access needs the maps auth key, and this is checked before any network call.
		checkAuthorized();
		
		JSONObject json = null;
				
		// On an unauthorized response the token is refreshed once and the request repeated. A
		// second failure propagates.
		try{
			ApiValidator.validateToken(this.authToken);
			
			json = super.getHelper().requestJson(ApiEndpoints.getRetailMapsUrl(retailId, this.authToken.getToken()));
			
		}catch(UnauthorizedException e){
			
			refreshToken(this.authToken);
			
			json = super.getHelper().requestJson(ApiEndpoints.getRetailMapsUrl(retailId, this.authToken.getToken()));
		}

		return json;
	}

	@Override
	protected ErrorHandlerManager createErrorHandler() {

		// Registers the location, application, retail and retail-map error handlers for this API's
		// responses.
		ErrorHandlerManager errorHandler = new ErrorHandlerManager();
		errorHandler.addHandler(UbeeLocationException.errorHandler);
		errorHandler.addHandler(ApplicationException.HANDLER);
		errorHandler.addHandler(RetailException.retailHandler);
		errorHandler.addHandler(RetailMapException.retailMapHandler);
		return errorHandler;
	}
	
	private void refreshToken(AbstractAuthenticator auth){
		
		Preconditions.checkNotNull(auth, "Authentication Token");
		
		JSONObject json = super.getHelper().requestToken(auth.getAuthKey(), auth.getAppId(), auth.getAppSecret());
		
		try{
			// A response without access_token keeps the old token but still resets the lifetime.
			if(json.has("access_token")){
				auth.setToken(json.getString("access_token"));
			}
			if(json.has("expires_in")){
				// expires_in is in seconds; for example, 3600 becomes 3,600,000 ms.
				auth.setRequestTimeout(json.getLong("expires_in") * 1000);
			}else{
				auth.resetRequestTimeout();
			}
			// The lifetime starts at the current time in milliseconds.
			auth.setLifetime(System.currentTimeMillis());

		} catch (JSONException e) {
			// Parse errors are logged, not thrown, so the token may be only partly updated.
			CrashReporter.logException("Authentication Error", e);
		}
	}

	@Override
	public String getTag() {
		// The tag is the app id of the current token.
		return  authToken.getAppId();
	}
	
	private void checkAuthorized() throws UnauthorizedAccessException{
		
		// Authorized only when the token's auth key equals the maps token value.
		if(this.authToken == null || 
				!this.authToken.getAuthKey().equals(ApiEndpoints.mapsOauthToken.getValue())){
			throw new UnauthorizedAccessException("You do not have maps authorization to request this feature");
		}
	}
}
