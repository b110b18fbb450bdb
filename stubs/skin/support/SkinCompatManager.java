// Stand-in for the skin-support library's manager (not served): tracks open pages and re-skins them.
package skin.support;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import skin.support.widget.SkinCompatSupportable;

public class SkinCompatManager {

    private static SkinCompatManager instance;

    private final Application application;
    /** 当前存活的页面 */
    private final Map<Activity, Boolean> activities = Collections.synchronizedMap(new WeakHashMap<Activity, Boolean>());
    private boolean statusBarColorEnable = true;
    private boolean windowBackgroundEnable = true;

    private SkinCompatManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.put(activity, Boolean.TRUE);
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
                activities.remove(activity);
            }
        });
    }

    /** 初始化（只建一次） */
    public static synchronized SkinCompatManager withoutActivity(Application application) {
        if (instance == null) {
            instance = new SkinCompatManager(application);
        }
        return instance;
    }

    /**
     * The flag is only stored here and nothing in this stub reads it, while the library checks it
     * before recolouring each page's status bar when the skin changes.
     */
    public SkinCompatManager setSkinStatusBarColorEnable(boolean enable) {
        statusBarColorEnable = enable;
        return this;
    }

    /**
     * This flag is likewise only stored and never read here, while the library checks it before
     * re-skinning each page's window background.
     */
    public SkinCompatManager setSkinWindowBackgroundEnable(boolean enable) {
        windowBackgroundEnable = enable;
        return this;
    }

    /** 加载已保存的皮肤（没有皮肤包，即应用用户主题覆盖）并通知页面 */
    public void loadSkin() {
        notifyUpdateSkin();
    }

    /** 对每个存活页面中实现 SkinCompatSupportable 的 View 调用 applySkin（主线程） */
    public static void notifyUpdateSkin() {
        final SkinCompatManager manager = instance;
        if (manager == null) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(SkinCompatManager::notifyUpdateSkin);
            return;
        }
        List<Activity> open;
        synchronized (manager.activities) {
            open = new ArrayList<>(manager.activities.keySet());
        }
        for (Activity activity : open) {
            if (activity.isFinishing() || activity.getWindow() == null) {
                continue;
            }
            applySkin(activity.getWindow().peekDecorView());
        }
    }

    private static void applySkin(View view) {
        if (view == null) {
            return;
        }
        if (view instanceof SkinCompatSupportable) {
            ((SkinCompatSupportable) view).applySkin();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applySkin(group.getChildAt(i));
            }
        }
    }
}
