/*
 * Shows a category browser: a left list of first-level categories and, on the right, either a
 * paged goods list or one of three category panels (a three-column grid, a nested list, or an
 * expandable tree), chosen by each category's custom_sub_level. The fragment is the CategoryView
 * for CategoryPresenter, which loads data and calls back into showFirstCategories, showGoodsList,
 * updateSortViews and the other view methods. Paging shares pageNumber, isLoading, isLastPage and
 * goodsList: resetPaging zeroes them, requestGoods moves to the next page and merges the screening
 * filters, and showGoodsList appends each page. Choosing a deep category stores a breadcrumb in
 * categoryPath, then selectCategory reloads goods and shows a path bar whose tap reopens that
 * panel.
 */
package com.rs.dhb.categry.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.BaseLevelAdapter;
import com.rs.dhb.base.adapter.Category2NewAdapter;
import com.rs.dhb.base.adapter.Category3NewAdapter;
import com.rs.dhb.base.adapter.Category5AdapterNew;
import com.rs.dhb.base.adapter.FirstCategoryAdapter;
import com.rs.dhb.base.adapter.GoodsListBigImgAdapter;
import com.rs.dhb.base.adapter.GoodsListSmImgAdapter;
import com.rs.dhb.base.app.AppHelper;
import com.rs.dhb.base.callback.AdapterEventListener;
import com.rs.dhb.base.callback.ResultCallback;
import com.rs.dhb.categry.model.CategoryResult;
import com.rs.dhb.categry.model.ItemData;
import com.rs.dhb.categry.presenter.CategoryPresenter;
import com.rs.dhb.categry.view.CategoryImageSpan;
import com.rs.dhb.categry.view.CategoryView;
import com.rs.dhb.goods.activity.NewGoodsDetailActivity;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.EventAddCartNew;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.GoodsResult;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.ScreeningItemResult;
import com.rs.dhb.goods.presenter.GoodsCartUtil;
import com.rs.dhb.goods.presenter.GoodsPresenter;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.utils.AmountFormatter;
import com.rs.dhb.utils.EventBusUtil;
import com.rs.dhb.utils.SkinThemeManager;
import com.rs.dhb.view.GroupListView;
import com.rs.dhb.view.NewAdd2SPCDialog2;
import com.rs.dhb.view.ScreeningDialog;
import com.rs.dhb.view.SkinTextView;
import com.rs.dhb.view.other.RecyclerSpace;
import com.rsung.dhbplugin.collection.CollectionUtil;
import com.rsung.dhbplugin.scroll.ScrollUtil;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.view.DHBGridLayoutManager;
import com.rsung.dhbplugin.view.DHBLinearLayoutManager;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import data.dhb.AppState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：分类列表页面
 */
public class CategoryNewFragment extends DHBFragment implements CategoryView {

    /**
     * TAG equals the class's simple name, so it also matches the pageName that onAddCartEvent
     * compares, and it is written to AppState.currentPage while the fragment is visible.
     */
    public static final String TAG = CategoryNewFragment.class.getSimpleName();    //友盟统计使用

    @BindView(R.id.id_title_path_ll)
    View id_title_path_ll;

    @BindView(R.id.id_title_path_tv)
    TextView id_title_path_tv;

    private View rootView;
    private CategoryPresenter presenter;

    /**
     * Values of a category's custom_sub_level, with a blank value read as 0. LEVEL_FIRST,
     * LEVEL_SECOND and LEVEL_THIRD also tell showPathBar which panel to reopen when the path bar
     * is tapped.
     */
    public static final int LEVEL_GOODS = 0;

    public static final int LEVEL_FIRST = 1;

    public static final int LEVEL_SECOND = 2;

    public static final int LEVEL_THIRD = 3;

    /**
     * Panel for categories whose level is 3 or above, filled as an expandable tree by
     * Category5AdapterNew.
     */
    private View categoryFiveLayout;
    private RecyclerView categoryFiveRecyclerView;

   //三级
    private View categoryThreeLayout;
    private RecyclerView level3RecyclerView;
    private Category3NewAdapter level3Adapter;
    private SkinTextView seeAllLevel3View;
    private List<CategoryResult.CategoryItem> level3Items;//三级数据
    /**
     * Whole category response kept by showLevel3Category; its second_category map is keyed by
     * parent category id.
     */
    private CategoryResult.CategoryData categoryData;

    //二级
    private View categoryTwoLayout;
    private RecyclerView level2RecyclerView;
    private SkinTextView seeAllLevel2View;

    //商品列表
    private GroupListView groupListView;
    private RecyclerView goodsRecyclerView;
    private ImageView noDataImage;
    private TwinklingRefreshLayout refreshLayout;
    private SkinTextView orderButton, priceSortView, saleNumView, comprehensiveView;


    private GoodsPresenter goodsCartPresenter;
    private List<GoodsItem> goodsList;
    private GoodsListSmImgAdapter goodsAdapter;

