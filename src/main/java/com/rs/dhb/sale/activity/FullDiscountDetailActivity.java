/*
 * Shows one full-discount promotion with its rules, countdown and goods, and lets the user add
 * those goods to the cart or open them. onCreate sends two requests, tagged 1025 for the promotion
 * detail and 400 for the goods list, and both responses come back through networkSuccess, which
 * dispatches on the tag. The detail response fills promotionData and bindPromotion draws the
 * header, status, countdown, description and rules, then refreshes the cart footer. The goods
 * response builds the list adapter once. EventBus events, registered in onCreate and unregistered
 * in onDestroy, keep the footer totals and the adapter's cart counts current.
 */
package com.rs.dhb.sale.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.logger.d;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.FullDiscountDetailListAdapter;
import com.rs.dhb.base.adapter.FullDiscountsRuleAdapter;
import com.rs.dhb.base.app.AppHelper;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.network.http.HttpClient;
import com.rs.dhb.goods.helper.CartHelper;
import com.rs.dhb.goods.helper.GoodsListHelper;
import com.rs.dhb.goods.activity.NewGoodsDetailActivity;
import com.rs.dhb.goods.model.CartBaseInfoResult;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.EventAddCartNew;
import com.rs.dhb.goods.model.EventCartInfo;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.GoodsResult;
import com.rs.dhb.home.model.ShareDataInfo;
import com.rs.dhb.sale.model.FullDiscountsResult;
import com.rs.dhb.share.view.SharePromotionDialog;
import com.rs.dhb.shoppingcar.activity.NewCartActivity;
import com.rs.dhb.shoppingcar.model.NewCartResult;
import com.rs.dhb.utils.AmountFormatter;
import com.rs.dhb.utils.EventBusUtil;
import com.rs.dhb.view.imicon.IMIconController;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.collection.CollectionUtil;
import com.rsung.dhbplugin.json.JsonUtil;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.number.NumberFormatUtil;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.view.DHBLinearLayoutManager;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.rsung.dhbplugin.view.RealHeightListView;
import com.umeng.analytics.MobclickAgent;

