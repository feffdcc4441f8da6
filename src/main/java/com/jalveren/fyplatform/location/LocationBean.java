/*
 * Holds one location fix as plain fields, each set and read alone. The coordinates are doubles
 * that stay 0.0 until set, and province and city stay null when unknown.
 */
package com.jalveren.fyplatform.location;

/**
 * The last location fix: coordinates and, where known, province and city.
 */
public class LocationBean {
    private double latitude;
    private double longitude;
    private String province;
    private String city;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public String toString() {
        // A province or city that was never set prints as null.
        return "LocationBean{latitude=" + latitude + ", longitude=" + longitude + ", province=" + province + ", city=" + city + "}";
    }
}
