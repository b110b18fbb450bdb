/*
 * Builds a bottom bar with five tabs (home, category, order, cart, me), a cart count badge and an
 * exit-order strip, inflated from a layout in every constructor. A click updates the highlighted
 * tab and forwards the event to TabBarListener; highlighting swaps the text colour through
 * SkinThemeManager and the top icon according to the selected state. Icons come first from
 * skinDrawables, a cache that Glide fills asynchronously from theme menu URLs, and otherwise from
 * skin resources. setClickListener must be called before the first tap, because onClick calls the
 * listener without a null check.
 */
package com.rs.dhb.view.tabbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppHelper;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.home.model.ThemeResult;
import com.rs.dhb.utils.SkinThemeManager;
import com.rsung.dhbplugin.collection.CollectionUtil;
import com.rsung.dhbplugin.number.NumberFormatUtil;
import com.rsung.dhbplugin.text.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import skin.support.widget.SkinCompatSupportable;

public class TabBarLayout extends FrameLayout implements View.OnClickListener, SkinCompatSupportable {
    /**
     * These names are matched exactly against view tags and setTabBar(String) arguments, and as
     * substrings of theme menu types and cache keys.
     */
    public static final String TAB_HOME = "home";
    public static final String TAB_CATEGORY = "category";
    public static final String TAB_CART = "cart";
    public static final String TAB_ORDER = "order";
    public static final String TAB_ME = "me";
    private TextView tabHome;
    private TextView tabCategory;
    private TextView tabOrder;
    private TextView tabCart;
    private TextView tabMe;
    /**
     * The highlighted tab; set to home in initViews and never null after that.
     */
    private TextView selectedTab;
    private RelativeLayout badgeLayout;
    private ImageView badgeIcon, badgeIconAlt;
    private TextView badgeNum;
    private View exitOrderLayout;
    private TabBarListener clickListener;
    /**
     * Keys are a menu type plus "_normal" or "_active", for example "cart_active";
     * getNetworkDrawable reads them back.
     */
    private Map<String, Drawable> skinDrawables = new HashMap<>();

    public TextView getBar_cart() {
        return tabCart;
    }

    public TabBarLayout(Context context) {
        super(context);
        initViews(context);
    }

    public TabBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TabBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TabBarLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    public void setClickListener(TabBarListener clickListener) {
        this.clickListener = clickListener;
    }

    private void initViews(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.tab_bar_layout, this);

        tabHome = (TextView) findViewById(R.id.home_goods);
        tabCategory = (TextView) findViewById(R.id.home_categry);
        tabOrder = (TextView) findViewById(R.id.home_order);
        tabCart = (TextView) findViewById(R.id.home_cart);
        tabMe = (TextView) findViewById(R.id.home_me);
        badgeLayout = (RelativeLayout) findViewById(R.id.icon_badge_l);
        badgeIcon = (ImageView) findViewById(R.id.icon_badge_img);
        badgeIconAlt = (ImageView) findViewById(R.id.icon_badge_img2);
        badgeNum = (TextView) findViewById(R.id.icon_badge_num);
        exitOrderLayout = findViewById(R.id.id_manager_exit_order_ll);

