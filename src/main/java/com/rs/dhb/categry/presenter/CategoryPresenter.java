/*
 * Sends category-page requests and routes their responses to the CategoryView passed to the
 * constructor. Each call is tagged, and networkSuccess and networkFailure switch on that tag to
 * parse the response and pick the view method. The per-call CategoryView argument only goes to
 * HttpClient.request, never receives results. The remaining methods forward UI events straight to
 * the view.
 */
package com.rs.dhb.categry.presenter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.rs.dhb.base.app.AppHelper;
import com.rs.dhb.categry.model.CategoryResult;
import com.rs.dhb.categry.view.CategoryView;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.GoodsResult;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.OrgPromotionBean;
import com.rs.dhb.goods.model.ScreeningItemResult;
import com.rs.dhb.network.http.HttpClient;
import com.rsung.dhbplugin.json.JsonUtil;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import data.dhb.AppState;

/**
 * 分类页的数据: 分类树、商品列表、筛选条件、规格、促销
 */
public class CategoryPresenter implements NetworkCallback {

    /**
     * These values tie a response to its request in both network callbacks, so they must stay
     * distinct.
     */
    private static final int TAG_CATEGORY = 100;
    private static final int TAG_GOODS = 101;
    private static final int TAG_SCREENING = 102;
    private static final int TAG_OPTIONS = 103;
    private static final int TAG_PROMOTION = 104;

    private final CategoryView view;
    /** 选中的一级分类位置 */
    private int selectedPosition;

    public CategoryPresenter(CategoryView view) {
        this.view = view;
    }

    /** 取分类树 */
    public void start(CategoryView v) {
        // The category tree request takes no parameters beyond skey and always shows the loading
        // dialog.
        request(v, "goodsCategory", new HashMap<String, Object>(), TAG_CATEGORY, true);
    }

    public void selectSort(int id, boolean switchIcon) {
        view.updateSortViews(id, switchIcon);
    }

    public void resetPage() {
        view.resetPaging();
    }

    public void selectPosition(int pos) {
        selectedPosition = pos;
    }

    /** 取一页商品; isRefresh 时显示加载框 */
    public void loadGoods(boolean isRefresh, CategoryView v, String sortOrder, String categoryId, String minPrice,
                          String maxPrice, String brandId, String collaboratorId, String categoryKeyword,
                          int page, int step) {
        // Every filter is put in even when null or empty.
        Map<String, Object> val = new HashMap<>();
        val.put("sort", sortOrder);
        val.put("category_id", categoryId);
        val.put("min_price", minPrice);
        val.put("max_price", maxPrice);
        val.put("brand_id", brandId);
        val.put("collaborator_id", collaboratorId);
        val.put("keyword", categoryKeyword);
        val.put("page", page);
        val.put("step", step);
        request(v, "getGoodsList", val, TAG_GOODS, isRefresh);
    }

    public void handleGoodsResult(GoodsResult.GoodsResult2 data) {
        // Null data stops the loading state and leaves the list untouched. Any other value goes to
        // showGoodsList.
        if (data == null) {
            view.stopLoading();
        } else {
            view.showGoodsList(data);
        }
    }

    /** 取筛选条件 */
    public void requestScreening(CategoryView v, String collaboratorId) {
        Map<String, Object> val = new HashMap<>();
        val.put("collaborator_id", collaboratorId);
        request(v, "goodsScreening", val, TAG_SCREENING, true);
    }

    /** 取商品的规格 */
    public void requestOptions(CategoryView v, String goodsId) {
        Map<String, Object> val = new HashMap<>();
        val.put("goods_id", goodsId);
        request(v, "getGoodsOptions", val, TAG_OPTIONS, true);
    }

    public void onCartAdded(View v, String quantity) {
        view.showAddCartAnimation(v, quantity);
    }

    public void onGoodsClick(Object data, View v) {
        view.openGoodsDetail(data, v);
    }

