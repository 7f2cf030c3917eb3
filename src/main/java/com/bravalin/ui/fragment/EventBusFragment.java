/*
 * Registers the fragment with the injected EventBus while it is started, as a sticky subscriber
 * when isSticky returns true, and unregisters it in onStop.
 */
package com.bravalin.ui.fragment;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public abstract class EventBusFragment extends BaseFragment {
	
	@Inject
	protected EventBus eventBus;
	
	@Override
	public void onStart() {
		super.onStart();
		
		if (this.isEventBusEnabled()) {
			if (this.isSticky())
				this.eventBus.registerSticky(this);
			else
				this.eventBus.register(this);
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		this.eventBus.unregister(this);
	}
	
	protected boolean isEventBusEnabled() {
		return true;
	}
	
	protected abstract boolean isSticky();
}
