/*
 * Turns saved theme settings into overrides for the skin-support library. loadTheme reads the
 * theme id and two colours from preferences. An id of zero or less gets only the generated
 * gradient drawables and colours. A positive id also maps bundled drawable ids to image files
 * under skinImagesDir/<id>-<density>/, using files already unpacked or downloading
 * <id>-<density>.zip first. The download path compares the zip's MD5 with the last stored hash,
 * unzips on an IO thread and reapplies on the main thread. The static themeType must be set before
 * any path is built, since getThemeDirName reads it.
 */
package com.rs.dhb.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;

import com.netease.nim.uikit.common.util.file.AttachmentStore;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppHelper;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.C;
import com.rs.dhb.config.FileDirs;
import com.rs.dhb.home.model.SkinSelectDrawable;
import com.rs.dhb.permissions.Permission;
import com.rsung.dhbplugin.common.NetworkHelper;
import com.rsung.dhbplugin.common.PreferenceHelper;
import com.rsung.dhbplugin.file.FileHelper;
import com.rsung.dhbplugin.text.StringUtil;
import com.tencent.smtt.utils.Md5Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import skin.support.content.res.SkinCompatResources;
import skin.support.content.res.SkinCompatUserThemeManager;
import skin.support.widget.SkinCompatHelper;

/**
 * Holds the single theme state: the gradient and stroke drawables built from the saved colours,
 * plus the file-backed icon overrides registered with the skin library. Only one instance exists,
 * created by loadTheme; getInstance loads the saved theme when none has loaded yet.
 */
public class SkinThemeManager {

    /**
     * Created by loadTheme on first use and reused after that, so colours and both maps carry over
     * from one load to the next.
     */
    private static SkinThemeManager sInstance;


    //动态绘制
    public static final String KEY_CORNER_RECT_BG = "corner_rect_bg";   //四个角带有弧度的矩形

    /**
     * These keys index drawables, and createDrawables fills an entry for every KEY_ constant
     * except KEY_SKIN_SELECTED_GRAY_ORG.
     */
    public static final String KEY_RECT_BG = "rect_bg";                 //矩形背景 左右颜色渐变
    public static final String KEY_RECT_BG_SCREEN_WIDTH = "rect_bg_screen_width";

    public static final String KEY_SKIN_BIG_CORNER_RECT = "skin_big_corner_rect";

    public static final String KEY_ROUND_RECT_BG = "round_rect_bg";     //圆角渐变背景

    public static final String KEY_SKIN_STROKE_ROUND_RECT = "skin_stroke_round_rect";//圆角 空心

    public static final String KEY_SKIN_LEFT_ROUND_RECT = "skin_left_round_rect";//左侧圆角 右侧直角

    public static final String KEY_SKIN_RIGHT_BOTTOM_ROUND_RECT = "skin_right_bottom_round_rect";//右下角带角的

    public static final String KEY_SKIN_BOTTOM_ROUND_RECT = "skin_bottom_round_rect";//底部带圆角的

    public static final String KEY_SKIN_STROKE_RECT = "skin_stroke_rect";//空心的矩形

    /**
     * Indexes selectDrawables rather than drawables.
     */
    public static final String KEY_SKIN_SELECTED_GRAY_ORG = "skin_selected_gray_org"; //灰 选中变橙色


    /**
     * Theme id used in directory and zip names. It starts at 1, and loadTheme overwrites it only
     * when the saved id is positive, so a zero or negative saved id leaves the previous value in
     * place.
     */
    private static int themeType = 1;

    /**
     * Each createDrawables call replaces the entries under the same keys, while views already
     * holding an old Drawable keep its old colours.
     */
    public Map<String, Drawable> drawables = new HashMap<>();

    public Map<String, SkinSelectDrawable> selectDrawables = new HashMap<>();

