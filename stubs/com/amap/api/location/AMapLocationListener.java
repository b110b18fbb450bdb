// Stand-in for the AMap location SDK's listener (the device's position service).
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
