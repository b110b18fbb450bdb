/*
 * Opens the soft keyboard for an input field while keeping a panel on screen, and closes it by
 * hiding the keyboard and moving focus to the root view.
 */
package com.rsung.dhbplugin.keyboard;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 输入数量时的软键盘: 弹出时让 panel 留在可见处, 收起时交还焦点
 */
public class KeyboardHelper {

    private final View root;
    private final View panel;

    public KeyboardHelper(View root, View panel) {
        this.root = root;
        this.panel = panel;
    }

    public void show(EditText editText) {
        // The field must hold focus before showSoftInput will attach the keyboard to it.
        editText.requestFocus();
        manager().showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        panel.requestRectangleOnScreen(new Rect(0, 0, panel.getWidth(), panel.getHeight()));
    }

    public void hide() {
        manager().hideSoftInputFromWindow(root.getWindowToken(), 0);
        root.requestFocus();
    }

    private InputMethodManager manager() {
        return (InputMethodManager) root.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
