/*
 * Indoor map view whose two XML constructors set the library's own balloon and close-route layouts
 * and the error strings for routes across floors or without a graph, so users of the base view
 * need no further setup.
 */
package in.ubee.api.maps;

import android.content.Context;
import android.util.AttributeSet;

import in.ubee.android.R;
import in.ubee.api.ui.views.InternalIndoorMapView;

public class IndoorMapView extends InternalIndoorMapView {

	public IndoorMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public IndoorMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setBalloonLayoutResId(R.layout.ub_balloon);
		setCloseRouteLayout(R.layout.ub_close_route);
		setDifferentFloorsErrorStringId(R.string.ub_error_different_floors);
		setRouteNotAvailableErrorStringId(R.string.ub_error_graph_not_found);
	}
}
