package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's result (the SDK cannot be had here). {@link LocationClient}
 * fills it from the platform's last known location: type 61 (GPS fix) or 161 (network fix) with
 * latitude, longitude, time, address and city; or type 62 (no location could be had) with the
 * other fields left empty.
 */
public class BDLocation {

    private int locType;
    private String time;
    private double latitude;
    private double longitude;
    private String addrStr;
    private String city;

    BDLocation(int locType, String time) {
        this.locType = locType;
        this.time = time;
    }

    void setPosition(double latitude, double longitude, String addrStr, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
        this.city = city;
    }

    /** 61 GPS fix, 161 network fix, 62 no location. */
    public int getLocType() {
        return locType;
    }

    /** Time of the report, "yyyy-MM-dd HH:mm:ss". */
    public String getTime() {
        return time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The address the platform geocoder gives, or the coordinates as text when it gives none. */
    public String getAddrStr() {
        return addrStr;
    }

    /** The city the platform geocoder gives, or null. */
    public String getCity() {
        return city;
    }
}
