/*
 * Returns the display size in pixels from the context's resources as a two-element array, width
 * first.
 */
package com.rsung.dhbplugin.gesture.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {

    /** @return {宽, 高}，单位 px */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
