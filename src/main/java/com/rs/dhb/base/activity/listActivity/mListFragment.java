/*
 * List fragment that hands itself to its hosting ListActivity on attach and asks the host to load
 * data once the activity exists. It forwards item taps to the host and switches between the
 * loading, empty-text and content states. The host must be a ListActivity, since onAttach casts
 * the context without a check.
 */
package com.rs.dhb.base.activity.listActivity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import com.rs.dhb.R;

/**
 * ListActivity 的列表: 挂上后交给页面, 由页面填数据、处理点击
 */
public class mListFragment extends ListFragment {

    private ListActivity listActivity;

    public void setListActivity(ListActivity listActivity) {
        this.listActivity = listActivity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // 页面重建时由系统恢复的列表没有经过 setListActivity
        listActivity = (ListActivity) context;
        listActivity.onFragmentAttached(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setEmptyText(getString(R.string.zanwushuju_list));
        listActivity.initData();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        listActivity.onItemAction(position, l.getItemAtPosition(position));
    }

    /**
     * isLoading: 显示加载进度; 否则显示列表, isShowContent 为 false 时显示暂无数据
     */
    public void setState(boolean isShowContent, boolean isLoading) {
        setListShown(!isLoading);
        getListView().setVisibility(isShowContent ? View.VISIBLE : View.GONE);
        // The empty view shows only when nothing is loading and there is no content; e.g.
        // setState(false, false) shows the empty text, while setState(false, true) hides both
        // behind the progress view.
        getListView().getEmptyView().setVisibility(isShowContent || isLoading ? View.GONE : View.VISIBLE);
    }
}
