package com.rs.dhb.base.callback;

import android.view.View;

/**
 * 列表适配器向页面回传事件
 */
public interface AdapterEventListener {

    /** 行内的控件被点击 */
    void adapterViewClicked(int position, View view, Object value);

    /** 行内的数值发生变化 */
    void valueChange(int position, Object value);
}
