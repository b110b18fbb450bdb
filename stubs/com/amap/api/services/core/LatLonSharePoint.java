// Stand-in for AMap search's shared point (AMap POI search is a server the project stands in): a point with an address.
package com.amap.api.services.core;

public class LatLonSharePoint extends LatLonPoint {

    public LatLonSharePoint(double latitude, double longitude, String sharedAddress) {
        super(latitude, longitude);
    }
}
