/*
 * Presenter of the goods detail page: each public action posts one Goods request for a goods id
 * and routes the reply to GoodsDetailView. request builds the val JSON from skey, goods_id and
 * extra key and value pairs, and tags the call so networkSuccess can tell the replies apart.
 * Detail, related goods and options replies are parsed into their models. A follow reply only
 * signals completion, while share info, share and chat replies are read as string maps. The
 * activity of the latest request is kept for failure toasts.
 */
package com.rs.dhb.goods.presenter;

import android.app.Activity;

import com.rs.dhb.base.app.AppHelper;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.model.GoodsResult;
import com.rs.dhb.goods.model.NGoodsDetailResult;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.view.GoodsDetailView;
import com.rs.dhb.network.http.HttpClient;
import com.rsung.dhbplugin.json.JsonUtil;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品详情: 详情、相关商品、规格、收藏、分享、咨询
 */
public class GoodsDetailPresenter implements NetworkCallback {

    /**
     * Reply tags that networkSuccess switches on, so each must stay distinct. Share info, share
     * and chat are handled in the default branch.
     */
    private static final int TAG_DETAIL = 100;
    private static final int TAG_RELATED = 200;
    private static final int TAG_OPTIONS = 300;
    private static final int TAG_FOLLOW = 400;
    private static final int TAG_SHARE_INFO = 500;
    private static final int TAG_SHARE = 600;
    private static final int TAG_CHAT = 700;

    private final GoodsDetailView view;
    /**
     * Replaced on every request, so a failure toast appears in the activity of the most recent
     * call.
     */
    private Activity activity;

    /** 分享、咨询的返回: data 是字符串键值 */
    private static class TextResult {
        /**
         * Read for share info, share and chat replies; networkSuccess swaps a null data for an
         * empty map.
         */
        Map<String, String> data;
    }

    public GoodsDetailPresenter(GoodsDetailView view) {
        this.view = view;
    }

    public void loadGoodsDetail(Activity activity, String goodsId, String fullGiftId) {
        // Only the detail load shows a loading dialog.
        LoadingDialog.show(activity);
        // fullGiftId goes into val under the full_gift_id key.
        request(activity, "goodsDetail", TAG_DETAIL, goodsId, "full_gift_id", fullGiftId);
    }

    public void loadRelatedGoods(Activity activity, String goodsId) {
        request(activity, "relatedGoods", TAG_RELATED, goodsId);
    }

    public void loadStockOptions(Activity activity, String goodsId) {
        request(activity, "getGoodsOptions", TAG_OPTIONS, goodsId);
    }

    /** 已收藏的取消收藏, 否则收藏 */
    public void toggleFavorite(Activity activity, String goodsId) {
        request(activity, "followGoods", TAG_FOLLOW, goodsId);
    }

    public void shareGoodsDetail(Activity activity, String goodsId) {
        request(activity, "goodsShareInfo", TAG_SHARE_INFO, goodsId);
    }

    /** 以设定的标题和价格生成分享 */
    public void shareGoods(Activity activity, String goodsId, String title, String price) {
        request(activity, "goodsShare", TAG_SHARE, goodsId, "title", title, "price", price);
    }

    public void openChat(Activity activity, String goodsId) {
        request(activity, "goodsChat", TAG_CHAT, goodsId);
    }

    /** 购物车有变化后刷新页面上的数量 */
    public void refresh() {
        // Sends no request; the view updates the counts itself.
        view.onCartChanged();
    }

    private void request(Activity activity, String action, int tag, String goodsId, String... extra) {
        this.activity = activity;
        Map<String, String> val = new HashMap<>();
        val.put("skey", AppHelper.skey);
        // Extras are put after skey and goods_id, so an extra that uses either key would replace
        // it.
        val.put("goods_id", goodsId);
        // Extras are read as key and value pairs, and i + 1 must stay in range, so with an odd
        // count the last key is dropped. For example, ("title", "A", "price") sends only title=A.
        for (int i = 0; i + 1 < extra.length; i += 2) {
            val.put(extra[i], extra[i + 1]);
        }
        Map<String, String> params = new HashMap<>();
        // The server picks the handler from c and a, while val carries every argument as one JSON
        // string.
        params.put("c", "Goods");
        params.put("a", action);
        params.put("val", JsonUtil.toJson(val));
        // The tag comes back in networkSuccess or networkFailure to identify the reply.
        HttpClient.request(activity, this, C.BaseUrl, tag, params);
    }

    @Override
    public void networkSuccess(int tag, Object result) {
        String json = result.toString();
        switch (tag) {
            case TAG_DETAIL:
                NGoodsDetailResult detail = JsonUtil.fromJson(json, NGoodsDetailResult.class);
                // A failed parse passes null to the view, so onGoodsDataLoaded has to accept null.
                view.onGoodsDataLoaded(detail == null ? null : detail.getData());
                break;
            case TAG_RELATED:
                GoodsResult goods = JsonUtil.fromJson(json, GoodsResult.class);
                // A null reply or null data still calls the view, passing a null list.
                view.showGoodsList(goods == null || goods.getData() == null ? null : goods.getData().getList());
                break;
            case TAG_OPTIONS:
                NOptionsResult options = JsonUtil.fromJson(json, NOptionsResult.class);
                // Unlike detail and related goods, an empty options reply makes no call to the
                // view.
                if (options != null && options.getData() != null) {
                    view.showSpecDialog(options.getData());
                }
                break;
            case TAG_FOLLOW:
                // The reply body is not read; the view only learns that the toggle finished.
                view.onFavoriteToggled();
                break;
            default:
                TextResult text = JsonUtil.fromJson(json, TextResult.class);
                // Missing data becomes an empty map, so the lookups below give null values instead
                // of throwing.
                Map<String, String> data = text == null || text.data == null ? new HashMap<String, String>() : text.data;
                if (tag == TAG_SHARE_INFO) {
                    view.showShareSheet(data.get("title"), data.get("share_title"), data.get("price"));
                } else if (tag == TAG_SHARE) {
                    view.showShareDialog(data);
                } else if (tag == TAG_CHAT) {
                    view.startImChat(data.get("signature"), data.get("token"), data.get("account_id"));
                }
                break;
        }
    }

    @Override
    public void networkFailure(int tag, Object result) {
        // For every tag, the failure text is shown in the activity of the last request.
        ToastUtil.show(activity, result == null ? null : result.toString());
    }
}
