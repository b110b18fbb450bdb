/*
 * Shows one order to the manager. It resolves the order id from the launching intent, requests the
 * detail from OrderManager/getOrderDetail, and fills the text views once the response parses. The
 * freight and special-price dialogs both receive the loaded detail, and on success they call
 * loadDetail again, so totals come from the server rather than being recomputed here. The detail
 * field stays null until the first successful response, and both dialog buttons do nothing until
 * then.
 */
package rs.dhb.manager.order.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppHelper;
import com.rs.dhb.base.callback.ResultCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.network.http.HttpClient;
import com.rs.dhb.view.EditFreightDialog;
import com.rs.dhb.view.OrderApplyDialog;
import com.rsung.dhbplugin.json.JsonUtil;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.toast.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import rs.dhb.manager.order.model.MOrderDetailResult;

/**
 * 管理端订单详情: 显示订单金额与运费, 可修改运费、申请（修改）特价
 */
public class MOrderDetailActivity extends DHBActivity implements NetworkCallback {

    /**
     * Request tag passed to HttpClient.request and matched in networkSuccess, so only the detail
     * response is parsed here.
     */
    private static final int TAG_DETAIL = 1090;

    @BindView(R.id.tv_orders_num)
    TextView ordersNumView;
    @BindView(R.id.tv_client_name)
    TextView clientNameView;
    @BindView(R.id.tv_orders_total)
    TextView ordersTotalView;
    @BindView(R.id.tv_freight)
    TextView freightView;
    @BindView(R.id.tv_invoice_price)
    TextView invoiceView;
    @BindView(R.id.tv_apply)
    TextView applyView;
    @BindView(R.id.btn_apply)
    Button applyBtn;

    private String ordersId;
    /**
     * Latest parsed detail; null before the first successful load and replaced on every reload.
     */
    private MOrderDetailResult.MOrderDetailData detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_order_detail);
        ButterKnife.bind(this);
        // The plain "id" extra takes priority; the pay_record map is only read when that extra is
        // absent.
        ordersId = getIntent().getStringExtra("id");
        // 从支付记录打开: 订单 id 在 pay_record 里
        Map<?, ?> payRecord = (Map<?, ?>) getIntent().getSerializableExtra("pay_record");
        if (ordersId == null && payRecord != null) {
            // Values in the record map are not typed as strings, so String.valueOf converts
            // whatever object is stored under orders_id.
            ordersId = String.valueOf(payRecord.get("orders_id"));
        }
        // Requested on every onCreate; the views stay empty until the response arrives.
        loadDetail();
    }

    private void loadDetail() {
        // The session token and order id are JSON-encoded together into the single val parameter,
        // which is sent alongside the controller name c and action name a.
        Map<String, String> val = new HashMap<>();
        val.put("skey", AppHelper.loginToken);
        val.put("orders_id", ordersId);
        Map<String, String> params = new HashMap<>();
        params.put("c", "OrderManager");
        params.put("a", "getOrderDetail");
        params.put("val", JsonUtil.toJson(val));
        // Asynchronous; the result comes back to this activity through networkSuccess or
        // networkFailure.
        HttpClient.request(this, C.BaseUrl, TAG_DETAIL, params);
    }

    /**
     * Called only after detail has been set. Each line is formatted from a string resource using
     * the raw server value, so amounts appear exactly as the server sent them.
     */
    private void showDetail() {
        ordersNumView.setText(getString(R.string.string_m_order_num, detail.getOrders_num()));
        clientNameView.setText(getString(R.string.string_m_order_client, detail.getClient_name()));
        ordersTotalView.setText(getString(R.string.string_m_order_total, detail.getOrders_total()));
        freightView.setText(getString(R.string.string_m_order_freight, detail.getFreight()));
        invoiceView.setText(getString(R.string.string_m_order_invoice, detail.getInvoice_price()));
        // A non-empty apply_total means a special price has already been requested, and this one
        // flag drives both the apply text and the button label. For example, apply_total "88.00"
        // shows the applied text and the edit label, while an empty value clears the text and
        // shows the apply label.
        boolean applied = !StringUtil.isEmpty(detail.getApply_total());
        applyView.setText(applied ? getString(R.string.string_m_order_apply, detail.getApply_total(), detail.getApply_remark()) : "");
        applyBtn.setText(applied ? R.string.xiugaite_u6s : R.string.shenqingte_iah);
    }

    @OnClick({R.id.btn_back, R.id.btn_edit_freight, R.id.btn_apply})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_edit_freight:
                // Ignored until the first detail response has arrived, because the dialog is built
                // from detail.
                if (detail == null) return;
                EditFreightDialog freightDialog = new EditFreightDialog(this, R.style.Translucent_NoTitle, detail, new ResultCallback() {
                    @Override
                    public void callBack(int position, Object freight) {
                        // The new freight is shown at once from the callback value, before the
                        // reload refreshes the totals.
                        freightView.setText(getString(R.string.string_m_order_freight, freight.toString()));
                        // 订单金额随运费变化, 重新取详情
                        loadDetail();
                    }
                }, 0);
                freightDialog.applyWindowStyle(R.style.dialog_up_anim);
                freightDialog.show();
                break;
            case R.id.btn_apply:
                if (detail == null) return;
                // Uses the same test as showDetail: with no existing apply_total the dialog opens
                // in apply mode, otherwise in edit mode, so the button label and the dialog mode
                // stay in step.
                int mode = StringUtil.isEmpty(detail.getApply_total()) ? OrderApplyDialog.TYPE_APPLY : OrderApplyDialog.TYPE_EDIT;
                OrderApplyDialog applyDialog = new OrderApplyDialog(this, R.style.Translucent_NoTitle, detail, new ResultCallback() {
                    @Override
                    public void callBack(int position, Object obj) {
                        // The callback object is ignored; the reload brings back the updated
                        // apply_total and remark.
                        loadDetail();
                    }
                }, 0, mode);
                applyDialog.setWindowAnimation(R.style.dialog_up_anim);
                applyDialog.show();
                break;
        }
    }

    @Override
    public void networkSuccess(int tag, Object result) {
        if (tag == TAG_DETAIL) {
            MOrderDetailResult detailResult = JsonUtil.fromJson(result.toString(), MOrderDetailResult.class);
            // A response that fails to parse or lacks data leaves the previous detail and the
            // views untouched.
            if (detailResult != null && detailResult.getData() != null) {
                detail = detailResult.getData();
                showDetail();
            }
        }
    }

    @Override
    public void networkFailure(int tag, Object result) {
        // Every failure, whatever its tag, is only shown as a toast, and the views keep their last
        // contents.
        ToastUtil.show(this, String.valueOf(result));
    }
}
