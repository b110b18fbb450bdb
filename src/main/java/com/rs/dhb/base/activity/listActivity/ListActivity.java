/*
 * Abstract list screen that picks one of two layouts by app package, records the choice in
 * layoutStyle, binds its views and hosts a single mListFragment in list_container. It passes
 * itself to the fragment, and setListState forwards display state to it. Subclasses supply the
 * title, data loading, item actions and fragment-attach handling.
 */
package com.rs.dhb.base.activity.listActivity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.utils.AmountFormatter;

public abstract class ListActivity extends DHBActivity {

	public static final int STYLE_STANDARD = 1;
	public static final int STYLE_MOBILE = 2;

	@BindView(R.id.header_title)
	TextView headTitle;

	protected mListFragment listFragment;

	protected int layoutStyle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Same package check as DHBActivity.isTargetApp: that package gets activity_list
		// (STYLE_STANDARD), and every other package gets activity_m_list (STYLE_MOBILE).
		if ("com.rs.xmxcsps618.com".equals(AmountFormatter.getAppPackage())) {
			setContentView(R.layout.activity_list);
			layoutStyle = STYLE_STANDARD;
		} else {
			setContentView(R.layout.activity_m_list);
			layoutStyle = STYLE_MOBILE;
		}
		// Binding must come after setContentView and before initContent, which reads headTitle.
		ButterKnife.bind(this);

		initContent();
	}

	private void initContent() {

		headTitle.setText(getTitleText());

		// After recreation the fragment manager has already restored the list; add it only once.
		listFragment = (mListFragment) getSupportFragmentManager().findFragmentById(R.id.list_container);
		if (listFragment == null) {
			listFragment = new mListFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.list_container, listFragment).commit();
		}
		// This also runs for a restored fragment, so the fragment points at the new activity
		// instance rather than the destroyed one.
		listFragment.setListActivity(this);

	}

	protected void setListState(boolean isShowContent, boolean isLoading) {

		// Usable only once onCreate has run, because listFragment is null until initContent
		// assigns it.
		listFragment.setState(isShowContent, isLoading);
	}

	@OnClick(R.id.header_back)
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.header_back:
			finish();
			break;
		}
	}

	protected abstract String getTitleText();

	protected abstract void initData();

	protected abstract void onItemAction(int pos, Object item);

	protected abstract void onFragmentAttached(Fragment fragment);
}
