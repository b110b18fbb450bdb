/*
 * Shows a full-window dialog with a list of choices and a cancel button. Each row displays an
 * item's value; tapping a row dismisses the dialog and passes that item's label to the
 * StringCallback. The cancel button and the content root both cancel the dialog. show() applies
 * the upward animation and enables outside-touch cancelling every time it runs.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.rs.dhb.R;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;

public class CommonBottomDialog extends Dialog {

    private Context context;
    private StringCallback callback;
    /**
     * Rows are built from this list in order, so the tapped position indexes straight into it.
     */
    private ArrayList<CommonBottomItem> items;

    public CommonBottomDialog(Context context, StringCallback callback, ArrayList<CommonBottomItem>
            items) {
        super(context, R.style.Translucent_NoTitle);
        this.context = context;
        this.callback = callback;
        this.items = items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_bottom);
        // The window is stretched to fill the screen so the root layout covers everything and can
        // catch taps outside the list.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        ListView lv = (ListView) findViewById(R.id.id_dialog_common_bottom_lv);
        Button cancleBtn = (Button) findViewById(R.id.id_dialog_common_bottom_cancle_btn);
        View contentRootView = findViewById(R.id.id_id_dialog_common_bottom_root_rl);

        lv.setAdapter(new CommonAdapter<CommonBottomItem>(context, R.layout
                .item_common_bottom_dialog,
                items) {
            @Override
            protected void convert(ViewHolder holder, CommonBottomItem cItem, int position) {
                holder.setText(R.id.id_common_bottom_dialog_btn, cItem.getValue());
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The dialog is dismissed before the callback runs, so the callback may open
                // another dialog without this one still on screen.
                dismiss();
                if (null != callback)
                    callback.callBack(items.get(i).getLabel());
            }
        });

        cancleBtn.setOnClickListener(this::onCancelClicked);
        // The root view covers the whole window, so a tap anywhere outside the list cancels the
        // dialog.
        contentRootView.setOnClickListener(this::onRootClicked);
    }

    private void onCancelClicked(View view) {
        cancel();
    }

    private void onRootClicked(View view) {
        cancel();
    }

    /**
     * show() sets dialog_up_anim each time it runs, so an animation set here before show() is
     * replaced.
     */
    public void setWindowAnimation(int styleId) {
        getWindow().setWindowAnimations(styleId);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialog_up_anim);
        setCanceledOnTouchOutside(true);
    }

    /**
     * One row of the dialog: value is the text shown, label is what is returned when the row is
     * picked.
     */
    public static class CommonBottomItem {
        private String value; // 要显示的值
        private String label; // 要回传的代码

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }

    /**
     * Receives the label of the picked item; it is not called when the dialog is cancelled.
     */
    public interface StringCallback {
        void callBack(String selectedStr);
    }
}
