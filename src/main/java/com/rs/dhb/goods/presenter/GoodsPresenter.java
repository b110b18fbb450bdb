/*
 * Adds a good to the cart in two steps. addToCart fetches the good's options along with
 * promotion_id. A successful reply then opens NewAdd2SPCDialog2 with those options and the
 * callback set earlier. The dialog's result goes to that callback, so setResultCallback must be
 * called before the reply arrives, or the dialog receives no callback.
 */
package com.rs.dhb.goods.presenter;

import android.app.Activity;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppHelper;
import com.rs.dhb.base.callback.ResultCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.network.http.HttpClient;
import com.rs.dhb.view.NewAdd2SPCDialog2;
import com.rsung.dhbplugin.json.JsonUtil;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品加入购物车: 取商品的规格和单位, 在选择框里选定后加入
 */
public class GoodsPresenter implements NetworkCallback {

    private final Activity activity;
    private ResultCallback callback;

    public GoodsPresenter(Activity activity) {
        this.activity = activity;
    }

    /** 加购选择框的结果交给 callback */
    public void setResultCallback(ResultCallback callback) {
        this.callback = callback;
    }

    /** promotionId 不为空时, 加入的商品算作这个促销的 */
    public void addToCart(String goodsId, String promotionId) {
        LoadingDialog.show(activity);
        Map<String, String> val = new HashMap<>();
        val.put("skey", AppHelper.skey);
        val.put("goods_id", goodsId);
        // promotion_id is always put into val, even when no promotion applies.
        val.put("promotion_id", promotionId);
        Map<String, String> params = new HashMap<>();
        params.put("c", "Goods");
        params.put("a", "getGoodsOptions");
        params.put("val", JsonUtil.toJson(val));
        // Tag 0 is the only tag used, so the callbacks below do not check it.
        HttpClient.request(activity, this, C.BaseUrl, 0, params);
    }

    @Override
    public void networkSuccess(int tag, Object result) {
        NOptionsResult options = JsonUtil.fromJson(result.toString(), NOptionsResult.class);
        // An empty or unparsable reply opens no dialog.
        if (options != null && options.getData() != null) {
            new NewAdd2SPCDialog2(options.getData(), callback, activity, R.style.Dialog_Fullscreen).show();
        }
    }

    @Override
    public void networkFailure(int tag, Object result) {
        // Failures show the reply text, if any, as a toast.
        ToastUtil.show(activity, result == null ? null : result.toString());
    }
}