    /** 商品的购物车数量取本地购物车的 */
    public List<GoodsItem> convertGoods(List<GoodsItem> list) {
        // Returns the same item objects in a new list, each number overwritten with AppState's
        // count for that goods id. A null list gives an empty list.
        List<GoodsItem> goods = new ArrayList<>();
        if (list != null) {
            for (GoodsItem item : list) {
                item.setNumber(AppState.getGoodsCount(item.getGoods_id()));
                goods.add(item);
            }
        }
        return goods;
    }

    /** 取列表里商品的促销 */
    public void loadPromotions(CategoryView v, List<GoodsItem> goods) {
        // Ids 12, 15 and 20 give "12,15,20". An empty goods list sends an empty string.
        StringBuilder ids = new StringBuilder();
        for (GoodsItem item : goods) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(item.getGoods_id());
        }
        // Builds its own parameters because this call targets the Promotion controller rather than
        // Goods, and it shows no loading dialog.
        Map<String, Object> val = new HashMap<>();
        val.put("skey", AppHelper.skey);
        val.put("goods_id", ids.toString());
        Map<String, String> params = new HashMap<>();
        params.put("c", "Promotion");
        params.put("a", "goodsPromotion");
        params.put("val", JsonUtil.toJson(val));
        HttpClient.request(v, this, C.BaseUrl, TAG_PROMOTION, params);
    }

    private void request(CategoryView v, String action, Map<String, Object> val, int tag, boolean showLoading) {
        if (showLoading) {
            LoadingDialog.show(context());
        }
        // skey is written into the caller's map before the map is serialized under val, beside the
        // Goods controller and the action name.
        val.put("skey", AppHelper.skey);
        Map<String, String> params = new HashMap<>();
        params.put("c", "Goods");
        params.put("a", action);
        params.put("val", JsonUtil.toJson(val));
        HttpClient.request(v, this, C.BaseUrl, tag, params);
    }

    private Context context() {
        // A context exists only when the view is a Fragment. Otherwise null goes to LoadingDialog
        // and ToastUtil.
        return view instanceof Fragment ? ((Fragment) view).getActivity() : null;
    }

    @Override
    public void networkSuccess(int tag, Object result) {
        // Every tag parses its response from result.toString().
        String json = result.toString();
        switch (tag) {
            case TAG_CATEGORY:
                CategoryResult category = JsonUtil.fromJson(json, CategoryResult.class);
                // Categories, screening and options are dropped quietly when the parse or its data
                // is null, while goods always reach onGoodsResult, with null in that case.
                if (category != null && category.getData() != null) {
                    view.showFirstCategories(category.getData());
                }
                break;
            case TAG_GOODS:
                GoodsResult goods = JsonUtil.fromJson(json, GoodsResult.class);
                view.onGoodsResult(goods == null ? null : goods.getData());
                break;
            case TAG_SCREENING:
                ScreeningItemResult screening = JsonUtil.fromJson(json, ScreeningItemResult.class);
                if (screening != null && screening.getData() != null) {
                    view.showScreeningDialog(screening.getData());
                }
                break;
            case TAG_OPTIONS:
                NOptionsResult options = JsonUtil.fromJson(json, NOptionsResult.class);
                if (options != null && options.getData() != null) {
                    view.showOptionsDialog(options.getData());
                }
                break;
            case TAG_PROMOTION:
                OrgPromotionBean promotions = JsonUtil.fromJson(json, OrgPromotionBean.class);
                // Only the parsed object is checked, so getData may still pass null to
                // updatePromotions.
                if (promotions != null) {
                    view.updatePromotions(promotions.getData());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void networkFailure(int tag, Object result) {
        // Only a failed goods request stops the loading state.
        if (tag == TAG_GOODS) {
            view.stopLoading();
        }
        // Promotion failures stay silent. Any other failure shows the result text as a toast, or
        // null when there is no result.
        if (tag != TAG_PROMOTION) {
            ToastUtil.show(context(), result == null ? null : result.toString());
        }
    }
}
