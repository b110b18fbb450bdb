/*
 * Page adapter for enlarged goods pictures: each page is a new ImageView added to the container
 * and loaded by Glide from the URL at its index. The pager removes that view again when it
 * destroys the page. A null URL array becomes empty, giving zero pages.
 */
package com.rs.dhb.base.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rs.dhb.R;

/**
 * 商品大图翻页
 */
public class GoodsBigImgAdapter extends PagerAdapter {

    private final String[] urls;
    /** true: 整张图显示在页内; false: 铺满裁切 */
    private final boolean fitCenter;

    public GoodsBigImgAdapter(String[] urls, boolean fitCenter) {
        this.urls = urls == null ? new String[0] : urls;
        this.fitCenter = fitCenter;
    }

    @Override
    public int getCount() {
        return urls.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the view itself, since instantiateItem returns the ImageView, so an
        // identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(container.getContext());
        image.setScaleType(fitCenter ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(R.drawable.invalid);
        Glide.with(image).load(urls[position]).placeholder(R.drawable.invalid).into(image);
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
