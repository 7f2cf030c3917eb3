package in.ubee.api.ui.listener;

import in.ubee.api.exception.UbeeAPIException;
import in.ubee.models.Retail;
import in.ubee.models.RetailMap;

import java.util.List;

/**
 * Notified on the main thread as an indoor map view loads a retail and its maps.
 */
public interface OnMapViewLoadListener {

	void onRetailLoaded(Retail retail, List<RetailMap> maps);

	void onRetailMapLoaded(RetailMap map);

	void onLoadError(UbeeAPIException exception);
}
