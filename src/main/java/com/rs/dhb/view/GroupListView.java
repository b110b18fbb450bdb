/*
 * A ListView subclass that adds no behaviour. It only passes the code and XML constructors through
 * to ListView.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 左侧的一级分类列表
 */
public class GroupListView extends ListView {

    public GroupListView(Context context) {
        super(context);
    }

    public GroupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
