/*
 * Lazy singleton that keeps the latest GPS latitude and longitude. Every getLat or getLon call
 * first runs listen(). Once fine-location permission is granted, listen() seeds the values from
 * the last known GPS fix and registers for updates on the main looper. Without permission it does
 * nothing, so each later call checks again. Until a fix arrives both values read 0.
 * removeOnGetLocationListener unregisters, and the next getLat or getLon registers again.
 */
package com.ixlabex.wjgy.manager.helper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.ixlabex.wjgy.application.App;

/**
 * The device's last location fix. It listens to the location service once location permission is
 * granted; 0 until a fix comes.
 */
public class HLocation implements LocationListener {

    private static HLocation instance;

    /**
     * volatile because the main looper writes these while getters read them from any thread.
     */
    private volatile double lat;
    private volatile double lon;
    /**
     * Guarded by the instance lock, which listen and removeOnGetLocationListener both hold, so
     * updates are registered at most once at a time.
     */
    private boolean listening;

    public static synchronized HLocation getInstance() {
        if (instance == null) {
            instance = new HLocation();
        }
        return instance;
    }

    public static double getLat() {
        return getInstance().listen().lat;
    }

    public static double getLon() {
        return getInstance().listen().lon;
    }

    @SuppressLint("MissingPermission")
    private synchronized HLocation listen() {
        // Returns early when already listening or when permission is missing; registering happens
        // only on the first call after permission is granted.
        if (listening || ContextCompat.checkSelfPermission(App.instance(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return this;
        }
        LocationManager lm = (LocationManager) App.instance().getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is used; with no cached fix the values stay at their current
        // values until onLocationChanged runs.
        Location last = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (last != null) {
            onLocationChanged(last);
        }
        // Asks for updates at most every 60 000 ms with no minimum distance, delivered on the main
        // looper so callers need no looper of their own.
        lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60_000, 0, this, Looper.getMainLooper());
        listening = true;
        return this;
    }

    public synchronized void removeOnGetLocationListener() {
        if (!listening) {
            return;
        }
        LocationManager lm = (LocationManager) App.instance().getSystemService(Context.LOCATION_SERVICE);
        lm.removeUpdates(this);
        // Clearing the flag lets a later getter register again.
        listening = false;
    }

    @Override
    public void onLocationChanged(Location location) {
        lat = location.getLatitude();
        lon = location.getLongitude();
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
