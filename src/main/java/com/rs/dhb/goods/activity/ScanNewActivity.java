/*
 * Shows a scan screen; when onScanned receives decoded text, it returns that text to the caller
 * and closes.
 */
package com.rs.dhb.goods.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;

/**
 * 扫码页：相机是设备，识别出的文字由设备交给 onScanned，
 * 以 Bundle "ewm" 中的 "erweima" 返回给调用者
 */
public class ScanNewActivity extends DHBActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.saoyisao_title);
        setContentView(title);
    }

    /**
     * The text goes into a Bundle under erweima, and that Bundle goes into the result intent under
     * ewm, so callers must read both keys.
     */
    public void onScanned(String text) {
        Bundle ewm = new Bundle();
        ewm.putString("erweima", text);
        Intent data = new Intent();
        data.putExtra("ewm", ewm);
        setResult(RESULT_OK, data);
        finish();
    }
}
