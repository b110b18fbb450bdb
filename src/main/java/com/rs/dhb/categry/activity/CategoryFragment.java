/*
 * Fragment whose whole view is a single TextView showing R.string.fenlei_tab. It loads no data and
 * keeps no state.
 */
package com.rs.dhb.categry.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rs.dhb.R;

/**
 * 旧版分类页（系统设置的分类显示类型不是 "new" 时）
 */
public class CategoryFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView title = new TextView(getContext());
        title.setText(R.string.fenlei_tab);
        return title;
    }
}
