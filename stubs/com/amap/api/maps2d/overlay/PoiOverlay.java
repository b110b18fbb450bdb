// Stand-in for AMap's PoiOverlay helper (shipped as sample source, not in the map2d jar): fits the camera to the POIs.
package com.amap.api.maps2d.overlay;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.services.core.PoiItem;

import java.util.List;

public class PoiOverlay {

    private final AMap aMap;
    private final List<PoiItem> pois;

    public PoiOverlay(AMap aMap, List<PoiItem> pois) {
        this.aMap = aMap;
        this.pois = pois;
    }

    /** 标记只由 addToMap 添加，这里没有添加过，所以没有要移除的 */
    public void removeFromMap() {
    }

    public void zoomToSpan() {
        if (pois == null || pois.isEmpty()) {
            return;
        }
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        for (PoiItem poi : pois) {
            bounds.include(new LatLng(poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude()));
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 5));
    }
}
