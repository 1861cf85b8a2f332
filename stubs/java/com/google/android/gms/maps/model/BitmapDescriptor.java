/*
 * Stand-in for Google Maps (it needs Google Play services, which cannot run here): a marker icon.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
