/*
 * Lets the user pick a place on a map and returns it to the calling screen. The device is located
 * once, the camera is centred on that fix, and points of interest within 1000 metres are listed.
 * After that, every camera move that settles runs a new nearby search around the map centre. A
 * result from SearchAddrActivity, read from static AppHelper fields, replaces the list and skips
 * the next camera-driven search. Tapping a row packs its POI into a MapContentModel under the
 * "map" extra and finishes with RESULT_OK. addressList, query and firstLocate hold the state that
 * these callbacks share.
 */
package com.rs.dhb.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.overlay.PoiOverlay;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonSharePoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.orhanobut.logger.d;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.SearchMapAdapter;
import com.rs.dhb.base.app.AppHelper;
import com.rs.dhb.me.bean.AddressModel;
import com.rs.dhb.me.bean.MapContentModel;
import com.rsung.dhbplugin.common.PreferenceHelper;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CommonChooseAddrActivity extends DHBActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AMapLocationListener, AMap.OnCameraChangeListener, LocationSource, PoiSearch.OnPoiSearchListener {
    
    /**
     * Page name reported to MobclickAgent in onResume and onPause, so each start has a matching
     * end.
     */
    private static final String PAGE_NAME = "ChooseAddrActivity";
    
    /**
     * Opens the picker with request code CommonMannerAddrActivity.REQUEST_PICK_MAP, so the
     * caller's onActivityResult picks up the result. An empty managerSkey gives the light title
     * bar.
     */
    public static void start(Activity activity, String managerSkey, String managerUrl) {
        Intent intent = new Intent(activity, CommonChooseAddrActivity.class);
        intent.putExtra("manager_skey", managerSkey);
        intent.putExtra("manager_url", managerUrl);
        activity.startActivityForResult(intent, CommonMannerAddrActivity.REQUEST_PICK_MAP);
    }
    
    @BindView(R.id.id_root_ll)
    View id_root_ll;
    @BindView(R.id.rl_title)
    View rl_title;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.btn_back)
    ImageButton btn_back;
    @BindView(R.id.tv_right)
    TextView tv_right;

    private String managerSkey, managerUrl;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate so that managerSkey, which isTargetApp depends
        // on, is set from the very start of creation.
        readIntentExtras();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_choose_addr);
        ButterKnife.bind(this);
        // The MapView must get onCreate after binding and before initViews calls getMap; the
        // lifecycle overrides below pass on resume, pause, save and destroy the same way.
        mapView.onCreate(savedInstanceState);
        initViews();
        setupTitleBar();
    }
    
    private void readIntentExtras() {
        managerSkey = getIntent().getStringExtra("manager_skey");
        managerUrl = getIntent().getStringExtra("manager_url");
    }
    
    /**
     * True when no manager skey was passed, the same condition that picks the light title bar.
     */
    @Override
    protected boolean isTargetApp() {
        return StringUtil.isEmpty(managerSkey);
    }
    
    private void setupTitleBar() {
        tv_title.setText(this.getResources().getString(R.string.weizhi_b8v));
        if (StringUtil.isEmpty(managerSkey)) {
            rl_title.setBackgroundResource(R.color.title_bg);
            tv_title.setTextColor(getResources().getColor(R.color.text_black));
            tv_right.setTextColor(getResources().getColor(R.color.text_black));
            btn_back.setImageResource(R.drawable.topbar_back);
            id_root_ll.setBackgroundResource(R.color.title_bg);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * Fetched from mapView once in initViews; every camera, overlay and location call goes through
     * it.
     */
    private AMap aMap;
    @BindView(R.id.map)
    MapView mapView;
    @BindView(R.id.lay_down)
    LinearLayout layDown;
    @BindView(R.id.tv_loading)
    TextView tvLoading;
    
    @BindView(R.id.search_goods_nav)
    RelativeLayout rlSearch;
    @BindView(R.id.btn_add)
    ImageButton btnAdd;
    @BindView(R.id.btn_delete)
    ImageButton btnDelete;
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.iv_show)
    ImageView ivShow;
    @BindView(R.id.iv_location)
    ImageView ivLocation;
    @BindView(R.id.iv_local)
    ImageView ivLocal;
    @BindView(R.id.iv_down)
    ImageView ivDown;
    
    private void initViews() {
        // The dialog stays up until onPoiSearched runs or the first location attempt fails, since
        // both paths dismiss it.
        LoadingDialog.show(CommonChooseAddrActivity.this, getString(R.string.jiazaizhong_kh6));
        // The null guard makes init run only once, so listeners and the location layer are not set
        // up twice.
        if (aMap == null) {
            aMap = mapView.getMap();
            init();
        }
        
        ivDown.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        ivShow.setOnClickListener(this);
        lv.setOnItemClickListener(this);
        ivLocal.setOnClickListener(this);
        // This runs on every layout pass and lifts the location pin by half its own height. For
        // example, an 80 px icon gets a 40 px bottom margin, so its tip rather than its centre
        // sits on the map centre. The margin is set only when it changes, since setting it asks
        // for another layout pass.
        ivLocation.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            
            @Override
            public void onGlobalLayout() {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivLocation.getLayoutParams();
                if (params.bottomMargin != ivLocation.getMeasuredHeight() / 2) {
                    params.bottomMargin = ivLocation.getMeasuredHeight() / 2;
                    ivLocation.setLayoutParams(params);
                }
            }
        });
        btnAdd.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
    }
    
    /**
     * Registers this activity as the map's location source before enabling the location layer, so
     * enabling it can call activate with a listener to drive.
     */
    private void init() {
        rlSearch.setOnClickListener(this);
	    aMap.setOnCameraChangeListener(this);
		aMap.getUiSettings().setZoomControlsEnabled(false);
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.map_location));// 设置小蓝点的图标
		aMap.setLocationSource(this);// 设置定位监听
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // iv_down hides the list panel and shows iv_show; iv_show does the reverse.
        case R.id.iv_down:
            ivShow.setVisibility(View.VISIBLE);

            layDown.setVisibility(View.GONE);
            break;
        case R.id.iv_show:
            ivShow.setVisibility(View.GONE);
            layDown.setVisibility(View.VISIBLE);
            break;
        case R.id.iv_local:
            // Recentres only when a successful fix is stored. lastLocation is kept from the first
            // fix only, so this returns to that first position at zoom 16, tilt 0 and bearing 30.
            if (lastLocation != null && lastLocation.getErrorCode() == 0) { 
                aMap.moveCamera(CameraUpdateFactory
                        .newCameraPosition(new CameraPosition(new LatLng(lastLocation.getLatitude(),
                                lastLocation.getLongitude()), 16, 0, 30)));
            }
            break;
        case R.id.btn_back:
            finish();
            break;
        case R.id.search_goods_nav:
            // The chosen search result comes back in onActivityResult under REQUEST_SEARCH_ADDR.
            startActivityForResult(new Intent(getApplicationContext(), SearchAddrActivity.class), REQUEST_SEARCH_ADDR);
            break;
        case R.id.btn_add:
            // Each button steps the zoom by one level in or out.
            aMap.moveCamera(CameraUpdateFactory.zoomIn());
            break;
        case R.id.btn_delete:
            aMap.moveCamera(CameraUpdateFactory.zoomOut());
            break;
        default:
            break;
        }
    }
    
    /**
     * Private request code for the search screen, separate from REQUEST_PICK_MAP, which the caller
     * uses to start this screen.
     */
    private static final int REQUEST_SEARCH_ADDR = 1;
    
    /**
     * 定位需要的OnLocationChangedListener
     */
    private OnLocationChangedListener mListener;
    
    /**
     * 位置
     */
    private AMapLocationClient mlocationClient;
    /**
     * Set only on the first successful fix; later fixes move the blue dot but not this field.
     */
    private AMapLocation lastLocation;
    
    /** 是否第一次定位 */
    private boolean firstLocate = true;

    /**
     * The map calls this when the location layer is enabled. The listener is stored each time, but
     * a client is built and started only when none exists, and it uses high-accuracy mode.
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            d.c("gps once or more", mLocationOption.isOnceLocation() + "");
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();

        }
    }
    
    @Override
    public void onLocationChanged(AMapLocation location) {
        // A null mListener means deactivate has run, so late callbacks are ignored.
        if (mListener != null && location != null) {
            // An error code of 0 means a valid fix.
            if (location.getErrorCode() == 0) {
                mListener.onLocationChanged(location);// 显示系统小蓝点
                // Only the first valid fix stores lastLocation and sets AppHelper.currentCity,
                // which later camera searches use. It also starts the nearby search, saves the
                // city name under "city" and centres the camera; later fixes only update the blue
                // dot.
                if (firstLocate) {
                    firstLocate = false;
                    lastLocation = location;
                    AppHelper.currentCity = location.getCityCode();
                    searchPois(location.getLatitude(), location.getLongitude(), location.getCityCode());
                    PreferenceHelper.putString(CommonChooseAddrActivity.this, "city", location.getCity());
                    aMap.moveCamera(CameraUpdateFactory
                            .newCameraPosition(new CameraPosition(new LatLng(location.getLatitude(),
                                    location.getLongitude()), 16, 0, 30)));
                }
            } else {
                // On failure no search starts, so the loading dialog is dismissed here. Setting
                // firstLocate back to true lets the next valid fix still run the one-time setup.
                firstLocate = true;
                LoadingDialog.dismiss();
            }
        }
    }

    /**
     * The same list object is handed to the adapter, so the code clears and refills it in place
     * and then calls notifyDataSetChanged instead of replacing it.
     */
    private List<AddressModel> addressList = new ArrayList<>();
    
    /**
     * On a search result the camera is zoomed to the top item without a second nearby search.
     * Setting searchOnCameraChange to false makes the next onCameraChangeFinish skip searching, so the
     * search results stay in the list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SEARCH_ADDR) {
            searchOnCameraChange = false;
            // A non-empty list means the adapter already exists, because the adapter is created
            // right after the list is first filled.
            if (addressList != null && addressList.size() > 0) {
                addressList.clear();
                searchAdapter.notifyDataSetChanged();
            }
            PoiItem topPoi = AppHelper.topPoiItem;
            addressList.addAll(AppHelper.addressList);

            if (addressList != null && addressList.size() > 0) {
                
                // Only the top POI goes on the overlay, so the camera fits to that single place.
                List<PoiItem> poiItems = new ArrayList<>();
                poiItems.add(topPoi);
                showPoiOverlay(poiItems);
                
                if (searchAdapter == null) {
                    searchAdapter = new SearchMapAdapter(addressList, this.getApplicationContext());
                    lv.setAdapter(searchAdapter);
                    lv.setVisibility(View.VISIBLE);
                    tvLoading.setVisibility(View.GONE);
                } else {
                    searchAdapter.notifyDataSetChanged();
                }
                
                // Reopens the list panel even if the user had collapsed it.
                layDown.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * Stops and destroys the client, then nulls it so a later activate builds a fresh one.
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        
        }
        mlocationClient = null;
    }
    
    /**
     * Holds the most recent query; onPoiSearched keeps only results whose query equals it.
     */
    private PoiSearch.Query query;
    private SearchMapAdapter searchAdapter;

    @Override
    public void onPoiItemSearched(PoiItem item, int resultCode) {

    }

    @Override
    public void onPoiSearched(PoiResult result, int resultCode) {
        // Dismissed first so the dialog closes whether or not the result is usable.
        LoadingDialog.dismiss();
        List<PoiItem> poiItems = result != null ? result.getPois() : null;
        if (poiItems == null) {
            Log.e("onPoiSearched-0", "null");
        } else {
            Log.e("onPoiSearched-0", "size:" + poiItems.size());
        }
        if (poiItems != null && poiItems.size() > 0) {
            Log.e("onPoiSearched-1", "size: " + poiItems.size() + ", snippet" + poiItems.get(0).getSnippet()
                    + ", title" + poiItems.get(0).getTitle() + ", " + resultCode);
        }
        // The second argument is the search result code; 1000 means success.
        if (resultCode == AMapException.CODE_AMAP_SUCCESS && result != null && result.getQuery() != null) {// 搜索poi的结果
            // Each camera move issues a new query, so a result whose query does not equal the
            // latest one is dropped.
            if (result.getQuery().equals(query)) {// 是否是同一条
                
                // As in onActivityResult, a non-empty list implies the adapter exists.
                if (addressList != null && addressList.size() > 0) {
                    addressList.clear();
                    searchAdapter.notifyDataSetChanged();
                }
                
                poiItems = result.getPois();
                if (poiItems != null && poiItems.size() > 0) {
                    
                    for (PoiItem poi : poiItems) {
                        AddressModel addressModel = new AddressModel();
                        String detailAddr;
                        if(!poi.getProvinceName().equals(poi.getCityName()))
                          detailAddr = poi.getSnippet() + poi.getTitle();
                        else{
                            detailAddr = poi.getSnippet() + poi.getTitle();
                        }
                        // The detail address is the snippet followed directly by the title, with
                        // no separator.
                        addressModel.setDetailAddr(detailAddr);
                        addressModel.setSimpleAddr(poi.getTitle());
                        addressModel.setPoiItem(poi);
                        addressList.add(addressModel);
                        
                    }
                    
                    // The first usable result creates the adapter, shows the list and hides the
                    // loading text; later results only refresh it.
                    if (searchAdapter == null) {
                        Log.e("onPoiSearched-2", "addressModels:" + addressList.size() + ", " + addressList.get(0).getAddress()); 
                        searchAdapter = new SearchMapAdapter(addressList, this.getApplicationContext());
                        lv.setAdapter(searchAdapter);
                        lv.setVisibility(View.VISIBLE);
                        tvLoading.setVisibility(View.GONE);
                    } else {
                        Log.e("onPoiSearched-3", "adapter null");
                        searchAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
    
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are AddressModel objects built in onPoiSearched or copied from
        // AppHelper.addressList, each carrying its PoiItem.
        AddressModel addressModel = (AddressModel) parent.getAdapter().getItem(position);
        
        PoiItem poi = addressModel.getPoiItem();

        MapContentModel mapContent = new MapContentModel();
        mapContent.setCityId(poi.getCityCode());
        // The district id takes the POI's adCode; CommonMannerAddrActivity later cuts it into
        // two-digit province, city and district codes.
        mapContent.setDistrictId(poi.getAdCode());
        mapContent.setLatitude(poi.getLatLonPoint().getLatitude());
        mapContent.setLongitude(poi.getLatLonPoint().getLongitude());
        mapContent.setDetailAddr(addressModel.getDetailAddr());
        mapContent.setSimpleAddr(addressModel.getSimpleAddr());
        mapContent.setProvice(poi.getProvinceName());
        mapContent.setCity(poi.getCityName());
        mapContent.setDistrict(poi.getAdName());
        // Joins the names with single spaces, giving the form "province city district".
        mapContent.setMerge_address(mapContent.getProvice()+" "+mapContent.getCity()+" "+mapContent.getDistrict());
        System.out.println("poiItem.getAdName()"+poi.getAdName()+
                "poiItem.getBusinessArea()"+poi.getBusinessArea()+
                "poiItem.getDirection()"+poi.getDirection()+
                "poiItem.getParkingType()"+poi.getParkingType()+
                "poiItem.getTypeDes()"+poi.getTypeDes()+
                "poiItem.getWebsite()"+poi.getWebsite());
        
        // The caller reads this model from the "map" extra in its onActivityResult.
        Intent intent = new Intent();
        intent.putExtra("map", mapContent);
        setResult(RESULT_OK, intent);
        finish();
        
        
    }
    
    /**
     * 清空地图并将视野缩放到这些POI的范围
     */
    private void showPoiOverlay(List<PoiItem> poiItems) {
        // Clearing removes earlier markers, including the location layer's drawn items, before the
        // new POIs are framed by zoomToSpan.
        aMap.clear();

        PoiOverlay poiOverlay = new PoiOverlay(aMap, poiItems);
        poiOverlay.removeFromMap();

        poiOverlay.zoomToSpan();
    }
    
    @Override
	public void onCameraChange(CameraPosition cameraPosition) {

	}
    
    /**
     * True except for the one camera change that follows a search result.
     */
    private boolean searchOnCameraChange = true;

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
	    
	    // Searches around the settled map centre within the city code saved at the first fix.
	    if (searchOnCameraChange && cameraPosition != null) {
	    	LatLng centerLatLng = cameraPosition.target;
	    	
	    	searchPois(centerLatLng.latitude, centerLatLng.longitude, AppHelper.currentCity);
		}
	    
	    // Reset after every call, so only a single camera change is skipped.
	    searchOnCameraChange = true;
	}
	
	/**
	 * Builds a new query with an empty keyword and type, limited to the city code, asking for the
	 * first page of up to 20 items. Storing it in query before the asynchronous search lets
	 * onPoiSearched tell this search's result from older ones.
	 */
	private void searchPois(double latitude, double longitude, String cityCode) {
	    
	    Log.e("updateLocation", "cityCode: "+ cityCode);
	    // 附近信息
        query = new PoiSearch.Query("", "", cityCode);
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);// 设置查第一页
        
        PoiSearch poiSearch = new PoiSearch(CommonChooseAddrActivity.this, query);
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonSharePoint(latitude, longitude, null), 1000));// 设置搜索区域为以该点为圆心，其周围1000米范围
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
        
	}
	
}
