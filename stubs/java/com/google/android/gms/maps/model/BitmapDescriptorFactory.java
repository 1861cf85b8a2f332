/*
 * Stand-in for Google Maps (it needs Google Play services, which cannot run here): marker icons from resources.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
