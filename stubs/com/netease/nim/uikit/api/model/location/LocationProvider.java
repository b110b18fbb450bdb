// Stand-in for the NetEase NIM UIKit's location provider type (IM sign-in service): no member is called by the app.
package com.netease.nim.uikit.api.model.location;

public interface LocationProvider {
}
