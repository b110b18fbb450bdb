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

    public IMIconController(Activity activity) {
        this.activity = activity;
    }

    /** 挂到 parent 上，只挂一次 */
    public void attachTo(ViewGroup parent) {
        if (button != null) {
            return;
        }
        button = new DragButton(activity);
        button.setId(R.id.im_icon);
        button.setText(R.string.kefu);
        button.setOnClickListener(v -> activity.startActivity(new Intent(activity, MessageActivity.class)));
        int size = (int) (56 * activity.getResources().getDisplayMetrics().density);
        parent.addView(button, new ViewGroup.LayoutParams(size, size));
        // 初始在右侧中间
        button.setX(parent.getWidth() - size);
        button.setY(parent.getHeight() / 2f);
    }
}
