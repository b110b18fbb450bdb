/*
 * Bottom-anchored dialog with two equal-width buttons, one for WeChat friends and one for Moments.
 * A tap builds a Umeng web share from shareMap's url, title, desc and optional image, starts it
 * through the given activity and closes the dialog at once. Only errors are reported, as a toast
 * of the error message; start, success and cancel do nothing. setAnimationRes has effect only if
 * called before onCreate runs, because onCreate reads it there.
 */
package com.rs.dhb.share.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.Map;

/**
 * 分享到微信好友或朋友圈; shareMap 里是 title, desc, url, image
 */
public class ShareDialog extends Dialog {

    private final Activity activity;
    private final Map<String, String> shareMap;
    private int animationRes;

    /**
     * theme styles the dialog window. activity is the one that the share action, thumbnail and
     * error toast use, and it may differ from context.
     */
    public ShareDialog(Context context, int theme, Activity activity, Map<String, String> shareMap) {
        super(context, theme);
        this.activity = activity;
        this.shareMap = shareMap;
    }

    public void setAnimationRes(int animationRes) {
        this.animationRes = animationRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setBackgroundResource(android.R.color.white);
        layout.addView(button(R.id.share_weixin, R.string.weixinhaoyou, SHARE_MEDIA.WEIXIN));
        layout.addView(button(R.id.share_circle, R.string.pengyouquan, SHARE_MEDIA.WEIXIN_CIRCLE));
        setContentView(layout);
        // Full width with bottom gravity makes the buttons a strip along the lower edge of the
        // screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        // 0, the field's default, means no entry animation.
        if (animationRes != 0) {
            layout.startAnimation(AnimationUtils.loadAnimation(getContext(), animationRes));
        }
    }

    private View button(int id, int text, final SHARE_MEDIA platform) {
        TextView button = new TextView(getContext());
        button.setId(id);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        // Zero width with weight 1 splits the row evenly between the two buttons.
        button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(platform);
            }
        });
        return button;
    }

    private void share(SHARE_MEDIA platform) {
        UMWeb web = new UMWeb(shareMap.get("url"));
        web.setTitle(shareMap.get("title"));
        web.setDescription(shareMap.get("desc"));
        // An empty or absent image leaves the web share without a thumbnail.
        if (!StringUtil.isEmpty(shareMap.get("image"))) {
            web.setThumb(new UMImage(activity, shareMap.get("image")));
        }
        new ShareAction(activity).withMedia(web).setPlatform(platform).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                ToastUtil.show(activity, t.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
            }
        }).share();
        // Dismisses right after starting the share without waiting for the result; the callback
        // uses activity, not this dialog.
        dismiss();
    }
}
