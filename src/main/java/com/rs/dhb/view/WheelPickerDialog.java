/*
 * Shows a bottom-aligned dialog with a wheel picker over a list of PickerItems. onCreate loads the
 * labels into the wheel and, on a later UI-thread message, scrolls to the item whose value matches
 * initialItem. The wheel's selection listener keeps selectedIndex current, and confirm sends that
 * index and its item to the ResultCallback before dismissing; cancel only dismisses.
 */
package com.rs.dhb.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.rs.dhb.R;
import com.rs.dhb.base.callback.ResultCallback;

import java.util.ArrayList;

public class WheelPickerDialog extends AlertDialog implements WheelPicker.OnItemSelectedListener {

    private Context context;
    private TextView titleView;
    private TextView cancelButton;
    private TextView confirmButton;
    private ArrayList<PickerItem> items;
    private ResultCallback callback;
    /**
     * Starts at 0, so confirming without scrolling or a matching initial item returns the first
     * item.
     */
    private int selectedIndex;
    private WheelPicker wheelPicker;
    private PickerItem initialItem;
    private Object selectionTag;

    public WheelPickerDialog(Context context, ArrayList<PickerItem> items, PickerItem initialItem, ResultCallback callback) {
        super(context, R.style.Translucent_NoTitle);
        this.context = context;
        this.items = items;
        this.initialItem = initialItem;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_view);
        bindViews();
        wheelPicker = (WheelPicker) findViewById(R.id.main_wheel_center);
        wheelPicker.setOnItemSelectedListener(this);
        // The wheel shows labels only; items keeps the same order, so a wheel position is also an
        // index into items.
        wheelPicker.setData(toLabels(items));
        // The initial selection is posted to run after onCreate finishes and the wheel has its
        // data.
        wheelPicker.post(new Runnable() {
            @Override
            public void run() {
                selectInitialItem(initialItem);
            }
        });
        configureWindow();
    }

    /**
     * A null list gives an empty label list rather than failing.
     */
    private ArrayList<String> toLabels(ArrayList<PickerItem> list) {
        ArrayList<String> labels = new ArrayList<>();
        if (null != list) {
            for (PickerItem item : list) {
                labels.add(item.getLabel());
            }
        }

        return labels;
    }

    /**
     * Items are matched by value, and the first match wins; a null list, a null initialItem or no
     * match leaves selectedIndex as it is.
     */
    private void selectInitialItem(PickerItem initialItem) {
        if (items != null && initialItem != null) {
            for (int i = 0; i < items.size(); ++i) {
                if (items.get(i).getValue().equals(initialItem.getValue())) {
                    setSelectedIndex(i);
                    return;
                }
            }
        }
    }

    private void setSelectedIndex(int index) {
        selectedIndex = index;
        wheelPicker.setSelectedItemPosition(index);
    }

    private void bindViews() {
        cancelButton = (TextView) findViewById(R.id.id_cancle_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        confirmButton = (TextView) findViewById(R.id.id_ok_btn);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != callback) {
                    // The callback gets both the index and the PickerItem; the dialog closes
                    // whether or not a callback is set.
                    callback.callBack(selectedIndex, items.get(selectedIndex));
                }
                dismiss();
            }
        });
        titleView = (TextView) findViewById(R.id.id_title_btn);
    }

    /**
     * 设置窗口样式
     */
    private void configureWindow() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_up_anim);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Called as the user scrolls the wheel, so selectedIndex always follows the item shown in the
     * centre.
     */
    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        selectedIndex = position;
    }

    /**
     * One picker entry: label is shown on the wheel, value is used to match the initial item.
     */
    public static class PickerItem {
        private String value;
        private String label;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }
}
