/*
 * Dialog that adds one goods option to the cart. It takes the first option from the second-option
 * data and shows the goods picture, name, model, order rules, unit buttons and unit price, then
 * lets the user enter a quantity. On confirm the quantity is brought to base units through the
 * chosen unit's rate and checked against stock, minimum order and whole-multiple rules. It is then
 * sent as a single CartRequest through AppState's add-to-cart or update-cart call, and the result
 * returns as an EventAddCartNew handled on the main thread. The dialog is on the event bus only
 * between show and dismiss, which also dim and restore the host activity's window. A promotion
 * request started in onCreate fills the promotion tags and may rerun initViews once the promotion
 * is known.
 */
package com.rs.dhb.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.base.adapter.ExtraInfoAdapter;
import com.rs.dhb.base.adapter.PromotionTagAdapter;
import com.rs.dhb.base.app.AppHelper;
import com.rs.dhb.base.callback.ResultCallback;
import com.rs.dhb.network.http.HttpClient;
import com.rs.dhb.common.ui.SnackbarHelper;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.activity.NewGoodsDetailActivity;
import com.rs.dhb.goods.helper.PriceCalculator;
import com.rs.dhb.goods.helper.StockConverter;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.CartShowResult;
import com.rs.dhb.goods.model.EventAddCartNew;
import com.rs.dhb.goods.model.ExtraInfo;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.MultiUnitsBean;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.OrgPromotionBean;
import com.rs.dhb.goods.model.PromotionInfo;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.dhb.utils.AmountFormatter;
import com.rs.dhb.utils.EventBusUtil;
import com.rsung.dhbplugin.collection.CollectionUtil;
import com.rsung.dhbplugin.json.JsonUtil;
import com.rsung.dhbplugin.keyboard.KeyboardHelper;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.number.NumberFormatUtil;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.view.RealHeightListView;
import com.zhy.view.flowlayout.TagFlowLayout;

