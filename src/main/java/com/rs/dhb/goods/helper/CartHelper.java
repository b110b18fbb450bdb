/*
 * Adds or edits a cart line by fetching the goods options from the server and then opening the
 * single-option add dialog with them. selectGoods stores the source and promotion, shows a loading
 * dialog and posts the request; networkSuccess parses the reply and hands the stored values to the
 * dialog. These values live in fields, so a second selectGoods before the first reply overwrites
 * them.
 */
package com.rs.dhb.goods.helper;

import android.app.Activity;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppHelper;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.network.http.HttpClient;
import com.rs.dhb.view.SingleOptionAddDialog;
import com.rsung.dhbplugin.json.JsonUtil;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 选商品的单位和数量加入购物车: 取商品的规格, 在单规格加购框里选定
 */
public class CartHelper implements NetworkCallback {

    private final Activity activity;
    private String source;
    private String promotionId;
    private String promotionType;

    public CartHelper(Activity activity) {
        this.activity = activity;
    }

    /** source 为 "cart" 时改购物车里已有的一行, 否则加入; promotionId 与 promotionType 都不为空时算作这个促销的 */
    public void selectGoods(String goodsId, String source, String priceId, String promotionId, String promotionType) {
        this.source = source;
        this.promotionId = promotionId;
        this.promotionType = promotionType;
        LoadingDialog.show(activity);
        Map<String, String> val = new HashMap<>();
        val.put("skey", AppHelper.skey);
        val.put("goods_id", goodsId);
        val.put("price_id", priceId);
        val.put("promotion_id", promotionId);
        // c and a name the Goods getGoodsOptions action, and val carries the JSON of skey, goods,
        // price and promotion ids.
        Map<String, String> params = new HashMap<>();
        params.put("c", "Goods");
        params.put("a", "getGoodsOptions");
        params.put("val", JsonUtil.toJson(val));
        // Tag 0 is the only request tag used, so the callbacks ignore tag.
        HttpClient.request(activity, this, C.BaseUrl, 0, params);
    }

    @Override
    public void networkSuccess(int tag, Object result) {
        NOptionsResult options = JsonUtil.fromJson(result.toString(), NOptionsResult.class);
        // A reply that does not parse, or that has no data, opens no dialog.
        if (options == null || options.getData() == null) {
            return;
        }
        SingleOptionAddDialog dialog = new SingleOptionAddDialog(options.getData(), null, activity,
                R.style.Dialog_SingleOption);
        dialog.setPromotionInfo(source, promotionType, promotionId);
        dialog.show();
    }

    @Override
    public void networkFailure(int tag, Object result) {
        // Shows the failure result as a toast, passing null when there is no result.
        ToastUtil.show(activity, result == null ? null : result.toString());
    }
}
