/*
 * Creates one floating button on a parent layout that opens the message screen when tapped;
 * attachTo builds and adds it at most once, and showAt attaches if needed and then moves it.
 */
package com.rs.dhb.view.imicon;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.rs.dhb.R;
import com.rs.dhb.message.activity.MessageActivity;

/**
 * 页面上可拖动的 IM 入口，点开消息页
 */
public class IMIconController {

    private final Activity activity;
    private DragButton button;
    /** 图标边长 (像素) */
    public final int iconSize;

    public IMIconController(Activity activity) {
        this.activity = activity;
        // 56 dp in pixels, e.g. 112 at density 2.0; used as both width and height.
        iconSize = (int) (56 * activity.getResources().getDisplayMetrics().density);
    }

    /** 挂到 parent 上, 放在 (x, y) */
    public void showAt(ViewGroup parent, int x, int y) {
        attachTo(parent);
        button.setX(x);
        button.setY(y);
    }

    /** 挂到 parent 上，只挂一次 */
    public void attachTo(ViewGroup parent) {
        // A second call, even with another parent, keeps the first button where it is.
        if (button != null) {
            return;
        }
        button = new DragButton(activity);
        button.setId(R.id.im_icon);
        button.setText(R.string.kefu);
        button.setOnClickListener(v -> activity.startActivity(new Intent(activity, MessageActivity.class)));
        int size = iconSize;
        parent.addView(button, new ViewGroup.LayoutParams(size, size));
        // 初始在右侧中间
        button.setX(parent.getWidth() - size);
        button.setY(parent.getHeight() / 2f);
    }
}