        tabHome.setOnClickListener(this);
        tabCategory.setOnClickListener(this);
        tabOrder.setOnClickListener(this);
        tabCart.setOnClickListener(this);
        tabMe.setOnClickListener(this);
        exitOrderLayout.setOnClickListener(this);
        selectDefaultTab();
    }

    /**
     * Only sets the selected flag; the colour and icon stay as the layout defines them until the
     * first switch to another tab.
     */
    private void selectDefaultTab() {
        selectedTab = tabHome;
        selectedTab.setSelected(true);
    }


    @Override
    public void onClick(View v) {
        // Home and category are always highlighted. Order, cart and me are highlighted only for
        // non-visitors, but the listener hears about the tap in every case, always with a null
        // clickType. The exit strip only calls onExitOrder.
        switch (v.getId()) {
            case R.id.home_goods:
            case R.id.home_categry: {
                setTabBar((TextView) v);
                clickListener.onTabSelected(v, null);
                break;
            }
            case R.id.home_order:
            case R.id.home_cart:
            case R.id.home_me: {
                if (!ConfigHelper.isVisitor()) {
                    setTabBar((TextView) v);
                }
                clickListener.onTabSelected(v, null);
                break;
            }
            case R.id.id_manager_exit_order_ll: {
                clickListener.onExitOrder();
                break;
            }
        }
    }

    /**
     * Does nothing when the tab is already selected. The selected flags are changed before
     * setTabBarBackground runs, because that method chooses the icon from isSelected.
     */
    private void setTabBar(TextView v) {
        if (!selectedTab.equals(v)) {
            setTabTextColor(selectedTab, R.color.skin_text_black);
            selectedTab.setSelected(false);
            setTabBarBackground(selectedTab);

            setTabTextColor(v, R.color.skin_logo);
            v.setSelected(true);
            selectedTab = v;
            setTabBarBackground(v);
        }
    }

    /**
     * Uses the skin colour unless the manager returns -1, in which case it falls back to the app's
     * own resource colour.
     */
    private void setTabTextColor(TextView tv, @ColorRes int colorId) {
        int defaultColor = getResources().getColor(colorId);
        int specColor = SkinThemeManager.getInstance().getSkinColor(getContext(), colorId);
        if (specColor == -1) {
            tv.setTextColor(defaultColor);
        } else {
            tv.setTextColor(specColor);
        }
    }

    /**
     * The view's tag names the tab; views with no tag and unknown tags keep their current icon.
     * The me icons are chosen for the tag "mine". Only the top compound drawable is replaced.
     */
    private void setTabBarBackground(TextView v) {
        if (null == v.getTag()) {
            return;
        }
        Drawable drawable = null;
        switch (v.getTag().toString()) {
            case TAB_HOME:
                drawable = v.isSelected() ? getTabDrawable(R.drawable.bar_home_select) : getTabDrawable(R.drawable.bar_home);
                break;
            case TAB_CATEGORY:
                drawable = v.isSelected() ? getTabDrawable(R.drawable.bar_all_select) : getTabDrawable(R.drawable.bar_all);
                break;
            case TAB_CART:
                drawable = v.isSelected() ? getTabDrawable(R.drawable.ic_cart_selected) : getTabDrawable(R.drawable.topbar_cart_black);
                break;
            case "mine":
                drawable = v.isSelected() ? getTabDrawable(R.drawable.bar_me_select) : getTabDrawable(R.drawable.bar_me);
                break;
            case TAB_ORDER:
                drawable = v.isSelected() ? getTabDrawable(R.drawable.bar_order_select) : getTabDrawable(R.drawable.bar_order);
                break;
        }
        if (drawable != null) {
            v.setCompoundDrawables(null, drawable, null, null);
        }
    }

    /**
     * Does nothing for an empty list. For each menu it starts two icon loads and sets the title;
     * the icons show up later, when Glide delivers them.
     */
    public void applyThemeMenus(List<ThemeResult.ThemeMenu> menus) {
        if (CollectionUtil.isEmpty(menus)) {
            return;
        }
        for (ThemeResult.ThemeMenu menu : menus) {
            String iconUrl = menu.getIcon_url();
            String activeIconUrl = menu.getIcon_url_active();
            loadNetworkIcon(iconUrl, menu.getType() + "_normal");
            loadNetworkIcon(activeIconUrl, menu.getType() + "_active");
            setNetworkTitle(menu);
        }
    }

    /**
     * Both type and title must be non-empty. Types are checked by substring in the order home,
     * category, cart, order, "my", and the first match wins; for example, "my" sets the me tab's
     * text.
     */
    private void setNetworkTitle(ThemeResult.ThemeMenu menu) {
        String type = menu.getType();
        String title = menu.getTitle();
        if (!StringUtil.isEmpty(type) && !StringUtil.isEmpty(title)) {
            TextView tv = null;
            if (type.contains(TAB_HOME)) {
                tv = tabHome;
            } else if (type.contains(TAB_CATEGORY)) {
                tv = tabCategory;
            } else if (type.contains(TAB_CART)) {
                tv = tabCart;
            } else if (type.contains(TAB_ORDER)) {
                tv = tabOrder;
            } else if (type.contains("my")) {
                tv = tabMe;
            }

            if (tv != null) {
                tv.setText(title);
            }
        }
    }

    /**
     * Drops cached network icons; the tabs keep what they show until their icon is next refreshed,
     * which then falls back to skin resources.
     */
    public void clearSkinCache() {
        if (skinDrawables != null) {
            skinDrawables.clear();
        }
    }

    private void loadNetworkIcon(String url, final String key) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        // Adds an OSS resize when the URL has none: 21 times the density level in px square, for
        // example 63 at level 3. A URL that already has a query string gets it as one more
        // parameter.
        if (!url.contains("?x-oss-process")) {// 适配oss图片
            int density = AppHelper.getScreenDensityLevel();
            int resize = 7 * 3 * density;
            url += (url.contains("?") ? "&" : "?") + "x-oss-process=image/resize,m_fixed,h_" + resize + ",w_" + resize;
        }
        // Each loaded icon replaces any earlier one under the same key and is applied at once to
        // the matching tab.
        Glide.with(getContext()).asDrawable().load(url).into(new SimpleTarget<Drawable>() {

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                skinDrawables.put(key, resource);
                setNetworkSkin(key);
            }
        });
    }

    /**
     * A downloaded theme icon takes precedence over the skin resource with the same role.
     */
    private Drawable getTabDrawable(@DrawableRes int resId) {
        Drawable networkDrawable = getNetworkDrawable(resId);
        if (networkDrawable != null) {
            return networkDrawable;
        }
        return SkinThemeManager.getInstance().getSkinDrawable(getContext(), resId);
    }

    /**
     * Maps each built-in icon resource to its cache key. Bounds are set to the drawable's minimum
     * size because setCompoundDrawables draws using the bounds already on the drawable.
     */
    private Drawable getNetworkDrawable(@DrawableRes int resId) {
        Drawable networkDrawable = null;
        switch (resId) {
            case R.drawable.bar_home: {
                networkDrawable = skinDrawables.get("home_normal");
                break;
            }
            case R.drawable.bar_home_select: {
                networkDrawable = skinDrawables.get("home_active");
                break;
            }
            case R.drawable.bar_all: {
                networkDrawable = skinDrawables.get("category_normal");
                break;
            }
            case R.drawable.bar_all_select: {
                networkDrawable = skinDrawables.get("category_active");
                break;
            }
            case R.drawable.bar_order: {
                networkDrawable = skinDrawables.get("order_normal");
                break;
            }
            case R.drawable.bar_order_select: {
                networkDrawable = skinDrawables.get("order_active");
                break;
            }
            case R.drawable.topbar_cart_black: {
                networkDrawable = skinDrawables.get("cart_normal");
                break;
            }
            case R.drawable.ic_cart_selected: {
                networkDrawable = skinDrawables.get("cart_active");
                break;
            }
            case R.drawable.bar_me: {
                networkDrawable = skinDrawables.get("my_normal");
                break;
            }
            case R.drawable.bar_me_select: {
                networkDrawable = skinDrawables.get("my_active");
                break;
            }
        }
        if (networkDrawable != null) {
            networkDrawable.setBounds(0, 0, networkDrawable.getMinimumWidth(), networkDrawable.getMinimumHeight());
        }
        return networkDrawable;
    }

    /**
     * Uses the same substring order as setNetworkTitle, so "order_normal" resolves to the order
     * tab. The icon is then re-chosen by selection state, so an active icon loaded for an
     * unselected tab is cached but not yet shown.
     */
    private void setNetworkSkin(String key) {
        TextView tv = null;
        if (key.contains(TAB_HOME)) {
            tv = tabHome;
        } else if (key.contains(TAB_CATEGORY)) {
            tv = tabCategory;
        } else if (key.contains(TAB_CART)) {
            tv = tabCart;
        } else if (key.contains(TAB_ORDER)) {
            tv = tabOrder;
        } else if (key.contains("my")) {
            tv = tabMe;
        }
        if (tv != null) {
            setTabBarBackground(tv);
        }
    }

    /**
     * Unknown names fall back to home. This path calls neither the listener nor the visitor check.
     */
    public void setTabBar(String tab) {
        TextView tv = tabHome;
        switch (tab) {
            case TAB_HOME:
                tv = tabHome;
                break;
            case TAB_CATEGORY:
                tv = tabCategory;
                break;
            case TAB_CART:
                tv = tabCart;
                break;
            case TAB_ORDER:
                tv = tabOrder;
                break;
            case TAB_ME:
                tv = tabMe;
                break;
        }
        setTabBar(tv);
    }

    /**
     * Above 99 the badge shows "99+" with the alternate background; from above 9 up to 99 it shows
     * the number with no decimals on that same background; above 0 up to 9 it uses the normal
     * background. Zero or less hides the badge and clears the text; for example, 5 shows "5" and
     * 120 shows "99+".
     */
    public void setNum(double num) {
        String numStr = "";
        if (num > 99) {
            numStr = "99+";
            badgeIconAlt.setVisibility(View.VISIBLE);
            badgeIcon.setVisibility(View.GONE);
            badgeLayout.setVisibility(View.VISIBLE);
        } else if (num > 9) {
            numStr =  NumberFormatUtil.format(num, 0);
            badgeIconAlt.setVisibility(View.VISIBLE);
            badgeIcon.setVisibility(View.GONE);
            badgeLayout.setVisibility(View.VISIBLE);
        } else if(num>0){
            numStr =  NumberFormatUtil.format(num, 0);
            badgeIconAlt.setVisibility(View.GONE);
            badgeIcon.setVisibility(View.VISIBLE);
            badgeLayout.setVisibility(View.VISIBLE);
        }else{
            badgeLayout.setVisibility(View.GONE);
        }
        badgeNum.setText(numStr);
    }

    /**
     * Shows the exit-order strip when true and hides it otherwise.
     */
    public void setMock(boolean isMock) {
        if (isMock) {
            exitOrderLayout.setVisibility(View.VISIBLE);
        } else {
            exitOrderLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Skin switches reach this view without any effect here; colours and icons change only through
     * tab selection and icon loads.
     */
    @Override
    public void applySkin() {

    }

    /**
     * Callbacks for tab taps and the exit strip; this class always passes null as clickType.
     */
    public interface TabBarListener {
        void onTabSelected(View v, String clickType);

        void onExitOrder();
    }
}
