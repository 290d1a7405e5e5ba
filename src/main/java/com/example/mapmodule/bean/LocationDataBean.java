/*
 * Holds one location fix as plain strings: latitude, longitude and a short description, each null
 * until its setter runs; nothing here parses or checks them.
 */
package com.example.mapmodule.bean;

/**
 * One location fix as the presenters keep it: coordinates as strings and a short description.
 */
public class LocationDataBean {

    private String latitude;
    private String longitude;
    private String location_des;

    public LocationDataBean() {
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLocation_des() {
        return location_des;
    }

    public void setLocation_des(String location_des) {
        this.location_des = location_des;
    }

    /**
     * Builds a readable dump of all three fields for logs; a null field prints as the word null.
     */
    @Override
    public String toString() {
        return "LocationDataBean{" +
                "latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", location_des='" + location_des + '\'' +
                '}';
    }
}
