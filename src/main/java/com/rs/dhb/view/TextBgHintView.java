/*
 * Page indicator for an image carousel that shows the page as text such as 2/5 inside a
 * translucent dark circle. initView stores the page count and shows the first page, and setCurrent
 * turns the zero-based index into a one-based label.
 */
package com.rs.dhb.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

import com.jude.rollviewpager.HintView;

/**
 * 图片轮播的页码 "当前/总数", 圆形半透明底
 */
@SuppressLint("AppCompatCustomView")
public class TextBgHintView extends TextView implements HintView {

    private int length;

    /** size: 页码圆的直径 (px) */
    public TextBgHintView(Context context, int size) {
        super(context);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(Color.parseColor("#66000000"));
        setBackground(bg);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setWidth(size);
        setHeight(size);
    }

    @Override
    public void initView(int length, int gravity) {
        this.length = length;
        setCurrent(0);
    }

    @Override
    public void setCurrent(int current) {
        // E.g. current 0 with a length of 5 shows 1/5.
        setText((current + 1) + "/" + length);
    }
}