    //默认主题色
    private String textColor = "#444444";
    /**
     * setThemeColors replaces this with the saved start colour, and it is used for strokes and the
     * skin_logo colour.
     */
    private String mainColor = "#fe4600";
    private String transparentColor = "#00000000";
    private String grayColor = "#888888";
    /**
     * Initialised from mainColor, which works only because mainColor is declared above, so it
     * starts as #fe4600.
     */
    private String startColor = mainColor;
    private String endColor = "#FE9A70";
    private static final String THEME_TYPE_KEY = "APP_THEME_TYPE";
    private static final String THEME_COLOR_START_KEY = "APP_THEME_COLOR_START";
    private static final String THEME_COLOR_END_KEY = "APP_THEME_END";
    private static final String SKIN_IMAGES_SUFFIX = "/skin_images/";
    /**
     * Computed once when the class loads, and every image path is this prefix plus a path from the
     * get...ImageDir helpers.
     */
    private static final String innerImageDir = FileDirs.getInnerImageDir();
    private static final String skinImagesDir = innerImageDir + SKIN_IMAGES_SUFFIX;

    /**
     * @param themeUrl 为"app"时使用本地已解压的主题, 否则下载主题包
     *                 <p/>
     *                 主题包为zip文件 格式要为: 主题id-屏幕密度等级 例如:2-3.zip(id=2，屏幕密度等级=3)
     */
    public static SkinThemeManager loadTheme(String themeUrl) {

        //读取配置
        int themType = PreferenceHelper.getInt(DhbApplication.appContext, THEME_TYPE_KEY);

        // The instance is made before the theme-id check, so both branches return a non-null
        // object.
        if (sInstance == null) {
            sInstance = new SkinThemeManager();
        }
        // Saved colours that are null or lack a # leave the current values in place.
        sInstance.setThemeColors(getStartColor(), getEndColor());
        // For a zero or negative id, only generated drawables and colours are applied, with no
        // image files and with themeType left unchanged.
        if (themType <= 0) {
            sInstance.applyTheme(themType);
            return sInstance;
        }
        themeType = themType;
        boolean hasThemeFiles = false;
        // The local branch needs both "app" and storage permission. "app" without permission falls
        // through to the download branch, which then returns at once on its own permission check.
        if (themeUrl.equals("app") && Permission.isGranted(DhbApplication.appContext, Permission.PermissionEnum.STORAGE)) {
            File skinDir = new File(skinImagesDir + sInstance.getThemeDirName());
            // The theme counts as unpacked only when the directory exists and lists at least one
            // entry, and a null listing is treated like an empty one.
            if (skinDir.exists() && skinDir.isDirectory()) {
                if (skinDir.listFiles() == null || skinDir.listFiles().length == 0) {
                    hasThemeFiles = false;
                } else {
                    hasThemeFiles = true;
                }
            }

            // With no unpacked files nothing is applied here, not even colours, so drawables stays
            // as a previous call left it, which is empty on first load.
            if (hasThemeFiles) {
                sInstance.applyTheme(themeType);
            }

        } else {
            // For example, saved id 2 on density level 3 gives 2-3, so the request is C.ThemeUrl +
            // "2-3.zip", saved into skinImagesDir.
            String themeName = themType + "-" + AppHelper.getScreenDensityLevel();
            final String url = C.ThemeUrl + themeName + ".zip";
            // The download runs asynchronously, so loadTheme returns before the theme is applied
            // and the download callback applies it later.
            sInstance.downloadThemeWithOkHttp(url, skinImagesDir, themType);
        }

        return sInstance;
    }

    /**
     * Removes every registered colour and drawable override and the unpacked images, but leaves
     * the stored zip hash. A later download of the same zip then finds no directory and unzips
     * again.
     */
    public static void clearSkinCache() {
        SkinCompatUserThemeManager.get().clearColors();
        SkinCompatUserThemeManager.get().clearDrawables();
        FileHelper.deleteDir(skinImagesDir);
    }

