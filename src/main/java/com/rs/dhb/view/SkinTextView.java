/*
 * A TextView that takes its background, selected-state drawable and text colour from
 * SkinThemeManager. The constructors read the optional skin keys and colour resource from the
 * SkinAttrs styleable, then apply the skinned background and text colour. setSelected passes the
 * view to the manager's entry for the selected key, and the public setters let code change the
 * colour, the background or the key later.
 */
package com.rs.dhb.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.utils.SkinThemeManager;

@SuppressLint("AppCompatCustomView")
public class SkinTextView extends TextView {

    /**
     * A null key means no skinned background; -1 means no skinned text colour resource.
     */
    private String skinBackgroundKey = null;
    private String skinSelectedKey = null;
    private int skinTextColorRes = -1;

    public SkinTextView(Context context) {
        super(context);
        // No attributes are read here, so both fields keep their defaults and neither apply call
        // changes anything.
        setSkinBackgroundDrawable(null);
        applySkinTextColor();
    }

    public SkinTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read first, because both apply calls below depend on the fields set
        // here.
        readAttributes(attrs, 0);
        setSkinBackgroundDrawable(null);
        applySkinTextColor();
    }

    public SkinTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, defStyleAttr);
        setSkinBackgroundDrawable(null);
        applySkinTextColor();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SkinTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(attrs, defStyleAttr);
        setSkinBackgroundDrawable(null);
        applySkinTextColor();
    }

    private void readAttributes(@Nullable AttributeSet attrs, int defStyleAttr) {
        // Only defStyleAttr is passed; the style resource is always 0, even from the four-argument
        // constructor.
        TypedArray array = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.SkinAttrs, defStyleAttr, 0);
        skinBackgroundKey = array.getString(R.styleable.SkinAttrs_skinBackgroundKey);
        skinSelectedKey = array.getString(R.styleable.SkinAttrs_selectedKey);
        skinTextColorRes = array.getResourceId(R.styleable.SkinAttrs_skinTextColor, -1);
        array.recycle();
    }

    public void setSkinTextColor(@ColorRes int colorId) {
        // The manager returns -1 when it has no colour, and the text colour is left unchanged in
        // that case.
        int textColor = SkinThemeManager.getInstance().getSkinColorResolved(getContext(), colorId);
        if (-1 != textColor) setTextColor(textColor);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Nothing extra happens unless a selected key is set and the manager has an entry for it.
        if (skinSelectedKey == null || SkinThemeManager.getInstance().selectDrawables.get(skinSelectedKey) == null)
            return;
        SkinThemeManager.getInstance().selectDrawables.get(skinSelectedKey).setDrawable(this);
    }

    public void setSkinBackgroundColor(@ColorRes int colorId) {
        int textColor = SkinThemeManager.getInstance().getSkinColorResolved(getContext(), colorId);
        if (-1 != textColor) setBackgroundColor(textColor);
    }

    private void applySkinTextColor() {
        if (skinTextColorRes != -1) setSkinTextColor(skinTextColorRes);
    }

    /**
     * A skin drawable stored under the key takes priority; a new drawable is made from its
     * constant state so this view has its own copy. The drawable passed in is used only when the
     * manager has nothing under the key.
     */
    private void setSkinBackgroundDrawable(Drawable drawable) {
        if (null == skinBackgroundKey) return;
        Drawable tempDrawable = SkinThemeManager.getInstance().drawables.get(skinBackgroundKey);
        if (tempDrawable != null) {
            setBackground(tempDrawable.getConstantState().newDrawable());
        } else if (null != drawable) setBackground(drawable);
    }

    public void setSkinBackGround(@DrawableRes int drawableId) {
        Drawable drawable = SkinThemeManager.getInstance().getSkinDrawable(getContext(), drawableId);
        if (drawable != null) this.setBackground(drawable);
    }

    /**
     * Sets the key and applies it at once, with the given resource as the fallback background.
     */
    public void setSkinBackgroundKey(String skinBackgroundKey, @DrawableRes int drawableId) {
        this.skinBackgroundKey = skinBackgroundKey;
        setSkinBackgroundDrawable(getResources().getDrawable(drawableId));
    }
}
