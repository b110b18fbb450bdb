/*
 * Passes ImageSpan's resource-id and drawable constructors straight through and adds no drawing or
 * sizing of its own.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class ResourceImageSpan extends ImageSpan {

    public ResourceImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public ResourceImageSpan(Drawable drawable) {
        super(drawable);
    }

}
