package in.ubee.api.location;

import android.content.Context;

import in.ubee.private_.ListenerState;
import in.ubee.private_.LocationBroadcastReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a record of all the listeners registered to a given
 * {@link LocationProvider}.
 *
 * @param <T> The listener type.
 */
public abstract class LocationListenerRegistry<T> implements LocationProvider{
	
	private final List<T> listeners = new ArrayList<T>();

	private final Context context;
	
	/**
	 * The context is kept for broadcast receiver lookups.
	 */
	public LocationListenerRegistry(Context c){
		this.context = c;
	}
	
	/**
	 * Registers a location listener, and this registry with the receiver so results reach it.
	 * 
	 * @param listener Listener to register.
	 */
	public void register(T listener){

		if(!listeners.contains(listener)){

			listeners.add(listener);

			LocationBroadcastReceiver.getInstance(context).register(this, ListenerState.ACTIVE);
		}
	}

	/**
	 * Unregisters the desired location listener.
	 * 
	 * @param listener Listener to unregister.
	 */
	public void unregister(T listener){

		// Unknown listeners are ignored. Membership uses equals, and only one occurrence is
		// removed.
		if(listeners.contains(listener)){

			listeners.remove(listener);
			
			// Unregisters this whole registry from the receiver once no listeners remain.
			if(listeners.isEmpty())
				LocationBroadcastReceiver.getInstance(context).unregister(this);
			
		}
	}
	
	/**
	 * Returns the list of registered listeners.
	 * @return Listener list.
	 */
	protected List<T> getListeners(){
		// This is the live list, not a copy, so changes made through it affect the registry.
		return listeners;
	}
}
