/*
 * Starts the platform date picker on today's date and forwards each user change to one listener,
 * with the month shifted to 1-12; changes are reported only after init has run.
 */
package com.rsung.dhbplugin.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

/**
 * 日期选择器: 每次选择变化时回调 onChange(年, 月(1-12), 日)
 */
public class DatePicker extends android.widget.DatePicker {

    public interface OnChangeListener {
        void onChange(int year, int month, int day);
    }

    /** 为 true 时 init 同时把选择器设为可见 */
    public boolean handleVisible;
    private OnChangeListener onChangeListener;

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 回到今天 */
    public void init(Context context) {
        Calendar today = Calendar.getInstance();
        init(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH),
                new OnDateChangedListener() {
                    @Override
                    public void onDateChanged(android.widget.DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Changes made before setOnChangeListener are dropped.
                        if (onChangeListener != null) {
                            // The platform month is zero-based, so January arrives as 0 and is
                            // passed on as 1.
                            onChangeListener.onChange(year, monthOfYear + 1, dayOfMonth);
                        }
                    }
                });
        // Without the flag, visibility stays as set elsewhere.
        if (handleVisible) {
            setVisibility(View.VISIBLE);
        }
    }

    public void setOnChangeListener(OnChangeListener listener) {
        onChangeListener = listener;
    }
}
