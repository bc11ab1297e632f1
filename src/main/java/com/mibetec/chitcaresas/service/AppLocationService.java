/*
 * Wraps the system LocationManager. getLocation checks that the named provider is on, registers
 * this object for its updates and returns the provider's cached fix; the listener callbacks ignore
 * every update.
 */
package com.mibetec.chitcaresas.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Gives the last known location of one provider, and keeps that provider updating while it is on.
 */
public class AppLocationService implements LocationListener {
    /**
     * 1000 * 60 * 2 = 120000 ms, which is at most one update every two minutes.
     */
    private static final long MIN_TIME_FOR_UPDATE = 1000 * 60 * 2;
    /**
     * Ten metres of movement are needed before another update.
     */
    private static final long MIN_DISTANCE_FOR_UPDATE = 10;

    private final LocationManager locationManager;

    public AppLocationService(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Returns null when the provider is off or has no fix yet.
     */
    @SuppressLint("MissingPermission")
    public Location getLocation(String provider) {
        if (locationManager.isProviderEnabled(provider)) {
            locationManager.requestLocationUpdates(provider, MIN_TIME_FOR_UPDATE, MIN_DISTANCE_FOR_UPDATE, this);
            // Returns the cached last fix, which may be old or null; the registration above does
            // not wait for a fresh one.
            return locationManager.getLastKnownLocation(provider);
        }
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