    public static void clearImageCache() {
        if (Permission.isGranted(DhbApplication.appContext, Permission.PermissionEnum.STORAGE)) {
            try {

                // Deletion runs on the IO scheduler and the log line on the main thread, and the
                // try block covers only errors raised while subscribing.
                io.reactivex.Observable.create((io.reactivex.ObservableOnSubscribe<Integer>) emitter -> {
                    String cacheImageSubDir = "/cache/";
                    String cachePath = FileDirs.imageDir + cacheImageSubDir;
                    FileHelper.deleteDir(cachePath);
                    emitter.onNext(1);
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe((io.reactivex.functions.Consumer<Integer>) i -> {
                    com.orhanobut.logger.d.a("oldSkin clear");
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Calling this before any loadTheme loads the local theme as a side effect, which may register
     * overrides and call apply.
     */
    public static SkinThemeManager getInstance() {
        if (sInstance == null) {
            loadTheme("app");
        }
        return sInstance;
    }

    /**
     * 保存主题配置
     */
    public static void saveTheme(int id, String dir, String colorStart, String endColor) {
        // Only stores the values, and nothing is redrawn until loadTheme runs again.
        PreferenceHelper.putInt(DhbApplication.appContext, THEME_TYPE_KEY, id);
        PreferenceHelper.putString(DhbApplication.appContext, THEME_COLOR_START_KEY, colorStart);
        PreferenceHelper.putString(DhbApplication.appContext, THEME_COLOR_END_KEY, endColor);
    }

    /**
     * 获取主题类型
     */
    public static int getThemeType() {
        return PreferenceHelper.getInt(DhbApplication.appContext, THEME_TYPE_KEY);
    }

    public static String getStartColor() {
        return PreferenceHelper.getString(DhbApplication.appContext, THEME_COLOR_START_KEY);
    }

    public static String getEndColor() {
        return PreferenceHelper.getString(DhbApplication.appContext, THEME_COLOR_END_KEY);
    }

    private void setThemeColors(String startColor, String endColor) {
        // A value is accepted if it contains # anywhere, otherwise the current colour stays.
        // mainColor follows startColor, so strokes use the start colour.
        if (startColor != null) {
            if (startColor.contains("#")) {
                this.startColor = startColor;
                mainColor = startColor;
            }
        }
        if (endColor != null) {
            if (endColor.contains("#")) {
                this.endColor = endColor;
            }
        }

    }

    /**
     * For example, themeType 2 and density level 3 give "2-3", which names both the downloaded zip
     * and the directory loadTheme checks.
     */
    private String getThemeDirName() {
        return themeType + "-" + AppHelper.getScreenDensityLevel();
    }

    /**
     * The path is relative to innerImageDir, for example /skin_images/2-3/bar/, and the mine and
     * view helpers below differ only in the last segment.
     */
    private String getBarImageDir() {
        return SKIN_IMAGES_SUFFIX + getThemeDirName() + "/bar/";
    }

    private String getMineImageDir() {
        return SKIN_IMAGES_SUFFIX + getThemeDirName() + "/mine/";
    }

    private String getViewImageDir() {
        return SKIN_IMAGES_SUFFIX + getThemeDirName() + "/view/";
    }

    /**
     * 应用主体配置(默认主题或自定义主题)
     *
     * @param theme 主题类型, 小于等于0为默认主题
     */
    private void applyTheme(int theme) {

        // Custom themes register the view images before the generated drawables and icons, and
        // colours before mine icons. Every branch ends with apply, which pushes all registered
        // overrides at once. Calls go through sInstance, the object loadTheme created.
        if (theme <= 0) {
            sInstance.createDrawables();
            sInstance.applyColors();
        } else {
            sInstance.applyViewDrawables();
            sInstance.createDrawables();
            sInstance.applyTabIcons();
            sInstance.applyColors();
            sInstance.applyMineIcons();
        }
        SkinCompatUserThemeManager.get().apply();

    }


    private void applyTabIcons() {
        // Covers five tabs, indexes 0 to 4, matching the cases in getTabImagePaths and
        // getTabIconResIds.
        for (int index = 0; index < 5; index++) {
            String[] tabLevelImagePaths = getTabImagePaths(index);
            // A tab whose two images are not both on disk is skipped and keeps its built-in icons.
            if (tabLevelImagePaths == null) {
                continue;
            }
            int[] resIds = getTabIconResIds(index);
            for (int i = 0; i < tabLevelImagePaths.length; i++) {
                String path = tabLevelImagePaths[i];
                // Entry 0 pairs the normal image with the normal drawable id, and entry 1 pairs
                // the selected ones.
                applyDrawable(resIds[i], path);
            }
        }
    }

    private void applyMineIcons() {
        Map<String, Integer> resIds = getMineIconResIds();
        Map<String, String> paths = getMineIconPaths();

        // Both maps use the same eleven keys, so each lookup finds a path, and a key added only to
        // the id map would register a null path. Unlike the tab icons, these paths are not checked
        // for existence.
        for (String key : resIds.keySet()) {
            int resId = resIds.get(key);
            applyDrawable(resId, paths.get(key));
        }
    }

    private void applyDrawable(@DrawableRes int resId, final String path) {
        SkinCompatUserThemeManager.get().addDrawablePath(resId, path);
    }

    private void applyViewDrawables() {
        final String addImagePath = getViewImageDir() + "ic_add.png";
        // Each view image is registered without checking that the file exists. Example target:
        // innerImageDir + /skin_images/2-3/view/ic_add.png.
        SkinCompatUserThemeManager.get().addDrawablePath(R.drawable.bg_add_new, innerImageDir + addImagePath);

        final String cartImagePath = getViewImageDir() + "ic_cart.png";
        SkinCompatUserThemeManager.get().addDrawablePath(R.drawable.bg_cart_new, innerImageDir + cartImagePath);

        final String cartCountBgPath = getViewImageDir() + "ic_cart_bg.png";
        SkinCompatUserThemeManager.get().addDrawablePath(R.drawable.bg_cart_new_num, innerImageDir + cartCountBgPath);

        final String arrowDownPath = getViewImageDir() + "arrow_d.png";
        SkinCompatUserThemeManager.get().addDrawablePath(R.drawable.orange_arrow_down, innerImageDir + arrowDownPath);

        final String filterPriceDownPath = getViewImageDir() + "filter_d.png";
        SkinCompatUserThemeManager.get().addDrawablePath(R.drawable.filter_price_down, innerImageDir + filterPriceDownPath);

        final String filterPriceUpPath = getViewImageDir() + "filter_u.png";
        SkinCompatUserThemeManager.get().addDrawablePath(R.drawable.filter_price_up, innerImageDir + filterPriceUpPath);

        final String filterOrangePath = getViewImageDir() + "filter_o.png";
        SkinCompatUserThemeManager.get().addDrawablePath(R.drawable.filter_orange, innerImageDir + filterOrangePath);


    }

    private void applyColors() {
        // textColor is assigned only at its declaration, so skin_text_black is always #444444,
        // while skin_logo takes the theme's main colour.
        SkinCompatUserThemeManager.get().addColorState(R.color.skin_text_black, textColor);
        SkinCompatUserThemeManager.get().addColorState(R.color.skin_logo, mainColor);
    }

    private String[] getTabImagePaths(int index) {
        // Both slots stay null for an index outside 0 to 4.
        String[] ret = new String[2];
        boolean isFileExisted = false;
        switch (index) {
            case 0:
                ret[0] = innerImageDir + getBarImageDir() + "home_normal.png";
                ret[1] = innerImageDir + getBarImageDir() + "home_selected.png";
                break;
            case 1:
                // File names are used as written and must match the names on disk exactly.
                ret[0] = innerImageDir + getBarImageDir() + "catefory_nomal.png";
                ret[1] = innerImageDir + getBarImageDir() + "category_selected.png";
                break;
            case 2:
                ret[0] = innerImageDir + getBarImageDir() + "order_noraml.png";
                ret[1] = innerImageDir + getBarImageDir() + "order_selected.png";
                break;
            case 3:
                ret[0] = innerImageDir + getBarImageDir() + "cart_normal.png";
                ret[1] = innerImageDir + getBarImageDir() + "cart_selected.png";
                break;
            case 4:
                ret[0] = innerImageDir + getBarImageDir() + "mine_noraml.png";
                ret[1] = innerImageDir + getBarImageDir() + "mine_selected.png";
                break;
            default:
                break;
        }

        // For example, if home_normal.png is present but home_selected.png is missing, the second
        // pass sets false and breaks. Null is returned and the tab is skipped.
        for (String path : ret) {
            if (StringUtil.isEmpty(path) || !AttachmentStore.isFileExist(path)) {
                isFileExisted = false;
                break;
            } else {
                isFileExisted = true;
            }
        }
        return isFileExisted ? ret : null;
    }

    private Map<String, String> getMineIconPaths() {
        Map<String, String> ret = new HashMap<>();
        // Each key pairs this path with the drawable id under the same key in getMineIconResIds.
        ret.put("shdz", innerImageDir + getMineImageDir() + "ic_map.png");
        ret.put("thd", innerImageDir + getMineImageDir() + "ic_td.png");
        ret.put("wdfp", innerImageDir + getMineImageDir() + "ic_fp.png");
        ret.put("wdsc", innerImageDir + getMineImageDir() + "ic_sc.png");
        ret.put("wdlx", innerImageDir + getMineImageDir() + "ic_fl.png");
        ret.put("fxsc", innerImageDir + getMineImageDir() + "ic_share.png");
        ret.put("yqyj", innerImageDir + getMineImageDir() + "ic_yj.png");
        ret.put("ssd", innerImageDir + getMineImageDir() + "ic_ssd.png");


        ret.put("lz", innerImageDir + getMineImageDir() + "me_laizang.png");
        ret.put("yzj", innerImageDir + getMineImageDir() + "me_yzj.png");
        ret.put("me_wdzz", innerImageDir + getMineImageDir() + "me_wdzz.png");
        return ret;
    }

    private Map<String, Integer> getMineIconResIds() {
        Map<String, Integer> ret = new HashMap<>();
        ret.put("shdz", R.drawable.me_icon02);
        ret.put("thd", R.drawable.me_icon03);
        ret.put("wdfp", R.drawable.me_icon04);
        ret.put("wdsc", R.drawable.me_icon06);
        ret.put("wdlx", R.drawable.lxin);
        ret.put("fxsc", R.drawable.share_store_icon);
        ret.put("yqyj", R.drawable.me_icon01);
        ret.put("ssd", R.drawable.me_icon05);

        ret.put("lz", R.drawable.me_laizang);
        ret.put("yzj", R.drawable.me_yzj);
        ret.put("me_wdzz", R.drawable.me_wdzz);
        return ret;
    }

    private int[] getTabIconResIds(int index) {
        // Slot 0 is the normal icon and slot 1 the selected one, the same order as
        // getTabImagePaths, and an index outside 0 to 4 returns two zeros.
        int[] ret = new int[2];

        switch (index) {
            case 0:
                ret[0] = R.drawable.bar_home;
                ret[1] = R.drawable.bar_home_select;
                break;
            case 1:
                ret[0] = R.drawable.bar_all;
                ret[1] = R.drawable.bar_all_select;
                break;
            case 2:
                ret[0] = R.drawable.bar_order;
                ret[1] = R.drawable.bar_order_select;
                break;
            case 3:
                ret[0] = R.drawable.topbar_cart_black;
                ret[1] = R.drawable.ic_cart_selected;
                break;
            case 4:
                ret[0] = R.drawable.bar_me;
                ret[1] = R.drawable.bar_me_select;
                break;
            default:
                break;
        }
        return ret;
    }

    //图片
    public Drawable getSkinDrawable(Context context, @DrawableRes int resId) {
        // Starts from the bundled drawable and switches to the skin library's version only when
        // checkResourceId returns a non-zero id.
        Drawable drawable = context.getResources().getDrawable(resId);
        int drawableResId = SkinCompatHelper.checkResourceId(resId);
        if (drawableResId != 0) {
            drawable = SkinCompatResources.getDrawableCompat(context, drawableResId);
        }

        if (drawable != null) {
            // Bounds are set to the minimum size, so the result can be passed straight to
            // setCompoundDrawables, which needs bounds.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }

        return drawable;
    }


    //单个颜色值
    public int getSkinColor(Context context, @ColorRes int resId) {

        // Returns -1 when the id checks to 0. As an ARGB int, -1 is opaque white, so callers
        // cannot tell it apart from a real white.
        int colorResId = SkinCompatHelper.checkResourceId(resId);
        if (colorResId != 0)
            return SkinCompatResources.getColor(context, colorResId);
        return -1;
    }


    public int getSkinColorResolved(Context context, @ColorRes int resId) {

        // Takes the same steps and gives the same result as getSkinColor.
        int colorResId = SkinCompatHelper.checkResourceId(resId);
        if (colorResId != 0)
            return SkinCompatResources.getColor(context, colorResId);
        return -1;
    }


    private void createDrawables() {
        //四个角带有弧度的矩形
        GradientDrawable marketBg = new GradientDrawable();
        // Every gradient here runs left to right from startColor to endColor. Color.parseColor
        // throws IllegalArgumentException if a saved colour does not parse.
        marketBg.setColors(new int[]{Color.parseColor(startColor), Color.parseColor(endColor)});
        // Corner radii are in pixels.
        marketBg.setCornerRadius(4f);
        marketBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        marketBg.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);

        drawables.put(KEY_CORNER_RECT_BG, marketBg);

        GradientDrawable rectBg = new GradientDrawable();
        rectBg.setColors(new int[]{Color.parseColor(startColor), Color.parseColor(endColor)});
        rectBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        rectBg.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);

        drawables.put(KEY_RECT_BG, rectBg);


        GradientDrawable screenWidthRectBg = new GradientDrawable();
        screenWidthRectBg.setColors(new int[]{Color.parseColor(startColor), Color.parseColor(endColor)});
        screenWidthRectBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        screenWidthRectBg.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);

        drawables.put(KEY_RECT_BG_SCREEN_WIDTH, screenWidthRectBg);

        GradientDrawable roundRectDrawable = new GradientDrawable();
        roundRectDrawable.setColors(new int[]{Color.parseColor(startColor), Color.parseColor(endColor)});
        // GradientDrawable clamps a radius this large to half the shorter side, which rounds the
        // ends fully.
        roundRectDrawable.setCornerRadius(999f);
        roundRectDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        roundRectDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);

        drawables.put(KEY_ROUND_RECT_BG, roundRectDrawable);


        GradientDrawable strokeRoundRectDrawable = new GradientDrawable();
        // A transparent fill with a 1-pixel stroke in mainColor means only the outline shows.
        strokeRoundRectDrawable.setColor(Color.parseColor(transparentColor));
        strokeRoundRectDrawable.setStroke(1, Color.parseColor(mainColor));
        strokeRoundRectDrawable.setCornerRadius(999f);
        drawables.put(KEY_SKIN_STROKE_ROUND_RECT, strokeRoundRectDrawable);

        GradientDrawable leftRoundRectDrawable = new GradientDrawable();
        leftRoundRectDrawable.setColors(new int[]{Color.parseColor(startColor), Color.parseColor(endColor)});
        leftRoundRectDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        leftRoundRectDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        // Radii come as x,y pairs for top-left, top-right, bottom-right and bottom-left, so
        // {5,5,0,0,0,0,5,5} rounds only the left corners by 5 px.
        leftRoundRectDrawable.setCornerRadii(new float[]{5, 5, 0, 0, 0, 0, 5, 5});
        drawables.put(KEY_SKIN_LEFT_ROUND_RECT, leftRoundRectDrawable);

        GradientDrawable strokeRectDrawable = new GradientDrawable();
        strokeRectDrawable.setColor(Color.parseColor(transparentColor));
        strokeRectDrawable.setStroke(1, Color.parseColor(mainColor));
        strokeRectDrawable.setCornerRadius(4f);
        drawables.put(KEY_SKIN_STROKE_RECT, strokeRectDrawable);

        GradientDrawable bigCornerRectDrawable = new GradientDrawable();
        bigCornerRectDrawable.setColors(new int[]{Color.parseColor(startColor), Color.parseColor(endColor)});
        bigCornerRectDrawable.setCornerRadius(999f);
        bigCornerRectDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        bigCornerRectDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        drawables.put(KEY_SKIN_BIG_CORNER_RECT, bigCornerRectDrawable);


        GradientDrawable rightBottomRoundRectDrawable = new GradientDrawable();
        rightBottomRoundRectDrawable.setColors(new int[]{Color.parseColor(startColor), Color.parseColor(endColor)});
        rightBottomRoundRectDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        rightBottomRoundRectDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        // Only the third pair is non-zero, so only the bottom-right corner is rounded.
        rightBottomRoundRectDrawable.setCornerRadii(new float[]{0, 0, 0, 0, 5, 5, 0, 0});

        drawables.put(KEY_SKIN_RIGHT_BOTTOM_ROUND_RECT, rightBottomRoundRectDrawable);


        GradientDrawable bottomRoundRectDrawable = new GradientDrawable();
        bottomRoundRectDrawable.setColors(new int[]{Color.parseColor(startColor), Color.parseColor(endColor)});
        bottomRoundRectDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        bottomRoundRectDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        // The third and fourth pairs are set, rounding bottom-right and bottom-left.
        bottomRoundRectDrawable.setCornerRadii(new float[]{0, 0, 0, 0, 5, 5, 5, 5});

        drawables.put(KEY_SKIN_BOTTOM_ROUND_RECT, bottomRoundRectDrawable);


        // The gray and mainColor outlines are not stored in drawables. They are passed together to
        // SkinSelectDrawable, gray first.
        GradientDrawable defaultGray = new GradientDrawable();
        defaultGray.setShape(GradientDrawable.RECTANGLE);
        defaultGray.setColor(Color.parseColor(transparentColor));
        defaultGray.setStroke(1, Color.parseColor(grayColor));
        defaultGray.setCornerRadius(5);

        GradientDrawable selectedOrg = new GradientDrawable();
        selectedOrg.setShape(GradientDrawable.RECTANGLE);
        selectedOrg.setColor(Color.parseColor(transparentColor));
        selectedOrg.setStroke(1, Color.parseColor(mainColor));
        selectedOrg.setCornerRadius(5);

        SkinSelectDrawable skinSelectedGrayOrg = new SkinSelectDrawable(defaultGray, selectedOrg);
        selectDrawables.put(KEY_SKIN_SELECTED_GRAY_ORG, skinSelectedGrayOrg);


    }

    private void downloadThemeZip(final String url, final String dir, final int themeType) throws IOException {
        // Returns without a request when offline or without storage permission.
        if ((NetworkHelper.isUnavailable(DhbApplication.appContext))
                || !Permission.isGranted(DhbApplication.appContext, Permission.PermissionEnum.STORAGE)) {
            return;
        }
        // FORCE_NETWORK skips the cache for this request, and the 10485760-byte (10 MiB) cache
        // sits in the app cache directory.
        Request request = new Request.Builder().url(url).cacheControl(CacheControl.FORCE_NETWORK).build();
        OkHttpClient client = new OkHttpClient.Builder().proxy(Proxy.NO_PROXY)
                .cache(new Cache(DhbApplication.appContext.getCacheDir(), 10485760L))
                .build();

        io.reactivex.Observable.create((io.reactivex.ObservableOnSubscribe<Response>) e -> {
            // execute blocks, which is why it runs on the IO scheduler, and the result is handled
            // on the main thread.
            Response response = client.newCall(request).execute();
            e.onNext(response);
            e.onComplete();
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe((io.reactivex.functions.Consumer<Response>) response -> {

            // Any status other than 504 is saved as <id>-<density>.zip and unpacked, while a 504
            // retries through downloadThemeWithOkHttp.
            if (response.code() != 504) {
                com.orhanobut.logger.d.a("cacheZip has cache");
                String zipName = getThemeDirName() + ".zip";
                FileHelper.saveToFile(response, dir, zipName);
                unzipThemeAsync(zipName);
            } else {
                com.orhanobut.logger.d.a("cacheZip no cache");
                downloadThemeWithOkHttp(url, dir, themeType);
            }
        });
    }

    private void unzipThemeAsync(final String zipName) {
        try {
            // this is captured so that the main-thread callback reapplies on the same instance.
            final SkinThemeManager skinThemeManager = this;

            io.reactivex.Observable.create((io.reactivex.ObservableOnSubscribe<Integer>) emitter -> {
                // The zip is unpacked into skinImagesDir itself, and loadTheme then looks for its
                // contents under the <id>-<density> subdirectory.
                FileHelper.unzip(skinImagesDir + zipName, skinImagesDir);
                emitter.onNext(1);
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe((io.reactivex.functions.Consumer<Integer>) integer -> {

                // Runs on the main thread once the unzip call has returned.
                skinThemeManager.reapplyTheme(integer);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void reapplyTheme(Integer integer) throws Exception {

        // The emitted value is ignored, and the static themeType current at this moment decides
        // what is applied.
        applyTheme(themeType);
    }

    private void downloadThemeWithOkHttp(final String url, final String dir, final int type) {
        if (NetworkHelper.isUnavailable(DhbApplication.appContext)
                || !Permission.isGranted(DhbApplication.appContext, Permission.PermissionEnum.STORAGE)) {
            return;
        }
        // The file name comes from the static themeType, not from type. loadTheme sets themeType
        // to the same id just before calling, so the two agree.
        final String zipName = getThemeDirName() + ".zip";
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(dir, zipName) {

            // A failed download leaves no zip to check or unpack.
            private boolean failed;

            @Override
            public void onResponse(File response, int id) {
                // The received file is not used here, and onAfter reopens it by path.
                onFileReceived(response, id);

            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // onError sets failed, so after a failed download no hash is taken and nothing is
                // unpacked.
                if (failed) return;

                //MD5校验
                String fileMD5 = Md5Utils.getMD5(new File(dir + zipName));
                // A single stored hash covers all themes, so switching to a theme with a different
                // zip counts as new.
                String preMD5 = PreferenceHelper.getString(DhbApplication.appContext, "cache_skin_md5");

                File skinDir = new File(dir + getThemeDirName());


                boolean hasSkinFile = false;
                // Same hash as the last unpacked zip: unzip only if the unpacked directory is
                // missing or empty, else apply the files already there. A new hash is stored
                // first and then always unpacked.
                if (preMD5 != null && preMD5.equals(fileMD5)) {
                    if (skinDir.exists() && skinDir.isDirectory()) {
                        if (skinDir.listFiles() != null && skinDir.listFiles().length != 0) {
                            hasSkinFile = true;
                        }
                    }

                    if (!hasSkinFile) unzipThemeAsync(zipName);
                    else applyTheme(themeType);
                } else {
                    // The hash is stored before the unzip finishes. If the unpacked directory is
                    // later found empty, the same-hash branch unzips again.
                    PreferenceHelper.putString(DhbApplication.appContext, "cache_skin_md5", fileMD5);
                    unzipThemeAsync(zipName);
                }
            }

            public void onFileReceived(File response, int id) {

            }

            @Override
            public void inProgress(float progress, long total, int id) {

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Only marks the failure for onAfter and prints the trace, so no theme change
                // happens.
                failed = true;
                e.printStackTrace();
            }
        });
    }

}
