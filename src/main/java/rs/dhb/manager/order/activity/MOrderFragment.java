/*
 * Shows one page at a time of a client's orders, or of return orders when the isReturn argument is
 * set, and routes taps on a row to detail, payment or copy-order screens. loadOrders builds the
 * request from searchParams, pageNo and the fragment arguments and sends it through HttpClient.
 * networkSuccess passes the list response to parseOrderList, which fills orderList, sets hasMore
 * and switches the footer and empty views. The flags needsReload, isLoading and hasMore together
 * decide whether a call restarts at page 1, fetches the next page or does nothing. A payment event
 * from the event bus marks one row as paid, and a copy-order response opens a new order screen.
 */
package rs.dhb.manager.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rs.dhb.R;
import com.rs.dhb.base.callback.AdapterEventListener;
import com.rs.dhb.base.callback.ResultCallback;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppHelper;
import com.rs.dhb.network.http.HttpClient;
import com.rs.dhb.config.C;
import com.rs.dhb.utils.EventBusUtil;
import com.rs.dhb.view.CommonDialog;
import com.rsung.dhbplugin.common.PreferenceHelper;
import com.rsung.dhbplugin.json.JsonUtil;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rs.dhb.manager.adapter.MOrderListAdapter;
import rs.dhb.manager.custom.activity.MCustomActivity;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.order.model.MSubmitReturnModel;
import rs.dhb.manager.order.model.OrderListModel;
import rs.dhb.manager.order.model.PaymentEvent;
import rs.dhb.manager.pay.MPayMethodChooseActivity;
import rs.dhb.manager.placeod.activity.MCartActivity;
import rs.dhb.manager.placeod.activity.MNewPlaceODActivity;
import rs.dhb.manager.view.SyncPreviewrDialog;

/**
 * The route path registers this fragment for router lookup. Implementing NetworkCallback lets
 * HttpClient return every response to networkSuccess or networkFailure, keyed by request code.
 */
@Route(path = "/m/order/stock")
public class MOrderFragment extends DHBFragment implements NetworkCallback{
    private static final String PAGE_NAME = "MOrderFragment";

    /**
     * A page of exactly this many rows is taken to mean more may follow. loadOrders sends step as
     * the literal "10", so the two values must stay equal.
     */
    public static final int pageSize = 10;
    /**
     * Starts true, so the first loadOrders from onViewCreated fetches page 1. reloadList and
     * setSearchParams set it again, and it is cleared only when a page-1 request actually starts.
     */
    private boolean needsReload = true;

    /**
     * Reset to false on every parse, and set true again only by a full page.
     */
    private boolean hasMore = false;
    /**
     * One-based page index sent as "page". It is reset to 1 on reload and increased before each
     * next-page request.
     */
    private int pageNo = 1;

    /**
     * Reassigned to the first page's list, which is also handed to the new adapter. Later pages
     * are appended to it.
     */
    private List<OrderListModel.OrderList> orderList = new ArrayList<>();

    /**
     * Read from the "clientID" argument and sent as client_id, or as an empty string when empty.
     */
    private String clientId;
    /**
     * Chooses the return-order request and keys, the return detail screen, and disables the server
     * default filter.
     */
    private boolean isReturn;

    /**
     * Footer shown under the last row once no further page is expected.
     */
    View noMoreView;
    private View emptyView;
    /**
     * Set as the empty view when the list response text is "400".
     */
    View failView;
    /**
     * True when onCreateView saw any non-null filter argument. Any true value blocks
     * applyDefaultFilter.
     */
    private boolean hasFilter;//是否有过滤

    @BindView(R.id.order_list)
    PullToRefreshListView mRefreshListView;


    /**
     * Banner that shows the active date range. Tapping it asks the host activity to open its range
     * picker.
     */
    @BindView(R.id.id_search_range_ts_rl)
    View id_search_range_ts_rl;
    @BindView(R.id.id_search_range_ts_tv)
    TextView id_search_range_ts_tv;

    /**
     * Null until the first page is parsed. It is rebuilt whenever parseOrderList finds orderList
     * empty.
     */
    private MOrderListAdapter orderAdapter;

