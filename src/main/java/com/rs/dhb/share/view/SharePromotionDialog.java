/*
 * Translucent, title-less dialog that lays out a promotion share card from top to bottom. First
 * comes a 400-pixel-high picture, then one text line each for the share title, promotion name,
 * time range and link. The picture loads from the URL in data.picture, and falls back to the local
 * resource pictureRes when that string is empty.
 */
package com.rs.dhb.share.view;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.home.model.ShareDataInfo;
import com.rsung.dhbplugin.text.StringUtil;

/**
 * 分享促销活动: 公司名、活动图片、名称、起止时间和链接
 */
public class SharePromotionDialog extends Dialog {

    private final ShareDataInfo data;

    public SharePromotionDialog(Activity activity, ShareDataInfo data) {
        super(activity, R.style.Translucent_NoTitle);
        this.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        SimpleDraweeView picture = new SimpleDraweeView(getContext());
        if (StringUtil.isEmpty(data.picture)) {
            picture.setImageResource(data.pictureRes);
        } else {
            picture.setImageURI(Uri.parse(data.picture));
        }
        // The height is in pixels, so the picture's physical size varies with screen density.
        layout.addView(picture, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 400));
        for (String text : new String[]{data.share_title, data.promotionName,
                data.startTime == null ? null : data.startTime + " ~ " + data.endTime, data.qrLink}) {
            // Null or empty texts are skipped, so absent fields leave no blank rows.
            if (!StringUtil.isEmpty(text)) {
                TextView textView = new TextView(getContext());
                textView.setText(text);
                layout.addView(textView);
            }
        }
        setContentView(layout);
    }
}
