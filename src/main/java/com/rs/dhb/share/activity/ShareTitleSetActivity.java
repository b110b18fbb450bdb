/*
 * Screen for editing a share title. The EditText starts with the incoming title extra. OK returns
 * the trimmed text as the title extra with RESULT_OK and then finishes, so leaving by back yields
 * no title.
 */
package com.rs.dhb.share.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;

/**
 * 设置分享标题; 确定后返回 "title"
 */
public class ShareTitleSetActivity extends DHBActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(R.string.fenxiangbiaoti_title);
        final EditText input = new EditText(this);
        // Fixed view ids let the system keep the typed text when the activity is recreated.
        input.setId(R.id.share_input);
        input.setText(getIntent().getStringExtra("title"));
        Button ok = new Button(this);
        ok.setId(R.id.share_ok);
        ok.setText(R.string.queding_mqj);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim strips surrounding spaces, so an all-space entry comes back as an empty
                // string.
                setResult(RESULT_OK, new Intent().putExtra("title", input.getText().toString().trim()));
                finish();
            }
        });
        layout.addView(title);
        layout.addView(input);
        layout.addView(ok);
        setContentView(layout);
    }
}