    /**
     * Set just before a list request and cleared in both 1011 callbacks. The copy request does not
     * touch it.
     */
    private boolean isLoading = false;
    /**
     * Keys read by loadOrders: search_content, order_type, pay_status, start_time, stop_time,
     * search_scope, staff_id, order_staff_id. A null or empty map means no filter, and any missing
     * key reads as null.
     */
    private Map<String, String> searchParams;
    private AdapterEventListener adapterListener = new AdapterEventListener() {
        @Override
        public void adapterViewClicked(int position, View view, Object obj) {
            onOrderItemClicked(position, view, obj);
        }

        // Value changes from the adapter are ignored here.
        @Override
        public void valueChange(int type, Object obj) {

        }
    };

    /**
     * Returns true and shows a prompt when the "synBaseGoods" preference is empty. Choosing button
     * position 1 opens the sync preview dialog. Callers are expected to stop on true.
     */
    public boolean checkBaseGoodsSync() {
        String synBaseGoods = PreferenceHelper.getString(getActivity(), "synBaseGoods");
        if (StringUtil.isEmpty(synBaseGoods)) {
            new CommonDialog(getContext(), R.style.Translucent_NoTitle, new ResultCallback() {
                @Override
                public void callBack(int position, Object obj) {
                    if (position == 1) {
                        new SyncPreviewrDialog(getContext(), R.style.MyDialog).show();
                    }
                }
            }, getString(R.string.tishi_yvm), getString(R.string.shangpinxin_yot), null, true).show();
            return true;
        }
        return false;
    }

    /**
     * The same sync gate runs first. In order mode the type of obj picks the action: a String
     * opens order detail by id; a Map whose view tag is "record" opens a payment record; any other
     * Map opens payment method choice; anything else is copied as an order. openOrderDetail passes
     * a null view with a String obj, so it never reaches view.getTag().
     */
    private void onOrderItemClicked(int position, View view, Object obj) {
        String synBaseGoods = PreferenceHelper.getString(getActivity(), "synBaseGoods");
        if (StringUtil.isEmpty(synBaseGoods)) {
            new CommonDialog(getContext(), R.style.Translucent_NoTitle, new ResultCallback() {
                @Override
                public void callBack(int position, Object obj) {
                    if (position == 1) {
                        new SyncPreviewrDialog(getContext(), R.style.MyDialog).show();
                    }
                }
            }, getString(R.string.tishi_yvm), getString(R.string.shangpinxin_yot), null, true).show();
            return;
        }
        if (!isReturn) {
            if (obj instanceof String) {
                Intent intent = new Intent(getActivity(), MOrderDetailActivity.class);
                intent.putExtra("id", obj.toString());
                // Request code 0 returns the result to this fragment rather than to the activity.
                AppHelper.startFragmentForResult(intent, this, 0);
            } else if (obj instanceof Map) {
                // 点击的是支付记录
                if (view.getTag() != null && "record".equals(view.getTag().toString())) {
                    Map map = (Map) obj;
                    // Writes clientId into the adapter's own map before it is serialized into the
                    // intent.
                    map.put("client_id", clientId);
                    Intent intent = new Intent(getActivity(), MOrderDetailActivity.class);
                    intent.putExtra("pay_record", (Serializable) map);
                    // Started through the activity, so any result goes to the activity, not to
                    // this fragment.
                    AppHelper.startActivityForResultSlide(intent, getActivity(), 22222);
                } else {
                    Map map = (Map) obj;
                    String ordersNum = (String) map.get("ordersNum");
                    Intent intent = new Intent(getActivity(), MPayMethodChooseActivity.class);
                    intent.putExtra("ordersNum", ordersNum);
                    // The row position travels with the intent. onPaymentEvent later reads a
                    // PaymentEvent position as an index into orderList.
                    intent.putExtra("position", position);
                    AppHelper.startActivityForResultSlide(intent, getActivity(), 11111);
                }
            } else {
                // Any obj that is neither a String nor a Map must be an OrderList, or this cast
                // throws ClassCastException.
                OrderListModel.OrderList order = (OrderListModel.OrderList) obj;
                String id = order.getOrders_id();
                copyOrder(id);
            }
        } else {
            // Return mode uses obj.toString() as the id whatever its type.
            Intent intent = new Intent(getActivity(), MReturnOrderDetailActivity.class);
            intent.putExtra("id", obj.toString());
            AppHelper.startFragmentForResult(intent, this, 0);
        }
    }

