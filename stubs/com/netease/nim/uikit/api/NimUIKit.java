// Stand-in for the NetEase NIM UIKit (IM sign-in service): keeps the context and the location provider in memory.
package com.netease.nim.uikit.api;

import android.content.Context;

import com.netease.nim.uikit.api.model.location.LocationProvider;

public class NimUIKit {

    public static Context context;
    public static LocationProvider locationProvider;

    public static void init(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static void setLocationProvider(LocationProvider provider) {
        locationProvider = provider;
    }
}
