// Stand-in for AMap's AMapLocation: a fix with address parts, or an error code and reason.
package com.amap.api.location;

public class AMapLocation {
    private final int errorCode;
    private final String errorInfo;
    private final double latitude, longitude;
    private final String city, district, street, streetNum;

    /** A failed location: non-zero error code and its reason. */
    public AMapLocation(int errorCode, String errorInfo) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        latitude = longitude = 0;
        city = district = street = streetNum = "";
    }

    /** A successful fix (error code 0). */
    public AMapLocation(double latitude, double longitude, String city, String district,
                        String street, String streetNum) {
        errorCode = 0;
        errorInfo = "success";
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.district = district;
        this.street = street;
        this.streetNum = streetNum;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNum() {
        return streetNum;
    }
}
