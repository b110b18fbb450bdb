package com.rs.dhb.base.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.alibaba.android.arouter.utils.Consts;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric uses this in place of DhbApplication. It only does what a device does around the app:
 * a device sets nativeLibraryDir (Fresco's SoLoader reads it) and reports the task's top activity
 * (DHBActivity records it on resume), and a new process starts without the settings an earlier test loaded.
 * ARouter too starts afresh in a new process, and on a device finds its generated route classes by scanning the APK's
 * dex, which Robolectric lacks: the route classes on the class path are handed to it where it keeps that scan's result.
 */
public class TestDhbApplication extends DhbApplication {

    @Override
    public void onCreate() {
        appConfigData = null;
        freshRouter();
        File libs = new File(getFilesDir(), "lib");
        libs.mkdirs();
        getApplicationInfo().nativeLibraryDir = libs.getAbsolutePath();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPreResumed(Activity activity) {
                ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
                task.topActivity = activity.getComponentName();
                shadowOf((ActivityManager) getSystemService(ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        super.onCreate();
    }

    private void freshRouter() {
        try {
            for (String[] flag : new String[][]{{"launcher.ARouter", "hasInit"}, {"launcher._ARouter", "hasInit"},
                    {"launcher._ARouter", "debuggable"}}) {
                Field field = Class.forName("com.alibaba.android.arouter." + flag[0]).getDeclaredField(flag[1]);
                field.setAccessible(true);
                field.setBoolean(null, false);
            }
            Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
            clear.setAccessible(true);
            clear.invoke(null);
            Set<String> routes = new HashSet<>();
            File dir = new File(getClassLoader().getResource(Consts.ROUTE_ROOT_PAKCAGE.replace('.', '/')).toURI());
            for (String name : dir.list()) {
                routes.add(Consts.ROUTE_ROOT_PAKCAGE + "." + name.replace(".class", ""));
            }
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, MODE_PRIVATE).edit()
                    .putStringSet(Consts.AROUTER_SP_KEY_MAP, routes)
                    .putString(Consts.LAST_VERSION_NAME, info.versionName)
                    .putInt(Consts.LAST_VERSION_CODE, info.versionCode).apply();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
