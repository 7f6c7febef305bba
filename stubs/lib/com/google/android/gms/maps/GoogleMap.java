// Stand-in for Google Maps (a renderer that cannot run here): a map that keeps its settings, markers and
// camera, and draws nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Each setter only records its value for the getters, and no map is drawn; the stored click
 * listener is never called, unlike Google Maps, which calls it on each tap.
 */
public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private boolean indoorEnabled = true;
    private boolean buildingsEnabled = true;
    private boolean myLocationEnabled;

    GoogleMap() {
    }

    public int getMapType() { return mapType; }

    public void setMapType(int type) { mapType = type; }

    public UiSettings getUiSettings() { return uiSettings; }

    public boolean isTrafficEnabled() { return trafficEnabled; }

    public void setTrafficEnabled(boolean enabled) { trafficEnabled = enabled; }

    public boolean setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
        return true;
    }

    public boolean isBuildingsEnabled() { return buildingsEnabled; }

    public void setBuildingsEnabled(boolean enabled) { buildingsEnabled = enabled; }

    public boolean isMyLocationEnabled() { return myLocationEnabled; }

    public void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }

    public void clear() { markers.clear(); }

    /** Told of a tap on the map, with its position. */
    public interface OnMapClickListener { void onMapClick(com.google.android.gms.maps.model.LatLng point); }

    private OnMapClickListener mapClickListener;

    public void setOnMapClickListener(OnMapClickListener listener) { mapClickListener = listener; }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /** The markers on the map, in the order they were added. */
    public List<Marker> getMarkers() { return markers; }

    public void moveCamera(CameraUpdate update) { cameraPosition = update.position; }

    /**
     * In this stub this is null until moveCamera is called, whereas Google Maps gives a position
     * from the start.
     */
    public CameraPosition getCameraPosition() { return cameraPosition; }
}
