/*
 * Decides how a manager starts an order for a client, based on which order modes the config
 * enables. When both online and offline ordering are enabled, a bottom dialog offers the choice
 * and the selected item's label routes to online or offline handling. Otherwise online is used if
 * it is enabled, and offline is the fallback. Online ordering navigates by route path with only
 * the client id in a bundle. Offline ordering opens the valet order screen only for an available
 * client, and shows a toast otherwise.
 */
package rs.dhb.manager.goods.present;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppHelper;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.view.CommonBottomDialog;
import com.rsung.dhbplugin.toast.ToastUtil;

import data.dhb.AppState;

import java.util.ArrayList;

import rs.dhb.manager.router.RouterHelper;
import rs.dhb.manager.order.activity.MOrderValetActivity;

public class MOpenOrderPresenter {

    /**
     * Activity used for string resources, for hosting the dialog and for starting the next screen.
     */
    private Activity context;
    /**
     * Bundle key under which onLineOrder hands the client id to the online order route.
     */
    public static final String MOCK_CLIENT_ID = "MOC_CLIENT_ID";
    /**
     * Routing keys stored as each dialog item's label; the localized text goes in the value, so
     * only these constants are compared in the callback.
     */
    private static final String TYPE_ONLINE = "TYPE_ONLINE";
    private static final String TYPE_OFFLINE = "TYPE_OFFLINE";

    public MOpenOrderPresenter(Activity context) {
        this.context = context;
    }

    /**
     * The offline path is taken both when only offline is enabled and when neither check passes,
     * so offLineOrder is the default.
     */
    public void showChooseOrderDialog(final String client_id, final String client_name) {
        //如果都开通了
        if (ConfigHelper.checkOrderOffLine() && ConfigHelper.checkOrderOnLine()) {
            ArrayList<CommonBottomDialog.CommonBottomItem> itemList = new ArrayList<>();
            CommonBottomDialog.CommonBottomItem itemOnline = new CommonBottomDialog.CommonBottomItem();
            itemOnline.setLabel(TYPE_ONLINE);
            itemOnline.setValue(context.getResources().getString(R.string.string_order_online));
            itemList.add(itemOnline);
            CommonBottomDialog.CommonBottomItem itemOffline = new CommonBottomDialog.CommonBottomItem();
            itemOffline.setLabel(TYPE_OFFLINE);
            itemOffline.setValue(context.getResources().getString(R.string.string_order_offline));
            itemList.add(itemOffline);

            CommonBottomDialog.StringCallback callback = new CommonBottomDialog.StringCallback() {
                @Override
                public void callBack(String orderType) {
                    // Any returned string other than TYPE_OFFLINE, TYPE_ONLINE included, leads to
                    // online ordering.
                    if (orderType.equals(TYPE_OFFLINE)) {
                        offLineOrder(client_id, client_name);
                    } else {
                        onLineOrder(client_id, client_name);
                    }
                }
            };
            CommonBottomDialog bottomDialog = new CommonBottomDialog(context, callback, itemList);
            bottomDialog.show();
        } else if (ConfigHelper.checkOrderOnLine()) {
            //开通在线下单
            onLineOrder(client_id, client_name);
        } else {
            //否则走离线下单
            offLineOrder(client_id, client_name);
        }
    }

    //线上
    public void onLineOrder(String client_id, String client_name) {
        // Navigation errors are caught and printed, so a failed route leaves the caller on its
        // current screen.
        try {
            Bundle bundle = new Bundle();
            bundle.putString(MOCK_CLIENT_ID, client_id);
            RouterHelper.navigate("/m/order/online/transition", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //线下
    private void offLineOrder(String client_id, String client_name) {
        // An unavailable client gets a toast and no screen is opened.
        if (AppState.isClientAvailable(client_id)) {
            Intent intent = new Intent(context, MOrderValetActivity.class);
            // Unlike the online path, the valet screen receives both id and name as plain string
            // extras.
            intent.putExtra("client_id", client_id);
            intent.putExtra("client_name", client_name);
            AppHelper.startActivitySlideInRight(intent, context);
        } else {
            ToastUtil.show(context, context.getResources().getString(R.string.meiyougai_ihf));
        }
    }

}
