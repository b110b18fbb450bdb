/*
 * Shows the shopping cart and keeps its list, bottom-bar totals, selection state and invalid-goods
 * tip in step with the server and with AppState. loadCart turns the AppState cart-show data into
 * requests and sends request 700. networkSuccess stores the reply in cartData, saves it to
 * AppState, gathers error messages and rebinds the CartAdapter through refreshCartList. EventBus
 * events from cart changes made elsewhere either copy the summary from AppState, patch rows in the
 * adapter, or trigger a reload; they are registered in onCreateView and unregistered in
 * onDestroyView. Edit mode switches the footer between ordering and deleting or collecting, saving
 * each item's selection on entry and restoring it on exit. Submitting runs a server check (request
 * 410) whose reply opens the order confirmation screen or one of several dialogs; cartData stays
 * null until the first load succeeds, and several handlers return early until then.
 */
package com.rs.dhb.shoppingcar.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.cart.BaseCartViewHolder;
import com.rs.dhb.base.adapter.cart.CartAdapter;
import com.rs.dhb.base.adapter.cart.CartItem;
import com.rs.dhb.base.app.AppHelper;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.activity.GoodsListActivity;
import com.rs.dhb.goods.helper.GoodsCartHelper;
import com.rs.dhb.goods.model.CarChooseReq;
import com.rs.dhb.goods.model.CartBaseInfoResult;
import com.rs.dhb.goods.model.CartDeleteReq;
import com.rs.dhb.goods.model.CartRefreshEvent;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.CartShowResult;
import com.rs.dhb.goods.model.CartShowResult.CartShowBean;
import com.rs.dhb.goods.model.EventAddCartNew;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.network.http.HttpClient;
import com.rs.dhb.promotion.activity.ComboDetailActivity;
import com.rs.dhb.sale.activity.FullDiscountDetailActivity;
import com.rs.dhb.sale.activity.SaleDetailActivity;
import com.rs.dhb.shoppingcar.model.CheckResult;
import com.rs.dhb.shoppingcar.model.NewCartResult;
import com.rs.dhb.shoppingcar.model.NewCartResult.DataBean.ListBean;
import com.rs.dhb.utils.EventBusUtil;
import com.rs.dhb.view.CartRemarkDialog;
import com.rsung.dhbplugin.collection.CollectionUtil;
import com.rsung.dhbplugin.common.ListHelper;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.json.JsonUtil;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.number.NumberFormatUtil;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.view.DHBLinearLayoutManager;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import data.dhb.AppState;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rs.dhb.manager.util.ConfirmDialogs;
import rs.dhb.manager.view.DHBDialog;

/**
 * Implements NetworkCallback so that loadCart, removeInvalidPromotions and followGoods get their
 * replies in networkSuccess and networkFailure, where the request code (700, 2033 or 417) picks
 * the handling.
 */
public class CartFragment extends DHBFragment implements NetworkCallback {

