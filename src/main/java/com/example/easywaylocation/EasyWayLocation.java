/*
 * Reads the phone's position from the system LocationManager and keeps the latest latitude and
 * longitude for the getters. It prefers GPS and falls back to the network provider. beginUpdates
 * needs an enabled provider and the fine-location permission. It first replays the last known fix
 * through onLocationChanged, then registers this object for updates until endUpdates removes it.
 * Setting the listener before beginUpdates lets the listener hear that replayed fix.
 */
package com.example.easywaylocation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/** The phone's position from LocationManager, told to a {@link Listener}. */
public class EasyWayLocation implements LocationListener {

    public Listener mListener;
    private final Context context;
    private final LocationManager locationManager;
    /**
     * Latitude and longitude stay 0.0 until the first fix arrives.
     */
    private double latitude;
    private double longitude;

    public EasyWayLocation(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Sets the listener, and tells it at once when a location provider is on. */
    public void setListener(Listener listener) {
        mListener = listener;
        if (provider() != null) {
            listener.locationOn();
        }
    }

    public void beginUpdates() {
        String provider = provider();
        // Without a provider or the permission it returns quietly, so no updates start and the
        // listener is not told.
        if (provider == null
                || context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Location last = locationManager.getLastKnownLocation(provider);
        if (last != null) {
            onLocationChanged(last);
        }
        // Zero minimum time and zero minimum distance ask for every fix the provider produces.
        locationManager.requestLocationUpdates(provider, 0, 0, this);
    }

    public void endUpdates() {
        locationManager.removeUpdates(this);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Returns null when both GPS and network are off, which setListener and beginUpdates read as
     * no location.
     */
    private String provider() {
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        }
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        }
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        if (mListener != null) {
            mListener.onPositionChanged();
        }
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
