/*
 * Bottom sheet for choosing a picture source, with album, camera and cancel buttons that all share
 * one onClick. Choosing album or camera dismisses the sheet and passes the tapped button's view id
 * to the callback as its code.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.rs.dhb.R;
import com.rs.dhb.base.callback.ResultCallback;

/**
 * 选择图片来源: 相册(pic_choise_btn_tk) 或 拍照(pic_choise_btn_xj), 回调收到所点按钮的 id; 取消时 cancel
 */
public class PictureChoiseDialog extends Dialog implements View.OnClickListener {

    private ResultCallback callback;

    public PictureChoiseDialog(Context context, int theme, ResultCallback callback) {
        super(context, theme);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_picture_choise);
        findViewById(R.id.pic_choise_btn_tk).setOnClickListener(this);
        findViewById(R.id.pic_choise_btn_xj).setOnClickListener(this);
        findViewById(R.id.pic_choise_btn_qx).setOnClickListener(this);
        // Placed at the bottom of the screen and stretched to full width once the content is set.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        // Cancel uses cancel() rather than dismiss(), so any cancel listener fires and the result
        // callback is not called.
        if (v.getId() == R.id.pic_choise_btn_qx) {
            cancel();
            return;
        }
        dismiss();
        if (callback != null) {
            callback.callBack(v.getId(), null);
        }
    }
}
