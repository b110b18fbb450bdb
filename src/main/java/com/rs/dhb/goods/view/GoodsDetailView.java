/*
 * Callbacks through which GoodsDetailPresenter hands parsed replies to the detail page.
 * onGoodsDataLoaded and showGoodsList may get null when a reply cannot be parsed. The share and
 * chat methods get values looked up in a string map, and any of them may be null.
 */
package com.rs.dhb.goods.view;

import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.NGoodsDetailResult;
import com.rs.dhb.goods.model.NOptionsResult;

import java.util.List;
import java.util.Map;

/**
 * 商品详情页
 */
public interface GoodsDetailView {

    void onGoodsDataLoaded(NGoodsDetailResult.NGoodsDetailData data);

    /** 相关商品 */
    void showGoodsList(List<GoodsItem> goods);

    /** 相关商品的规格选择 */
    void showSpecDialog(NOptionsResult.NOptionsData options);

    /** 收藏或取消收藏已完成 */
    void onFavoriteToggled();

    /** 购物车有变化 */
    void onCartChanged();

    void showShareSheet(String title, String shareTitle, String price);

    void showShareDialog(Map<String, String> shareMap);

    void startImChat(String signature, String token, String accountId);
}
