/*
 * Shows a share card filled with the bean's title, content and URL. Tapping the share button draws
 * the card view into a bitmap, dismisses the dialog and hands the URL and bitmap to the listener.
 */
package rs.dhb.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.rs.dhb.R;

import rs.dhb.manager.order.model.MSharePayContentBean;

/**
 * 分享付款的图片: 卡片(标题、内容、链接)画成图片交给监听者
 */
public class ShareImageDialog extends Dialog {

    public interface ShareImageListener {
        void onShareImage(String url, Bitmap bitmap);
    }

    public ShareImageDialog(Context context, final ShareImageListener listener, final MSharePayContentBean.DataBean data) {
        super(context, R.style.Translucent_NoTitle);
        setContentView(R.layout.dialog_share_image);
        ((TextView) findViewById(R.id.share_image_title)).setText(data.getShare_title());
        ((TextView) findViewById(R.id.share_image_content)).setText(data.getShare_content());
        ((TextView) findViewById(R.id.share_image_url)).setText(data.getShare_url());
        findViewById(R.id.share_image_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View card = findViewById(R.id.share_image_card);
                // Width and height are clamped to at least 1 because createBitmap throws on zero,
                // which a card not yet laid out reports; such a card yields a blank 1x1 image.
                Bitmap bitmap = Bitmap.createBitmap(Math.max(card.getWidth(), 1), Math.max(card.getHeight(), 1),
                        Bitmap.Config.ARGB_8888);
                card.draw(new Canvas(bitmap));
                // The card is drawn before dismiss, so the snapshot is taken while the dialog is
                // still showing.
                dismiss();
                listener.onShareImage(data.getShare_url(), bitmap);
            }
        });
    }
}
