/*
 * A short toast whose view is a horizontal row of an icon followed by the message text, both
 * vertically centered.
 */
package com.rsung.dhbplugin.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 带图标的提示
 */
public class ImageToast extends Toast {

    public ImageToast(Context context, String text, int imageRes) {
        super(context);
        // LinearLayout defaults to horizontal, so the image sits left of the text.
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        ImageView image = new ImageView(context);
        image.setImageResource(imageRes);
        TextView message = new TextView(context);
        message.setText(text);
        layout.addView(image);
        layout.addView(message);
        setView(layout);
        setDuration(Toast.LENGTH_SHORT);
    }
}
