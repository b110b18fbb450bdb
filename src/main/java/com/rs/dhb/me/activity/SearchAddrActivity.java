/*
 * Runs an asynchronous AMap POI search for the typed keyword in AppHelper.currentCity. search
 * builds and remembers the query. onPoiSearched accepts only the reply to that latest query, turns
 * each POI into an AddressModel and finishes. The result intent carries no data, so callers read
 * the static AppHelper fields after RESULT_OK.
 */
package com.rs.dhb.me.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppHelper;
import com.rs.dhb.me.bean.AddressModel;
import com.rsung.dhbplugin.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 按关键字在当前城市搜地点: 结果放进 AppHelper.addressList，第一条放进 AppHelper.topPoiItem，然后返回 RESULT_OK
 */
public class SearchAddrActivity extends DHBActivity implements PoiSearch.OnPoiSearchListener {

    private EditText etKeyword;
    /**
     * Latest query sent. Replies carrying any other query object are dropped, so only the newest
     * search can finish the activity.
     */
    private PoiSearch.Query query;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_addr);
        etKeyword = findViewById(R.id.et_search_addr);
        findViewById(R.id.btn_search_addr).setOnClickListener(v -> search());
    }

    private void search() {
        String keyword = etKeyword.getText().toString().trim();
        // Blank or whitespace-only input sends no request.
        if (keyword.isEmpty()) {
            return;
        }
        query = new PoiSearch.Query(keyword, "", AppHelper.currentCity);
        // Only page 0 with up to 20 results is requested, and no further pages are fetched.
        query.setPageSize(20);
        query.setPageNum(0);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Compares object identity. Example: search "A", then "B" before A replies; A's reply
        // carries the older query object and is ignored.
        if (rCode != AMapException.CODE_AMAP_SUCCESS || result.getQuery() != query) {
            return;
        }
        List<PoiItem> pois = result.getPois();
        if (pois.isEmpty()) {
            ToastUtil.show(this, getString(R.string.string_search_addr_empty));
            return;
        }
        List<AddressModel> list = new ArrayList<>();
        for (PoiItem poi : pois) {
            AddressModel model = new AddressModel();
            // Snippet and title are joined with no separator. Example: snippet "X Road" and title
            // "Y Mall" give "X RoadY Mall".
            model.setDetailAddr(poi.getSnippet() + poi.getTitle());
            model.setSimpleAddr(poi.getTitle());
            model.setPoiItem(poi);
            list.add(model);
        }
        AppHelper.addressList = list;
        // Same POI as the first entry of addressList.
        AppHelper.topPoiItem = pois.get(0);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int rCode) {
    }
}
