/*
 * Opens the screen registered under path through ARouter, passing bundle as its extras.
 */
package rs.dhb.manager.router;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 按路由地址打开页面（ARouter）
 */
public class RouterHelper {

    public static void navigate(String path, Bundle bundle) {
        ARouter.getInstance().build(path).with(bundle).navigation();
    }
}