import data.dhb.AppState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SingleOptionAddDialog extends Dialog {

    /**
     * Unit type keys compared with the goods order unit and with each unit bean's type to decide
     * which unit name is shown.
     */
    public static final String MIDDLE_UNITS_KEY = "middle_units";
    public static final String CONTAINER_UNITS_KEY = "container_units";
    public static final String BASE_UNITS_KEY = "base_units";

    private int popupOffset;
    /**
     * Receives code 0 and the last cartRequest after a cart call reports no error; may be null, in
     * which case only the dismiss happens.
     */
    private ResultCallback callback;

    /**
     * Option the dialog edits, picked by pickDefaultOption; its number and units are rewritten
     * from the cart state and whenever a unit's price is refreshed.
     */
    private NOptionsResult.NOptions options;
    private NOptionsResult.GoodsOrder goodsOrder;

    private List<NOptionsResult.FirstOption> firstOptions;
    /**
     * Last request built on confirm, kept so onEventAddCart can hand it to the callback once the
     * cart result arrives.
     */
    private CartRequest cartRequest;
    /**
     * Unit bean whose price is shown; set by selectUnit, or directly in initViews when only one
     * unit exists.
     */
    private MultiUnitsBean selectedUnit;

    private TipPopupWindow tipPopup;
    /**
     * Units type sent with the cart request and used to look up conversion rates; copied from the
     * tag of the tapped unit layout.
     */
    private String selectedUnitType;
    private Activity activity;

    /**
     * Set through setPromotionInfo before confirm. A source of "cart" makes confirm update the
     * cart line instead of adding, and a non-empty promotionType and promotionId together override
     * the option's default promotion.
     */
    private String source;
    private String promotionType;
    private String promotionId;

    /**
     * Reads datas at once, so it must be non-null; options is null when pickDefaultOption finds
     * nothing.
     */
    public SingleOptionAddDialog(NOptionsResult.NOptionsData datas,
                                 ResultCallback callback, Activity activity, int themeResId) {
        super(activity, themeResId);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        this.goodsOrder = datas.getGoods_order();
        this.firstOptions = datas.getFirst_option();
        this.options = pickDefaultOption(datas);
        this.callback = callback;
        this.activity = activity;
    }

    public void setPromotionInfo(String source, String promotionType, String promotionId) {
        this.source = source;
        this.promotionType = promotionType;
        this.promotionId = promotionId;
    }

    /**
     * Returns the first element of whichever list the map's iterator yields first. An empty map
     * gives null; a null map or an empty first list throws inside the try, and the exception is
     * printed and null returned.
     */
    private NOptionsResult.NOptions pickDefaultOption(NOptionsResult.NOptionsData datas) {
        try {
            Map<String, List<NOptionsResult.NOptions>> second_option = datas.getSecond_option();
            for (Map.Entry<String, List<NOptionsResult.NOptions>> entry : second_option.entrySet()) {
                return entry.getValue().get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @BindView(R.id.goods_name)
    TextView goodsNameV;
    @BindView(R.id.goods_img)
    SimpleDraweeView goodsImgV;
    @BindView(R.id.inputView)
    NewMinusPlusEditView inputView;
    @BindView(R.id.close)
    ImageButton closeBtn;
    @BindView(R.id.info_layout)
    RealHeightListView customFieldListV;
    @BindView(R.id.order_num_unit)
    TextView goodsStartNumUnitV;
    @BindView(R.id.dialog_new_goods_add_confirm_btn)
    SkinTextView confirmBtn;
    @BindView(R.id.order_filter_layout2)
    RelativeLayout content_layout;
    @BindView(R.id.order_filter_layout)
    RelativeLayout layout;
    @BindView(R.id.ordertips)
    TextView orderTips;
    @BindView(R.id.layout1)
    FrameLayout layout1;
    @BindView(R.id.id_dialog_goods_model_tv)
    TextView id_dialog_goods_model_tv;
    @BindView(R.id.id_dialog_goods_model_ll)
    View id_dialog_goods_model_ll;
    @BindView(R.id.id_dialog_single_options_name)
    TextView id_dialog_single_options_name;
    @BindView(R.id.id_dialog_single_options_ll)
    LinearLayout id_dialog_single_options_ll;
    @BindView(R.id.bigUnit)
    TextView bigUnit;


    @BindView(R.id.unit3)
    TextView unit3;
    @BindView(R.id.unit2)
    TextView unit2;
    @BindView(R.id.unit1)
    TextView unit1;
    @BindView(R.id.unit1_layout)
    ConstraintLayout unit1Layout;
    @BindView(R.id.unit2_layout)
    ConstraintLayout unit2Layout;
    @BindView(R.id.unit3_layout)
    ConstraintLayout unit3Layout;
    @BindView(R.id.unit1_conversion)
    TextView unit1Conversion;
    @BindView(R.id.unit2_conversion)
    TextView unit2Conversion;
    @BindView(R.id.unit3_conversion)
    TextView unit3Conversion;
    @BindView(R.id.unit1_price)
    TextView unit1Price;
    @BindView(R.id.unit2_price)
    TextView unit2Price;
    @BindView(R.id.unit3_price)
    TextView unit3Price;
    @BindView(R.id.sale_txt)
    TextView sale_txt;
    @BindView(R.id.sale_price)
    TextView salePrice;
    @BindView(R.id.full_promotion_layout)
    LinearLayout full_promotion_layout;
    @BindView(R.id.s_unit_layout)
    LinearLayout sUnitLayout;
    @BindView(R.id.s_unit_price)
    TextView sUnitPrice;
    @BindView(R.id.s_unit)
    TextView sUnit;
    @BindView(R.id.unit1_select)
    ImageView unit1Select;
    @BindView(R.id.unit2_select)
    ImageView unit2Select;
    @BindView(R.id.unit3_select)
    ImageView unit3Select;
    @BindView(R.id.dialog_new_goods_tip_layout)
    RelativeLayout tip_layout;
    @BindView(R.id.tag_layout)
    TagFlowLayout tagLayout;
    @BindView(R.id.unit_layout)
    LinearLayout unitLayout;
    @BindView(R.id.stop)
    TextView stop;

    /**
     * Built in onCreate before initViews, because bindInputView passes it to the input view.
     */
    private KeyboardHelper keyboardView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view and ButterKnife binding must precede initViews, which uses the bound
        // views. The promotion load goes last because its callback writes to tagLayout and may
        // call initViews again.
        this.setContentView(R.layout.dialog_single_option_goods_add);
        ButterKnife.bind(this);

        keyboardView = new KeyboardHelper(this.findViewById(R.id.id_kb_root),
                this.findViewById(R.id.id_kb_ll));
        initViews();
        loadPromotions(goodsOrder.getGoods_id());
    }

    @SuppressLint("SetTextI18n")
    private void initViews() {

        // initViews can run a second time after promotions load; setOnClickListener replaces the
        // previous listener, so handlers are not stacked.
        this.layout.setOnClickListener(new ClickHandler());
        this.layout1.setOnClickListener(new ClickHandler());
        this.content_layout.setOnClickListener(new ClickHandler());
        this.closeBtn.setOnClickListener(new ClickHandler());
        this.confirmBtn.setOnClickListener(new ClickHandler());
        this.confirmBtn.bringToFront();
        this.goodsImgV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipPopup(popupOffset, goodsOrder.getGoods_picture());
            }
        });
        // Falls back to a local placeholder image when there is no picture URL.
        if (this.goodsOrder != null && !StringUtil.isEmpty(this.goodsOrder.getGoods_picture()))
            goodsImgV.setImageURI(Uri.parse(goodsOrder.getGoods_picture()));
        else
            this.goodsImgV.setImageResource(R.drawable.invalid2);
        this.goodsNameV.setText(this.goodsOrder.getGoods_name());
        

        String goods_model = this.goodsOrder.getGoods_model();
        if (!TextUtils.isEmpty(goods_model)) {
            id_dialog_goods_model_ll.setVisibility(View.VISIBLE);
            id_dialog_goods_model_tv.setText(goods_model);
        } else {
            id_dialog_goods_model_ll.setVisibility(View.GONE);
        }

        if ("F".equals(goodsOrder.getIs_diff_price())) { //规格不区分价格时显示起订量
            String orderUnits;
            // Without a middle unit, any order unit other than the base key resolves to the
            // container name, so an order unit of middle_units shows the container name here.
            if (goodsOrder.getMiddle_units() == null) {
                orderUnits = goodsOrder.getOrder_units().equals(BASE_UNITS_KEY)
                        ? goodsOrder.getBase_units() : goodsOrder.getContainer_units();
            } else {
                switch (goodsOrder.getOrder_units()) {
                    case BASE_UNITS_KEY:
                        orderUnits = goodsOrder.getBase_units();
                        break;
                    case MIDDLE_UNITS_KEY:
                        orderUnits = goodsOrder.getMiddle_units();
                        break;
                    case CONTAINER_UNITS_KEY:
                        orderUnits = goodsOrder.getContainer_units();
                        break;
                    default:
                        orderUnits = "";
                        break;
                }
            }
            // Text is the minimum order, the unit name, then one of two string resources chosen by
            // whether is_double_sell is "1".
            goodsStartNumUnitV.setText(goodsOrder.getMin_order()
                    + orderUnits
                    + (("1".equals(goodsOrder.getIs_double_sell())) ? getContext().getString(R.string.double_at_least_buy) : getContext().getString(R.string.qiding_zli)));
        }

        bindInputView();
        // When this flag holds, the cart's current quantity and unit replace the option's own. The
        // cart key combines the price id with goodsOrder's promotion, so after loadPromotions
        // stores a promotion and reruns initViews the lookup uses the new key. With no cart line
        // the number becomes "0" and the unit the option's order unit.
        if (com.orhanobut.logger.d.c) {
            CartShowResult.CartShowBean bean = AppState.findCartItem(goodsOrder.getGoods_id(),
                    AppState.cartKey(options.getPrice_id(), goodsOrder.getGoodsPromotion()));
            if (bean != null) {
                options.setNumber(bean.quantity);
                options.setUnits(bean.units);
            } else {
                options.setNumber("0");
                options.setUnits(options.getOrder_units());
            }
        }
        // Unit buttons are bound after the option's units are settled, because bindUnitButtons
        // clicks the button whose tag equals options.getUnits().
        bindUnitButtons(options.getUnits_list());
        // A non-numeric number leaves the input's current value in place.
        if (StringUtil.isNumber(options.getNumber())) {
            this.inputView.setNum(AmountFormatter.format(options.getNumber(), 0));
        }
        refreshStockState();

        List<ExtraInfo> extraInfo = ExtraInfo.getList(goodsOrder);
        if (!CollectionUtil.isEmpty(extraInfo)) {
            customFieldListV.setAdapter(new ExtraInfoAdapter(extraInfo));
            customFieldListV.setVisibility(View.VISIBLE);
        } else {
            customFieldListV.setVisibility(View.GONE);
        }
        updateGoodsInfoText(orderTips);

        // With a single unit the unit row is hidden, so the unit is chosen here and its price
        // shown.
        if (this.options.getUnits_list().size() == 1) {
            this.selectedUnit = this.options.getUnits_list().get(0);
            refreshUnitPrice(selectedUnit);
        }

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the entered amount and the start quantity are brought to base units by
                // multiplying by the matching unit's rate; a missing unit or zero rate leaves a
                // value unscaled. Example: input 3 in a unit of rate 6 gives 18, and a minimum of
                // 2 in an order unit of rate 12 gives 24, so 24 > 18 shows the minimum-order tip.
                double amount = NumberFormatUtil.toDouble(inputView.getNum());
                MultiUnitsBean unit = SingleOptionAddDialog.this.findUnitByType(SingleOptionAddDialog.this.selectedUnitType);
                double selectedRate = 0;
                if (unit != null) {
                    selectedRate = NumberFormatUtil.toDouble(unit.getRate_number());
                }
                if (selectedRate != 0) {
                    amount = amount * selectedRate;
                }

                double startNum = NumberFormatUtil.toDouble(goodsOrder.getMin_order());
                double startRate = 0;
                unit = SingleOptionAddDialog.this.findUnitByType(SingleOptionAddDialog.this.goodsOrder.getOrder_units());
                if (unit != null) {
                    startRate = NumberFormatUtil.toDouble(unit.getRate_number());
                }
                if (startRate != 0) {
                    startNum = startNum * startRate;
                }

                // When inventory control is "N" and the request exceeds stock, the input is reset
                // to the stock converted into the chosen unit. The checks below and the request
                // then use the new input value.
                double maxStock = NumberFormatUtil.toDouble(options.getStock());
                if ("N".equals(goodsOrder.getInventory_control()) && amount > maxStock) {
                    String num = StockConverter.convert(selectedUnitType, goodsOrder.getBase2middle_unit_rate(),
                            goodsOrder.getConversion_number(), options.getStock());
                    inputView.setNum(num);
                    amount = NumberFormatUtil.toDouble(num) * (selectedRate != 0 ? selectedRate : 1);
                }

                if (startNum > amount) {
                    showTip("起订量不足");
                    return;
                }
                // With double sell, the base-unit amount must be a whole multiple of the base-unit
                // start quantity: 48 against 24 passes, 36 against 24 shows the multiple tip.
                if (NumberFormatUtil.toDouble(goodsOrder.getIs_double_sell()) == 1 && NumberFormatUtil.remainder(amount, startNum) != 0) {
                    showTip("需要整倍订购");
                    return;
                }
                // The option's default promotion is used unless setPromotionInfo supplied both a
                // type and an id; a missing default gives empty strings.
                String promotion_id = options.getDefault_promotion() != null ? options.getDefault_promotion().getPromotion_id() : "";
                String promotion_type = options.getDefault_promotion() != null ? options.getDefault_promotion().getPromotion_type() : "";
                if (!StringUtil.isEmpty(promotionType) && !StringUtil.isEmpty(promotionId)) {
                    promotion_id = promotionId;
                    promotion_type = promotionType;
                }

                // The request carries the input view's text in the selected unit, possibly clamped
                // above, not the base-unit amount used for the checks.
                cartRequest = CartRequest.getRequestInstance(
                        SingleOptionAddDialog.this.goodsOrder.getGoods_id(),
                        SingleOptionAddDialog.this.options.getPrice_id(),
                        inputView.getNum(),
                        SingleOptionAddDialog.this.selectedUnitType,
                        promotion_id,
                        promotion_type);

                List<CartRequest> requests = new ArrayList<>();
                requests.add(cartRequest);
                // Only a source of exactly "cart" updates the existing line; null or any other
                // source adds. The outcome arrives later through onEventAddCart.
                if (!TextUtils.isEmpty(source) && source.equals("cart")) {
                    AppState.updateCart(getContext(), requests);
                } else {
                    AppState.addToCart(getContext(), requests);
                }
            }
        });
        this.refreshOptionsName();
    }

    /**
     * 显示库存状态
     */
    private void refreshStockState() {
        // Only "T" counts as out of stock: the quantity input is replaced by the inventory control
        // name and the confirm button is disabled and greyed. Any other value shows the input and
        // asks it to refresh.
        String is_out_of_stock = options.getIs_out_of_stock();
        if (!TextUtils.isEmpty(is_out_of_stock) && is_out_of_stock.equals("T")) {
            inputView.setVisibility(View.GONE);
            stop.setVisibility(View.VISIBLE);
            stop.setText(options.getInventory_control_name());
            confirmBtn.setEnabled(false);
            confirmBtn.setBackgroundColor(activity.getResources().getColor(R.color.gray));
        } else {
            inputView.setVisibility(View.VISIBLE);
            stop.setVisibility(View.GONE);
            inputView.refresh();
        }
    }


    /**
     * 显示规格名称
     */
    private void refreshOptionsName() {
        // Any exception while reading the name is printed and the row is left as it was.
        try {
            String options_name = options.getOptions_name();
            if (!TextUtils.isEmpty(options_name) ) {
                id_dialog_single_options_ll.setVisibility(View.VISIBLE);
                id_dialog_single_options_name.setText(options_name);
            } else {
                id_dialog_single_options_ll.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An event with an error message shows it as a tip and keeps the dialog open so the user can
     * change the quantity; a null event or an empty message counts as success, dismissing and
     * calling back with code 0 and the last request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAddCart(EventAddCartNew event) {
        if (event != null && !TextUtils.isEmpty(event.error_message)) {
            showTip(event.error_message);
        } else {
            dismiss();
            if (callback != null) {
                callback.callBack(0, cartRequest);
            }
        }
    }

    /**
     * Called from loadPromotions after each parsed result, even when the promotion is null; it
     * does nothing in this class and a subclass may override it.
     */
    public void onPromotionLoaded(GoodsItem.GoodsPromotion promotion) {
    }

    /**
     * Builds the order line as minimum order plus unit name and suffix, then appends a limit
     * segment when limit_order parses to nonzero and a stock segment when show_number is
     * non-empty, each joined with " | ". Example: limit "0" and an empty show number leave only
     * the minimum-order text.
     */
    private void updateGoodsInfoText(TextView startNumText) {
        String orderUnits;
        if (goodsOrder.getMiddle_units() == null) {
            orderUnits = goodsOrder.getOrder_units().equals(BASE_UNITS_KEY)
                    ? goodsOrder.getBase_units() : goodsOrder.getContainer_units();
        } else {
            switch (goodsOrder.getOrder_units()) {
                case BASE_UNITS_KEY:
                    orderUnits = goodsOrder.getBase_units();
                    break;
                case MIDDLE_UNITS_KEY:
                    orderUnits = goodsOrder.getMiddle_units();
                    break;
                case CONTAINER_UNITS_KEY:
                    orderUnits = goodsOrder.getContainer_units();
                    break;
                default:
                    orderUnits = "";
                    break;
            }
        }
        String text1 = goodsOrder.getMin_order() +
                orderUnits +
                (("1".equals(goodsOrder.getIs_double_sell())) ? getContext().getString(R.string.double_at_least_buy) : getContext().getString(R.string.qiding_zli));

        String text2 = "";
        double limit_order = NumberFormatUtil.toDouble(goodsOrder.getLimit_order());
        String showNumber = options.getShow_number();

        if (limit_order != 0) {
            text2 = " | 限购" + goodsOrder.getLimit_order() + goodsOrder.getUnitName(goodsOrder.getLimit_units());
        }

        if (!StringUtil.isEmpty(showNumber))
            text2 += " | 库存 " + showNumber;

        String messageStr = text1 + text2;
        startNumText.setText(messageStr);
    }

    private MultiUnitsBean findSelectedUnit() {
        for (MultiUnitsBean unit : options.getUnits_list()) {
            if (unit.getUnits_type().equals(goodsOrder.getOrder_units()))
                return unit;
        }
        return null;
    }

    private boolean hasNoOtherUnits() {
        if (CollectionUtil.isEmpty(options.getUnits_list()))
            return false;
        if (BASE_UNITS_KEY.equals(goodsOrder.getOrder_units()))
            return false;

        if (MIDDLE_UNITS_KEY.equals(goodsOrder.getOrder_units())) {
            for (MultiUnitsBean unit : options.getUnits_list()) {
                if (CONTAINER_UNITS_KEY.equals(unit.getUnits_type()))
                    return false;
            }
            return true;
        } else {
            for (MultiUnitsBean unit : options.getUnits_list()) {
                if (MIDDLE_UNITS_KEY.equals(unit.getUnits_type()))
                    return false;
            }
            return true;
        }
    }


    /**
     * Shows the message as an orange Snackbar in the tip layout, anchored to the confirm button.
     */
    private void showTip(String tip) {
        Snackbar snackbar = SnackbarHelper.make(tip_layout, tip, getContext().getResources().getColor(R.color.orange1),
                getContext().getResources().getColor(R.color.orange4));
        SnackbarHelper.anchorTo(confirmBtn, 0, 0, 0, snackbar).show();
    }


    /**
     * Wires the quantity input: changes reprice the selected unit, the custom keyboard is
     * attached, and the value loader supplies the limits the input enforces.
     */
    private void bindInputView() {
        this.inputView.setTag(0);
        inputView.setOnChangedListener(new NewMinusPlusEditView.OnChangedListener() {
            @Override
            public void onChanged(String num, View view) {
                // The unit price depends on the entered quantity through the option's number
                // price, so it is recomputed on every change.
                refreshUnitPrice(selectedUnit);
            }
        });
        this.inputView.setDHBKeyBoardView(keyboardView);
        inputView.setValueLoader(new NewMinusPlusEditView.ValueLoader() {
            @Override
            public void load() {
                // With inventory control "N" and a numeric stock the stock is the cap for both max
                // stock and limit; otherwise the cap is 9.9999999E7.
                double maxStock;
                if ("N".equals(goodsOrder.getInventory_control())
                        && StringUtil.isNumber(options.getStock()))
                    maxStock = NumberFormatUtil.toDouble(options.getStock());
                else
                    maxStock = 9.9999999E7;
                MultiUnitsBean unit = SingleOptionAddDialog.this.findUnitByType(SingleOptionAddDialog.this.selectedUnitType);
                SimpleEditItem item = new SimpleEditItem();
                item.maxStock = maxStock;
                item.minOrder = NumberFormatUtil.toDouble(goodsOrder.getMin_order());
                item.limitNumber = maxStock;
                // The conversion number is the selected unit's rate when a unit matches
                // selectedUnitType, else the goods conversion number.
                item.cvsNumber = unit == null ? NumberFormatUtil.toDouble(goodsOrder.getConversion_number()) : NumberFormatUtil.toDouble(unit.getRate_number());
                item.orderUnit = goodsOrder.getOrder_units();
                item.chosenUnit = options.getUnits();
                item.baseUnit = goodsOrder.getBase_units();
                item.is_double_sell = goodsOrder.getIs_double_sell();
                item.goodsId = goodsOrder.getGoods_id();
                item.priceId = options.getPrice_id();
                item.isMultiple = false;
                inputView.applyEditItem(item);
            }
        });
    }

    /**
     * Returns the first unit whose type equals unitsType, or null for an empty type or no match.
     */
    private MultiUnitsBean findUnitByType(String unitsType) {
        if(!StringUtil.isEmpty(unitsType)) {
            for (MultiUnitsBean bean : options.getUnits_list()) {
                if (unitsType.equals(bean.getUnits_type()))
                    return bean;
            }
        }
        return null;
    }

    /**
     * Fills up to three unit buttons with name, whole price, conversion text and the units type as
     * tag. The row is hidden for zero or one unit, and the third button is hidden when there are
     * exactly two.
     */
    private void bindUnitButtons(final List<MultiUnitsBean> production_unit) {

        if (production_unit != null && !production_unit.isEmpty() && production_unit.size() != 1) {
            if (production_unit.size() == 2) {
                unit3Layout.setVisibility(View.GONE);
            }
        } else {
            unitLayout.setVisibility(View.GONE);
        }

        TextView[] unitV = new TextView[]{unit1, unit2, unit3};

        TextView[] conversionV = new TextView[]{unit1Conversion, unit2Conversion, unit3Conversion};
        TextView[] priceV = new TextView[]{unit1Price, unit2Price, unit3Price};
        final ConstraintLayout[] layouts = new ConstraintLayout[]{unit1Layout, unit2Layout, unit3Layout};

        // This loop calls size on the list, so it needs a non-null list even after the row has
        // been hidden. Units past the third have no views and are not shown.
        for (int i = 0; i < production_unit.size() && i < layouts.length; i++) {
            final MultiUnitsBean bean = production_unit.get(i);
            unitV[i].setText(bean.getUnits_name());
            priceV[i].setText(bean.getWhole_price());
            layouts[i].setTag(bean.getUnits_type());
            TextView conversionT = conversionV[i];
            String rate = bean.getRate_number();
            // A rate of 1 means the unit is the base unit, so its "=rate base unit" text is
            // hidden.
            if (NumberFormatUtil.toDouble(rate) == 1) {
                conversionT.setVisibility(View.GONE);
            } else {
                conversionT.setVisibility(View.VISIBLE);
            }
            conversionV[i].setText("=" + bean.getRate_number() + goodsOrder.getBase_units());
            layouts[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() != null) {
                        selectedUnitType = v.getTag().toString();
                    }
                    selectUnit((ConstraintLayout) v, production_unit);
                }
            });
        }


        // options.getUnits() must be non-null here. performClick runs the listener above, which
        // copies the tag back into selectedUnitType and calls selectUnit; if no tag matches, no
        // button is selected.
        selectedUnitType = options.getUnits();
        for (int i = 0; i < layouts.length; i++) {
            if (selectedUnitType.equals(layouts[i].getTag())) {
                layouts[i].performClick();
                break;
            }
        }
    }

    /**
     * Resets all three buttons to the unselected look, then marks the tapped one, sets
     * selectedUnit from the same list index and refreshes the discount banner and the unit price.
     */
    private void selectUnit(ConstraintLayout layout, List<MultiUnitsBean> units) {

        //reset not selected
        unit1Layout.setBackgroundResource(R.drawable.btn_rect_left_cn_gray);
        // With two units the second button is the right end of the row, so it takes the
        // right-rounded shape.
        if (units != null && units.size() == 2)
            unit2Layout.setBackgroundResource(R.drawable.btn_rect_right_cn_gray);
        else
            unit2Layout.setBackgroundResource(R.drawable.btn_rect_center_cn_gray);
        unit3Layout.setBackgroundResource(R.drawable.btn_rect_right_cn_gray);
        unit1Select.setVisibility(View.GONE);
        unit2Select.setVisibility(View.GONE);
        unit3Select.setVisibility(View.GONE);

        //select
        if (layout == unit1Layout) {
            layout.setBackgroundResource(R.drawable.btn_rect_left_cn_red);
            unit1Select.setVisibility(View.VISIBLE);
            selectedUnit = units.get(0);
            // For the first button the banner is refreshed only when that unit is the base unit,
            // and then from the last unit in the list; otherwise the banner keeps its previous
            // state.
            if ("base_units".equals(selectedUnit.getUnits_type()))
                refreshSalePrice(units.get(units.size() - 1));
        } else if (layout == unit2Layout) {
            if (units != null && units.size() == 2) {
                layout.setBackgroundResource(R.drawable.btn_rect_right_cn_red);
            } else {
                layout.setBackgroundResource(R.drawable.btn_rect_center_cn_red);
            }
            unit2Select.setVisibility(View.VISIBLE);
            selectedUnit = units.get(1);
            refreshSalePrice(selectedUnit);
        } else {
            layout.setBackgroundResource(R.drawable.btn_rect_right_cn_red);
            unit3Select.setVisibility(View.VISIBLE);
            selectedUnit = units.get(2);
            refreshSalePrice(selectedUnit);
        }
        refreshUnitPrice(selectedUnit);
    }


    /**
     * Shows the "save" banner only when the unit's discount price parses above 0; null, zero or a
     * non-numeric value hides it.
     */
    private void refreshSalePrice(MultiUnitsBean selectedUnit) {
        if (selectedUnit == null || NumberFormatUtil.toDouble(selectedUnit.getDiscount_price()) <= 0) {
            sale_txt.setVisibility(View.GONE);
            full_promotion_layout.setVisibility(View.GONE);
        } else {
            sale_txt.setVisibility(View.VISIBLE);
            full_promotion_layout.setVisibility(View.VISIBLE);
            salePrice.setText("¥" + selectedUnit.getDiscount_price());
            sale_txt.setText("整" + selectedUnit.getUnits_name() + "省");
        }
    }

    /**
     * Does nothing for a null unit. Otherwise the small-unit line is always shown, priced either
     * per chosen unit or per base unit depending on config.
     */
    private void refreshUnitPrice(MultiUnitsBean selectedUnit) {
        if (selectedUnit != null) {
            String wholePrice = selectedUnit.getWhole_price();
            String quantity = inputView.getNum();
            sUnitLayout.setVisibility(View.VISIBLE);
            if (!ConfigHelper.showSmallUnitPrice()) {
                String price = PriceCalculator.calculateUnitPrice(wholePrice, quantity, options.getNumber_price(), selectedUnit.getUnits_type(), goodsOrder.getConversion_number(), goodsOrder.getBase2middle_unit_rate());
                String modNumber = PriceCalculator.numberPriceSuffix(quantity, options.getNumber_price());
                // Keeps the option's unit in step with the chosen button; the value loader reads
                // it back as chosenUnit.
                options.setUnits(selectedUnit.getUnits_type());
                sUnitPrice.setText(AmountFormatter.formatPrice(price));
                sUnit.setText(" /" + selectedUnit.getUnits_name() + modNumber);
                // The big unit label appears for any unit other than base_units.
                if (!"base_units".equals(selectedUnit.getUnits_type())) {
                    bigUnit.setVisibility(View.VISIBLE);
                    bigUnit.setText(selectedUnit.getUnits_name());
                } else
                    bigUnit.setVisibility(View.GONE);
            } else {
                // When showSmallUnitPrice is on, the goods whole price per base unit is shown
                // whatever unit is chosen, and the option's unit and the big unit label are not
                // changed.
                sUnitPrice.setText(AmountFormatter.formatPrice(goodsOrder.getWhole_price()));
                sUnit.setText(" /" + goodsOrder.getBase_units());
            }

        }
    }

    /**
     * Does nothing for an empty URL. The popup is created once with the first URL and reused until
     * onDetachedFromWindow clears it.
     */
    private void showTipPopup(int offset, String pictureUrl) {
        if (StringUtil.isEmpty(pictureUrl))
            return;
        if (this.tipPopup == null) {
            this.tipPopup = new TipPopupWindow(getContext(), pictureUrl);
            this.tipPopup.setAnimationStyle(R.style.DialogAnim);

        }
        this.tipPopup.showAt(layout, offset);
    }


    /**
     * Shared click handler: the outer layout dismisses, the close button dismisses, layout1 opens
     * the goods detail page.
     */
    private class ClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The content layout has a listener that does nothing so taps inside the content
                // are consumed and don't fall through to the outer layout, which dismisses.
                case R.id.order_filter_layout2:
                    break;
                case R.id.close:
                    // 关闭按钮关闭对话框并恢复背景透明度
                    SingleOptionAddDialog.this.dismiss();
                    break;
                case R.id.order_filter_layout:
                case R.id.dialog_new_goods_add_confirm_btn:
                    SingleOptionAddDialog.this.dismiss();
                    break;
                case R.id.layout1:
                    // Opens the goods detail page for this goods id; the dialog stays open.
                    NewGoodsDetailActivity.start(activity, goodsOrder.getGoods_id());
                    break;
            }

        }
    }

    /**
     * Pins the dialog window to the top-left corner and applies the given window animation style.
     */
    public void applyWindowAnimation(int res) {
        Window window = this.getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        window.setWindowAnimations(res);
        window.setAttributes(p);
    }

    /**
     * Animates the host activity's window alpha from one value to the other over 200 ms, writing
     * the window attributes on every frame.
     */
    private void animateWindowAlpha(float from, float to) {
        final Window window = activity.getWindow();

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                WindowManager.LayoutParams params = window.getAttributes();
                params.alpha = (Float) animation.getAnimatedValue();
                window.setAttributes(params);

            }
        });
        valueAnimator.start();
    }

    /**
     * Leaves the event bus before dismissing, so no later cart event reaches a closed dialog, then
     * fades the activity back from 0.4 to full opacity.
     */
    @Override
    public void dismiss() {
        EventBusUtil.unregister(this);
        super.dismiss();
        animateWindowAlpha(0.4f, 1.0f);
    }


    /**
     * Back is routed through dismiss so the bus is unregistered and the activity's alpha restored;
     * the key is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Dims the activity to 0.4 and registers on the event bus, so cart results are received only
     * while the dialog is shown.
     */
    @Override
    public void show() {
        super.show();
        animateWindowAlpha(1.0F, 0.4f);
        EventBusUtil.register(this);
    }

    /**
     * Dropping the popup means the next picture tap builds a fresh one for the new window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.tipPopup = null;
    }

    /**
     * Posts the goods id and skey as JSON in "val", with "c" and "a" choosing the promotion
     * endpoint. The response is parsed on success; failures are ignored and the tag layout keeps
     * its current state.
     */
    public void loadPromotions(final String goodsId) {
        String url = C.BaseUrl;
        Map<String, String> map = new HashMap<>();
        map.put("skey", AppHelper.skey);
        map.put("goods_id", goodsId);

        Map<String, String> networkParams = new HashMap<>();
        networkParams.put("c", "Promotion");
        networkParams.put("a", "goodsPromotion");
        networkParams.put("val", JsonUtil.toJson(map));

        HttpClient.request(getContext(), new NetworkCallback() {

            @Override
            public void networkSuccess(int flag, Object response) {
                if (response == null)
                    return;
                OrgPromotionBean result = JsonUtil.fromJson(response.toString(), OrgPromotionBean.class);
                if (result == null || result.getData() == null)
                    return;
                // The response data map is keyed by goods id; a missing entry yields a null
                // promotion, which is still passed on.
                GoodsItem.GoodsPromotion promotion = result.getData().get(goodsId);
                // Under the same flag checked in initViews, the promotion is stored on goodsOrder
                // and initViews reruns so the cart lookup and views use it.
                if (com.orhanobut.logger.d.c) {
                    goodsOrder.setGoodsPromotion(promotion);
                    initViews();
                }
                onPromotionLoaded(promotion);
                // Tags are shown only when at least one promotion entry comes back for the goods
                // type, new type and promotion; otherwise the tag layout is hidden.
                List<PromotionInfo> list = PromotionInfo.getPromotions(null, goodsOrder.getGoods_type(), goodsOrder.getGoods_new_type(), promotion);
                if (!CollectionUtil.isEmpty(list)) {
                    tagLayout.setVisibility(View.VISIBLE);
                    tagLayout.setAdapter(new PromotionTagAdapter(list));
                } else {
                    tagLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void networkFailure(int flag, Object error) {
            }
        }, url, 466, networkParams);
    }
}
