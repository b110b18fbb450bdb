/*
 * Lists the coupons that can be taken for one goods item and lets the user take one by tapping it.
 * onCreate builds a title and a list in code and asks the Coupon service for goodsCoupons. request
 * wraps the skey plus one key/value pair as JSON in the val field, and its tag tells the two calls
 * apart. A successful getCoupon shows a toast and reloads the list, so the coupon taken then shows
 * as taken. A list response rebuilds both the coupon list and the adapter's captions.
 */
package com.rs.dhb.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppHelper;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.model.GoodsSale;
import com.rs.dhb.network.http.HttpClient;
import com.rsung.dhbplugin.json.JsonUtil;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.toast.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 领取商品的优惠券: 列出可领的券, 点一张领取
 */
public class CouponGetDialog extends Dialog implements NetworkCallback {

    /**
     * Tags sent with each request so networkSuccess can tell a take from a list reload. Any tag
     * other than TAG_GET is handled as a list response.
     */
    private static final int TAG_LIST = 1;
    private static final int TAG_GET = 2;

    private final String goodsId;
    private final Activity activity;
    /**
     * Kept in the same order as the adapter's rows, so a clicked position indexes both. The two
     * are cleared and refilled together.
     */
    private final List<GoodsSale.Discount> coupons = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    /**
     * Shape of the list response JSON: data.list holds the coupons. Missing levels leave the list
     * empty.
     */
    private static class CouponResult {
        CouponData data;
    }

    private static class CouponData {
        List<GoodsSale.Discount> list;
    }

    public CouponGetDialog(String goodsId, Activity activity, int theme) {
        super(activity, theme);
        this.goodsId = goodsId;
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundResource(android.R.color.white);
        TextView title = new TextView(getContext());
        title.setText(R.string.lingquyouhuiquan);
        ListView list = new ListView(getContext());
        list.setId(R.id.coupon_list);
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GoodsSale.Discount coupon = coupons.get(position);
                // Tapping a coupon that is already taken (is_get "T") does nothing. Tapping any
                // other coupon sends a getCoupon request.
                if (!"T".equals(coupon.getIs_get())) {
                    request("getCoupon", TAG_GET, "coupon_id", coupon.getCoupon_id());
                }
            }
        });
        layout.addView(title);
        layout.addView(list);
        setContentView(layout);
        request("goodsCoupons", TAG_LIST, "goods_id", goodsId);
    }

    private void request(String action, int tag, String key, String value) {
        Map<String, String> val = new HashMap<>();
        val.put("skey", AppHelper.skey);
        val.put(key, value);
        Map<String, String> params = new HashMap<>();
        params.put("c", "Coupon");
        params.put("a", action);
        params.put("val", JsonUtil.toJson(val));
        HttpClient.request(activity, this, C.BaseUrl, tag, params);
    }

    @Override
    public void networkSuccess(int tag, Object result) {
        if (tag == TAG_GET) {
            ToastUtil.show(activity, activity.getString(R.string.lingquchenggong));
            request("goodsCoupons", TAG_LIST, "goods_id", goodsId);
            return;
        }
        // The result is parsed from its string form. A null parse or a missing list leaves the
        // dialog with no rows after the clear below.
        CouponResult r = JsonUtil.fromJson(result.toString(), CouponResult.class);
        coupons.clear();
        adapter.clear();
        if (r != null && r.data != null && r.data.list != null) {
            for (GoodsSale.Discount coupon : r.data.list) {
                coupons.add(coupon);
                // Each row shows the coupon name followed by a taken or take label, chosen by
                // is_get.
                adapter.add(coupon.getCoupon_name() + "  "
                        + activity.getString("T".equals(coupon.getIs_get()) ? R.string.yilingqu : R.string.lingqu));
            }
        }
    }

    @Override
    public void networkFailure(int tag, Object result) {
        // A failure of either request shows the result text as a toast and leaves the list as it
        // was.
        ToastUtil.show(activity, result == null ? null : result.toString());
    }
}
