package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Baidu location SDK's client (the SDK cannot be had here). It reports the
 * platform's last known location: start() posts a report to the main thread, where every
 * registered listener gets a {@link BDLocation} built from the newest
 * LocationManager.getLastKnownLocation over the enabled providers (the GPS provider only when the
 * options allow GPS). A fix gives type 61 (GPS) or 161 (other providers) with latitude, longitude,
 * the report time and, when the options ask for an address, the platform geocoder's address and
 * city (the coordinates as text when the geocoder has none). No fix, or no permission to read
 * one, gives type 62 with empty fields. With a scan span of 1000 ms or more the report repeats
 * at that span until stop(); otherwise each start() reports once. Coordinates are the platform's
 * (no bd09ll conversion).
 */
public class LocationClient {

    private static final int TYPE_GPS_LOCATION = 61;
    private static final int TYPE_CRITERIA_EXCEPTION = 62;
    private static final int TYPE_NETWORK_LOCATION = 161;
    private static final int MIN_SCAN_SPAN = 1000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = locate();
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= MIN_SCAN_SPAN) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    private BDLocation locate() {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        Location best = null;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            for (String provider : manager.getProviders(true)) {
                if (LocationManager.GPS_PROVIDER.equals(provider) && !option.openGps) {
                    continue;
                }
                Location last;
                try {
                    last = manager.getLastKnownLocation(provider);
                } catch (SecurityException e) {
                    last = null;
                }
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
        }
        if (best == null) {
            return new BDLocation(TYPE_CRITERIA_EXCEPTION, time);
        }
        int type = LocationManager.GPS_PROVIDER.equals(best.getProvider())
                ? TYPE_GPS_LOCATION : TYPE_NETWORK_LOCATION;
        BDLocation location = new BDLocation(type, time);
        String addrStr = null;
        String city = null;
        if (option.isNeedAddress) {
            Address address = geocode(best.getLatitude(), best.getLongitude());
            if (address != null) {
                city = address.getLocality();
                if (address.getMaxAddressLineIndex() >= 0) {
                    addrStr = address.getAddressLine(0);
                }
            }
            if (addrStr == null) {
                addrStr = String.format(Locale.CHINA, "%.6f,%.6f", best.getLatitude(), best.getLongitude());
            }
        }
        location.setPosition(best.getLatitude(), best.getLongitude(), addrStr, city);
        return location;
    }

    private Address geocode(double latitude, double longitude) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(context, Locale.CHINA).getFromLocation(latitude, longitude, 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
        } catch (IOException e) {
            return null;
        }
    }
}
