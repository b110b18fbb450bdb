// Stand-in for the efs launch tracing SDK (vendor cloud service): records trace points in memory, uploads nothing.
package com.efs.sdk.launch;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class LaunchManager {

    /** 记录的打点，形如 "app:app_onCreate:end" 或 "page:HomeActivity:page_onResume:end" */
    public static final List<String> traces = new ArrayList<>();

    public static synchronized void onTraceApp(Application application, String point, boolean isStart) {
        traces.add("app:" + point + (isStart ? ":start" : ":end"));
    }

    public static synchronized void onTracePage(Activity activity, String point, boolean isStart) {
        String page = activity == null ? "null" : activity.getClass().getSimpleName();
        traces.add("page:" + page + ":" + point + (isStart ? ":start" : ":end"));
    }
}