    @BindView(R.id.cart_goods_rv)
    RecyclerView cartRv;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.edit)
    TextView editBtn;
    @BindView(R.id.addBtn)
    TextView addBtn;
    @BindView(R.id.check_invalid)
    TextView checkInvalidBtn;
    @BindView(R.id.show_hint)
    TextView showHintBtn;
    @BindView(R.id.select)
    TextView selectBtn;
    @BindView(R.id.sc)
    TextView scBtn;
    @BindView(R.id.count_info)
    TextView countInfo;
    @BindView(R.id.count_info2)
    TextView countInfo2;
    @BindView(R.id.price)
    TextView priceV;
    @BindView(R.id.tips_layout)
    LinearLayout tipsLayout;
    @BindView(R.id.invalid_goods_count)
    TextView invalid_goods_count;
    @BindView(R.id.price_layout)
    LinearLayout priceLayout;
    /**
     * Latest cart payload from request 700, replaced on each successful load. Event handlers and
     * edit mode check it for null because it has no value before the first reply. refreshSummary
     * overwrites its summary fields from AppState.
     */
    private NewCartResult.DataBean cartData;
    /**
     * Created lazily by refreshCartList on the first successful load, together with its layout
     * manager and click listener; later loads only give it new items.
     */
    private CartAdapter cartAdapter;
    /**
     * Goods id of the last single CartRequest sent from a row action; updateErrorMessage uses it
     * to build error keys for that goods' cart-show entries.
     */
    private String goodsId;

    //存储购物车商品选中状态
    private List<Boolean> selectedStates = new ArrayList<>();
    /**
     * Keys are a goods id, a "|" and a per-price key (from AppState.buildGoodsKey or the cart-show
     * map); the map's size is the count that updateErrorMessage shows in the invalid tip.
     */
    private Map<String, String> errorMessages = new HashMap<>();
    /**
     * Page name reported to the analytics agent in onResume and onPause.
     */
    private static final String pageName = "CartFragment";
    public static CartFragment newInstance() {
        return new CartFragment();
    }

    /**
     * Runs on the main thread after an add-to-cart. It rebinds the adapter to GoodsCartHelper and
     * copies the summary before swapping in the event's error list. A null error list counts as
     * zero errors, which clears has_error and hides the tip.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddCartEvent(EventAddCartNew event) {
        // 购物车还没加载完: 加载结果会带上最新的数据
        if (cartData == null) return;
        GoodsCartHelper.bindAdapter(cartAdapter);
        refreshSummary();
        cartData.setErrors(event.error);
        int errorSize = event.error != null ? event.error.size() : 0;
        cartData.setHas_error(errorSize != 0);
        updateInvalidTips(errorSize);
    }

    /**
     * For every cart-show key of goodsId, stores msg under "goodsId|key", or removes that entry
     * when msg is blank, then shows the total across all goods in the tip. Example: goodsId g1
     * with keys k1 and k2 and a non-blank msg adds g1|k1 and g1|k2, raising the count by two. With
     * no goodsId or no map, only the tip refresh runs.
     */
    private void updateErrorMessage(String msg) {
        if (goodsId != null) {
            Map<String, CartShowBean> cartShowMap = AppState.getCartShowMap(goodsId);
            if (cartShowMap != null) {
                for (String key : cartShowMap.keySet()) {
                    String errorKey = goodsId + "|" + key;
                    if (StringUtil.isBlank(msg)) {
                        errorMessages.remove(errorKey);
                    } else {
                        errorMessages.put(errorKey, msg);
                    }
                }
            }
        }
        updateInvalidTips(errorMessages.size());
    }

    /**
     * Copies the four selection totals (money, item count, discount, quantity) from AppState's
     * cart summary into cartData and redraws the footer; it needs cartData to be set.
     */
    private void refreshSummary() {
        cartData.setSelect_total_money(AppState.getCartSummary().getSelect_total_money());
        cartData.setSelect_count(AppState.getCartSummary().getSelect_count());
        cartData.setReal_discount_amount(AppState.getCartSummary().getReal_discount_amount());
        cartData.setSelect_total_quantity(AppState.getCartSummary().getSelect_total_quantity());
        refreshTotals();
    }

    /**
     * Main-thread dispatch of cart changes. SELECTED only redraws totals, and ADD patches the
     * changed rows in place. The delete types reload from the server. DELETE_ALL and
     * DELETE_INVALID first drop the affected rows locally, so stale rows are gone while the reload
     * runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartRefreshEvent(CartRefreshEvent event) {
        switch (event.type) {
            case SELECTED:
                refreshSummary();
                break;
            case ADD:
                replaceUpdatedGoods(event.updateList);
                break;
            case DELETE:
                loadCart();
                break;
            case DELETE_ALL:
                cartData.getList().clear();
                if (cartAdapter != null) {
                    cartAdapter.clearItems();
                }
                loadCart();
                break;
            case DELETE_INVALID:
                removeInvalidGoods();
                loadCart();
                break;
            case DELETE_INVALID_PROMOTION:
                loadCart();
                break;
            default:
                break;
        }
    }

    /**
     * Swaps adapter rows for updated entries with the same gid and ignores rows that are not
     * ListBean. The search resumes after the previous match, so updateList is expected in the same
     * relative order as the adapter list. Example: adapter gids [A,B,C] with updates [C,A]: C
     * matches at index 2, startIdx becomes 3, and A is not found and is left unchanged.
     */
    private void replaceUpdatedGoods(List<ListBean> updateList) {
        // 需要替换的商品列表是否为空
        if (cartAdapter.getGoodsList() == null || CollectionUtil.isEmpty(updateList)) {
            return;
        }
        // 需要替换的商品起始位置
        int startIdx = 0;
        // 遍历更新列表，从购物车列表中找到对应商品替换
        for (NewCartResult.DataBean.ListBean updatedEntry : updateList) {
            for (int j = startIdx; j < cartAdapter.getGoodsList().size(); j++) {
                CartItem cartItem = cartAdapter.getGoodsList().get(j);
                if (cartItem instanceof ListBean) {
                    ListBean listBean = (ListBean) cartItem;
                    if (updatedEntry.getGid().equals(listBean.getGid())) {
                        startIdx = j + 1; // 移动到下一个起始位置，优化匹配过程
                        cartAdapter.getGoodsList().set(j, updatedEntry); // 更新商品信息
                        break; // 匹配到后跳出内层循环
                    }
                }
            }
        }
        // One full redraw after all swaps, rather than one per row.
        cartAdapter.notifyDataSetChanged();
    }

    /**
     * Walks backwards so that removing an item does not shift the next unvisited one into the
     * current index. An item counts as invalid when its template id contains "invalid_goods", and
     * it is removed from both cartData and the adapter.
     */
    private void removeInvalidGoods() {
        for (int i = cartData.getList().size() - 1; i >= 0; i--) {
            ListBean listBean = cartData.getList().get(i);
            if (listBean.getTemplate_id().contains("invalid_goods")) {
                cartData.getList().remove(listBean);

                if (cartAdapter != null) {
                    cartAdapter.removeItem(listBean);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 comes from openUnableGoods; when that screen finishes with RESULT_OK
        // the cart is reloaded so changes made there show up.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    loadCart();
                    break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_cart, null);
        ButterKnife.bind(this, view);
        // Views must be bound before event registration, click wiring and the first load, because
        // all three touch the bound views.
        initData();
        bindClicks();
        loadCart();
        return view;
    }

    /**
     * Registers for EventBus here; the matching unregister is in onDestroyView, so a recreated
     * view registers again.
     */
    private void initData() {
        AppState.currentPage = getClass().getSimpleName();
        EventBusUtil.register(this);
    }

    /**
     * Wires the pull-to-refresh and each header and footer button to its handler.
     */
    private void bindClicks() {
        initRefreshLayout();
        showHintBtn.setOnClickListener(this::toggleHideItems);

        editBtn.setOnClickListener(this::toggleEditMode);

        selectBtn.setOnClickListener(this::onSelectAllClick);

        scBtn.setOnClickListener(this::onCollectClick);

        addBtn.setOnClickListener(this::onSubmitClick);

        checkInvalidBtn.setOnClickListener(this::onCheckInvalidClick);
    }

    /**
     * The button's tag records which state it is in. Only the first branch sets hide to true, and
     * that flag is applied to every ListBean row. If the adapter does not exist yet, the exception
     * from getGoodsList is caught and printed, so the click has no effect.
     */
    private void toggleHideItems(View v) {
        boolean hide = false;
        if ("".equals(v.getTag())) {
            showHintBtn.setText("");
            showHintBtn.setTag("");
            hide = true;
        } else {
            showHintBtn.setText("");
            showHintBtn.setTag("");
        }
        try {
            for (CartItem item : cartAdapter.getGoodsList()) {
                if (item instanceof ListBean) {
                    ((ListBean) item).setNeedHide(hide);
                }
            }
            if (cartAdapter != null) {
                cartAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The edit button's tag decides the direction, and both branches flip its text and tag.
     * Entering edit mode shows the selection count and collect button and hides the price. It
     * gives the submit button the tag "delete" so onSubmitClick deletes, and saves then clears
     * every item's selection so deletion starts from nothing chosen. Leaving restores the order
     * footer and the saved flags.
     */
    private void toggleEditMode(View v) {
        // 购物车还没加载完时没有可编辑的商品
        if (cartData == null) return;
        boolean editMode = false;
        if ("".equals(v.getTag())) {
            editBtn.setText("");
            editBtn.setTag("");
            editMode = true;
        } else {
            editBtn.setText("");
            editBtn.setTag("");
        }
        if (editMode) {
            countInfo2.setVisibility(View.VISIBLE);
            scBtn.setVisibility(View.VISIBLE);
            priceLayout.setVisibility(View.GONE);
            countInfo.setVisibility(View.GONE);
            addBtn.setText("");
            addBtn.setTag("delete");
            selectedStates.clear();
            for (NewCartResult.DataBean.ListBean item : cartData.getList()) {
                selectedStates.add(item.is_selected());
                item.setIs_selected(false);
            }
            updateCountText(cartAdapter.getSelectedItems());
        } else {
            countInfo2.setVisibility(View.GONE);
            scBtn.setVisibility(View.GONE);
            priceLayout.setVisibility(View.VISIBLE);
            countInfo.setVisibility(View.VISIBLE);
            addBtn.setText("");
            addBtn.setTag("order");
            for (int i = 0; i < cartData.getList().size(); i++) {
                NewCartResult.DataBean.ListBean item = cartData.getList().get(i);
                // Guards against the list having grown while in edit mode; extra items keep
                // whatever selection they have.
                if (selectedStates.size() > i) {
                    item.setIs_selected(selectedStates.get(i));
                }
            }
            selectedStates.clear();

        }
        if (cartAdapter != null) {
            // Redraws the rows so they match the mode that was just set.
            cartAdapter.refreshEditMode();
        }
    }

    /**
     * Flips the select-all button's state, applies it to every adapter item, then reports the main
     * list's selection (syncSelection only sends it outside edit mode) and updates the edit-mode
     * count.
     */
    private void onSelectAllClick(View v) {
        boolean selected = !selectBtn.isSelected();
        selectBtn.setSelected(selected);

        if (cartAdapter != null) {
            if (selectBtn.isSelected()) {
                cartAdapter.selectAll();
            } else {
                cartAdapter.deselectAll();
            }
            syncSelection(true);
            updateCountText(cartAdapter.getSelectedItems());
        }
    }

    /**
     * Joins the selected goods ids and sends a follow request; followGoods shows a toast and stops
     * when the joined string is empty.
     */
    private void onCollectClick(View v) {
        if (cartAdapter != null) {
            List<String> selectedIds = cartAdapter.getSelectedIds();
            followGoods(StringUtil.join("", selectedIds));
        }
    }

    /**
     * A submit tag of "delete" means edit mode. With select-all on, the selected goods go to
     * deleteCartGoods; otherwise they go to deleteCart. In order mode a loading dialog is shown
     * and the check runs with no override and no callback.
     */
    private void onSubmitClick(View v) {
        if ("delete".equals(v.getTag())) {
            if (selectBtn.isSelected()) {
                AppState.deleteCartGoods(getContext(), CartDeleteReq.getCartDeleteReq(cartAdapter.getSelectedGoods()));
            } else {
                if (cartAdapter != null) {
                    AppState.deleteCart(getContext(), CartDeleteReq.getCartDeleteReq(cartAdapter.getSelectedGoods()),true);
                }
            }
        } else {
            LoadingDialog.show(getContext(), "");
            submitCart(null, null);
        }
    }

    private void onCheckInvalidClick(View v) {
        openUnableGoods();
    }

    /**
     * Marks each problem item as not selectable and gives it the unable_goods template before
     * passing the list to UnableCartGoodsActivity. Request code 100 makes onActivityResult reload
     * the cart when that screen returns RESULT_OK.
     */
    private void openUnableGoods() {
        List<ListBean> unableGoods = ListHelper.copyList(getUnableGoods());
        for (ListBean item : unableGoods) {
            item.setCanSelected(false);
            item.setTemplate_id("unable_goods");
        }

        Intent intent = new Intent(getActivity(), UnableCartGoodsActivity.class);
        intent.putExtra("data", (Serializable) unableGoods);
        AppHelper.startFragmentForResult(intent, this, 100);
    }

    /**
     * Needs at least one selected goods; otherwise it shows a toast, dismisses the loading dialog
     * and stops. A non-empty overCheck adds the ignoreInvalidGoods field, which showContinueDialog
     * uses to resubmit. A failure reply is shown as a toast when it is a String; any other type
     * fails the cast, and the exception is printed.
     */
    private void submitCart(String overCheck, SubmitCallback submitCallback) {
        if (cartAdapter != null) {
            if (cartAdapter.getSelectedGoods().size() <= 0) {
                ToastUtil.show("请勾选要购买的商品");
                LoadingDialog.dismiss();
                return;
            }
            String url = C.BaseUrl;
            Map<String, String> maps = new HashMap<>();
            maps.put("skey", AppHelper.skey);
            if (!TextUtils.isEmpty(overCheck)) {
                maps.put("ignoreInvalidGoods", overCheck);
            }

            Map<String, Object> objMap = new HashMap<>();
            objMap.put("", "");
            objMap.put("", "cartSubmitCheck");
            objMap.put("val", maps);

            HttpClient.request(getContext(), new NetworkCallback() {
                @Override
                public void networkSuccess(int requestCode, Object result) {
                    handleCheckResult(result, submitCallback);
                }

                @Override
                public void networkFailure(int requestCode, Object result) {
                    try {
                        String msg = (String) result;
                        showToast(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, url, 410, objMap);
        } else {
            ToastUtil.show("购物车为空不能提交");
            LoadingDialog.dismiss();
        }

    }

    private void showToast(String msg) {
        ToastUtil.show(msg);
    }

    /**
     * Pull-down refresh only, with load-more turned off. A refresh reloads the cart, and
     * networkSuccess or networkFailure for request 700 ends the spinner.
     */
    private void initRefreshLayout() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setHeaderView(new SinaRefreshView(getContext()));
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                loadCart();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            }
        });
    }

    /**
     * Takes the selection either from cartData's list or from the adapter's own items. The choose
     * request is sent only when editBtn's tag equals the value compared here, so in the other mode
     * selection changes stay local.
     */
    private void syncSelection(boolean fromMainList) {
        if (cartAdapter == null) {
            return;
        }

        List<ListBean> data = fromMainList
                ? cartData.getList()
                : cartAdapter.items;

        if ("".equals(editBtn.getTag())) {
            AppState.chooseCartGoods(getContext(), CarChooseReq.getList(data));
        }
    }

    /**
     * For each cart error, builds a key from price id, promotion id and promotion type and takes
     * the first row with the same key that AppState calls selectable. A matching row that is not
     * selectable does not end the search, so a later row with that key can still be taken. Each
     * error adds at most one row; an error with no selectable match adds none.
     */
    private List<ListBean> getUnableGoods() {
        List<ListBean> errorList = new ArrayList<>();
        for (CartBaseInfoResult.CartErrorResponse error : cartData.getErrors()) {
            String key = AppState.buildGoodsKey(error.price_id, error.promotion_id, error.promotion_type);
            for (CartItem item : cartAdapter.getGoodsList()) {
                if (item instanceof ListBean) {
                    ListBean cart = (ListBean) item;
                    String cartKey = AppState.buildGoodsKey(cart.getPrice_id(), cart.getPromotion_id(), cart.getPromotion_type());
                    if (!key.equals(cartKey)) {
                        continue;
                    }
                    if (AppState.isGoodsSelectable(cart)) {
                        errorList.add(cart);
                        break;
                    }
                }
            }
        }
        return errorList;
    }

    /**
     * Does nothing before the first load. It shows the selected total money, the count line and
     * the edit-mode count text.
     */
    private void refreshTotals() {
        if (cartData == null) {
            return;
        }
        priceV.setText(cartData.getSelect_total_money());
        updateCountInfo(cartData.getSelect_count(), cartData.getSelect_total_quantity(), cartData.getReal_discount_amount());
        updateCountText(cartAdapter.getSelectedItems());
    }

    /**
     * Joins item count and quantity into the count line. A non-blank discount is appended inside a
     * colored font tag, and the whole line is then rendered through Html.fromHtml. With a blank
     * discount the plain text is set and no HTML parsing happens.
     */
    private void updateCountInfo(String itemCount, String totalQty, String discountAmount) {
        String base = itemCount + "" + totalQty + "";
        if (!StringUtil.isBlank(discountAmount)) {
            base += "";
            String coloredDiscount = "<font color=\"#fe4600\">" + discountAmount + "</font>";
            countInfo.setText(Html.fromHtml(base + coloredDiscount));
        } else {
            countInfo.setText(base);
        }
    }

    /**
     * Only the first call creates the layout manager, adapter and click listener. Every call with
     * a loaded list then sets the items, the global cart count, the totals and the invalid tip
     * from the number of errors.
     */
    private void refreshCartList() {
        if (cartAdapter == null) {
            cartRv.setLayoutManager(new DHBLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            cartAdapter = new CartAdapter();
            cartRv.setAdapter(cartAdapter);

            // Row clicks are told apart by the tag of the clicked view; any tag not named below is
            // treated as a selection toggle.
            cartAdapter.setItemListener(new BaseCartViewHolder.ItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    if ("delete".equals(v.getTag())) {
                        if (cartAdapter != null) {
                            // Deletes the single row at the clicked position.
                            AppState.deleteCart(getContext(), CartDeleteReq.getCartDeleteReq(cartAdapter.getGoodsList().get(position)),true);
                        }
                    } else if ("id_cart_collaborator".equals(v.getTag())) {
                        ListBean listBean = (ListBean) cartAdapter.getGoodsList().get(position);
                        GoodsListActivity.openCollaborator(getActivity(), listBean.getCollaborator_id() + "", listBean.getCollaborator_name());
                    } else if ("remark".equals(v.getTag())) {
                        ListBean listBean = (ListBean) cartAdapter.getGoodsList().get(position);
                        loadRemark(listBean.getPrice_id());
                    } else if ("delete_promotion".equals(v.getTag())) {
                        if (cartAdapter != null) {
                            // Passes the whole list along with the clicked row, so the delete
                            // request is built for the promotion group rather than a single row.
                            AppState.deleteCart(getContext(), CartDeleteReq.getCartDeleteReq(cartAdapter.getGoodsList().get(position),
                                    cartAdapter.getGoodsList()),true);
                        }
                    } else if ("delete_invalid".equals(v.getTag())) {
                        AppState.clearInvalidGoods(getContext());
                    } else if ("goods_detail".equals(v.getTag())) {

                    } else if ("promotion".equals(v.getTag())) {
                        ListBean item = (ListBean) cartAdapter.getGoodsList().get(position);
                        // Each promotion type opens its own detail screen, and each screen reads
                        // the promotion id under its own extra key; any type not listed opens the
                        // sale detail screen.
                        switch (item.getPromotion_type()) {
                            case "package":
                                Intent intent = new Intent(getActivity(), ComboDetailActivity.class);
                                intent.putExtra("package_id", item.getPromotion_id());
                                AppHelper.startActivitySlideInRight(intent, getActivity());
                                break;
                            case "full_gift": {
                                Intent intent1 = new Intent(getActivity(),
                                        GoodsListActivity.class);
                                intent1.putExtra("full_gift_id", item.getPromotion_id());
                                AppHelper.startActivitySlideInRight(intent1, getActivity());
                                break;
                            }
                            case "full_discounts": {
                                Intent intent1 = new Intent(getActivity(),
                                        FullDiscountDetailActivity.class);
                                intent1.putExtra("promotion_id", item.getPromotion_id());
                                AppHelper.startActivitySlideInRight(intent1, getActivity());
                                break;
                            }
                            default:
                                Intent i = new Intent(getActivity(),
                                        SaleDetailActivity.class);
                                i.putExtra("promotion_id", item.getPromotion_id());
                                AppHelper.startActivitySlideInRight(i, getActivity());
                                break;
                        }
                    } else if ("empty".equals(v.getTag())) {
                        // Marks that the category tab should open. The host activity's simple name
                        // is compared to HomeActivity's: if it matches, HomeActivity handles the
                        // redirect; otherwise HomeActivity is started and the current host is
                        // closed.
                        AppHelper.pendingCategoryTab = true;
                        if (getActivity().getClass().getSimpleName().equals(HomeActivity.class.getSimpleName())) {
                            ((HomeActivity) getActivity()).checkCategoryRedirect();
                        } else {
                            AppHelper.startActivitySlideInRight(new Intent(getActivity(),
                                    HomeActivity.class), getActivity());
                            getActivity().finish();
                        }
                    } else {
                        // The list returned by removeGroupAt is used as the current selection. It
                        // is synced from the adapter's items, counted, and turns select-all on
                        // only when its size equals the summary count. Example: a summary count of
                        // "5" and five returned items selects the button. With no summary the
                        // button is cleared.
                        List<ListBean> data = cartAdapter.removeGroupAt(position);
                        cartAdapter.refreshEditMode();
                        syncSelection(false);
                        updateCountText(data);
                        if (AppState.getCartSummary() == null) {
                            selectBtn.setSelected(false);
                        } else if (data.size() == NumberFormatUtil.toDouble(AppState.getCartSummary().getCount()).doubleValue()) {
                            selectBtn.setSelected(true);
                        } else {
                            selectBtn.setSelected(false);
                        }
                    }
                }

                @Override
                public void onItemAction(View v, int action, Object entry) {
                    // A single CartRequest also records its goods id for updateErrorMessage, and a
                    // List is passed through as it is. Any other entry sends null to addToCart.
                    List<CartRequest> requestList = null;
                    if (entry instanceof CartRequest) {
                        CartRequest request = (CartRequest) entry;
                        goodsId = request.goods_id;
                        requestList = new ArrayList<>();
                        requestList.add(request);
                    } else if (entry instanceof List) {
                        requestList = (List<CartRequest>) entry;
                    }
                    AppState.addToCart(getContext(), requestList);
                }
            });
        }

        // Skipped when the reply had no data or no list, so the adapter keeps its previous items.
        if (cartData != null && cartData.getList() != null) {
            cartAdapter.setItems(cartData.getList());
            AppState.setCartCount(cartData.getCount());
            refreshTotals();
            int errorSize = !CollectionUtil.isEmpty(cartData.getErrors()) ? cartData.getErrors().size() : 0;
            updateInvalidTips(errorSize);
        }
    }

    /**
     * Uses the list size for the count and the adapter's total for the price. A total of zero is
     * written as "0" rather than in the number's default string form.
     */
    private void updateCountText(List<NewCartResult.DataBean.ListBean> selectedItems) {
        String selectedCount = selectedItems.size() + "";
        String selectedPrice = cartAdapter.totalAmount == 0 ? "0" : cartAdapter.totalAmount + "";
        String text = "" + selectedCount + "" + selectedPrice + "";
        countInfo2.setText(text);
    }

    /**
     * Reads the stored remark, then opens the edit dialog. If the reply cannot be parsed, remark
     * stays null and the dialog opens without a previous remark. A failed request shows a toast
     * and no dialog.
     */
    private void loadRemark(final String priceId) {
        readRemark(priceId, new NetworkCallback() {
            @Override
            public void networkSuccess(int requestCode, Object result) {
                String remark = null;
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    JSONObject data = jsonObject.getJSONObject("data");
                    remark = data.getString("remark");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showRemarkDialog(remark, priceId);
            }

            @Override
            public void networkFailure(int requestCode, Object result) {
                ToastUtil.show("");
            }
        });
    }

    /**
     * Confirm saves the remark, and the dialog closes only when the save succeeds, so after a
     * failure the text is still there to retry.
     */
    private void showRemarkDialog(String old, String priceId) {
        new CartRemarkDialog(getContext(), R.style.Translucent_NoTitle, AppHelper.fallbackContext.getString(R.string.quxiao_yiv),
                AppHelper.fallbackContext.getString(R.string.queding_mqj), old, new CartRemarkDialog.RemarkListener() {

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(Dialog dialog, String remark) {
                saveRemark(priceId, remark, new NetworkCallback() {
                    @Override
                    public void networkSuccess(int requestCode, Object result) {
                        dialog.dismiss();
                        ToastUtil.show("备注添加成功");
                    }

                    @Override
                    public void networkFailure(int requestCode, Object result) {
                        ToastUtil.show("");
                    }
                });
            }
        }).show();
    }

    /**
     * Unlike loadCart and submitCart, the val field here is the parameter map serialized to JSON.
     * Replies go to the passed callback, not to networkSuccess.
     */
    private void saveRemark(String priceId, String remark, NetworkCallback callback) {
        LoadingDialog.show(getContext(), "");
        String url = C.BaseUrl;
        Map<String, String> maps = new HashMap<>();
        maps.put("skey", AppHelper.skey);
        maps.put("price_id", priceId);
        maps.put("remark", remark);

        Map<String, String> objMap = new HashMap<>();
        objMap.put("", "");
        objMap.put("", "cartSaveMark");
        objMap.put("val", JsonUtil.toJson(maps));

        HttpClient.request(this, callback, url, 0, objMap);
    }

    /**
     * Same request shape as saveRemark, without the remark field; the reply goes to the passed
     * callback.
     */
    private void readRemark(String priceId, NetworkCallback callback) {
        LoadingDialog.show(getContext(), "");
        String url = C.BaseUrl;
        Map<String, String> maps = new HashMap<>();
        maps.put("price_id", priceId);
        maps.put("skey", AppHelper.skey);
        Map<String, String> objMap = new HashMap<>();
        objMap.put("", "");
        objMap.put("", "cartReadMark");
        objMap.put("val", JsonUtil.toJson(maps));
        HttpClient.request(this, callback, url, 0, objMap);
    }

    /**
     * Zero hides the tip. Any other count is shown at the start of a message saying that many
     * kinds of goods do not meet the order requirements.
     */
    private void updateInvalidTips(int errorCount) {
        if (errorCount != 0) {
            tipsLayout.setVisibility(View.VISIBLE);
            invalid_goods_count.setText("" + errorCount + "种商品不符合下单要求，请处理后再提交。");
        } else {
            tipsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Ends the analytics page that onResume started.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    /**
     * Starts the analytics page, reasserts this page as current and rebinds the adapter to
     * GoodsCartHelper; before the first load the adapter passed is still null.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        AppState.currentPage = getClass().getSimpleName();
        GoodsCartHelper.bindAdapter(cartAdapter);
    }

    /**
     * A hidden fragment keeps its view, so the cart is reloaded each time it becomes visible
     * again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadCart();
        }
    }

    /**
     * Pairs with the registration in initData, so events stop reaching a fragment whose view is
     * gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtil.unregister(this);
    }

    /**
     * Sends the locally known cart contents as "list" so the server returns the full cart for
     * them; the reply arrives in networkSuccess as request 700.
     */
    private void loadCart() {
        LoadingDialog.show(getContext(), AppHelper.fallbackContext.getString(R.string.jiazaizhong_kh6));
        List<CartRequest> requestList = buildCartRequests();
        String url = C.BaseUrl;
        Map<String, Object> maps = new HashMap<>();
        maps.put("skey", AppHelper.skey);
        maps.put("list", requestList);
        Map<String, Object> objMap = new HashMap<>();
        objMap.put("", "cart");
        objMap.put("", "getCart");
        objMap.put("val", maps);
        HttpClient.request(getContext(), this, url, 700, objMap);
    }

    /**
     * Flattens the goods-id to price-key to bean map into one request per bean, using the bean's
     * own price id, quantity, units and promotion fields. Example: goods g1 with two price entries
     * gives two requests. If any step throws, the requests built so far are returned; no data
     * gives an empty list.
     */
    private List<CartRequest> buildCartRequests() {
        List<CartRequest> requestList = new ArrayList<>();
        try {
            CartShowResult.CartShowData cartShowData = AppState.getCartShowData();
            if (cartShowData != null && cartShowData.list != null && cartShowData.list.size() > 0) {
                for (Map.Entry<String, Map<String, CartShowBean>> entry : cartShowData.list.entrySet()) {
                    String gid = entry.getKey();
                    Map<String, CartShowBean> priceMap = entry.getValue();
                    for (Map.Entry<String, CartShowBean> pEntry : priceMap.entrySet()) {
                        String priceId = pEntry.getKey();
                        CartShowBean showBean = pEntry.getValue();
                        requestList.add(CartRequest.getRequestInstance(gid, showBean.price_id, showBean.quantity,
                                showBean.units, showBean.promotion_id, showBean.promotion_type));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return requestList;
    }

    /**
     * Asks the server to drop invalid promotion data; the 2033 reply in networkSuccess reloads the
     * cart.
     */
    private void removeInvalidPromotions() {
        String url = C.BaseUrl;
        Map<String, String> maps = new HashMap<>();
        maps.put("skey", AppHelper.skey);
        Map<String, String> objMap = new HashMap<>();
        objMap.put("", "cart");
        objMap.put("", "inValidPromotionRemovePromotionData");
        objMap.put("val", JsonUtil.toJson(maps));
        HttpClient.request(this, url, 2033, objMap);
    }

    /**
     * An empty id string shows a toast and sends nothing; otherwise a follow request with code 417
     * is sent, whose success shows a collected toast.
     */
    private void followGoods(String selectedIds) {
        if (TextUtils.isEmpty(selectedIds)) {
            ToastUtil.show(getString(R.string.string_sc_choose_empty));
            return;
        }

        LoadingDialog.show(getContext(), AppHelper.fallbackContext.getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, String> maps = new HashMap<>();
        maps.put("skey", AppHelper.skey);
        maps.put("goods_id", selectedIds);

        Map<String, String> objMap = new HashMap<>();
        objMap.put("", "");
        objMap.put("", "cartfollowGoods");
        objMap.put("val", JsonUtil.toJson(maps));

        HttpClient.request(this, url, 417, objMap);
    }

    /**
     * With no data or no errors the map is emptied. Otherwise each error is put under
     * "goods_id|key" with its message, and entries from earlier loads that are not in this list
     * stay in the map.
     */
    private void collectErrorMessages() {
        if (cartData == null) {
            errorMessages.clear();
            return;
        }

        if (CollectionUtil.isEmpty(cartData.getErrors())) {
            errorMessages.clear();
            return;
        }

        for (CartBaseInfoResult.CartErrorResponse error : cartData.getErrors()) {
            String errorKey = error.goods_id + "|" + AppState.buildGoodsKey(error.price_id, error.promotion_id, error.promotion_type);
            errorMessages.put(errorKey, error.message);
        }
    }

    /**
     * For 700 the spinner stops first, even when parsing gives no data; a reply without data
     * leaves the current cart shown. A new cart is saved to AppState and its error messages are
     * gathered before the list and totals are redrawn.
     */
    @Override
    public void networkSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case 700:
                refreshLayout.finishRefreshing();
                NewCartResult cartResult = JsonUtil.fromJson(result.toString(), NewCartResult.class);
                if (cartResult != null && cartResult.getData() != null) {
                    cartData = cartResult.getData();
                    AppState.saveCartData(cartData.getList(), cartData.getErrors());
                    collectErrorMessages();
                    refreshCartList();
                }
                break;
            case 2033:
                loadCart();
                break;
            case 417:
                ToastUtil.show(getString(R.string.yishoucang_wp0));
                break;
            default:
                break;
        }
    }

    /**
     * A successful check opens the order confirmation screen, then runs the callback. On failure
     * the cart is reloaded to show the server's changes, and only one message is shown, in this
     * order: the data notice as a toast; the exception-count notice as a dialog that opens the
     * problem goods; an invalid-promotion dialog; a continue dialog for the other custom type
     * compared; otherwise a generic toast.
     */
    private void handleCheckResult(Object result, SubmitCallback submitCallback) {
        if (JsonUtil.isSuccess(result.toString())) {
            goConfirmOrder(result);
            if (submitCallback != null) {
                submitCallback.onProceed();
            }
        } else {
            //展示数据变化
            loadCart();

            // The notice is cast to String; a missing notice falls through to the checks below.
            String message = (String) JsonUtil.getValue(result.toString(), "data", "notice");
            String exceptionCountNotice = JsonUtil.getString(result.toString(), "newCartIsExceptionCountMsg");
            String customErrorType = JsonUtil.getString(result.toString(), "customErrorType");
            String customErrorTypeMsg = JsonUtil.getString(result.toString(), "customErrorTypeMsg");

            if (!TextUtils.isEmpty(message)) {
                showToast(message);
            } else if (!StringUtil.isBlank(exceptionCountNotice)) {
                ConfirmDialogs.createConfirmDialog(getActivity(), new DHBDialog.DialogClickListener() {
                    @Override
                    public void onPositiveClick(DHBDialog dialog, View v, Object param) {
                        openUnableGoods();
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(DHBDialog dialog, View v, Object param) {
                        dialog.dismiss();
                    }
                }, exceptionCountNotice, getString(R.string.string_cart_error_btn_text), getString(R.string.quxiao_yiv)).show();
            } else if (!StringUtil.isBlank(customErrorType) && customErrorType.equals("isInvalidPromotion")) {
                showInvalidPromotionDialog(customErrorTypeMsg);
            } else if (!StringUtil.isBlank(customErrorType) && customErrorType.equals("")) {
                showContinueDialog(customErrorTypeMsg);
            } else {
                showToast("");
            }
        }
    }

    /**
     * Continue resubmits with ignoreInvalidGoods set to "1" and reloads the cart once that check
     * succeeds. Going back scrolls to the adapter's last position.
     */
    private void showContinueDialog(String msg) {
        ConfirmDialogs.createConfirmDialog(getActivity(), new DHBDialog.DialogClickListener() {
            @Override
            public void onPositiveClick(DHBDialog dialog, View v, Object param) {
                dialog.dismiss();
                submitCart("1", new SubmitCallback() {
                    @Override
                    public void onProceed() {
                        loadCart();
                    }
                });

            }

            @Override
            public void onNegativeClick(DHBDialog dialog, View v, Object param) {
                dialog.dismiss();
                if (cartRv != null && cartAdapter != null) {
                    cartRv.getLayoutManager().scrollToPosition(cartAdapter.getItemCount() - 1);
                }
            }
        }, msg, getString(R.string.string_jixutijiao), getString(R.string.string_fanhuichakan)).show();
    }

    /**
     * Only a reply that parses into a CheckResult opens the confirmation screen. That screen
     * receives the checked data and the two flags from computeCartFlags.
     */
    private void goConfirmOrder(Object result) {
        CheckResult checkResult = JsonUtil.fromJson(result.toString(), CheckResult.class);
        if (checkResult != null) {
            Map<String, Boolean> flags = computeCartFlags();

            Intent intent = new Intent(getActivity(), ConfirmOrderActivity.class);
            intent.putExtra("checkItem", checkResult.getData());
            intent.putExtra("can_changed", flags.get("can_changed"));
            intent.putExtra("top_category_is_service", flags.get("top_category_is_service"));
            startActivity(intent);
        }
    }

    /**
     * can_changed turns false when any selected item has origin type 1, 4, 6 or 7.
     * top_category_is_service turns false when any item, selected or not, has the compared service
     * value. The loop ends early once both are false. With no cart data or an empty list, both
     * stay true. Example: a selected item of origin type 4 alone gives can_changed false and
     * leaves the other flag true.
     */
    private Map<String, Boolean> computeCartFlags() {
        boolean canChanged = true;
        boolean topCategoryIsService = true;
        if (cartData != null) {
            for (NewCartResult.DataBean.ListBean item : cartData.getList()) {
                if (canChanged &&
                        item.is_selected() &&
                        ("1".equals(item.getOrigin_type())
                                || "4".equals(item.getOrigin_type())
                                || "6".equals(item.getOrigin_type())
                                || "7".equals(item.getOrigin_type()))) {
                    canChanged = false;
                }
                if (topCategoryIsService && "".equals(item.getTop_category_is_service())) {
                    topCategoryIsService = false;
                }
                if (!canChanged && !topCategoryIsService) {
                    break;
                }
            }
        }
        Map<String, Boolean> flags = new HashMap<>();
        flags.put("can_changed", canChanged);
        flags.put("top_category_is_service", topCategoryIsService);
        return flags;
    }

    /**
     * Only request 700 needs handling here, to stop the pull-to-refresh spinner; other failures
     * are silent.
     */
    @Override
    public void networkFailure(int requestCode, Object result) {
        if (requestCode == 700) {
            refreshLayout.finishRefreshing();
        }
    }

    /**
     * 展示促销失效弹窗，确认后移除失效促销数据
     */
    private void showInvalidPromotionDialog(String msg) {
        ConfirmDialogs.createConfirmDialog(getContext(), new DHBDialog.DialogClickListener() {
            @Override
            public void onPositiveClick(DHBDialog dlg, View v, Object item) {
                dlg.dismiss();
                // The removal reply, request 2033, reloads the cart in networkSuccess.
                removeInvalidPromotions();
            }

            @Override
            public void onNegativeClick(DHBDialog dlg, View v, Object item) {
                dlg.dismiss();
            }
        }, msg, getResources().getString(R.string.shuaxin_jyc), getResources().getString(R.string.quxiao_yiv)).show();
    }

    // 下单回调接口
    public interface SubmitCallback {
        /**
         * Called after a successful submit check, once the confirmation screen has been started.
         */
        void onProceed();
    }
}
