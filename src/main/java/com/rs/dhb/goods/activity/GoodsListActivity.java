/*
 * Shows a goods list screen titled from intent extras: a supplier name, a full-gift promotion id
 * or a search keyword. openCollaborator starts it for one supplier with a slide-in transition,
 * passing the extras that onCreate reads back.
 */
package com.rs.dhb.goods.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppHelper;

/**
 * 商品列表（满赠促销的商品，或某供应商的商品）；"search" 为搜索的关键字
 */
public class GoodsListActivity extends DHBActivity {

    String fullGiftId;
    String collaboratorId;
    String collaboratorName;

    /** 打开某供应商的商品列表 */
    public static void openCollaborator(Activity activity, String collaboratorId, String collaboratorName) {
        Intent intent = new Intent(activity, GoodsListActivity.class);
        intent.putExtra("collaborator_id", collaboratorId);
        intent.putExtra("collaborator_name", collaboratorName);
        AppHelper.startActivitySlideInRight(intent, activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullGiftId = getIntent().getStringExtra("full_gift_id");
        collaboratorId = getIntent().getStringExtra("collaborator_id");
        collaboratorName = getIntent().getStringExtra("collaborator_name");
        String search = getIntent().getStringExtra("search");
        TextView title = new TextView(this);
        // The title uses the first non-null of collaborator_name, full_gift_id and search, else an
        // empty string. For example, with only search "tea" set, the format string is filled with
        // "tea".
        title.setText(getString(R.string.shangpinliebiao_title_h6q,
                collaboratorName != null ? collaboratorName : (fullGiftId != null ? fullGiftId : (search != null ? search : ""))));
        setContentView(title);
    }
}
