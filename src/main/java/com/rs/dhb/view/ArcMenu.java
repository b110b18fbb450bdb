/*
 * FrameLayout that treats child 0 as a toggle and the remaining children as items hidden while
 * closed. toggleMenu flips mCurrentStatus, shows or hides all items and notifies the listener. An
 * item click reports its child index, then closes the menu through the same toggle.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 展开式菜单：第一个子 View 是开关按钮，其余子 View 是菜单项（位置从 1 起）
 */
public class ArcMenu extends FrameLayout {

    public enum Status {
        OPEN, CLOSE
    }

    public interface MenuItemClickListener {
        void onMenuItemClick(View view, int pos);

        void onMenuStatusChanged(View view, boolean open);
    }

    /**
     * Starts as CLOSE to match the items hidden in onFinishInflate.
     */
    private Status mCurrentStatus = Status.CLOSE;
    private MenuItemClickListener listener;

    public ArcMenu(Context context) {
        super(context);
    }

    public ArcMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This wiring runs once after XML inflation, so it covers only the children present at
        // that point.
        getChildAt(0).setOnClickListener(v -> toggleMenu());
        for (int i = 1; i < getChildCount(); i++) {
            final View item = getChildAt(i);
            item.setVisibility(View.GONE);
            item.setOnClickListener(v -> {
                if (listener != null) {
                    // indexOfChild counts the toggle as 0, so the first item reports 1.
                    listener.onMenuItemClick(v, indexOfChild(v));
                }
                // Items are clickable only while the menu is open, so this toggle closes the menu.
                toggleMenu();
            });
        }
    }

    public void setOnMenuItemClickListener(MenuItemClickListener listener) {
        this.listener = listener;
    }

    public Status getmCurrentStatus() {
        return mCurrentStatus;
    }

    public void toggleMenu() {
        mCurrentStatus = mCurrentStatus == Status.OPEN ? Status.CLOSE : Status.OPEN;
        boolean open = mCurrentStatus == Status.OPEN;
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(open ? View.VISIBLE : View.GONE);
        }
        if (listener != null) {
            listener.onMenuStatusChanged(this, open);
        }
    }
}
