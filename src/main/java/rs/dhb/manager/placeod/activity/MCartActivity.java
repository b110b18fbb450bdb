/*
 * Manager cart screen showing only its title. cartKey is static, so every instance shares one
 * value and that value outlives any single screen.
 */
package rs.dhb.manager.placeod.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;

/**
 * 管理端购物车
 */
public class MCartActivity extends DHBActivity {

    /** 当前购物车的标识, 再次购买时换新 */
    public static String cartKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.gouwuche_m);
        setContentView(title);
    }
}
