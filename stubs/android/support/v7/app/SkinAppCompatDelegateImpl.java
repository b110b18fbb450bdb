// Stand-in for the skin-support library's AppCompat delegate (not served): one plain AppCompat delegate per activity.
package android.support.v7.app;

import android.app.Activity;
import android.content.Context;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class SkinAppCompatDelegateImpl {

    /** The delegate holds its activity, so entries of destroyed activities are dropped by hand below. */
    private static final Map<Context, AppCompatDelegate> DELEGATES = new WeakHashMap<>();

    /** 同一页面总是返回同一个 delegate */
    public static synchronized AppCompatDelegate get(Context context, AppCompatCallback callback) {
        AppCompatDelegate delegate = DELEGATES.get(context);
        if (delegate == null) {
            if (!(context instanceof Activity)) {
                throw new IllegalArgumentException("an Activity is required, got " + context);
            }
            dropDestroyed(context);
            delegate = AppCompatDelegate.create((Activity) context, callback);
            DELEGATES.put(context, delegate);
        }
        return delegate;
    }

    /** A destroyed page still asks for its delegate inside onDestroy, so only other pages' entries are dropped. */
    private static void dropDestroyed(Context current) {
        Iterator<Context> it = DELEGATES.keySet().iterator();
        while (it.hasNext()) {
            Context key = it.next();
            if (key != current && key instanceof Activity && ((Activity) key).isDestroyed()) {
                it.remove();
            }
        }
    }
}
