/*
 * Quantity stepper built in code: a minus label, a decimal number field and a plus label. The
 * buttons call step, which first asks the ValueLoader to refresh the limits. It then adds or
 * subtracts one and clamps the result between zero and the smaller of stock and purchase limit,
 * converted into the chosen unit. Every change to the field, whether typed or set by step or
 * setNum, reports the new text to the OnChangedListener. Typed input is not clamped; only the
 * buttons enforce the range.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rsung.dhbplugin.keyboard.KeyboardHelper;
import com.rsung.dhbplugin.number.NumberFormatUtil;

import java.math.BigDecimal;

/**
 * 数量输入: 减、输入框、加; 加不超过库存与限购 (折成所选单位), 减不小于 0
 */
public class NewMinusPlusEditView extends LinearLayout {

    public interface OnChangedListener {
        void onChanged(String num, View view);
    }

    /** 加减前取一次最新的限制 (applyEditItem) */
    public interface ValueLoader {
        void load();
    }

    private final EditText editText;
    private OnChangedListener changedListener;
    private ValueLoader valueLoader;
    private KeyboardHelper keyboardHelper;
    /**
     * The current limits. When null, no upper bound is applied, only the floor of zero.
     */
    private SimpleEditItem editItem;

    public NewMinusPlusEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView minus = button(R.id.num_minus, "-");
        editText = new EditText(context);
        editText.setId(R.id.num_edit);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editText.setGravity(Gravity.CENTER);
        editText.setMinEms(3);
        addView(editText);
        TextView plus = button(R.id.num_plus, "+");
        minus.setOnClickListener(v -> step(-1));
        plus.setOnClickListener(v -> step(1));
        // Tapping the field opens the supplied custom keyboard, if there is one.
        editText.setOnClickListener(v -> {
            if (keyboardHelper != null) {
                keyboardHelper.show(editText);
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (changedListener != null) {
                    changedListener.onChanged(getNum(), NewMinusPlusEditView.this);
                }
            }
        });
    }

    private TextView button(int id, String text) {
        TextView button = new TextView(getContext());
        button.setId(id);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setMinEms(2);
        addView(button);
        return button;
    }

    private void step(int delta) {
        // refresh runs first so the loader can call applyEditItem with fresh limits before they
        // are used.
        refresh();
        // The sum is done in BigDecimal, so 1.5 plus one shows as 2.5 with no floating-point noise
        // in the text.
        BigDecimal num = BigDecimal.valueOf(NumberFormatUtil.toDouble(getNum())).add(BigDecimal.valueOf(delta));
        if (num.signum() < 0) {
            num = BigDecimal.ZERO;
        }
        if (editItem != null) {
            // A conversion rate of zero or less is treated as 1, so the division below never
            // divides by zero.
            double rate = editItem.cvsNumber > 0 ? editItem.cvsNumber : 1;
            // The cap is the smaller of stock and limit, divided by the rate and rounded down.
            // E.g. stock 25, limit 30 and rate 12 give floor(25 / 12) = 2, so plus stops at 2.
            BigDecimal max = BigDecimal.valueOf(Math.floor(Math.min(editItem.maxStock, editItem.limitNumber) / rate));
            if (num.compareTo(max) > 0) {
                num = max;
            }
        }
        // Zero is written as "0", and other values lose trailing zeros, e.g. 4.0 becomes 4 and
        // 2.50 becomes 2.5.
        setNum(num.signum() == 0 ? "0" : num.stripTrailingZeros().toPlainString());
    }

    public void setNum(String num) {
        editText.setText(num);
    }

    public String getNum() {
        return editText.getText().toString();
    }

    /** 重新取限制 */
    public void refresh() {
        if (valueLoader != null) {
            valueLoader.load();
        }
    }

    public void setOnChangedListener(OnChangedListener listener) {
        this.changedListener = listener;
    }

    public void setDHBKeyBoardView(KeyboardHelper keyboardHelper) {
        this.keyboardHelper = keyboardHelper;
    }

    public void setValueLoader(ValueLoader valueLoader) {
        this.valueLoader = valueLoader;
    }

    public void applyEditItem(SimpleEditItem item) {
        // Only stores the limits. The current value is not clamped again until the next step.
        this.editItem = item;
    }
}
