/*
 * Clicking the close view sends a SynManager/synBaseData request carrying the login token as skey,
 * with this dialog as the network callback. On success the JSON is parsed with underscore field
 * naming into five lists, which RxDbUtils saves one after another; only after all five saves
 * complete is the synBaseGoods preference set to "T" and the dialog dismissed. A failure shows the
 * result as a toast and leaves the dialog open.
 */
package rs.dhb.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppHelper;
import com.rs.dhb.config.C;
import com.rs.dhb.network.http.HttpClient;
import com.rs.dhb.utils.RxDbUtils;
import com.rsung.dhbplugin.common.PreferenceHelper;
import com.rsung.dhbplugin.json.JsonUtil;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import data.dhb.db.BaseCategory;
import data.dhb.db.BaseClient;
import data.dhb.db.BaseGoods;
import data.dhb.db.BaseGoodsPrice;
import data.dhb.db.CommonAddress;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 基础商品同步框: 确定后从服务端取基础数据(商品、标准价、分类、客户、收货地址), 存入离线商品库, 记下已同步
 */
public class SyncPreviewrDialog extends Dialog implements NetworkCallback {

    /** 服务端的基础数据, 键为下划线形式(goods_id), 对应离线表的字段(goodsId) */
    static class BaseData {
        /**
         * With LOWER_CASE_WITH_UNDERSCORES, goodsPrice is read from the JSON key goods_price and
         * the other lists from their own single-word keys.
         */
        List<BaseGoods> goods;
        List<BaseGoodsPrice> goodsPrice;
        List<BaseCategory> categories;
        List<BaseClient> clients;
        List<CommonAddress> addresses;
    }

    static class BaseDataResult {
        /**
         * Matches the response's top-level data object, which holds the five lists.
         */
        BaseData data;
    }

    public SyncPreviewrDialog(Context context, int style) {
        super(context, style);
        setContentView(R.layout.dialog_sync_preview);
        findViewById(R.id.sync_preview_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingDialog.show(getContext(), "");
                Map<String, String> val = new HashMap<>();
                val.put("skey", AppHelper.loginToken);
                Map<String, String> params = new HashMap<>();
                params.put("c", "SynManager");
                params.put("a", "synBaseData");
                // The token travels as JSON inside the val parameter, not as a form field of its
                // own.
                params.put("val", JsonUtil.toJson(val));
                // Tag 0 is passed; both callbacks ignore the tag, as this dialog makes only this
                // one request.
                HttpClient.request(getContext(), SyncPreviewrDialog.this, C.BaseUrl, 0, params);
            }
        });
    }

    @Override
    public void networkSuccess(int tag, Object result) {
        BaseData data = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson(result.toString(), BaseDataResult.class).data;
        // concatArray subscribes to each save only after the previous one completes, so tables are
        // written in this order, and an error from one save stops the rest and skips doOnComplete.
        Observable.concatArray(RxDbUtils.saveGoods(data.goods), RxDbUtils.saveGoodsPrices(data.goodsPrice),
                RxDbUtils.saveCategories(data.categories), RxDbUtils.saveClients(data.clients),
                RxDbUtils.saveAddresses(data.addresses))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> {
                    // The flag is written only once every save has completed, so a sync that fails
                    // part way leaves it unset.
                    PreferenceHelper.putString(getContext(), "synBaseGoods", "T");
                    dismiss();
                })
                .subscribe();
    }

    @Override
    public void networkFailure(int tag, Object result) {
        // The failure result is shown as text via String.valueOf, so a null result shows "null".
        ToastUtil.show(getContext(), String.valueOf(result));
    }
}