    /**
     * Sort strings sent to the server as "field,direction"; updateSortViews copies one of them
     * into sortOrder.
     */
    private String orderNumSort = "order_num,desc"; //综合
    private String saleNumSort = "sale_num,desc";//销量
    private String priceDescSort = "whole_price,desc";//价格
    private String priceAscSort = "whole_price,asc";//价格
    /**
     * The filter fields below are rebuilt from screeningData on every requestGoods call, so only
     * screeningData needs to change to filter the list.
     */
    private String collaboratorId = null;//协作商id（0000为筛选所有）
    private String categoryId = null; //筛选分类id
    private String minPrice = null;   //筛选最低价
    private String maxPrice = null;   //筛选最高价
    private String brandId = null;   //品牌id（0000为筛选所有）
    private String sortOrder = null;   //排序方式
    /**
     * Set to the chosen category id by selectCategory and sent with every goods request, so it
     * narrows the list until another category is picked.
     */
    private String categoryKeyword = null;//明细类目搜索关键字
    /**
     * Incremented before each request, so after resetPaging sets it to 0 the first request asks
     * for page 1.
     */
    private int pageNumber = 0;   //页码 从1开始
    private int pageSize = 30;
    private String currentGoodsId;
    /**
     * Guard that stops requestGoods from sending a second request while one is pending. It is
     * cleared by showGoodsList, showNoData, stopLoading and when the fragment is hidden.
     */
    private boolean isLoading = false;
    /**
     * Set from the server's is_end flag ("T" means the last page). Once true with a non-empty
     * list, requestGoods sends nothing until resetPaging clears it.
     */
    private boolean isLastPage = false;

    /**
     * Static, so the flag is shared by every instance; the filter buttons read it to ignore sort
     * taps while the list is moving.
     */
    public static boolean isScrolling = false; //当前列表是否正在滚动

    public CategoryNewFragment() {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife must bind before anything uses the path bar views, and registering with
        // EventBus here is undone in onDestroy.
        rootView = inflater.inflate(R.layout.fgm_new_category, null);
        ButterKnife.bind(this, rootView);
        EventBusUtil.register(this);
        goodsList = new ArrayList<GoodsItem>();
        // The presenter must exist before initViews, because initViews asks it to select the
        // starting sort.
        presenter = new CategoryPresenter(this);
        presenter.start(this);
        goodsCartPresenter = new GoodsPresenter(getActivity());
        initViews();
        initCategoryLayouts();
        return rootView;
    }

    private void initCategoryLayouts() {
        categoryThreeLayout = rootView.findViewById(R.id.id_fgm_category3);
        categoryFiveLayout = rootView.findViewById(R.id.id_fgm_category5);
        categoryTwoLayout = rootView.findViewById(R.id.id_fgm_category2);
    }

