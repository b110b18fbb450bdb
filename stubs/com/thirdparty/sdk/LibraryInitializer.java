// Stand-in for the unnamed third-party library's initializer com.thirdparty.sdk: marks itself initialised.
package com.thirdparty.sdk;

import android.app.Application;

public class LibraryInitializer {

    public static Application application;
    public static boolean initialized;

    public static synchronized void init(Application app) {
        application = app;
        initialized = true;
    }
}
