/*
 * Goods filter sheet with a price range, a brand choice and a collaborator choice; each choice
 * list starts with an All entry. onCreate fills both radio groups from the server data and
 * preselects the entries named in the current filter map. Reset clears both prices and checks the
 * first entry, All, in each group. Confirm gathers price1, price2, brand and collaborator_id into
 * a new map, dismisses the sheet and calls back 300 with that map.
 */
package com.rs.dhb.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.rs.dhb.R;
import com.rs.dhb.base.callback.ResultCallback;
import com.rs.dhb.goods.model.ScreeningItemResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品筛选: 价格区间、品牌、协作商 ("0000" 为全部); 确定后回调 300 和筛选条件
 */
public class ScreeningDialog extends Dialog {

    /**
     * Id of the All entry, and the value returned when nothing is checked.
     */
    private static final String ALL = "0000";

    private final ScreeningItemResult.ScreeningData data;
    /**
     * The current filter values, keyed by price1, price2, brand and collaborator_id. When this map
     * is null, All is chosen in both groups and the prices stay empty.
     */
    private final Map<String, String> current;
    private final ResultCallback callback;
    private EditText price1;
    private EditText price2;
    private RadioGroup brands;
    private RadioGroup collaborators;

    public ScreeningDialog(Activity activity, int theme, ScreeningItemResult.ScreeningData data,
                           Map<String, String> current, ResultCallback callback) {
        super(activity, theme);
        this.data = data;
        this.current = current;
        this.callback = callback;
    }

    /**
     * Changes the window animations. A Dialog has its window from construction, so this works
     * before show.
     */
    public void setAnimationStyle(int style) {
        getWindow().setWindowAnimations(style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_screening);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        price1 = (EditText) findViewById(R.id.screening_price1);
        price2 = (EditText) findViewById(R.id.screening_price2);
        brands = (RadioGroup) findViewById(R.id.screening_brands);
        collaborators = (RadioGroup) findViewById(R.id.screening_collaborators);
        // All is added first so it becomes child 0, which reset relies on.
        addChoice(brands, ALL, getContext().getString(R.string.quanbu), "brand");
        if (data.brand != null) {
            for (ScreeningItemResult.Brand brand : data.brand) {
                addChoice(brands, brand.brand_id, brand.brand_name, "brand");
            }
        }
        addChoice(collaborators, ALL, getContext().getString(R.string.quanbu), "collaborator_id");
        if (data.collaborator != null) {
            for (ScreeningItemResult.Collaborator c : data.collaborator) {
                addChoice(collaborators, c.collaborator_id, c.collaborator_name, "collaborator_id");
            }
        }
        if (current != null) {
            price1.setText(current.get("price1"));
            price2.setText(current.get("price2"));
        }
        findViewById(R.id.screening_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                price1.setText("");
                price2.setText("");
                // Child 0 is the All button because it is added before any brand or collaborator.
                brands.check(brands.getChildAt(0).getId());
                collaborators.check(collaborators.getChildAt(0).getId());
            }
        });
        findViewById(R.id.screening_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                // Prices are trimmed but not parsed or ordered; an empty string is passed on as it
                // is.
                map.put("price1", price1.getText().toString().trim());
                map.put("price2", price2.getText().toString().trim());
                map.put("brand", checked(brands));
                map.put("collaborator_id", checked(collaborators));
                dismiss();
                // The caller gets a new map. The current map passed in is not modified.
                callback.callBack(300, map);
            }
        });
    }

    /** 一个选项, 当前条件选中的 (没有时为全部) 勾上 */
    private void addChoice(RadioGroup group, String id, String name, String key) {
        RadioButton button = new RadioButton(getContext());
        button.setId(View.generateViewId());
        button.setText(name);
        button.setTag(id);
        group.addView(button);
        // All is chosen unless the current map has a value for this key; e.g. brand "12" checks
        // the button tagged 12. An id that matches no button leaves the group unchecked.
        String chosen = current == null || current.get(key) == null ? ALL : current.get(key);
        if (id.equals(chosen)) {
            group.check(button.getId());
        }
    }

    private String checked(RadioGroup group) {
        // The checked button's tag is its id. When nothing is checked, the lookup of -1 gives null
        // and ALL is returned.
        View button = group.findViewById(group.getCheckedRadioButtonId());
        return button == null ? ALL : (String) button.getTag();
    }
}
