/*
 * Runs an Android service that takes location commands as Intent extras and carries them out on a
 * WorkerThread. onCreate builds the worker, the LocationIntents broadcaster and the
 * LocationServiceManager that tracks location. handleIntent then reads the extras to start or stop
 * tracking, set accuracy, start or cancel the shutdown timer, begin a request or set location
 * goals. The service is also the worker's uncaught exception handler: it reports crashes and stops
 * tracking.
 */
package in.ubee.api.location;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import in.ubee.api.models.AbstractAuthenticator;
import in.ubee.api.models.Location;
import in.ubee.api.models.LocationFix;
import in.ubee.api.models.LocationFixMap;
import in.ubee.models.LocationResult;
import in.ubee.private_.Accuracy;
import in.ubee.private_.ApiValidator;
import in.ubee.private_.CrashReporter;
import in.ubee.private_.DebugFlags;
import in.ubee.private_.WorkerThread;

import java.util.List;

import org.json.JSONObject;

/**
 * Background service that handles the location intents
 * on a worker thread.
 */
@SuppressLint("Registered")
public final class LocationService extends Service implements Thread.UncaughtExceptionHandler{


	/***Worker***/
	private WorkerThread worker;

	/***Delegates Manager***/
	private LocationServiceManager locationTracker;

	/***Broadcasters***/
	private LocationIntents serviceResponder;

	@Override
	public void onCreate() {

		super.onCreate();

		if(DebugFlags.isDebugEnabled())
			Log.d("LocationService", "Initializating Location Service");

		// The service passes itself as the worker's uncaught exception handler. The worker must be
		// started here, before onStartCommand posts work to it.
		worker = new WorkerThread("LocationService", this);
		worker.start();

		//initialize response tool
		serviceResponder = new LocationIntents();

		// Created after the worker, because it is handed that worker.
		this.locationTracker = new LocationServiceManager(this, worker);

	}


	@Override
	public int onStartCommand(final Intent intent, int flags, int startId){

		// Handling is posted to the worker rather than run inline, and a null intent is ignored.
		worker.post(new Runnable() {

			@Override
			public void run() {
				if(intent != null)
					handleIntent(intent);
			}
		});

		// With START_NOT_STICKY, the system does not recreate a killed service until another start
		// command arrives.
		return START_NOT_STICKY;
	}

	final void handleIntent(Intent intent){

		// When ApiValidator has flagged the service, none of the commands run, and the else branch
		// sends a placeholder result instead.
		if(!ApiValidator.isWarned("LocationService")){

			if(DebugFlags.isDebugEnabled())
				Log.d("LocationService", describeIntent(intent));


			// This extra installs the auth token carried in the intent, falls back to COARSE
			// accuracy and starts the shutdown timer.
			if(intent.hasExtra("message.wifi_unavailable")){

				AbstractAuthenticator authToken = (AbstractAuthenticator)intent.getSerializableExtra("service.authentication_token");

				LocationApi api = LocationApi.getInstance(this);

				api.setAuthToken(this, authToken);

				locationTracker.setLocationType(Accuracy.COARSE);

				locationTracker.startShutdownTimer();
			}

			// Every intent without the stop extra calls start, even one that only registers a
			// listener or requests a location.
			if(intent.hasExtra("service.stop")){

				locationTracker.stop();
			}else{

				locationTracker.start(this, serviceResponder);
			}

			if(intent.hasExtra("service.location.register")){

				// A typed registration keeps the service running by stopping the shutdown timer.
				// Without a type, accuracy drops to COARSE and the timer starts again.
				if(intent.hasExtra("service.location.register_type")){

					Accuracy type = (Accuracy)intent.getSerializableExtra("service.location.register_type");

					locationTracker.setLocationType(type);

					locationTracker.stopShutdownTimer();

				}else{

					locationTracker.setLocationType(Accuracy.COARSE);

					locationTracker.startShutdownTimer();
				}

			}

			if(intent.hasExtra("service.advertisement.request_message_tag")){

				locationTracker.startRequest();
			}
			
			if(intent.hasExtra("service.location.extras_location_goals")){
				
				String json = intent.getStringExtra("service.location.extras_location_goals");
				 
				// Malformed goal JSON is only logged in debug mode. The commands earlier in the
				// same intent have already run.
				try{
					 
					JSONObject goals = new JSONObject(json);
					 
					List<Location> locations = Location.parseLocations(goals);
					
					locationTracker.setLocationGoals(locations);
					
				}catch(Exception e){
					if(DebugFlags.isDebugEnabled()){
						Log.w("LocationService", e);
					}
				}
			}

		}else{//send fake location and stop the service

			// Sends an empty LocationResult with one unpinned UBEE_SERVICE fix so receivers still
			// get an answer, then stops tracking.
			LocationFixMap fixMap = new LocationFixMap();

			LocationFix fix = new LocationFix(in.ubee.api.models.LocationProvider.UBEE_SERVICE);
			fix.setPinned(false);

			fixMap.addFix (fix);

			serviceResponder.sendLocationBroadcast(this, new LocationResult(), fixMap);

			locationTracker.stop();
		}
	}

	@Override
	public void onDestroy() {
		// Tracking is stopped before the worker quits. The null checks allow for fields that were
		// never set.
		if (locationTracker != null)
			locationTracker.stop();
		if (worker != null)
			worker.quit();
		super.onDestroy();

		if(DebugFlags.isDebugEnabled())
			Log.d("LocationService", "Service onDestroy method called");
	}

	@Override
	public IBinder onBind(Intent arg0){
		return null;
	}

	private String describeIntent(Intent intent){

		String msg = "New Intent Received. Description: ";

		if(intent == null){
			msg += ": null";
		}else{
			if(intent.hasExtra("message.wifi_unavailable")){
				msg += "[Start Service] ";
			}

			if(intent.hasExtra("service.stop")){
				msg += "[Stop Service] ";
			}

			if(intent.hasExtra("service.location.register_type")){
				Accuracy type = (Accuracy)intent.getSerializableExtra("service.location.register_type");
				msg += "[Register Listener " + type + "] ";
			}

			// The unregister tag is added only when the register extra is present and false.
			if(intent.hasExtra("service.location.register")
					&& !intent.getBooleanExtra("service.location.register", false)){
				msg += "[Unregister Listener] ";
			}

			if(intent.hasExtra("service.advertisement.request_message_tag")){
				msg += "[Location Request] ";
			}
		}
		return msg;
	}

	/**
	 * Handles exceptions that escape the worker: the crash is reported and tracking is stopped.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		CrashReporter.report(this, "LocationService", ex);
		locationTracker.stop();
	}
}
