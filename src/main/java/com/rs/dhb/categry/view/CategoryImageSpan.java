/*
 * ImageSpan subclass that only passes the context, drawable resource id and vertical alignment to
 * the parent constructor.
 */
package com.rs.dhb.categry.view;

import android.content.Context;
import android.text.style.ImageSpan;

/**
 * 分类路径里的分隔图标
 */
public class CategoryImageSpan extends ImageSpan {

    public CategoryImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }
}
