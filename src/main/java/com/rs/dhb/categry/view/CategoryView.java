/*
 * View side of the category page. CategoryPresenter calls the show and update methods with parsed
 * responses, calls stopLoading on a goods failure or null goods data, and forwards sort, paging,
 * add-to-cart and detail events. The level methods, selectCategory, showNoData, finishRefresh and
 * onPositionSelected are not called by CategoryPresenter.
 */
package com.rs.dhb.categry.view;

import android.view.View;

import com.rs.dhb.categry.model.CategoryResult;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.GoodsResult;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.ScreeningItemResult;

import java.util.Map;

/**
 * 分类页
 */
public interface CategoryView {

    void onPositionSelected(int pos);

    /**
     * Receives null when the goods response parses to nothing. CategoryPresenter.handleGoodsResult
     * turns null into stopLoading.
     */
    void onGoodsResult(GoodsResult.GoodsResult2 data);

    void showFirstCategories(CategoryResult.CategoryData data);

    void showLevel2Category(CategoryResult.CategoryData data, CategoryResult.CategoryItem item);

    void showLevel3Category(CategoryResult.CategoryData data, CategoryResult.CategoryItem item);

    void showLevel5Category(CategoryResult.CategoryData data, CategoryResult.CategoryItem item);

    void selectCategory(String categoryId, int level);

    void showGoodsList(GoodsResult.GoodsResult2 data);

    void showNoData();

    void finishRefresh();

    void stopLoading();

    void resetPaging();

    void updateSortViews(int id, boolean switchIcon);

    void showScreeningDialog(ScreeningItemResult.ScreeningData data);

    void showOptionsDialog(NOptionsResult.NOptionsData data);

    void showAddCartAnimation(View v, String number);

    void openGoodsDetail(Object name, View view);

    void updatePromotions(Map<String, GoodsItem.GoodsPromotion> promotionsMap);
}
