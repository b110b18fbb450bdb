/*
 * Builds a bottom sheet in code that shows a share title and price above three action rows. Each
 * row reports its event code to an optional ResultCallback: 1 with the current title, 2 with the
 * current price, 3 with null after dismissing. Title and price are held in fields, first from the
 * goods map and later from updateShareText, which also refreshes the two text views once onCreate
 * has built them. setAnimationRes must come before the first show because onCreate reads it; the
 * callback is read at click time.
 */
package rs.dhb.manager.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.callback.ResultCallback;
import com.rsung.dhbplugin.text.StringUtil;

import java.util.Map;

/**
 * 分享的底部弹窗: 显示分享标题和价格; 1 改标题, 2 设价格, 3 分享 (回调给页面)
 */
public class ShareSheetDialog extends Dialog {

    private final boolean hidePrice;
    private String title;
    private String price;
    private ResultCallback callback;
    private int animationRes;
    private TextView titleV;
    private TextView priceV;

    /** goodsMap: share_title 分享标题 (为空时用 title), price 价格 */
    public ShareSheetDialog(Activity activity, int theme, boolean hidePrice, Map<String, String> goodsMap) {
        super(activity, theme);
        this.hidePrice = hidePrice;
        // share_title wins unless StringUtil.isEmpty rejects it, e.g. share_title "" and title
        // "Tea" gives "Tea"; a missing key leaves null.
        this.title = StringUtil.isEmpty(goodsMap.get("share_title")) ? goodsMap.get("title") : goodsMap.get("share_title");
        this.price = goodsMap.get("price");
    }

    public void setAnimationRes(int animationRes) {
        this.animationRes = animationRes;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    /** 参数为 null 的不改 */
    public void updateShareText(String title, String price) {
        if (title != null) {
            this.title = title;
        }
        if (price != null) {
            this.price = price;
        }
        // titleV is null until onCreate runs, so earlier calls only change the fields; both views
        // are created together, so checking titleV also covers priceV.
        if (titleV != null) {
            titleV.setText(this.title);
            priceV.setText(this.price);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundResource(android.R.color.white);
        titleV = new TextView(getContext());
        titleV.setId(R.id.sheet_title);
        priceV = new TextView(getContext());
        priceV.setId(R.id.sheet_price);
        layout.addView(titleV);
        layout.addView(priceV);
        layout.addView(row(R.id.sheet_edit_title, R.string.xiugaibiaoti, 1));
        layout.addView(row(R.id.sheet_set_price, R.string.shezhijiage, 2));
        layout.addView(row(R.id.sheet_share, R.string.lijifenxiang, 3));
        // Hiding the price text and the set-price row makes event 2 unreachable; the price field
        // is still kept and can still be updated.
        if (hidePrice) {
            priceV.setVisibility(View.GONE);
            layout.findViewById(R.id.sheet_set_price).setVisibility(View.GONE);
        }
        // Passing nulls skips both assignments, so this only copies the current fields into the
        // new views.
        updateShareText(null, null);
        setContentView(layout);
        // The sheet spans the full width, wraps its content height and sits at the bottom of the
        // screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        // 0 means no animation was set; otherwise the content animates once each time onCreate
        // runs.
        if (animationRes != 0) {
            layout.startAnimation(AnimationUtils.loadAnimation(getContext(), animationRes));
        }
    }

    /**
     * Makes a clickable text row with the given id and text; event is captured by the listener and
     * decides the payload.
     */
    private View row(int id, int text, final int event) {
        TextView row = new TextView(getContext());
        row.setId(id);
        row.setText(text);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the share action closes the sheet; editing the title or setting the price
                // leaves it open so the page can answer with updateShareText.
                if (event == 3) {
                    dismiss();
                }
                if (callback != null) {
                    // Values are read at click time, so they reflect any earlier updateShareText
                    // call; event 3 sends null.
                    callback.callBack(event, event == 1 ? title : event == 2 ? price : null);
                }
            }
        });
        return row;
    }
}
