/*
 * Stand-in for Google Maps (it needs Google Play services, which cannot run here): the map-ready callback.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
