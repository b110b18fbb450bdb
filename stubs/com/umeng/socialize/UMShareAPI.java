// Stand-in for the Umeng share SDK's UMShareAPI (vendor cloud service, not served): no share client app runs here, so there is no result to hand on.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** 分享客户端返回的结果; 这里没有客户端, 无结果可转交 */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
