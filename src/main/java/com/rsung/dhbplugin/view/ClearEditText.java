/*
 * Puts a clear icon in the right compound drawable slot whenever the field has text, redrawing it
 * after each edit, and treats a touch released over that icon as a request to empty the field.
 */
package com.rsung.dhbplugin.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 有内容时右侧显示清除图标, 点击图标清空内容
 */
public class ClearEditText extends EditText {

    private Drawable clearIcon;
    private boolean clearHidden;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // The platform editTextStyle attribute supplies the usual text-field look.
        super(context, attrs, android.R.attr.editTextStyle);
        clearIcon = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        // Bounds must be set by hand because setCompoundDrawables draws with the bounds a drawable
        // already has.
        clearIcon.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
        updateClearIcon();
    }

    private void updateClearIcon() {
        Drawable[] d = getCompoundDrawables();
        // Left, top and bottom drawables are kept; only the right slot switches between the icon
        // and nothing.
        setCompoundDrawables(d[0], d[1], length() > 0 && !clearHidden ? clearIcon : null, d[3]);
    }

    /** 不再显示清除图标 */
    public void hideClearButton() {
        clearHidden = true;
        updateClearIcon();
    }

    /** 小数点后最多 digits 位 */
    public void setInputFilter(final int digits) {
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Rebuilds the text as it would be after the edit; with digits 2, typing 4 after
                // "1.23" gives "1.234", three decimals, so the input is dropped.
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                int dot = result.indexOf('.');
                // Returning null keeps the edit; setFilters replaces any filters set earlier, such
                // as a length limit.
                return dot >= 0 && result.length() - dot - 1 > digits ? "" : null;
            }
        }});
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
