/*
 * Contract that BaseActivityHelper relies on. It must run requests, rebuild the options menu after
 * showRetryMenu changes, and supply the TrackingUtils used for view tracking.
 */
package com.bravalin.ui.interfaces;

import com.octo.android.robospice.request.SpiceRequest;
import com.bravalin.service.interfaces.BaseRequestListener;
import com.bravalin.util.TrackingUtils;

public interface BaseActivity {
	<T> void executeRequest(SpiceRequest<T> request,
			Object newRequestCederUuid, long cacheDuration,
			BaseRequestListener<T> listener);

	void supportInvalidateOptionsMenu();

	TrackingUtils getTrackingUtils();
}
