/*
 * A base fragment that hosts a subclass-supplied X5 WebView, loads its start URL and lets the page
 * drive native screens. initViews creates the view, configures it and loads getStartUrl(), then
 * builds the load-error dialog and the picture-source dialog. Page file choosers go through
 * pictureDialog to the gallery or camera. onActivityResult hands the picked URI to whichever
 * pending upload callback is set. JavaScript calls on the "android" bridge are posted to
 * mainHandler and reach dispatchAction, which reads a JSON {type, data} message and opens the
 * matching activity. Subclasses supply the view, the start URL, asset mapping and page-start and
 * load-error hooks.
 */
package com.rs.dhb.base.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.callback.ResultCallback;
import com.rs.dhb.base.app.AppHelper;
import com.rs.dhb.provider.FileProviderUtils;
import com.rs.dhb.network.http.HttpClient;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.activity.GoodsListActivity;
import com.rs.dhb.goods.activity.NewGoodsDetailActivity;
import com.rs.dhb.goods.activity.ScanNewActivity;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.login.activity.ChoiseProviderActivity;
import com.rs.dhb.login.activity.RegistH5Activity;
import com.rs.dhb.me.activity.ADActivity;
import com.rs.dhb.me.activity.DiscountActivity;
import com.rs.dhb.message.activity.DetailMessageActivity;
import com.rs.dhb.message.activity.DetailSingleMessageActivity;
import com.rs.dhb.promotion.activity.ComboDetailActivity;
import com.rs.dhb.promotion.activity.ComboListActivity;
import com.rs.dhb.quickbuy.activity.QuickBuyActivity;
import com.rs.dhb.sale.activity.FullDiscountDetailActivity;
import com.rs.dhb.sale.activity.SaleDetailActivity;
import com.rs.dhb.sale.activity.SaleListActivity;
import com.rs.dhb.search.activity.SearchActivity;
import com.rs.dhb.shoppingcar.activity.NewCartActivity;
import com.rs.dhb.view.PictureChoiseDialog;
import com.rsung.dhbplugin.file.FileHelper;
import com.rsung.dhbplugin.text.StringUtil;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CacheWebViewFragment extends DHBFragment {

    /**
     * Returned by createWebView(); every other member reaches the page through this field once
     * initViews has run.
     */
    private WebView webView;
    /**
     * Pending callback from the single-URI openFileChooser overloads; deliverFileResult answers it
     * once and then clears it.
     */
    private ValueCallback<Uri> uploadCallback;
    /**
     * Pending callback from onShowFileChooser, which takes an array of URIs; it is answered and
     * cleared the same way as uploadCallback.
     */
    private ValueCallback<Uri[]> fileChooserCallback;


    // 相机的请求码
    private final int cameraRequestCode = 1;
    // 相册的请求码
    private final int albumRequestCode = 2;
    // 文件
    private final int fileRequestCode = 3;

    /**
     * Absolute path of the file the camera is told to write, set on each openCamera call.
     */
    private String cameraImagePath = "";
    // 拍照的URI
    private Uri photoUri;

    /**
     * Shown by every file-chooser entry point; its gallery and camera buttons start the activities
     * whose results feed deliverFileResult.
     */
    private PictureChoiseDialog pictureDialog;

    /**
     * Built once in initErrorView; its confirm button finishes the host activity.
     */
    private Dialog loadErrorDialog;

    public boolean stateFlag = false;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    /**
     * createWebView must run before setupWebView, which reads webView at once. Page callbacks come
     * after loadUrl returns, so the error and picture dialogs exist by the time those callbacks
     * can use them.
     */
    public void initViews() {
        webView = createWebView();
        setupWebView();
        initErrorView();
        initPictureDialog();
    }

    /**
     * 对象创建
     */
    private void initPictureDialog() {
        // Gallery and camera clicks map to the two request codes that onActivityResult later tells
        // apart.
        pictureDialog = new PictureChoiseDialog(getActivity(), R.style.Translucent_NoTitle, new ResultCallback() {
            @Override
            public void callBack(int id, Object obj) {
                switch (id) {
                    case R.id.pic_choise_btn_tk://相册
                        openGallery();
                        break;
                    case R.id.pic_choise_btn_xj://拍照
                        openCamera();
                        break;
                }
            }
        });
        pictureDialog.setCancelable(false);
        // A cancelled dialog answers any pending chooser with null, so the page stops waiting for
        // a file.
        pictureDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                deliverFileResult(null);
            }
        });
    }

    /**
     * 初始化加载失败的布局
     */
    private void initErrorView() {
        LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_load_error, null);
        TextView textView = linearLayout.findViewById(R.id.loadError_confirm_tv);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        loadErrorDialog = new Dialog(getActivity(), R.style.Translucent_NoTitle);
        loadErrorDialog.setContentView(linearLayout);
    }

    /**
     * 显示加载失败的布局
     */
    private void showLoadError() {
        // The dialog is shown first and the subclass hook runs after it, both from onPageFinished
        // with no network or from a "dhbError" bridge message.
        loadErrorDialog.show();
        onLoadError();
    }


    /**
     * 打开相册
     */
    protected void openGallery() {
        // Results come back under albumRequestCode, and onActivityResult reads the picked image
        // from the result Intent's data.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, albumRequestCode);
    }

    /**
     * 打开相机
     */
    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A millisecond timestamp names the file, so each shot gets its own JPEG under the
        // bxt_image folder of external storage. If the folder is missing, mkdirs creates it.
        File file = new File(Environment.getExternalStorageDirectory() + "/bxt_image/", System.currentTimeMillis() + ".jpg");
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        } else if (file.exists()) {
            file.delete();
        }
        cameraImagePath = file.getPath();
        // The content URI is kept in photoUri because the camera writes to this URI and
        // onActivityResult passes photoUri on rather than reading the result Intent.
        photoUri = FileProviderUtils.getUriForFile(getContext(), file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, cameraRequestCode);
    }


    private void setupWebView() {
        // Remote debugging of web contents is turned on only when the logger flag is set and the
        // device is KitKat or later.
        if (com.orhanobut.logger.d.a && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(0);
        }
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 开启本地DOM存储
        webSettings.setDomStorageEnabled(true);
        // 开启Application H5 Caches功能
        webSettings.setAppCachePath(
                Objects.requireNonNull(getContext()).getFilesDir().getAbsolutePath() + "/cache/");
        // 20971520 bytes is 20 × 1024 × 1024, a 20 MB cap for the application cache under the
        // files/cache/ folder.
        webSettings.setAppCacheMaxSize(20971520L);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Page scripts reach JsBridge as window.android, e.g. android.jumpTo(json).
        this.webView.addJavascriptInterface(new JsBridge(), "android");

        this.webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A null URL returns false, leaving the load to the WebView.
                if (url == null) return false;

                try {
                    // These schemes are handed to the system as ACTION_VIEW. If no app can open
                    // one, startActivity throws, and the catch still returns true, so the WebView
                    // never tries to load it.
                    if (url.startsWith("weixin://") //微信
                            || url.startsWith("alipays://") //支付宝
                            || url.startsWith("mailto:") //邮件
                            || url.startsWith("tel:")//电话
                            || url.startsWith("dianping://"))//大众点评
                    {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    return true;
                }

                // Every other URL is loaded again by the view with a Referer header set to
                // C.WeChatPayUrl. Returning true tells the WebView the app has taken over the
                // navigation.
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", C.WeChatPayUrl);
                view.loadUrl(url, extraHeaders);

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e("webViewLog", "onPageFinished: ");
                // Checked after every page finish. With no network the error dialog opens and
                // onLoadError runs.
                if (!HttpClient.isNetworkConnected(getActivity())) {
                    showLoadError();
                }
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                // Posted rather than called directly, so the subclass hook runs on mainHandler's
                // thread after this callback returns.
                mainHandler.post(CacheWebViewFragment.this::onPageStart);
                super.onPageStarted(webView, url, favicon);
                Log.e("webViewLog", "onPageStarted: ");
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // A non-null result replaces the network response with a local asset. Null lets
                // the WebView fetch normally.
                WebResourceResponse response = loadAssetResponse(url);
                if (response != null) {
                    return response;
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest webResourceRequest) {
                // Both request-object overloads reduce to the URL string so that all interception
                // goes through one code path.
                String url = webResourceRequest.getUrl().toString();
                return shouldInterceptRequest(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request, Bundle extras) {
                String url = request.getUrl().toString();
                return shouldInterceptRequest(view, url);
            }

            private WebResourceResponse loadAssetResponse(String url) {
                if (StringUtil.isEmpty(url)) {
                    return null;
                }
                // Only URLs containing this chunk file name are served locally. mapAssetPath turns
                // the request URL into a path inside the app's assets.
                if (url.contains("commons.818c0fce.chunk.js")) {
                    InputStream inputStream = null;
                    try {
                        inputStream = getContext().getApplicationContext().getAssets().open(mapAssetPath(url, "commons.818c0fce.chunk.js"));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The MIME type comes from the text after the last dot, e.g.
                    // ".../commons.818c0fce.chunk.js" gives "js". An empty extension returns null
                    // and falls back to the network.
                    String extension = url.substring(url.lastIndexOf(".") + 1);
                    if (StringUtil.isEmpty(extension)) {
                        return null;
                    }
                    FileHelper.MIME mime = FileHelper.MIME.valueOf(extension);
                    return new WebResourceResponse(mime.name, "utf-8", inputStream);
                }

                return null;
            }


            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                int statusCode = errorResponse.getStatusCode();
            }
        });

        this.webView.setWebChromeClient(new WebChromeClient() {

            @Override
            @SuppressLint("NewApi")
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                try {
                    // A still-pending earlier callback is answered with null before being
                    // replaced, because each callback must receive a value before another chooser
                    // can open.
                    if (fileChooserCallback != null) {
                        fileChooserCallback.onReceiveValue(null);
                    }
                    fileChooserCallback = filePathCallback;
                    pictureDialog.show();
                } catch (Exception e) {
                }
                // Returning true tells the WebView the app will answer filePathCallback later,
                // through deliverFileResult.
                return true;
            }

            // This and the next two overloads serve older single-URI file pickers. Each one stores
            // the callback and shows the same picture dialog.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                uploadCallback = valueCallback;
                pictureDialog.show();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                uploadCallback = valueCallback;
                pictureDialog.show();
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                uploadCallback = valueCallback;
                pictureDialog.show();
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if (title.contains("404") || title.contains("500") || title.contains("Error")) {
                    }
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                com.orhanobut.logger.d.a("onConsoleMessage：now-----------------" + AppHelper.skey + "-------------------------");
                com.orhanobut.logger.d.a("onConsoleMessage:" + consoleMessage.message() + " level:" + consoleMessage.messageLevel());
                return super.onConsoleMessage(consoleMessage);
            }
        });


        // Loading starts here, so getStartUrl must already return a usable URL during
        // onViewCreated.
        this.webView.loadUrl(getStartUrl());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery result needs both RESULT_OK and a data Intent. The camera result needs only
        // RESULT_OK, since the image is already at photoUri. Other request codes, such as 0 from
        // openGoodsDetail, go only to super.
        if (requestCode == albumRequestCode) {
            deliverFileResult(resultCode == Activity.RESULT_OK && data != null ? data.getData() : null);
        } else if (requestCode == cameraRequestCode) {
            deliverFileResult(resultCode == Activity.RESULT_OK ? photoUri : null);
        }
    }

    /**
     * Null signals cancel. A URI is passed bare to the legacy callback or wrapped in a one-element
     * array for the newer one. Both callbacks are cleared so that each is answered at most once.
     */
    private void deliverFileResult(Uri resultUri) {
        if (uploadCallback != null) {
            uploadCallback.onReceiveValue(resultUri);
            uploadCallback = null;
        }
        if (fileChooserCallback != null) {
            fileChooserCallback.onReceiveValue(resultUri == null ? null : new Uri[]{resultUri});
            fileChooserCallback = null;
        }
    }


    /**
     * Builds a javascript: call with the param in single quotes, e.g. funcName "setTheme" and
     * param "dark" give javascript:setTheme('dark'). Any return value goes to onJsResult, which
     * ignores it.
     */
    public void callJavascript(String funcName, String param) {
        this.webView.evaluateJavascript("javascript:" + funcName + "('" + param + "')",
                CacheWebViewFragment::onJsResult);
    }

    private static void onJsResult(String result) {
    }

    public abstract void onLoadError();

    public abstract String getStartUrl();

    public abstract WebView createWebView();

    /**
     * Created without a Looper, so it posts to the looper of the thread that constructs the
     * fragment. Bridge calls and page-start notices are posted here.
     */
    private Handler mainHandler = new Handler();

    public void openGoodsDetail(String goodsItemId) {
        Intent intent = new Intent(getActivity(), NewGoodsDetailActivity.class);
        intent.putExtra("goodsItemId", goodsItemId);
        // Request code 0 falls through onActivityResult here, which acts only on the camera and
        // album codes.
        AppHelper.startFragmentForResult(intent, this, 0);
    }

    public void openMessageDetail(String titleStr, String publicType) {
        Intent intent = new Intent(getActivity(), DetailMessageActivity.class);
        intent.putExtra("a", publicType);
        intent.putExtra("title", titleStr);
        AppHelper.startActivitySlideInRight(intent, getActivity());
    }

    public void openQuickBuy() {
        Intent intent = new Intent(getActivity(), QuickBuyActivity.class);
        intent.putExtra("type", 0);
        startActivity(intent);
    }


    /**
     * Only non-empty arguments become extras. brand_id is stored under "brand" and goods_type
     * under "tag_id". With all arguments null the list opens with no filters.
     */
    public void openGoodsList(String title, String full_gift_id, String category_id, String brand_id, String goods_type) {
        Intent intent = new Intent(getActivity(), GoodsListActivity.class);
        if (!StringUtil.isEmpty(full_gift_id)){
            intent.putExtra("full_gift_id", full_gift_id);//满赠id
        }
        if (!StringUtil.isEmpty(title)){
            intent.putExtra("title", title);
        }
        if (!StringUtil.isEmpty(category_id)){
            intent.putExtra("category_id", category_id);//分类id
        }
        if (!StringUtil.isEmpty(brand_id)){
            intent.putExtra("brand", brand_id);
        }
        if (!StringUtil.isEmpty(goods_type)){
            intent.putExtra("tag_id", goods_type);
        }
        startActivity(intent);
    }


    public void openCouponDiscount() {
        Intent intent = new Intent(getActivity(), DiscountActivity.class);
        intent.putExtra("DISCOUNT_ACTION", 2);
        intent.putExtra("DISCOUNT_HIDE_RIGHT", false);
        startActivity(intent);
    }

    public void openSaleList() {
        Intent intent = new Intent(getActivity(), SaleListActivity.class);
        startActivity(intent);
    }


    public void openSaleDetail(String promotion_id) {
        Intent intent = new Intent(getActivity(), SaleDetailActivity.class);
        intent.putExtra("promotion_id", promotion_id);
        AppHelper.startActivitySlideInRight(intent, getActivity());
    }

    public void openComboList() {
        final Intent intent = new Intent(getActivity(), ComboListActivity.class);
        AppHelper.startActivitySlideInRight(intent, getActivity());
    }


    public void openComboDetail(String package_id) {
        final Intent intent = new Intent(getActivity(), ComboDetailActivity.class);
        intent.putExtra("package_id", package_id);
        AppHelper.startActivitySlideInRight(intent, getActivity());
    }

    public void openFullDiscountDetail(String promotion_id) {
        Intent intent = new Intent(getActivity(), FullDiscountDetailActivity.class);
        intent.putExtra("promotion_id", promotion_id);
        AppHelper.startActivitySlideInRight(intent, getActivity());
    }


    public void openSearch() {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        startActivity(intent);
    }

    public void openSingleMessage(String id, String public_type) {
        Intent intent = new Intent(getActivity(), DetailSingleMessageActivity.class);
        intent.putExtra("detailItem", id);
        if (!StringUtil.isEmpty(public_type)){
            intent.putExtra("type", public_type);//公告类型custom 自定义系统system 系统
        }
        AppHelper.startActivitySlideInRight(intent, getActivity());
    }

    /**
     * Any parse or launch failure, such as no app for the URI, is swallowed and nothing opens.
     */
    public void openExternalUrl(String weburl) {
        try {
            Uri uri = Uri.parse(weburl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    public void openAd(String url) {
        Intent intent = new Intent(getActivity(), ADActivity.class);
        intent.putExtra("adUrl", url);
        startActivity(intent);
    }

    private void openSuitList() {
        final Intent intent = new Intent(getActivity(), ComboListActivity.class);
        AppHelper.startActivitySlideInRight(intent, getActivity());
    }

    public void openRegisterH5() {
        final Intent intent = new Intent(getActivity(), RegistH5Activity.class);
        // Started through the activity with HomeActivity's register request code, so the result
        // goes to the activity, not this fragment.
        AppHelper.startActivityForResultSlide(intent, getActivity(), HomeActivity.REQUEST_CODE_REGISTER);
    }

    public void openContainer() {
        Intent intent = new Intent(getActivity(), ContainerActivity.class);
        AppHelper.startActivitySlideInRight(intent, getActivity());
    }

    public void openSupplierChoice() {
        Intent intent = new Intent(getActivity(), ChoiseProviderActivity.class);
        intent.putExtra("isfirst", false);
        AppHelper.startActivitySlideInRight(intent, getActivity());
    }

    private void openScanner() {
        final Intent intent = new Intent(getActivity(), ScanNewActivity.class);
        // Request code 201 is not matched in onActivityResult, so the scan result reaches only
        // super.
        startActivityForResult(intent, 201);
    }

    private void openCart() {
        final Intent intent = new Intent(getActivity(), NewCartActivity.class);
        AppHelper.startActivitySlideInRight(intent, getActivity());
    }

    /**
     * Expects {"type": ..., "data": {...}}. Unknown types do nothing. Cases that read fields from
     * data throw NullPointerException when data is absent, and the catch below ends them quietly.
     * goods_list instead checks for null and opens unfiltered.
     */
    public void dispatchAction(String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            String action = jsonObject.optString("type");
            JSONObject data = jsonObject.optJSONObject("data");
            switch (action) {
                case "coupon":  //跳转优惠券列表页
                    openCouponDiscount();
                    break;
                case "quick_buy": //快速采购
                    openQuickBuy();
                    break;
                case "goods_details":  //商品详情
                    openGoodsDetail(data.optString("id"));
                    break;
                case "message_sys_list":  //系统公告列表
                    String is_affiche = data.optString("is_affiche");
                    // Only the exact string "T" selects "custom". A missing or other value gives
                    // "system", e.g. {"is_affiche":"T","title":"News"} opens the message detail
                    // titled "News" as custom.
                    String pubType = "T".equals(is_affiche) ? "custom" : "system";
                    openMessageDetail(data.optString("title"), pubType);//public_type custom, system
                    break;
                case "goods_list": //商品列表
                    if (data == null) {
                        openGoodsList(null, null, null, null, null);
                    } else {
                        openGoodsList(data.optString("title"), //title
                                data.optString("full_gift_id"), // 满赠id
                                data.optString("category_id"), //分类id
                                data.optString("brand_id"), //品牌id
                                data.optString("goods_type"));
                    }
                    break;
                case "sale_details":  //优惠详情
                    openSaleDetail(data.optString("id"));
                    break;
                case "full_details": //满返详情
                    openFullDiscountDetail(data.optString("id"));
                    break;
                case "sale_list":  //优惠列表
                    openSaleList();
                    break;
                case "package_list": //套餐列表
                    openComboList();
                    break;
                case "package_details": //套餐详情
                    openComboDetail(data.optString("id"));
                    break;
                case "cart": //购物车
                    openCart();
                    break;
                case "search": //搜索
                    openSearch();
                    break;
                case "message": //消息
                    openContainer();
                    break;
                case "message_web": //webview消息
                    String messageAction = data.optString("action");
                    String id = data.optString("ids");
                    // Only the action "msgAfficheContent" maps to "custom"; anything else,
                    // including a missing action, maps to "system".
                    String messageType = "msgAfficheContent".equals(messageAction) ? "custom" : "system";
                    openSingleMessage(id, messageType);
                    break;
                case "goods_scan":  //商品扫码
                    // The scanner opens from the permission callback, after the permission request
                    // has run.
                    requestCameraPermission(this::onGoodsScanResult);
                    break;
                case "supplier_list": //供应商列表
                    openSupplierChoice();
                    break;
                case "chain": //外链
                    String url = data.optString("url");
                    openExternalUrl(url);
                    break;
                case "sansudai":
                    String ad_url = data.optString("request_url");
                    openAd(ad_url);
                    break;
                case "dhbError":
                    showLoadError();
                    break;
                case "suit": //套装
                    openSuitList();
                    break;
            }
        } catch (JSONException | NullPointerException e) {
            // 不是 JSON, 或要数据的跳转没带 data
            e.printStackTrace();
        }
    }

    /**
     * Exposed to page JavaScript as "android". Each public method posts to mainHandler, so the
     * fragment's handlers run there and not on the thread that calls into the bridge.
     */
    private class JsBridge {
        private void dispatchJump(String param) {
            dispatchAction(param);
        }

        @JavascriptInterface
        public void jumpTo(final String param) {
            mainHandler.post(() -> dispatchJump(param));
        }

        private void dispatchAddCart(String param) {
            onAddCart(param);
        }

        @JavascriptInterface
        public void addCart(final String param) {
            mainHandler.post(() -> dispatchAddCart(param));
        }

        @JavascriptInterface
        public void loginOut() {
            Log.i("CacheWebViewFragment", "--->>>CacheWebViewFragment loginOut");
            mainHandler.post(() -> dispatchLoginOut());
        }

        private void dispatchLoginOut() {
            onLoginOut();
        }


        private void dispatchPostTheme(String param) {
            onPostTheme(param);
        }


        @JavascriptInterface
        public void postTheme(final String param) {
            mainHandler.post(() -> dispatchPostTheme(param));
        }

    }

    /**
     * The boolean passed to this callback is ignored; the scanner opens in every case.
     */
    private void onGoodsScanResult(boolean result) {
        openScanner();
    }


    /**
     * Left empty here; a subclass overrides it to handle addCart messages from the page.
     */
    public void onAddCart(String param) {
    }

    /**
     * Logs out only when the host activity is a DHBActivity. Under any other host the call does
     * nothing.
     */
    public void onLoginOut() {
        if (getActivity() instanceof DHBActivity) {
            ((DHBActivity) getActivity()).logout();
        }
    }

    public void onPostTheme(String param) {
    }

    /**
     * Given the request URL and the matched file name, returns the path to open from the app's
     * assets.
     */
    public abstract String mapAssetPath(String url, String filename);

    @SuppressLint("SetJavaScriptEnabled")
    public abstract void onPageStart();


}