    private void initViews() {


        // Views are looked up by id from rootView; this must run after inflation and before
        // initListeners attaches handlers.
        groupListView = (GroupListView) rootView.findViewById(R.id.grp_lv);
        goodsRecyclerView = (RecyclerView) rootView.findViewById(R.id.gds_rv);
        refreshLayout = (TwinklingRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        noDataImage = (ImageView) rootView.findViewById(R.id.no_data);
        orderButton = (SkinTextView) rootView.findViewById(R.id.goods_order_c);
        priceSortView = (SkinTextView) rootView.findViewById(R.id.price_sort);
        saleNumView = (SkinTextView) rootView.findViewById(R.id.sale_num);
        comprehensiveView = (SkinTextView) rootView.findViewById(R.id.comprhsv);

        initListeners();
        // Asks the presenter to select the comprehensive sort as the starting order; false selects
        // the sort-button branch of updateSortViews rather than the filter-button branch.
        presenter.selectSort(R.id.comprhsv, false);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again, marks this page current and refreshes the cart counts. When hidden, it
        // clears isLoading so a request left open cannot block the next one.
        if (!hidden) {
            AppState.currentPage = TAG;
            GoodsCartUtil.refreshCartCount(goodsAdapter);
        } else {
            isLoading = false;
        }
    }

    private void reloadGoods(){
        // Paging is reset before the request so the list is rebuilt from page 1 instead of
        // appended to.
        presenter.resetPage();
        requestGoods(true);
    }

    private void initListeners() {
        refreshLayout.setHeaderView(new SinaRefreshView(getContext()));
        refreshLayout.setBottomView(new LoadingView(getContext()));
        // Pull-to-refresh restarts paging. Pull-up loads the next page.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                reloadGoods();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // On the last page requestGoods returns without a request, so the spinner is
                // finished here, or nothing would stop it.
                requestGoods(true);
                if (isLastPage) {
                    refreshLayout.finishLoadmore();
                    refreshLayout.finishRefreshing();
                }
            }
        });
        FilterClickListener clickListener = new FilterClickListener();
        orderButton.setOnClickListener(clickListener);
        priceSortView.setOnClickListener(clickListener);
        saleNumView.setOnClickListener(clickListener);
        comprehensiveView.setOnClickListener(clickListener);

        goodsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any state other than idle, dragging or settling, counts as scrolling.
                isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                checkLoadMore();
            }
        });
    }

    /**
     * 检查页面滑动到最后一行，去加载更多
     */
    private void checkLoadMore() {
        // Only a DHBLinearLayoutManager is checked; with any other manager pos stays -1, (-16 %
        // 30) is not 0, and nothing loads. With pageSize 30 the trigger is row 15 of the newest
        // page: pos 15 gives (0 % 30 == 0) and 15/30+1 = 1, which must equal pageNumber 1 to load
        // page 2. Pos 45 gives 30 % 30 == 0 and 45/30+1 = 2, which loads page 3 once page 2 is
        // showing.
        RecyclerView.LayoutManager layoutManager = goodsRecyclerView.getLayoutManager();
        int pos = -1;
        if (layoutManager instanceof DHBLinearLayoutManager) {
            pos = ((DHBLinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        // Position 0 is skipped explicitly. A short first page could otherwise satisfy the modulo
        // test and request another page before the list has scrolled. The trigger row must lie in
        // the last page loaded, so staying on it after that page arrives asks for nothing more.
        if(pos != 0)
        if ((pos - 15) % pageSize == 0 && pos / pageSize + 1 == pageNumber) {//PAGE_SIZE
            requestGoods(false);
        }
    }

    @Override
    public void onPause() {
        LoadingDialog.show(getContext(), "");
        LoadingDialog.dismiss();
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        // Only claims the current page if the fragment is not hidden behind another tab.
        if (!isHidden()) AppState.currentPage = TAG;
        GoodsCartUtil.refreshCartCount(goodsAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    @Override
    public void onPositionSelected(int pos) {
        // Forwarded to the presenter, which decides what selecting that position means.
        presenter.selectPosition(pos);
    }

    @Override
    public void onGoodsResult(GoodsResult.GoodsResult2 data) {
        presenter.handleGoodsResult(data);
    }

    private void requestGoods(boolean isRefresh) {
        // The flag is set before the last-page check, so each early return must clear it again.
        if (isLoading) return;
        isLoading = true;
        // An empty list with isLastPage set still requests, so a first page can always load.
        if (goodsList.size() != 0 && isLastPage) {//最后一页
            isLoading = false;
            return;
        }
        pageNumber++;
        // A brand or collaborator value of "0000" is sent as null, meaning no filter on that
        // field. Without screeningData, every filter field is cleared.
        if (screeningData != null) {
            maxPrice = screeningData.get("price2");
            minPrice = screeningData.get("price1");
            categoryId = screeningData.get("id");

            if ("0000".equals(screeningData.get("brand"))) {
                brandId = null;
            } else {
                brandId = screeningData.get("brand");
            }
            if ("0000".equals(screeningData.get("collaborator_id"))) {
                collaboratorId = null;
            } else {
                collaboratorId = screeningData.get("collaborator_id");
            }

        } else {
            minPrice = null;
            maxPrice = null;
            categoryId = null;
            brandId = null;
            collaboratorId = null;
        }
        // isRefresh and the paging values go to the presenter, whose reply comes back through
        // onGoodsResult and then showGoodsList or showNoData.
        presenter.loadGoods(isRefresh, this, sortOrder, categoryId, minPrice, maxPrice, brandId, collaboratorId, categoryKeyword, pageNumber, pageSize);
    }

    @Override
    public void showLevel2Category(final CategoryResult.CategoryData data, final CategoryResult.CategoryItem item) {
        // A null response shows a toast and leaves the panel unchanged.
        if (data == null) {
            Toast.makeText(getContext(), getString(R.string.qingjiancha_x4c), Toast.LENGTH_SHORT).show();
            return;
        }
        // The child list is looked up by the tapped item's category id in the second_category map.
        final List<CategoryResult.CategoryItem> items = data.second_category.get(item.category_id);
        categoryTwoLayout.setVisibility(View.VISIBLE);
        level2RecyclerView = (RecyclerView) categoryTwoLayout.findViewById(R.id.level2_rv_right);
        seeAllLevel2View = (SkinTextView) categoryTwoLayout.findViewById(R.id.tv_see_all_ll2);
        // "See all" selects the parent category itself, with a one-entry breadcrumb.
        seeAllLevel2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPathWith(item.category_name);
                selectCategory(item.category_id, LEVEL_FIRST);
            }
        });
        if (item != null) {
            seeAllLevel2View.setText(getString(R.string.jinru_rkp) + item.category_name + "】");
            final Category2NewAdapter adapter = new Category2NewAdapter(getContext(), items);
            level2RecyclerView.setLayoutManager(new DHBGridLayoutManager(getContext(), 3));
            // The same RecyclerView is reused each time this panel opens, so the spacing
            // decoration is added only once; otherwise the gaps would grow with every visit.
            if (level2RecyclerView.getItemDecorationCount() == 0)
                level2RecyclerView.addItemDecoration(new RecyclerSpace(getResources().getDimensionPixelSize(R.dimen.dimen_10_dip), -1, 0));
            level2RecyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseLevelAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position, int layer) {
                    // The breadcrumb is [parent name, child name], which showPathBar draws with a
                    // separator between them.
                    CategoryResult.CategoryItem level3Item = items.get(position);
                    ArrayList<String> levels = new ArrayList<>();
                    levels.add(item.category_name);
                    levels.add(level3Item.category_name);
                    setPathList(levels);
                    // LEVEL_FIRST tells the path bar to reopen this grid panel when tapped.
                    selectCategory(level3Item.category_id, LEVEL_FIRST);
                }
            });
        }
    }

    @Override
    public void showLevel3Category(final CategoryResult.CategoryData data, final CategoryResult.CategoryItem item) {
        if (data == null) {
            Toast.makeText(getContext(), getString(R.string.qingjiancha_x4c), Toast.LENGTH_SHORT).show();
            return;
        }
        categoryData = data;
        categoryThreeLayout.setVisibility(View.VISIBLE);
        level3RecyclerView = (RecyclerView) categoryThreeLayout.findViewById(R.id.level3_rv_right);
        seeAllLevel3View = (SkinTextView) categoryThreeLayout.findViewById(R.id.tv_see_all_ll);
        seeAllLevel3View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPathWith(item.category_name);
                selectCategory(item.category_id, LEVEL_SECOND);
            }
        });
        if (item != null) {
            // When the response has no second_category map, the list is made invisible (not gone)
            // and the rest of the panel stays.
            if (categoryData.second_category != null) {
                seeAllLevel3View.setText(getString(R.string.jinru_rkp) + item.category_name + "】");
                level3Items = categoryData.second_category.get(item.category_id);
                level3Adapter = new Category3NewAdapter(getContext(), level3Items, categoryData, item);
                level3RecyclerView.setLayoutManager(new DHBLinearLayoutManager(getContext(), DHBLinearLayoutManager.VERTICAL, false));
                level3RecyclerView.setAdapter(level3Adapter);
                level3RecyclerView.setVisibility(View.VISIBLE);
                // The adapter builds the full breadcrumb itself and passes it back with the chosen
                // id; LEVEL_SECOND ties the path bar to this panel.
                level3Adapter.setOnCategorySelectListener(new Category3NewAdapter.OnCategorySelectListener() {
                    @Override
                    public void onCategorySelected(String category_id, ArrayList<String> categoryPath) {
                        setPathList(categoryPath);
                        selectCategory(category_id, LEVEL_SECOND);
                    }
                });
            } else {
                level3RecyclerView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void showLevel5Category(final CategoryResult.CategoryData data, final CategoryResult.CategoryItem item) {
        if (data == null) {
            Toast.makeText(getContext(), getString(R.string.qingjiancha_x4c), Toast.LENGTH_SHORT).show();
            return;
        }
        categoryFiveLayout.setVisibility(View.VISIBLE);
        categoryFiveRecyclerView = (RecyclerView) categoryFiveLayout.findViewById(R.id.recycler_view);
        DHBLinearLayoutManager manager = new DHBLinearLayoutManager(getContext(), DHBLinearLayoutManager.VERTICAL, false);
        categoryFiveRecyclerView.setLayoutManager(manager);
        // Short animator durations keep the tree's expand and collapse animations quick.
        categoryFiveRecyclerView.getItemAnimator().setAddDuration(100);
        categoryFiveRecyclerView.getItemAnimator().setRemoveDuration(100);
        categoryFiveRecyclerView.getItemAnimator().setMoveDuration(200);
        categoryFiveRecyclerView.getItemAnimator().setChangeDuration(100);
        final Category5AdapterNew adapter = new Category5AdapterNew(getContext(), data, item);
        adapter.setOnCategoryClickListener(new Category5AdapterNew.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(String category_id, String subLevel, String name, String goodsId, ArrayList<String> categoryPath) {
                setPathList(categoryPath);
                // LEVEL_THIRD makes a tap on the path bar reopen this tree panel.
                selectCategory(category_id, LEVEL_THIRD);
            }
        });
        categoryFiveRecyclerView.setAdapter(adapter);

        // A root entry for the tapped category is used only to load its direct children, which are
        // added at the top and kept as the group items.
        ItemData itemAllGoods = new ItemData(UUID.randomUUID().toString(), item.category_id, item.category_name, null, 1, null, null);
        List<ItemData> list = adapter.loadChildren(itemAllGoods);
        adapter.addItems(list, 0);
        adapter.setGroupItems(list);
        //默认第一个【全部商品】
        ItemData allGoodItem = buildAllGoodsItem(item);
        // Inserted at index 0 after the children, so the all-goods entry for the tapped category
        // is always the first row.
        adapter.addItem(allGoodItem, 0);
    }

    private ItemData buildAllGoodsItem(CategoryResult.CategoryItem item) {
        // Each entry gets a random UUID as its id, so two rows for the same category id still stay
        // distinct.
        String name = getString(R.string.string_category5_all_goods) + item.category_name;
        return new ItemData(UUID.randomUUID().toString(), item.category_id, name, null, 1, null, null);
    }

    @Override
    public void finishRefresh() {
        // Ends both the pull-down and pull-up animations; isLoading is left unchanged here.
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
            refreshLayout.finishLoadmore();
        }
    }

    @Override
    public void showNoData() {
        noDataImage.setVisibility(View.VISIBLE);
        // Clearing isLoading here lets a later refresh request run.
        isLoading = false;
    }

    @Override
    public void showGoodsList(GoodsResult.GoodsResult2 data) {
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadmore(true);
        }
        // Only an empty first page counts as no data; an empty later page falls through and
        // appends nothing.
        if (CollectionUtil.isEmpty(data.getList()) && pageNumber == 1) {//加载的第一页为空
            showNoData();
            goodsRecyclerView.setAdapter(null);
            return;
        } else if (noDataImage != null) {
            noDataImage.setVisibility(View.GONE);
        }
        isLoading = false;

        // isLoading is already cleared, so a missing list view cannot leave requests blocked.
        if(goodsRecyclerView == null){
            return;
        }
        isLastPage = "T".equals(data.getIs_end());
        // oldSize marks where the new page starts, so only that range is announced to the adapter.
        int oldSize = goodsList.size();
        goodsList.addAll(presenter.convertGoods(data.getList()));
        // Promotions are requested for the whole list, and updatePromotions later applies them.
        presenter.loadPromotions(this, goodsList);
        // Page 1 gets a new adapter over the shared goodsList. Later pages reuse it and only
        // announce the inserted rows. The list is also made visible here because hideAllPanels hid
        // it.
        if (pageNumber == 1) {
            goodsRecyclerView.setLayoutManager(new DHBLinearLayoutManager(getContext(), DHBLinearLayoutManager.VERTICAL, false));
            goodsAdapter = new GoodsListSmImgAdapter(goodsList);
            goodsAdapter.setLastPage(isLastPage);
            goodsAdapter.setOnBackListener(goodsItemListener);
            goodsAdapter.setBackTopListener(backTopListener);
            goodsAdapter.setListType(1);
            goodsRecyclerView.setVisibility(View.VISIBLE);
            goodsRecyclerView.setAdapter(goodsAdapter);
        } else {
            if (goodsAdapter != null) {
                goodsAdapter.setLastPage(isLastPage);
                // Only the newly added items are inserted, after the ones already shown.
                goodsAdapter.notifyItemRangeInserted(oldSize, goodsList.size() - oldSize);
            }
        }
        // Runs once after the next layout, then removes itself. If the list's top plus its height
        // plus 150dip reaches past the screen height, a footer row is added once. Otherwise the
        // list is short, so the footer is hidden and pull-up loading is turned off.
        goodsRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                goodsRecyclerView.getLocationInWindow(location);
                if (goodsAdapter != null) {
                    if (location[1] + goodsRecyclerView.getMeasuredHeight() + AmountFormatter.getDimension(R.dimen.dimen_150_dip) > AppHelper.screenHeight) {
                        if (!goodsAdapter.isFooterShown()) {
                            goodsAdapter.setFooterShown(true);
                            goodsAdapter.notifyItemInserted(goodsList.size());
                        }
                    } else {
                        goodsAdapter.setFooterShown(false);
                        refreshLayout.setEnableLoadmore(false);
                    }
                }
                goodsRecyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        finishRefresh();
    }

    private class FilterClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // A tap while the list is still moving only stops the scroll; the user has to tap
            // again to act.
            if (goodsRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                ScrollUtil.stopScroll(goodsRecyclerView);
                return;
            }
            int viewId = v.getId();
            if (viewId == R.id.goods_order_c) {
                // The filter button asks for screening options for the current collaborator, and
                // the answer opens showScreeningDialog.
                presenter.requestScreening(CategoryNewFragment.this, collaboratorId);
            } else if (viewId == R.id.sale_num || viewId == R.id.price_sort || viewId == R.id.comprhsv) {
                if (!isScrolling) {

                    // A sort change resets paging before selecting the sort, so sortOrder is
                    // updated before requestGoods reads it.
                    presenter.resetPage();
                    presenter.selectSort(v.getId(), false);
                    requestGoods(true);
                } else {
                    ScrollUtil.stopScroll(goodsRecyclerView);
                }
            }
        }
    }

    @Override
    public void showOptionsDialog(NOptionsResult.NOptionsData data) {
        // filterCallback receives the dialog's results, the same callback used by the screening
        // dialog.
        NewAdd2SPCDialog2 dialog = new NewAdd2SPCDialog2(data, filterCallback, getActivity(), R.style.Dialog_Fullscreen);
        dialog.show();
    }

    /**
     * Returns {index, item}, or {-1, null} when no goods id matches. The loop does not stop at a
     * match, so with duplicate ids the last one wins.
     */
    private Object[] findGoodsById(String goodsId) {
        Object[] goodsOutput = new Object[]{-1, null};
        for (int i = 0; i < goodsList.size(); i++) {
            GoodsItem goodsItem = goodsList.get(i);
            if (goodsItem.getGoods_id().equals(goodsId)) {
                goodsOutput[0] = i;
                goodsOutput[1] = goodsItem;
            }
        }
        return goodsOutput;
    }

    @Override
    public void showAddCartAnimation(View v, String number) {
        // Does nothing when the tapped goods item is no longer in the list, for example after a
        // refresh replaced it.
        if ((int) findGoodsById(currentGoodsId)[0] == -1) {
            return;
        }

        String goodsNumber = goodsList.get((int) findGoodsById(currentGoodsId)[0]).getNumber();


        // Counts that are not numeric are read as 0. The animation plays only when the new count
        // is higher: a stored "2" with a new "3" animates, and "3" with "3" returns.
        double currentGoodsCount = StringUtil.isNumber(goodsNumber) ? Double.valueOf(goodsNumber) : 0;
        double addCount = StringUtil.isNumber(number) ? Double.valueOf(number) : 0;
        if (currentGoodsCount >= addCount) {
            return;
        }

        // The item flies from the tapped view to the cart tab, so the host activity must be a
        // HomeActivity.
        AppState.animateToCart(v, ((HomeActivity) getActivity()).tabBarLayout.getBar_cart(), ((HomeActivity) getActivity()).layout, getContext(), new AppState.AnimationCallback() {
            @Override
            public void finish() {
            }
        });
    }

    @Override
    public void openGoodsDetail(Object name, View view) {
        // The item comes from currentGoodsId, which goodsItemListener sets before calling
        // presenter.onGoodsClick.
        GoodsItem goodsItem = (GoodsItem) findGoodsById(currentGoodsId)[1];
        Intent it = new Intent(getActivity(), NewGoodsDetailActivity.class);
        if (name instanceof String) {
            it.putExtra("name", (String) name);
        }
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            // The image's drawing cache is kept in AppHelper.cachedBitmap so the detail screen can
            // use it.
            imageView.setDrawingCacheEnabled(true);
            AppHelper.cachedBitmap = imageView.getDrawingCache();
        }
        it.putExtra("goodsItemId", goodsItem.getGoods_id());
        it.putExtra("isNoGoods", goodsItem.getIs_out_of_stock());
        // Started with request code 100; onActivityResult only passes the result to the
        // superclass.
        AppHelper.startFragmentForResult(it, this, 100);
    }

    @Override
    public void resetPaging() {
        //刷新重置pageNumber
        pageNumber = 0;
        goodsList.clear();
        isLastPage = false;
    }

    @Override
    public void stopLoading() {
        // Also clears isLoading, unlike finishRefresh, so it is the one to call when a request
        // ends without a result.
        if (refreshLayout != null) {
            refreshLayout.finishLoadmore();
            refreshLayout.finishRefreshing();
        }
        isLoading = false;
    }

    @Override
    public void updatePromotions(Map<String, GoodsItem.GoodsPromotion> promotionsMap) {
        if (!CollectionUtil.isEmpty(goodsList) && promotionsMap != null) {
            // An item is updated only when its promotion has a non-empty promotion list; other
            // items keep what they had.
            for (GoodsItem item : goodsList) {
                GoodsItem.GoodsPromotion pro = promotionsMap.get(item.getGoods_id());
                if (pro != null && !CollectionUtil.isEmpty(pro.getPromotion_list())) {
                    item.setGoodsPromotion(pro);
                }
            }
            if (goodsAdapter != null)
                goodsAdapter.notifyDataSetChanged();

        }
    }


    @Override
    public void updateSortViews(int id, boolean switchIcon) {
        // With switchIcon true only the filter button changes. It is highlighted when a price
        // bound or category id is set, or when a brand or collaborator is set to something other
        // than "0000". Each "&&" binds tighter than the "||" around it, so each "not 0000" test
        // pairs only with its own blank test.
        if (switchIcon) {
            // Every filter test, the collaborator one included, stands inside the null check on
            // screeningData.
            if (screeningData != null && (!StringUtil.isBlank(screeningData.get("price1"))
                    || !StringUtil.isBlank(screeningData.get("price2"))
                    || !StringUtil.isBlank(screeningData.get("id"))
                    || !StringUtil.isBlank(screeningData.get("brand")) && !"0000".equals(screeningData.get("brand"))
                    || !StringUtil.isBlank(screeningData.get("collaborator_id"))
                    && !"0000".equals(screeningData.get("collaborator_id")))) {//筛选关键字
                orderButton.setSkinTextColor(R.color.skin_logo);
                Drawable drawable = SkinThemeManager.getInstance().getSkinDrawable(getContext(), R.drawable.filter_orange);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                orderButton.setCompoundDrawables(null, null, drawable, null);
            } else {
                orderButton.setTextColor(Color.parseColor("#222222"));
                Drawable drawable = getResources().getDrawable(R.drawable.filter);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                orderButton.setCompoundDrawables(null, null, drawable, null);
            }
        } else {//重置
            // All three sort labels go back to the default color first, so only the chosen one is
            // highlighted.
            saleNumView.setTextColor(Color.parseColor("#222222"));
            priceSortView.setTextColor(Color.parseColor("#222222"));
            comprehensiveView.setTextColor(Color.parseColor("#222222"));
            Drawable drawable = getResources().getDrawable(R.drawable.filter_price_default);
            switch (id) {
                case R.id.comprhsv:
                    comprehensiveView.setSkinTextColor(R.color.skin_logo);
                    sortOrder = orderNumSort;
                    drawable = getResources().getDrawable(R.drawable.filter_price_default);
                    break;
                case R.id.sale_num:
                    saleNumView.setSkinTextColor(R.color.skin_logo);
                    sortOrder = saleNumSort;
                    drawable = getResources().getDrawable(R.drawable.filter_price_default);
                    break;
                case R.id.price_sort:
                    priceSortView.setSkinTextColor(R.color.skin_logo);
                    // The price sort toggles through the view's tag: no tag sets descending,
                    // descending switches to ascending, and ascending goes back to descending. Any
                    // other tag value is treated like ascending.
                    if (priceSortView.getTag() == null) {
                        priceSortView.setTag(priceDescSort);
                        drawable = SkinThemeManager.getInstance().getSkinDrawable(getContext(), R.drawable.filter_price_down);
                    } else if (priceSortView.getTag().toString().equals(priceDescSort)) {
                        priceSortView.setTag(priceAscSort);
                        drawable = SkinThemeManager.getInstance().getSkinDrawable(getContext(), R.drawable.filter_price_up);
                    } else {
                        priceSortView.setTag(priceDescSort);
                        drawable = SkinThemeManager.getInstance().getSkinDrawable(getContext(), R.drawable.filter_price_down);
                    }
                    sortOrder = priceSortView.getTag().toString();
                    break;
            }
            // Only priceSortView carries an arrow icon; choosing another sort puts the default
            // icon back on it.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            priceSortView.setCompoundDrawables(null, null, drawable, null);
        }
    }

    @Override
    public void showScreeningDialog(ScreeningItemResult.ScreeningData data) {
        // The current screeningData is passed in so the dialog opens with the filters already set.
        ScreeningDialog dialog = new ScreeningDialog(getActivity(), R.style.Translucent_NoTitle, data,
                screeningData, filterCallback);
        dialog.setAnimationStyle(R.style.dialog_anim);
        dialog.show();
    }

    /**
     * Filter values from the screening dialog, read by requestGoods and updateSortViews under keys
     * price1, price2, id, brand and collaborator_id. It stays null until the first dialog result.
     */
    private Map<String, String> screeningData;
    private ResultCallback filterCallback = new ResultCallback() {
        @Override
        public void callBack(int code, Object data) {
            switch (code) {
                // Code 300 carries the new filter map: the filter button is redrawn, paging is
                // reset and goods reload. Code 9999 only redraws the list; other codes are
                // ignored.
                case 300:
                    screeningData = (Map<String, String>) data;
                    presenter.selectSort(0, true);
                    presenter.resetPage();
                    requestGoods(true);
                    break;
                case 9999:
                    if (goodsAdapter != null) {
                        goodsAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddCartEvent(EventAddCartNew eventAddCartNew) {
        // Only add-to-cart events from this page refresh the counts.
        if (eventAddCartNew.pageName.equals(CategoryNewFragment.class.getSimpleName())) {
            GoodsCartUtil.refreshCartCount(goodsAdapter);
        }
    }

    private GoodsListSmImgAdapter.BackTopListener backTopListener = new GoodsListSmImgAdapter.BackTopListener() {
        @Override
        public void backTop() {
            goodsRecyclerView.scrollToPosition(0);
        }
    };

    private GoodsListBigImgAdapter.OnBackListener goodsItemListener = new GoodsListBigImgAdapter.OnBackListener() {

        @Override
        public void onBack(int id, int position, Object data, final View v) {
            // A position past the list's end, for example after a refresh, shows a toast instead
            // of throwing.
            if (CollectionUtil.isEmpty(goodsList) || goodsList.size() <= position) {
                ToastUtil.show(getActivity(),getString(R.string.shangpinxin_fqk));
                return;
            }
            switch (id) {
                case 100:
                    com.orhanobut.logger.d.c("onBack", getString(R.string.dianjile_sdc) + position);
                    // currentGoodsId is set before each presenter call, because the presenter's
                    // callbacks (showAddCartAnimation, openGoodsDetail) find the item by that id.
                    currentGoodsId = goodsList.get(position).getGoods_id();


                    presenter.requestOptions(CategoryNewFragment.this, data.toString());
                    break;
                case 200:
                    com.orhanobut.logger.d.c("onBack", getString(R.string.dianjile_jq0) + position);
                    if (data instanceof CartRequest) {
                        currentGoodsId = goodsList.get(position).getGoods_id();


                        List<CartRequest> list = new ArrayList<>();
                        CartRequest item = (CartRequest) data;
                        list.add(item);
                        AppState.addToCart(getActivity(), list);
                        // The quantity goes to the presenter, which can call back
                        // showAddCartAnimation to compare it with the stored count.
                        presenter.onCartAdded(v, item.quantity);
                    }
                    break;
                case 201:
                    // Case 201 passes the GoodsItem itself and uses the separate GoodsPresenter
                    // instead of AppState.addToCart.
                    GoodsItem item = (GoodsItem) data;
                    goodsCartPresenter.addToCart(item.getGoods_id(), null);
                    break;
                default:
                    currentGoodsId = goodsList.get(position).getGoods_id();


                    presenter.onGoodsClick(data, v);
                    break;
            }
        }
    };


    /**
     * Breadcrumb shared by the setters below and read by selectCategory when it draws the path
     * bar; setters run before selectCategory so the bar shows the new path.
     */
    private ArrayList<String> categoryPath = new ArrayList<>();//路径

    @Override
    public void showFirstCategories(final CategoryResult.CategoryData data) {
        List<CategoryResult.CategoryItem> firstList = data.first_category;
        FirstCategoryAdapter adapter = new FirstCategoryAdapter(firstList, getContext());
        adapter.setAdapterEventListener(new AdapterEventListener() {
            @Override
            public void valueChange(int position, Object value) {

            }

            @Override
            public void adapterViewClicked(int position, View v, Object value) {
                // As with the sort buttons, a tap while the goods list scrolls only stops it.
                if (goodsRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    ScrollUtil.stopScroll(goodsRecyclerView);
                    return;
                }
                hideAllPanels();
                clearPath();
                CategoryResult.CategoryItem tempItem = firstList.get(position);
                String levelVal = tempItem.custom_sub_level;
                // A blank level counts as LEVEL_GOODS (0). Level 0 filters goods by the passed
                // value, 1 opens the grid, 2 the nested list, and any other number the tree panel.
                int level = Integer.parseInt(StringUtil.isBlank(levelVal) ? "0" : levelVal);
                if (level == LEVEL_GOODS) {
                    selectCategory(value != null ? value.toString() : "", LEVEL_GOODS);
                } else if (level == LEVEL_FIRST) {
                    showLevel2Category(data, tempItem);
                } else if (level == LEVEL_SECOND) {
                    showLevel3Category(data, tempItem);
                } else {
                    showLevel5Category(data, tempItem);
                }
            }
        });
        groupListView.setAdapter(adapter);

        // Loads the first goods page as soon as the category list is ready.
        requestGoods(true);
    }

    /**
     * 隐藏所有面板
     */
    private void hideAllPanels() {
        // The goods list is hidden too; showGoodsList makes it visible again when page 1 arrives.
        goodsRecyclerView.setVisibility(View.GONE);
        noDataImage.setVisibility(View.GONE);
        categoryTwoLayout.setVisibility(View.GONE);
        categoryThreeLayout.setVisibility(View.GONE);
        categoryFiveLayout.setVisibility(View.GONE);
        id_title_path_ll.setVisibility(View.GONE);
    }

    /**
     * 点【商品】结束层级
     *
     * @param level
     */
    @Override
    public void selectCategory(String categoryId, int level) {
        // A deeper level first runs the LEVEL_GOODS branch, which hides panels, stores the id as
        // the keyword and reloads from page 1. It then draws the path bar; done in the other
        // order, the nested hideAllPanels would hide the bar again.
        hideAllPanels();
        if (level == LEVEL_GOODS) {//LEVEL_GOODS=0 点商品||点二级右方【全部】
            categoryKeyword = categoryId;
            presenter.resetPage();
            requestGoods(true);
        } else {
            selectCategory(categoryId, LEVEL_GOODS);
            showPathBar(categoryPath, level);
        }
    }

    private void showPathBar(ArrayList<String> categoryPath, final int level) {
        // An empty breadcrumb, such as after "see all" in the tree panel, keeps the bar hidden.
        if (categoryPath == null || categoryPath.size() <= 0) {
            id_title_path_ll.setVisibility(View.GONE);
            return;
        }
        id_title_path_ll.setVisibility(View.VISIBLE);
        CharSequence spannableStringBuilder = buildPathText(categoryPath);
        id_title_path_tv.setText(spannableStringBuilder == null ? "" : spannableStringBuilder);
        // Tapping the bar clears the breadcrumb and shows again the panel the category was picked
        // from; that panel's content is kept from the last time it opened.
        id_title_path_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllPanels();
                clearPath();
                if (level == LEVEL_FIRST) {
                    categoryTwoLayout.setVisibility(View.VISIBLE);
                } else if (level == LEVEL_SECOND) {
                    categoryThreeLayout.setVisibility(View.VISIBLE);
                } else if (level == LEVEL_THIRD) {
                    categoryFiveLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private SpannableStringBuilder buildPathText(ArrayList<String> categoryPath) {
        if (categoryPath == null || categoryPath.size() <= 0) {
            return null;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        for (int i = 0; i < categoryPath.size(); i++) {
            String path = categoryPath.get(i);
            if (StringUtil.isBlank(path))
                continue;
            // Each segment except the last gets an extra "1", and an image span puts the separator
            // drawable over that character. For example ["A", "B"] gives "A1B" with the "1" drawn
            // as the separator. Blank segments are skipped.
            if (i < categoryPath.size() - 1) {
                String pathSpace = path + "1";
                SpannableString spannableString = new SpannableString(pathSpace);
                spannableString.setSpan(new CategoryImageSpan(getContext(), R.drawable.ic_category_space, 0), spannableString.length() - 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(spannableString);
            } else {
                spannableStringBuilder.append(path);
            }
        }
        return spannableStringBuilder;
    }

    private void setPathWith(String pathItem) {
        // Replaces the breadcrumb with a single entry instead of adding to it.
        categoryPath.clear();
        categoryPath.add(pathItem);
    }

    private void setPathList(ArrayList<String> levels) {
        categoryPath.clear();
        categoryPath.addAll(levels);
    }

    private void clearPath() {
        categoryPath.clear();
    }
}
