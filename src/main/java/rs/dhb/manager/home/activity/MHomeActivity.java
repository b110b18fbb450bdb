package rs.dhb.manager.home.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;

import rs.dhb.manager.home.model.ManagerSystemInfoResult;

/**
 * 管理端首页
 */
public class MHomeActivity extends DHBActivity {

    /** 管理端系统设置，供各页面读取 */
    public static ManagerSystemInfoResult.ManagerSystemInfo managerSystemInfo;

    /** 代客户下单时打开的客户端首页 */
    public static Activity clientActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.guanli_title);
        setContentView(title);
    }
}
