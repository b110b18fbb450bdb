// Stand-in for the Umeng crash (APM) SDK (vendor cloud service): keeps the given config in memory, reports nothing.
package com.umeng.umcrash;

import android.os.Bundle;

public class UMCrash {

    public static Bundle config;

    public static void initConfig(Bundle bundle) {
        config = bundle == null ? null : new Bundle(bundle);
    }
}
