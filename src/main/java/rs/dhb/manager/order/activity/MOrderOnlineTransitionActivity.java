/*
 * A routed screen with no layout of its own. On creation it shows a loading dialog and asks
 * ClientManager/getClientSkey for the session key of the client whose id came in the intent. On
 * success it opens the client-side HomeActivity in mock mode with that key; on failure it shows
 * the error. It finishes in both cases, so it does not stay in the back stack.
 */
package rs.dhb.manager.order.activity;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppHelper;
import com.rs.dhb.config.C;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.network.http.HttpClient;
import com.rsung.dhbplugin.json.JsonUtil;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import rs.dhb.manager.goods.present.MOpenOrderPresenter;

/**
 * 在线代客下单的过渡页: 取客户的 skey, 以该客户打开客户端首页(代下单模式), 然后关闭
 */
@Route(path = "/m/order/online/transition")
public class MOrderOnlineTransitionActivity extends DHBActivity implements NetworkCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoadingDialog.show(this, "");
        Map<String, String> val = new HashMap<>();
        val.put("skey", AppHelper.loginToken);
        // The client id is read under the key MOpenOrderPresenter.MOCK_CLIENT_ID, so whoever
        // launches this screen must use that same constant.
        val.put("client_id", getIntent().getStringExtra(MOpenOrderPresenter.MOCK_CLIENT_ID));
        Map<String, String> params = new HashMap<>();
        params.put("c", "ClientManager");
        params.put("a", "getClientSkey");
        params.put("val", JsonUtil.toJson(val));
        // Tag 0 is not checked by the callbacks, since this activity issues only this one request.
        HttpClient.request(this, C.BaseUrl, 0, params);
    }

    @Override
    public void networkSuccess(int tag, Object result) {
        Intent intent = new Intent(this, HomeActivity.class);
        // The key is read from data.skey in the raw JSON, and String.valueOf keeps the extra a
        // string whatever type getValue returns.
        intent.putExtra("f_m_skey", String.valueOf(JsonUtil.getValue(result.toString(), "data", "skey")));
        intent.putExtra(HomeActivity.EXTRA_IS_MOCK, true);
        AppHelper.startActivitySlideInRight(intent, this);
        finish();
    }

    @Override
    public void networkFailure(int tag, Object result) {
        ToastUtil.show(this, String.valueOf(result));
        finish();
    }
}