import data.dhb.AppState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FullDiscountDetailActivity extends DHBActivity implements NetworkCallback {

    public static final int LIMIT_VALUE = 100000;
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.share_btn)
    TextView shareBtn;
    @BindView(R.id.rl_cart)
    RelativeLayout rlCart;
    @BindView(R.id.loop_text)
    TextView loopTextV;
    @BindView(R.id.buy_list)
    RecyclerView buyListV;
    @BindView(R.id.rule_list)
    RealHeightListView ruleListV;
    @BindView(R.id.layout)
    RelativeLayout rootLayout;
    @BindView(R.id.img)
    SimpleDraweeView imgV;
    @BindView(R.id.name)
    TextView nameV;
    @BindView(R.id.desc)
    TextView descV;
    @BindView(R.id.z_desc_line)
    RelativeLayout descZVLine;
    @BindView(R.id.tv_delivery_date)
    TextView deliveryDateV;
    @BindView(R.id.tv_starttime)
    TextView startTimeV;
    @BindView(R.id.tv_endtime)
    TextView endTimeV;
    @BindView(R.id.icon_layout)
    RelativeLayout cartIcon;
    @BindView(R.id.desc_line)
    View desc_line;
    @BindView(R.id.desc_text)
    TextView desc_text;
    @BindView(R.id.tv_status_underway)
    TextView statusUnderwayV;
    @BindView(R.id.ll_during)
    LinearLayout llDuring;
    @BindView(R.id.empty_layout)
    FrameLayout emptyLayout;
    @BindView(R.id.tv_available_day)
    TextView dayV;
    @BindView(R.id.tv_available_hour)
    TextView hourV;
    @BindView(R.id.tv_available_minute)
    TextView minuteV;
    @BindView(R.id.cutdown_text)
    TextView cutdownTextV;
    @BindView(R.id.scrollv)
    NestedScrollView scrollView;
    @BindView(R.id.number)
    TextView cartCountV;
    @BindView(R.id.price)
    TextView priceV;
    @BindView(R.id.cart_layout)
    RelativeLayout cartLayout;
    @BindView(R.id.addBtn)
    TextView cartbtn;
    @BindView(R.id.totle_goods)
    TextView totleV;
    // 埋点
    public static final String PAGE_NAME = "FullDiscountDetailActivity";
    // 数据相关
    public static final String FULL_DISCOUNTS_TYPE = "full_discounts";
    /**
     * Set only when the 1025 response parses with data; bindPromotion and showShareDialog both
     * read it.
     */
    private FullDiscountsResult.DataBean promotionData;

    /**
     * Read from the "promotion_id" intent extra; sent with both requests and stamped onto every
     * cart request and spec selection from this screen.
     */
    private String promotionId;

    private String selectedGoodsId;

    // 活动起止时间
    private String startDate, endDate;

    private IMIconController imIconController;
    private FullDiscountDetailListAdapter goodsAdapter;
    private CartHelper cartHelper;
    /**
     * Holds the list from the goods response; the same list object is given to the adapter.
     */
    private List<GoodsItem> goodsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_discount_detail);
        // Binding must happen before any @BindView field is touched, including in the later
        // network callbacks.
        ButterKnife.bind(this);
        // Registration lets onCartInfo and onAddCartEvent receive events; it is undone in
        // onDestroy.
        EventBusUtil.register(this);

        imIconController = new IMIconController(this);

        promotionId = getIntent().getStringExtra("promotion_id");

        cartHelper = new CartHelper(this);

        // The two requests go out back to back and their responses may arrive in either order,
        // since each is handled by its own tag.
        loadPromotionDetail();

        loadGoodsList();

        initListeners();
    }

    private void initListeners() {
        ibBack.setOnClickListener(this::onBackClicked);
        // Posting defers the placement until after layout, so getLocationOnScreen and getWidth
        // report measured values instead of zeros.
        rootLayout.post(this::positionCartIcon);
        // The share button is hidden, though its click listener is still wired.
        shareBtn.setVisibility(View.GONE);
        shareBtn.setOnClickListener(this::onShareClicked);
        rlCart.setOnClickListener(this::onCartClicked);
    }

    private void onBackClicked(View view) {
        back();
    }

    /**
     * Places the IM icon from the cart layout's screen position: x is cart left + root width −
     * 1.25 icon sizes, and y is cart top − 1.5 icon sizes. For example, icon size 40, cart at (0,
     * 1800) and root width 1080 give (1080 − 50, 1800 − 60) = (1030, 1740).
     */
    private void positionCartIcon() {
        int[] location = new int[2];

        cartLayout.getLocationOnScreen(location);

        if (AmountFormatter.isImEnabled()) {
            imIconController.showAt(rootLayout, location[0] + rootLayout.getWidth()
                    - (int) (1.25 * imIconController.iconSize),
                    location[1] - (int) (1.5 * imIconController.iconSize));
        }

    }

    private void onShareClicked(View view) {
        showShareDialog();
    }

    private void onCartClicked(View view) {
        // Visitors get the visitor prompt instead of the cart screen.
        if (ConfigHelper.isVisitor()) {
            ConfigHelper.showVisitor(this);
        } else {
            LoadingDialog.show(this, "");
            LoadingDialog.dismiss();
            Intent intent = new Intent(FullDiscountDetailActivity.this, NewCartActivity.class);
            AppHelper.startActivityForResultSlide(intent, FullDiscountDetailActivity.this, 0);
        }
    }

    private void showShareDialog() {
        ShareDataInfo shareData = new ShareDataInfo();
        // The share title is set only when the app config is loaded and has a non-empty company
        // name; otherwise it keeps its default.
        if (DhbApplication.appConfigData != null
                && !StringUtil.isEmpty(DhbApplication.appConfigData.getCompany_name())) {
            shareData.share_title = DhbApplication.appConfigData.getCompany_name();
        }
        shareData.pictureRes = R.drawable.icon_mlh;
        shareData.picture = promotionData.getImg();
        shareData.promotionName = promotionData.getName();
        shareData.startTime = startDate;
        shareData.endTime = endDate;
        shareData.qrLink = promotionData.getShare_link();
        shareData.dialogType = 0;

        SharePromotionDialog dialog = new SharePromotionDialog(this, shareData);
        dialog.show();
    }

    /**
     * 获取满折活动详情
     */
    private void loadPromotionDetail() {
        LoadingDialog.show(this, "");
        String url = C.BaseUrl;
        // Query values are serialized to JSON under "val", while "c" and "a" pick the server
        // controller and action.
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("skey", AppHelper.skey);
        queryMap.put("promotion_id", promotionId);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("c", "Promotion");
        paramsMap.put("a", "fullDiscountsPromotionDetail");
        paramsMap.put("val", JsonUtil.toJson(queryMap));
        // Tag 1025 routes the response to the detail branch of networkSuccess.
        HttpClient.request(this, url, 1025, paramsMap);
    }

    private void loadGoodsList() {
        LoadingDialog.show(this, "");
        String url = C.BaseUrl;
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("skey", AppHelper.skey);
        queryMap.put("promotion_id", promotionId);
        queryMap.put("type", FULL_DISCOUNTS_TYPE);
        // Only the first page, of at most 200 goods, is requested; no later pages are fetched.
        queryMap.put("page", "1");
        queryMap.put("step", "200");
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("c", "Promotion");
        paramsMap.put("a", "getGoodsList");
        paramsMap.put("val", JsonUtil.toJson(queryMap));
        HttpClient.request(this, url, 400, paramsMap);
    }

    private void setupGoodsList(List<GoodsItem> goodsList) {
        // The adapter is built only on the first call; later calls change nothing, so the list is
        // not replaced.
        if (goodsAdapter == null) {
            buyListV.setLayoutManager(new DHBLinearLayoutManager(this,
                    LinearLayoutManager.VERTICAL, false));
            // The promotion id and type are set on the adapter class before it is constructed.
            FullDiscountDetailListAdapter.setPromotion(goodsList, promotionId, FULL_DISCOUNTS_TYPE);
            goodsAdapter = new FullDiscountDetailListAdapter(goodsList);
            // Action codes from the adapter pick the branch: 200 adds to the cart, 300 opens the
            // goods detail, and 201 opens spec selection.
            goodsAdapter.setOnItemActionListener((action, position, extra, view) -> {
                // 200: 加入购物车; 300: 查看商品详情; 201: 选择商品规格
                if (action == 200) {
                    selectedGoodsId = goodsList.get(position).getGoods_id();
                    if (extra instanceof CartRequest) {
                        CartRequest cartRequest = (CartRequest) extra;
                        cartRequest.promotion_id = promotionId;
                        cartRequest.promotion_type = FULL_DISCOUNTS_TYPE;
                        List<CartRequest> list = new ArrayList<>();
                        list.add(cartRequest);
                        // The request is sent whether the quantity rose or fell; the comparison
                        // below only decides the animation.
                        AppState.addToCart(FullDiscountDetailActivity.this, list);
                        // Compares the quantity the item already holds with the requested one,
                        // treating non-numeric text as 0. For example, "2" to "3" plays the
                        // fly-to-cart animation, while "2" to "1" does not.
                        String amount = goodsList.get(position).getNumber();
                        double currentNumber = 0.0;
                        if (StringUtil.isNumber(amount)) {
                            currentNumber = NumberFormatUtil.toDouble(amount).doubleValue();
                        }
                        String amountAdd = cartRequest.quantity;
                        double requestedNumber = 0.0;
                        if (StringUtil.isNumber(amountAdd)) {
                            requestedNumber = NumberFormatUtil.toDouble(amountAdd).doubleValue();
                        }
                        if (requestedNumber > currentNumber) {
                            AppState.animateToCart(view, cartIcon, rootLayout,
                                    getApplicationContext(),
                                    FullDiscountDetailActivity::onAnimationEnd);
                        }
                    }
                } else if (action == 300) {
                    selectedGoodsId = goodsList.get(position).getGoods_id();
                    GoodsItem goodsItem = goodsList.get(position);
                    Intent intent = new Intent(FullDiscountDetailActivity.this,
                            NewGoodsDetailActivity.class);
                    // A String extra carries the unit name passed to the detail screen as "name".
                    if (extra instanceof String) {
                        String goodsUnitName = (String) extra;
                        intent.putExtra("name", goodsUnitName);
                    }
                    // When the tapped view is an image, its drawing cache is stored in
                    // AppHelper.cachedBitmap so the detail screen can use that bitmap.
                    if (view instanceof ImageView) {
                        ImageView imageView = (ImageView) view;
                        imageView.setDrawingCacheEnabled(true);
                        AppHelper.cachedBitmap = imageView.getDrawingCache();
                    }
                    intent.putExtra("goodsItemId", goodsItem.getGoods_id());
                    intent.putExtra("isNoGoods", goodsItem.getIs_out_of_stock());
                    startActivity(intent);
                } else if (action == 201) {
                    // Expects the extra to be a GoodsItem; its goods and price ids, plus this
                    // promotion, drive the spec picker.
                    GoodsItem item = (GoodsItem) extra;
                    cartHelper.selectGoods(item.getGoods_id(),
                            "promotionDetail", item.getPrice_id(),
                            promotionId, FULL_DISCOUNTS_TYPE);
                }
            });
            // The adapter can ask the list to jump back to its first row.
            goodsAdapter.setOnScrollTopListener(this::scrollToTop);
            buyListV.setAdapter(goodsAdapter);
        }
    }

    private void scrollToTop() {
        buyListV.scrollToPosition(0);
    }

    private void bindPromotion() {
        if (!StringUtil.isEmpty(promotionData.getImg())) {
            imgV.setImageURI(Uri.parse(promotionData.getImg()));
        }
        nameV.setText(promotionData.getName());
        // Dates, countdown and status are drawn only when both dates are present; otherwise those
        // views keep their layout defaults.
        if (!StringUtil.isEmpty(promotionData.getStart_date())
                && !StringUtil.isEmpty(promotionData.getEnd_date())) {
            startDate = promotionData.getStart_date();
            endDate = promotionData.getEnd_date();
            startTimeV.setText("开始：" + startDate);
            endTimeV.setText("结束：" + endDate);
            // The daily time window and countdown caption appear only when the promotion has a
            // scope time.
            if (StringUtil.isEmpty(promotionData.getScope_time())) {
                deliveryDateV.setVisibility(View.GONE);
            } else {
                deliveryDateV.setVisibility(View.VISIBLE);
                deliveryDateV.setText("每天：" + promotionData.getScope_time());
                cutdownTextV.setText(promotionData.getCountdown_trans());
            }
            // The countdown is split into hours and minutes, and hours above a day are split
            // further. For example, 50 hours shows 2 days and 2 hours, while 23 hours shows 0 days
            // and 23 hours.
            String hour = AmountFormatter.getHours(promotionData.getCountdown());
            String minute = AmountFormatter.getMinutes(promotionData.getCountdown());
            int hourNum = NumberFormatUtil.toDouble(hour).intValue();
            int dayNum = 0;
            int hourOfDay = hourNum;
            if (hourNum >= 24) {
                dayNum = hourNum / 24;
                hourOfDay = hourNum % 24;
            }
            dayV.setText(String.valueOf(dayNum));
            hourV.setText(String.valueOf(hourOfDay));
            minuteV.setText(minute);
            // 1= '未开始'; 2='进行中'; 3='已结束'
            switch (promotionData.getStatus()) {
                case 1:
                    llDuring.setVisibility(View.VISIBLE);
                    statusUnderwayV.setTextColor(Color.GRAY);
                    statusUnderwayV.setText("未开始");
                    Drawable statusUnderwayDrawable = getResources()
                            .getDrawable(R.drawable.shape_sale_un_point);
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // to its minimum size first, or the dot would not appear.
                    statusUnderwayDrawable.setBounds(0, 0,
                            statusUnderwayDrawable.getMinimumWidth(),
                            statusUnderwayDrawable.getMinimumHeight());
                    statusUnderwayV.setCompoundDrawables(statusUnderwayDrawable, null, null, null);
                    break;
                case 2:
                    llDuring.setVisibility(View.VISIBLE);
                    // An in-progress promotion gets green text and the filled dot; the other
                    // states use gray with the hollow dot.
                    statusUnderwayV.setTextColor(Color.parseColor("#0ba62c"));
                    statusUnderwayV.setText("进行中");
                    Drawable statusUnderwayDrawable1 = getResources()
                            .getDrawable(R.drawable.shape_sale_point);
                    statusUnderwayDrawable1.setBounds(0, 0,
                            statusUnderwayDrawable1.getMinimumWidth(),
                            statusUnderwayDrawable1.getMinimumHeight());
                    statusUnderwayV.setCompoundDrawables(statusUnderwayDrawable1, null, null, null);
                    break;
                case 3:
                    // An ended promotion hides the countdown row.
                    llDuring.setVisibility(View.GONE);
                    statusUnderwayV.setTextColor(Color.GRAY);
                    statusUnderwayV.setText("已结束");
                    Drawable statusUnderwayDrawable3 = getResources()
                            .getDrawable(R.drawable.shape_sale_un_point);
                    statusUnderwayDrawable3.setBounds(0, 0,
                            statusUnderwayDrawable3.getMinimumWidth(),
                            statusUnderwayDrawable3.getMinimumHeight());
                    statusUnderwayV.setCompoundDrawables(statusUnderwayDrawable3, null, null, null);
                    break;
            }

        }
        // With no description, the text, its divider and its heading are all hidden.
        if (StringUtil.isEmpty(promotionData.getDesc())) {
            descV.setVisibility(View.GONE);
            desc_line.setVisibility(View.GONE);
            desc_text.setVisibility(View.GONE);
        } else {
            descV.setText(promotionData.getDesc());
        }
        ruleListV.setAdapter(new FullDiscountsRuleAdapter(promotionData.getPromotion_rule()));
        // Loop text appears only when the flag is exactly "T".
        if ("T".equals(promotionData.getIs_day_loop())) {
            loopTextV.setVisibility(View.VISIBLE);
            loopTextV.setText(promotionData.getLoop_trans());
        }
        // Returns the scroll view to the top after the content has been filled in.
        scrollView.smoothScrollTo(0, 0);
        // onCartInfo ignores its argument, so null is enough to draw the footer from the stored
        // cart summary.
        onCartInfo(null);
        // Closes the loading dialog opened for the detail request.
        LoadingDialog.dismiss();
    }

    @Override
    public void networkSuccess(int tag, Object httpResponse) {
        switch (tag) {
            case 1025:
                d.b("result", httpResponse.toString());
                FullDiscountsResult result = JsonUtil.fromJson(
                        httpResponse.toString(), FullDiscountsResult.class);
                // Only a parsed result carrying data is bound; anything else leaves the header
                // unfilled.
                if (result != null && result.getData() != null) {
                    promotionData = result.getData();
                    bindPromotion();
                }
                break;
            case 400:
                GoodsResult goodsResult = JsonUtil.fromJson(httpResponse.toString(),
                        GoodsResult.class);
                // A missing result, missing data or an empty list swaps the list for the empty
                // layout.
                if (goodsResult == null || goodsResult.getData() == null
                        || CollectionUtil.isEmpty(goodsResult.getData().getList())) {
                    buyListV.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    goodsList = goodsResult.getData().getList();
                    setupGoodsList(goodsList);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void networkFailure(int tag, Object error) {
        // Both request tags fail the same way: a toast with the error's text.
        ToastUtil.show(this, error == null ? null : error.toString());
    }

    /**
     * Reads totals from AppState's stored cart summary, not from the event, so it can be called
     * directly with null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartInfo(EventCartInfo eventCartInfo) {
        NewCartResult.DataBean cartData = AppState.getCartSummary();
        double amount = 0;
        double totalQuantity = 0;
        double totalMoney = 0;
        // With no summary, the footer shows zero money, zero goods and zero quantity.
        if (cartData != null) {
            amount = NumberFormatUtil.toDouble(cartData.getCount());
            totalQuantity = NumberFormatUtil.toDouble(cartData.getTotal_quantity());
            totalMoney = NumberFormatUtil.toDouble(cartData.getTotal_money());
            boolean hasError = cartData.getHas_error();
            if (hasError) {
                // Joins the error messages with full-width semicolons, then removes the trailing
                // one. For example, "A；B；" becomes "A；B", and a single "x；" (length 2) becomes
                // "x". An empty error list gives length 0, so no toast is shown.
                StringBuffer sb = new StringBuffer();
                for (CartBaseInfoResult.CartErrorResponse errorResponse : cartData.getErrors()) {
                    sb.append(errorResponse.message + "；");
                }
                if (sb.length() > 1) {
                    sb.deleteCharAt(sb.length() - 1);
                    ToastUtil.show(sb.toString());
                }
            }
        }
        priceV.setText(AmountFormatter.formatMoney(totalMoney));
        cartCountV.setText(AmountFormatter.formatCount(String.valueOf(amount), 0));
        // The text shows the count of distinct goods (amount) and the total quantity
        // (totalQuantity).
        totleV.setText(getString(R.string.gong_djc) + AmountFormatter.formatCount(String.valueOf(amount), 0)
                + getString(R.string.zhongshangpin_sx3)
                + AmountFormatter.format(String.valueOf(totalQuantity), 0) + getString(R.string.ge_e3c));
    }
    private List<Map<String, String>> toValueList(Map<String, List<Map<String, String>>> map) {
        List<Map<String, String>> result = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, String>>> entry : map.entrySet()) {
            result.add(entry.getValue().get(0));
        }
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends analytics page timing; it pairs with onPageStart in onResume.
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);

        // Refreshes the per-item cart counts each time the screen returns, for example after the
        // cart or detail screen changed quantities.
        GoodsListHelper.refreshCartCount(goodsAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching the destroyed activity.
        EventBusUtil.unregister(this);
    }

    private void back() {
        LoadingDialog.show(this, "");
        LoadingDialog.dismiss();
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        back();
    }

    @Override protected void onRestart() {
        super.onRestart();
    }

    private static void onAnimationEnd() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddCartEvent(EventAddCartNew eventAddCartNew) {
        // Any new add-to-cart event refreshes the list's cart counts.
        GoodsListHelper.refreshCartCount(goodsAdapter);
    }
}
