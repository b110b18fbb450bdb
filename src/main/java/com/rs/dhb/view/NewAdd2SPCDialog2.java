/*
 * Lets the user order several specs of one goods item at once. Each spec gets a row with its name
 * and price, a unit choice and a quantity box. onCreate builds a row for every option in every
 * list of second_option, and optionRow records each spec, input and unit group at the same index
 * in three parallel lists. confirm turns every filled-in row into a cart request, registers for
 * the add-to-cart event and hands the batch to AppState. onAddCart then either shows the error or
 * dismisses the dialog and calls back 9999.
 */
package com.rs.dhb.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.callback.ResultCallback;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.EventAddCartNew;
import com.rs.dhb.goods.model.MultiUnitsBean;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rsung.dhbplugin.number.NumberFormatUtil;
import com.rsung.dhbplugin.toast.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import data.dhb.AppState;

/**
 * 选规格加入购物车: 每个规格一行, 选单位、填数量, 确定后加入购物车, 成功后关闭并回调 9999
 */
public class NewAdd2SPCDialog2 extends Dialog {

    /**
     * Goods data from the server: goods_order supplies the name and goods id, and second_option
     * supplies the specs.
     */
    private final NOptionsResult.NOptionsData data;
    private final ResultCallback callback;
    private final Activity activity;
    /**
     * These three lists are filled together in optionRow, so index i in each refers to the same
     * spec. confirm relies on this.
     */
    private final List<NOptionsResult.NOptions> options = new ArrayList<>();
    private final List<EditText> inputs = new ArrayList<>();
    private final List<RadioGroup> unitGroups = new ArrayList<>();

    public NewAdd2SPCDialog2(NOptionsResult.NOptionsData data, ResultCallback callback, Activity activity, int theme) {
        super(activity, theme);
        this.data = data;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_spec_add);
        // Set after setContentView so the dialog spans the full width, while its height follows
        // the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView) findViewById(R.id.spec_goods_name)).setText(data.getGoods_order().getGoods_name());
        LinearLayout container = (LinearLayout) findViewById(R.id.spec_options);
        // Without second_option the dialog shows only the name and the buttons, and confirm always
        // ends with the enter-a-quantity toast.
        if (data.getSecond_option() != null) {
            for (List<NOptionsResult.NOptions> list : data.getSecond_option().values()) {
                for (NOptionsResult.NOptions option : list) {
                    container.addView(optionRow(option));
                }
            }
        }
        findViewById(R.id.spec_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.spec_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    /**
     * Builds one spec row and appends its spec, input and unit group to the parallel lists. The
     * row order therefore matches the list order.
     */
    private View optionRow(NOptionsResult.NOptions option) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        int pad = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_10_dip);
        row.setPadding(pad * 2, pad, pad * 2, pad);
        TextView name = new TextView(getContext());
        name.setText(option.getOptions_name() + "  ¥" + option.getWhole_price());
        row.addView(name);
        RadioGroup units = new RadioGroup(getContext());
        units.setOrientation(RadioGroup.HORIZONTAL);
        // The preselected unit is units when it is set, otherwise order_units.
        String current = TextUtils.isEmpty(option.getUnits()) ? option.getOrder_units() : option.getUnits();
        if (option.getUnits_list() != null) {
            for (MultiUnitsBean unit : option.getUnits_list()) {
                RadioButton button = new RadioButton(getContext());
                button.setId(View.generateViewId());
                button.setText(unit.getUnits_name());
                button.setTag(unit.getUnits_type());
                units.addView(button);
                // If no unit type matches, no button is checked, and confirm then falls back to
                // order_units.
                if (unit.getUnits_type().equals(current)) {
                    units.check(button.getId());
                }
            }
        }
        row.addView(units);
        EditText input = new EditText(getContext());
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setHint(R.string.shuliang);
        // A preset quantity is shown only when it is above zero. Otherwise the box is left empty
        // with the quantity hint.
        if (NumberFormatUtil.toDouble(option.getNumber()) > 0) {
            input.setText(option.getNumber());
        }
        // Out-of-stock specs get a disabled box, and its hint shows the stock-control text
        // instead.
        if ("T".equals(option.getIs_out_of_stock())) {
            input.setEnabled(false);
            input.setHint(option.getInventory_control_name());
        }
        row.addView(input);
        options.add(option);
        inputs.add(input);
        unitGroups.add(units);
        return row;
    }

    private void confirm() {
        List<CartRequest> requests = new ArrayList<>();
        for (int i = 0; i < options.size(); i++) {
            String quantity = inputs.get(i).getText().toString().trim();
            // Only blank boxes are skipped. Any other text, including 0, is sent as the quantity
            // exactly as typed.
            if (quantity.isEmpty()) {
                continue;
            }
            NOptionsResult.NOptions option = options.get(i);
            RadioGroup units = unitGroups.get(i);
            // The checked button's tag holds its units_type. When nothing is checked, the id is
            // -1, the lookup gives null and order_units is used.
            View checked = units.findViewById(units.getCheckedRadioButtonId());
            String unitsType = checked != null ? (String) checked.getTag() : option.getOrder_units();
            // Promotion id and type both come from default_promotion, and both are null when it is
            // absent.
            String promotionId = option.getDefault_promotion() == null ? null : option.getDefault_promotion().getPromotion_id();
            String promotionType = option.getDefault_promotion() == null ? null : option.getDefault_promotion().getPromotion_type();
            requests.add(CartRequest.getRequestInstance(data.getGoods_order().getGoods_id(), option.getPrice_id(),
                    quantity, unitsType, promotionId, promotionType));
        }
        // When every box is blank, confirm only shows a toast and keeps the dialog open without
        // registering.
        if (requests.isEmpty()) {
            ToastUtil.show(getContext(), getContext().getString(R.string.qingshuru_shuliang));
            return;
        }
        // The guard is needed because confirm can be pressed again while an earlier add is
        // pending, and EventBus throws on a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The outcome arrives later as an EventAddCartNew on the bus, not as a return value.
        AppState.addToCart(activity, requests);
    }

    /** 加购的结果: 有错误信息时提示, 否则关闭 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddCart(EventAddCartNew event) {
        // An error keeps the dialog open and still registered, so the user can correct the
        // quantities and confirm again.
        if (!TextUtils.isEmpty(event.error_message)) {
            ToastUtil.show(getContext(), event.error_message);
            return;
        }
        dismiss();
        if (callback != null) {
            callback.callBack(9999, null);
        }
    }

    @Override
    public void dismiss() {
        // Every way of closing unregisters, so a new confirm registers afresh. EventBus only logs
        // when asked to unregister a subscriber that was never registered.
        EventBus.getDefault().unregister(this);
        super.dismiss();
    }
}
