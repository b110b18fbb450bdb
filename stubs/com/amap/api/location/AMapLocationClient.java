// Stand-in for the AMap location SDK's client (the device's position service): reports the position set on this
// machine - system properties amap.location.<key>, else location.properties in this folder - on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

public class AMapLocationClient {

    private static final String SETTINGS = "stubs/com/amap/api/location/location.properties";
    /** 连续定位的间隔(毫秒) */
    private static final long INTERVAL = 2000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (listener != null) {
                listener.onLocationChanged(locate());
            }
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, INTERVAL);
            }
        }
    };

    /**
     * The context is ignored here, while AMap's client uses it to reach the device's location
     * services.
     */
    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (!started) {
            started = true;
            handler.post(fix);
        }
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(fix);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /** 没有设置经纬度时定位失败 */
    private static AMapLocation locate() {
        Properties settings = new Properties();
        try (Reader reader = Files.newBufferedReader(Paths.get(SETTINGS), StandardCharsets.UTF_8)) {
            settings.load(reader);
        } catch (IOException e) {
            // 没有设置文件: 只看系统属性
        }
        AMapLocation location = new AMapLocation("lbs");
        String lat = setting(settings, "latitude");
        String lng = setting(settings, "longitude");
        if (lat.isEmpty() || lng.isEmpty()) {
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_NOWIFIANDAP);
            return location;
        }
        // A latitude or longitude that is not a number throws NumberFormatException here, in the
        // posted callback, where AMap reports a failed fix through its error code.
        location.setLatitude(Double.parseDouble(lat));
        location.setLongitude(Double.parseDouble(lng));
        location.setCity(setting(settings, "city"));
        location.setCityCode(setting(settings, "cityCode"));
        return location;
    }

    private static String setting(Properties settings, String key) {
        return System.getProperty("amap.location." + key, settings.getProperty(key, "")).trim();
    }
}
