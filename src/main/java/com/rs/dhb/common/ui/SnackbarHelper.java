/*
 * Builds short Snackbars with custom background and text colours, and can move one so it sits
 * above an anchor view with side margins. make creates and colours the bar, and anchorTo then
 * changes the layout params of that same bar before it is shown.
 */
package com.rs.dhb.common.ui;

import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 带颜色的提示条, 可放在某个控件上方
 */
public class SnackbarHelper {

    public static Snackbar make(View view, String text, int backgroundColor, int textColor) {
        Snackbar snackbar = Snackbar.make(view, text, Snackbar.LENGTH_SHORT);
        snackbar.getView().setBackgroundColor(backgroundColor);
        ((TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_text)).setTextColor(textColor);
        return snackbar;
    }

    /** 提示条左右留 marginLeft / marginRight, 底边在 anchor 上方 gap 处 */
    public static Snackbar anchorTo(View anchor, int marginLeft, int marginRight, int gap, Snackbar snackbar) {
        ViewGroup.LayoutParams params = snackbar.getView().getLayoutParams();
        // Margins change only when the bar's layout params are MarginLayoutParams; otherwise the
        // bar comes back unchanged.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            margins.leftMargin = marginLeft;
            margins.rightMargin = marginRight;
            // The bottom margin is the distance from the anchor's top to the root view's bottom,
            // clamped at 0, plus gap. For example, root height 1920, anchor top 1800 and gap 10
            // give 130.
            margins.bottomMargin = Math.max(0, anchor.getRootView().getHeight() - location[1]) + gap;
            snackbar.getView().setLayoutParams(margins);
        }
        return snackbar;
    }
}