    /**
     * If any of the four filter strings is non-null, onCreateView sets hasFilter and copies all
     * four into searchParams, null ones included. If all four are null, it behaves like
     * newReturnInstance.
     */
    public static MOrderFragment newFilteredInstance(String clientId, boolean isRtn, String order_type, String pay_status, String start_time, String stop_time) {

        MOrderFragment fragment = new MOrderFragment();
        Bundle args = new Bundle();
        args.putString("clientID", clientId);
        args.putString("order_type", order_type);
        args.putString("pay_status", pay_status);
        args.putString("start_time", start_time);
        args.putString("stop_time", stop_time);
        args.putBoolean("isReturn", isRtn);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Despite the name, passing isRtn as false gives a plain order list.
     */
    public static MOrderFragment newReturnInstance(String clientId, boolean isRtn) {

        MOrderFragment fragment = new MOrderFragment();
        Bundle args = new Bundle();
        args.putString("clientID", clientId);
        args.putBoolean("isReturn", isRtn);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With no "isReturn" argument, getBoolean yields false, so this always shows orders.
     */
    public static MOrderFragment newInstance(String clientId) {
        MOrderFragment fragment = new MOrderFragment();
        Bundle args = new Bundle();
        args.putString("clientID", clientId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_m_order, null);
        ButterKnife.bind(this, view);
        // getArguments() must be non-null, which means the fragment has to be built through one of
        // the factory methods above.
        clientId = getArguments().getString("clientID");
        isReturn = getArguments().getBoolean("isReturn");
        // Example: only pay_status given leaves a four-key map in which order_type, start_time and
        // stop_time map to null.
        if (getArguments().getString("order_type") == null && getArguments().getString("pay_status") == null && getArguments().getString("start_time") == null && getArguments().getString("stop_time") == null) {
            hasFilter = false;
        } else {
            searchParams = new HashMap<>();
            searchParams.put("order_type", getArguments().getString("order_type"));
            searchParams.put("pay_status", getArguments().getString("pay_status"));
            searchParams.put("start_time", getArguments().getString("start_time"));
            searchParams.put("stop_time", getArguments().getString("stop_time"));
            hasFilter = true;
        }

        // Paired with unregister in onDestroyView, so onPaymentEvent is delivered only while the
        // view exists.
        EventBusUtil.register(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are attached before the first load. loadOrders needs mRefreshListView, which
        // ButterKnife bound in onCreateView.
        initListView();
        loadOrders();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Replaces the filters wholesale, hides the banner and restarts at page 1. If a request is in
     * flight, loadOrders returns early, and the 1011 success or failure callback sees needsReload
     * and starts the reload.
     */
    public void setSearchParams(Map<String, String> params) {
        hideSearchRange();
        this.searchParams = params;
        // The list is cleared before notify so old rows disappear at once. An empty orderList also
        // makes the next parse build a new adapter.
        orderList.clear();
        if (orderAdapter != null) {
            orderAdapter.notifyDataSetChanged();
        }
        needsReload = true;
        loadOrders();
    }

    private void initListView() {
        // Inflated once and reused. Each time noMoreView is added it is removed first, so it is
        // never attached twice.
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, null);
        noMoreView = LayoutInflater.from(getContext()).inflate(R.layout.no_more_data, null);
        failView = LayoutInflater.from(getContext()).inflate(R.layout.fail_layout, null);
        // Reaching the bottom calls loadOrders with needsReload false, which fetches the next page
        // only when hasMore is true.
        mRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loadOrders();
            }
        });
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                onPullRefresh(refreshView);
            }
        });
    }

    private void onPullRefresh(PullToRefreshBase<ListView> refreshView) {
        // Update the LastUpdatedLabel
        String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Clears the rows and queues a page-1 load. The header is closed after 500 ms whether or
        // not that load has finished.
        reloadList();
        // Close the refresh header after a short delay.

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshListView.onRefreshComplete();
            }
        }, 500);
    }

    /**
     * Clearing orderList makes parseOrderList take its first-page branch and build a fresh
     * adapter.
     */
    public void reloadList() {
        orderList.clear();
        needsReload = true;
        loadOrders();
    }

    /**
     * This one method handles both the first page and the next page. If needsReload is set it
     * starts over at page 1. Otherwise it advances only when hasMore is true. A call made while a
     * request is in flight changes nothing, and a reload stays pending until that request ends
     * and the view is bound.
     */
    private void loadOrders() {
        // The view is not bound yet, so a retry is scheduled through handler message 0 after one
        // second. Execution still continues below.
        if (mRefreshListView == null) {
            handler.sendEmptyMessageDelayed(0, 1000);
        }

        Map<String, String> params;
        String order_type = null;
        String pay_status = null;
        String start_time = null;
        String stop_time = null;
        String search = null;
        String searchScope = null;

        String staffId = null;
        String order_staff_id = null;

        // params aliases searchParams rather than copying it.
        if (searchParams != null && searchParams.size() > 0) {
            params = searchParams;
            search = params.get("search_content");
            order_type = params.get("order_type");
            pay_status = params.get("pay_status");
            start_time = params.get("start_time");
            stop_time = params.get("stop_time");

            searchScope = params.get("search_scope");

            staffId = params.get("staff_id");
            order_staff_id = params.get("order_staff_id");
        }
        // Checked after the filters are read. A second call made during a request leaves pageNo
        // and needsReload as they were.
        if (isLoading)
            return;
        if (needsReload) {
            if (mRefreshListView == null) {
                return;
            }
            needsReload = false;
            pageNo = 1;
            // When the inner ListView is not available yet, the footer removal waits for the next
            // layout pass. The listener removes itself first, so it runs only once.
            if (mRefreshListView.getRefreshableView() != null) {
                mRefreshListView.getRefreshableView().removeFooterView(noMoreView);
            } else {
                mRefreshListView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                mRefreshListView.getViewTreeObserver()
                                        .removeGlobalOnLayoutListener(this);
                                mRefreshListView.getRefreshableView().removeFooterView(noMoreView);
                            }
                        });
            }
        } else {
            // Example: the previous page returned 10 rows, so hasMore is true and page 2 is
            // requested. With 7 rows this returns without sending anything.
            if (hasMore == false) {
                return;
            }
            pageNo++;
        }
        // Set before the request is built, so a reentrant call returns at the isLoading check.
        isLoading = true;
        LoadingDialog.show(getContext(), "");
        String url = C.BaseUrl;
        Map<String, String> params2 = new HashMap<String, String>();
        params2.put("skey", AppHelper.loginToken);
        params2.put("step", "10");
        params2.put("page", String.valueOf(pageNo));
        params2.put("pay_status", StringUtil.isEmpty(pay_status) ? "" : pay_status);
        params2.put("status", StringUtil.isEmpty(order_type) ? "" : order_type);
        // Return lists send start_date. Order lists send begin_date, plus search_scope, staff_id
        // and order_staff_id only when non-empty. All other fields are always sent, as "" when
        // empty.
        if (isReturn) {
            params2.put("start_date", StringUtil.isEmpty(start_time) ? "" : start_time);
        } else {
            params2.put("begin_date", StringUtil.isEmpty(start_time) ? "" : start_time);
            if (!TextUtils.isEmpty(searchScope))
                params2.put("search_scope", searchScope);

            if (!TextUtils.isEmpty(staffId))
                params2.put("staff_id", staffId);
            if (!TextUtils.isEmpty(order_staff_id))
                params2.put("order_staff_id", order_staff_id);
        }
        params2.put("end_date", StringUtil.isEmpty(stop_time) ? "" : stop_time);
        params2.put("client_id", StringUtil.isEmpty(clientId) ? "" : clientId);

        Map<String, String> ajaxParams = new HashMap<String, String>();
        // The c and a entries differ by mode, and the search text is sent as keyword for returns
        // and as search_content for orders. All fields travel JSON-encoded under "val".
        if (isReturn) {
            params2.put("keyword", StringUtil.isEmpty(search) ? "" : search);
            ajaxParams.put("a", "getReturnsList");
            ajaxParams.put("c", "SynManager");
        } else {
            params2.put("search_content", StringUtil.isEmpty(search) ? "" : search);
            ajaxParams.put("c", "OrderManager");
            ajaxParams.put("a", "getOrdersList");
        }
        ajaxParams.put("val", JsonUtil.toJson(params2));

        // Request code 1011 routes the reply to the list branches of networkSuccess and
        // networkFailure.
        HttpClient.request(this, url, 1011, ajaxParams);
    }

    /**
     * Sends orders_id with request code 1031. No isLoading guard applies, so a copy can overlap a
     * list load.
     */
    private void copyOrder(String id) {
        LoadingDialog.show(getContext(), "");
        String url = C.BaseUrl;
        Map<String, String> params2 = new HashMap<String, String>();
        params2.put("skey", AppHelper.loginToken);
        params2.put("orders_id", id);
        Map<String, String> ajaxParams = new HashMap<String, String>();
        ajaxParams.put("c", "SynManager");
        ajaxParams.put("a", "synorderCopy");
        ajaxParams.put("val", JsonUtil.toJson(params2));
        HttpClient.request(this, url, 1031, ajaxParams);
    }

    private void parseOrderList(String json) {
        try {
            // Reset first, so that only a full page in this response can turn hasMore back on.
            hasMore = false;
            // A null response skips parsing, and only the empty view is updated.
            if (json != null) {
                OrderListModel orderListModel = JsonUtil.fromJson(json, OrderListModel.class);
                // applyDefaultFilter runs on every page parsed, so the filter it installs also
                // shapes the requests for later pages.
                if (orderListModel != null && orderListModel.getData() != null) {
                    updateHasMore(orderListModel);
                    applyDefaultFilter(orderListModel.getData());
                    // Example: after a reload, page 1 with 10 rows builds the adapter using this
                    // response's whole_price_status, and hasMore becomes true. Page 2 with 4 rows
                    // is appended, giving 14 rows, and adds the footer. An empty first page leaves
                    // orderList empty, so the next parse takes this branch again.
                    if (orderList.size() == 0) {
                        orderList = orderListModel.getData().getList();
                        orderAdapter = new MOrderListAdapter(getContext(), orderList, adapterListener, isReturn, false, "", orderListModel.getData().getWhole_price_status());

                        mRefreshListView.setAdapter(orderAdapter);
                    } else {
                        orderList.addAll(orderListModel.getData().getList());
                        orderAdapter.refreshData();
                        orderAdapter.notifyDataSetChanged();
                    }

                    if (hasMore == false) {
                        mRefreshListView.getRefreshableView().removeFooterView(noMoreView);
                        mRefreshListView.getRefreshableView().addFooterView(noMoreView);
                    }
                } else {
                    // A response without data is treated as the end of the list.
                    mRefreshListView.getRefreshableView().removeFooterView(noMoreView);
                    mRefreshListView.getRefreshableView().addFooterView(noMoreView);
                }
            }
            // The empty view is chosen from the final row count, whichever branch ran. Any
            // exception in parsing is printed and otherwise ignored.
            if (orderList.size() == 0) {
                mRefreshListView.setEmptyView(emptyView);
            } else
                mRefreshListView.setEmptyView(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used only for order lists created without filter arguments. A non-empty server default
     * begin_date is stored in the shared MHomeActivity.beginDate. searchParams is then replaced by
     * whatever MHomeActivity.applyFilter returns, and the banner is refreshed.
     */
    private void applyDefaultFilter(OrderListModel.OrderData data) {
        if (canApplyDefaultFilter()) {
            if (data.getDefault_filter() != null &&
                    !TextUtils.isEmpty(data.getDefault_filter().getBegin_date())) {
                MHomeActivity.beginDate = data.getDefault_filter().getBegin_date();
            }
            searchParams = MHomeActivity.applyFilter(searchParams);
            showSearchRange();
        }
    }

    /**
     * Example: 10 rows sets hasMore true, while 9 or 0 rows leave the false set by parseOrderList.
     */
    private void updateHasMore(OrderListModel orderListModel) {
        if (orderListModel.getData().getList().size() == pageSize) {
            hasMore = true;
        }
    }

    @Override
    public void networkSuccess(int requestCode, Object response) {
        switch (requestCode) {
            case 1011: {
                // Cleared before the reload check, or the reload's own loadOrders would return at
                // the isLoading guard.
                isLoading = false;
                // A reload asked for while this page was loading replaces it.
                if (needsReload) {
                    loadOrders();
                    return;
                }
                // A plain "400" body shows the fail view and leaves the current rows as they are.
                if (response.toString().equals("400")) {
                    mRefreshListView.setEmptyView(failView);
                    return;
                }
                parseOrderList(response.toString());
            }
            break;
            case 1031: {

                // When the reply has no data, nothing else happens.
                MSubmitReturnModel copyResult = JsonUtil.fromJson(response.toString(), MSubmitReturnModel.class);
                if (copyResult != null && copyResult.getData() != null) {

                    // The copied lines are stored in shared state on MHomeActivity, and the new
                    // order screen opens with buyAgain set. The static buyAgain flag and a new
                    // random cartKey are set before the screen starts.
                    MHomeActivity.saveOrderList(copyResult.getData().getList(), false);
                    Intent intent = new Intent(getActivity(), MNewPlaceODActivity.class);
                    intent.putExtra("client_id", copyResult.getData().getClient_id());
                    intent.putExtra("buyAgain", true);
                    MOrderValetActivity.buyAgain = true;
                    MCartActivity.cartKey = UUID.randomUUID().toString();
                    AppHelper.startActivitySlideInRight(intent, getActivity());
                }
            }
            break;
        }
    }

    /**
     * Only list failures are handled. A pending reload is started at once, and a failed copy
     * request is ignored.
     */
    @Override
    public void networkFailure(int requestCode, Object error) {
        switch (requestCode) {
            case 1011: {
                isLoading = false;
                if (needsReload)
                    loadOrders();
            }
            break;
        }
    }

    /**
     * onResume and onPause open and close the analytics page record under PAGE_NAME.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending retry and stops event delivery, so neither can act after the view is
        // gone.
        handler.removeMessages(0);
        EventBusUtil.unregister(this);
    }


    /**
     * Passes position -1 and a null view. It goes through the same sync gate, and in return mode
     * it opens return detail.
     */
    public void openOrderDetail(String orderId) {
        onOrderItemClicked(-1, null, orderId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaymentEvent(PaymentEvent paymentEvent) {
        int position = paymentEvent.position;
        // Position -1 means no row. Any other value must index orderList, and the adapter must
        // already exist.
        if (position != -1) {
            orderList.get(position).setAccount_notpaid("0");
            orderAdapter.refreshData();
            orderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The banner appears only when start_time is non-empty. Example: a start_time with an empty
     * stop_time shows start_time, a tilde, then the fixed open-ended label. A tap is forwarded
     * only when the host is MHomeActivity or MCustomActivity, and does nothing otherwise.
     */
    private void showSearchRange() {
        try {
            String start_time = "", stop_time = "";
            if (searchParams != null && searchParams.size() > 0) {
                start_time = searchParams.get("start_time");
                stop_time = searchParams.get("stop_time");
            }
            if (!TextUtils.isEmpty(start_time)) {
                id_search_range_ts_rl.setVisibility(View.VISIBLE);
                id_search_range_ts_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() instanceof MHomeActivity) {
                            ((MHomeActivity) getActivity()).openSearchRange();
                        } else if (getActivity() instanceof MCustomActivity) {
                            ((MCustomActivity) getActivity()).openSearchRange();
                        }
                    }
                });
                id_search_range_ts_tv.setText(start_time + "~" + (TextUtils.isEmpty(stop_time) ? "至今" : stop_time));
            } else {
                hideSearchRange();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The null check covers calls made before the views are bound.
     */
    private void hideSearchRange() {
        if (id_search_range_ts_rl != null)
            id_search_range_ts_rl.setVisibility(View.GONE);
    }

    /**
     * True only for order lists that were created without any filter argument.
     */
    private boolean canApplyDefaultFilter() {
        return !isReturn && !hasFilter;
    }

    // Retries loading once the list view has been bound.
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the view is still unbound, a marker is written to the "crash_info" preference and
            // no further retry is scheduled.
            if (mRefreshListView != null) {
                loadOrders();
            } else {
                PreferenceHelper.putString(getContext(), "crash_info", "mRefreshListView==null");
            }
        }
    };
}
