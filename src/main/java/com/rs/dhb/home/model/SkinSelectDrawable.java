/*
 * Holds a normal and a selected drawable and turns them into a selection-aware background on
 * demand. Each setDrawable call builds a new StateListDrawable for the given view.
 */
package com.rs.dhb.home.model;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/**
 * 一对皮肤背景：普通状态与选中状态
 */
public class SkinSelectDrawable {

    private final Drawable normal;
    private final Drawable selected;

    public SkinSelectDrawable(Drawable normal, Drawable selected) {
        this.normal = normal;
        this.selected = selected;
    }

    /** 按 view 的选中状态显示对应背景 */
    public void setDrawable(View view) {
        StateListDrawable drawable = new StateListDrawable();
        // newDrawable on the constant state gives each view its own drawable instance, so one pair
        // can back many views without them sharing drawable state.
        drawable.addState(new int[]{android.R.attr.state_selected}, selected.getConstantState().newDrawable());
        // The empty state set matches any state. StateListDrawable uses the first matching entry,
        // so this entry must come after the selected one.
        drawable.addState(new int[]{}, normal.getConstantState().newDrawable());
        view.setBackground(drawable);
    }
}
