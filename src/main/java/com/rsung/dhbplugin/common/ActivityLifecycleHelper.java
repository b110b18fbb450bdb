/*
 * Keeps a static list of activities that callers add and remove; adding one twice stores it twice,
 * and remove drops one entry.
 */
package com.rsung.dhbplugin.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录当前打开的页面
 */
public class ActivityLifecycleHelper {

    private static final List<Activity> activities = new ArrayList<>();

    public static void add(Activity activity) {
        activities.add(activity);
    }

    public static void remove(Activity activity) {
        activities.remove(activity);
    }
}
