package com.rs.dhb.base.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.dhb.R;

/**
 * Binds the container view of the web activity and clears it on unbind; each instance unbinds only
 * once.
 */
public class CommonX5ClientWebViewActivity_ViewBinding implements Unbinder {
    private CommonX5ClientWebViewActivity target;

    @UiThread
    public CommonX5ClientWebViewActivity_ViewBinding(CommonX5ClientWebViewActivity activity) {
        // Without an explicit root, views are looked up from the window's decor view, so the
        // layout must already be set.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public CommonX5ClientWebViewActivity_ViewBinding(CommonX5ClientWebViewActivity activity, View bindView) {
        this.target = activity;
        activity.mLinearLayout = Utils.findRequiredViewAsType(bindView, R.id.base_web_container, "field 'mLinearLayout'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CommonX5ClientWebViewActivity activity = this.target;
        if (activity == null) {
            // A second unbind call fails here instead of silently nulling the fields again.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        activity.mLinearLayout = null;
    }
}
