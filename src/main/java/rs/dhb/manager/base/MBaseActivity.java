/*
 * Base screen that places each subclass layout inside a shared frame with a back button, a title
 * and a right-hand action text. Subclasses call setLayout to have ButterKnife bind all fields, or
 * setContentLayout to bind the views themselves. tvTitle and tvRight are usable only after a bind.
 */
package rs.dhb.manager.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;

/**
 * 管理端页面基类: 标题栏(返回、标题、右侧操作)加页面内容
 */
public class MBaseActivity extends DHBActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;

    /** 内容布局放在标题栏下面，然后绑定视图(含子类的) */
    protected void setLayout(int layoutId) {
        setContentLayout(layoutId);
        // Bind only after the content is inflated, otherwise @BindView fields that live in the
        // subclass content would not be found.
        ButterKnife.bind(this);
    }

    /** 内容布局放在标题栏下面，子类自己绑定视图 */
    protected void setContentLayout(int layoutId) {
        setContentView(R.layout.activity_m_base);
        getLayoutInflater().inflate(layoutId, (ViewGroup) findViewById(R.id.m_base_content), true);
    }

    protected void setTitleText(String title) {
        tvTitle.setText(title);
    }

    protected void setActionText(String text) {
        tvRight.setText(text);
        tvRight.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btn_back)
    void onBackClick() {
        finish();
    }

    @OnClick(R.id.tv_right)
    protected void onActionClick() {
    }
}
