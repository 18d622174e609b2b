// Stand-in for the Baidu Map SDK (com.baidu.mapapi), written for this project.
// Keeps what the app sets (zoom, centre, overlays, my-location data, info window) so it can be read back.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Only records what the app sets and draws nothing; animateMapStatus applies a change at once
 * without animating, and a null update, zoom or centre leaves that value as it was.
 */
public class BaiduMap {
	private float zoom = 12f;
	private LatLng target;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private MyLocationConfiguration myLocationConfiguration;
	private boolean myLocationEnabled = false;
	private MyLocationData myLocationData;
	private InfoWindow infoWindow;

	BaiduMap() {
	}

	public void setMapStatus(MapStatusUpdate update) {
		apply(update);
	}

	public void animateMapStatus(MapStatusUpdate update) {
		apply(update);
	}

	private void apply(MapStatusUpdate update) {
		if (update == null) {
			return;
		}
		if (update.zoom != null) {
			zoom = update.zoom;
		}
		if (update.target != null) {
			target = update.target;
		}
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.createOverlay();
		overlays.add(overlay);
		return overlay;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		this.myLocationConfiguration = configuration;
	}

	public void setMyLocationEnabled(boolean enabled) {
		this.myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		this.myLocationData = data;
	}

	public void showInfoWindow(InfoWindow infoWindow) {
		this.infoWindow = infoWindow;
	}

	public float getZoom() {
		return zoom;
	}

	public LatLng getTarget() {
		return target;
	}

	public List<Overlay> getOverlays() {
		return new ArrayList<Overlay>(overlays);
	}

	public InfoWindow getInfoWindow() {
		return infoWindow;
	}
}
