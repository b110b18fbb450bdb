/*
 * Lets a manager ask someone else to pay an order through WeChat, either as a web link or as a
 * generated image. onCreate reads the order number and amount from the Intent, fills the views,
 * then asks the server for the order's share limit, whose reply comes back to this activity's own
 * networkSuccess. A button tap opens a choice dialog whose result is stored in shareChoice before
 * submitSharePayment posts the amount, message and order to the server. That reply goes to the
 * separate networkCallback, which may ask for a second confirmation and resubmit, show the
 * server's message, or count the share and hand the returned data to the WeChat share.
 */
package rs.dhb.manager.pay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.dhb.R;
import com.rs.dhb.base.callback.ResultCallback;
import com.rs.dhb.base.app.AppHelper;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.C;
import com.rs.dhb.network.http.HttpClient;
import com.rs.dhb.pay.PayConfirmParser;
import com.rs.dhb.pay.model.PayMethodsResult;
import com.rs.dhb.pay.model.PaymentMethodFree;
import com.rs.dhb.pay.wechat.WeChatHelper;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.json.JsonUtil;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

import rs.dhb.manager.base.MBaseActivity;
import rs.dhb.manager.order.model.MSharePayBean;
import rs.dhb.manager.order.model.MSharePayContentBean;
import rs.dhb.manager.view.DHBDialog;
import rs.dhb.manager.view.ShareImageDialog;
import rs.dhb.manager.util.ConfirmDialogs;
import com.rs.dhb.view.SharePayDialog;

/**
 * 分享付款
 */
public class MSharePaymentActivity extends MBaseActivity implements NetworkCallback {

    @BindView(R.id.instead_pay_order_num)
    TextView orderNumTv;
    @BindView(R.id.instead_pay_current)
    TextView thisTimePayTv;
    @BindView(R.id.instead_pay_message)
    EditText payMessageEt;
    @BindView(R.id.instead_pay_message_num)
    TextView payMessageNumTv;
    @BindView(R.id.instead_pay_need_known)
    TextView instead_pay_need_known;
    @BindView(R.id.instead_pay_call_friends_pay)
    Button callFriendsPayBtn;

    /**
     * Choice reported by SharePayDialog: 0 selects the web-link share, any other value selects the
     * image share.
     */
    private int shareChoice;

    /**
     * Starts as the Intent's "paymoney" extra and may be replaced by the fee-inclusive amount in
     * resolvePayAmount; it is the amount sent when submitting.
     */
    private String payMoney;
    private String orderNum;
    private PayMethodsResult.PayMethods payMethods;
    /**
     * Holds "T" only between confirming a second payment and the next submit, which sends it once
     * and clears it.
     */
    private String payConfirmFlag;

    /**
     * Share limit and use count from the server; usedShareNum also grows locally after each
     * successful submit, so the hint updates without a new request.
     */
    private int totalShareNum;
    private int usedShareNum;

    /**
     * Static and built on the application context, so the listener holds no reference to an
     * activity instance.
     */
    private static UMShareListener shareCallback = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA media) {
            Toast.makeText(DhbApplication.getAppContext(), "成功了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA media, Throwable throwable) {
            Toast.makeText(DhbApplication.getAppContext(), "失败" + throwable.getMessage(), Toast.LENGTH_LONG).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA media) {
            Toast.makeText(DhbApplication.getAppContext(), "取消了", Toast.LENGTH_LONG).show();

        }


        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_m_share_payment);
        ButterKnife.bind(this);
        setTitleText(getResources().getString(R.string.string_share_pay));
        // Must run before initViews and requestShareLimit, which read orderNum and payMoney.
        readIntentExtras();
        initViews();
        requestShareLimit();
    }

    private void requestShareLimit() {
        String url = C.BaseUrl;
        Map<String, String> param = new HashMap<>();
        param.put("skey", AppHelper.loginToken);
        param.put("order_sn", orderNum);
        Map<String, String> params = new HashMap<>();
        params.put("c", "ZhongjinPayApi");
        params.put("a", "getPayForShareLimit");
        params.put("val", JsonUtil.toJson(param));
        // Passes this activity as callback, so the reply arrives in networkSuccess below under
        // request code 0x7FA.
        HttpClient.request(this, url, 0x7FA, params);
    }

    private void initViews() {
        orderNumTv.setText(orderNum);
        thisTimePayTv.setText(resolvePayAmount());
        payMessageEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The 50-character cap is kept here by deleting the tail; for example, pasting
                // text to 60 characters removes characters 50 to 59 and the counter shows 50/50.
                int length = payMessageEt.getText().toString().length();
                if (length > 50) {
                    // Editing the Editable inside afterTextChanged fires the watcher again with
                    // the trimmed text, which is then within the limit.
                    s.delete(50, length);
                    length = s.length();
                }
                payMessageNumTv.setText(length + "/50");
            }

        });
        // Set after the watcher is attached so the counter also reflects the default message.
        payMessageEt.setText(getString(R.string.pay_message_default));
    }

    /**
     * Overrides payMoney only when a PayMethods extra is present and PaymentMethodFree reports the
     * fee option as open; otherwise the Intent's "paymoney" stays. Also stores payMethods, whose
     * paytype value is later sent on submit.
     */
    private String resolvePayAmount() {
        if (getIntent().getSerializableExtra("PayMethods") != null) {
            payMethods = (PayMethodsResult.PayMethods) getIntent().getSerializableExtra("PayMethods");
            if (PaymentMethodFree.isOpenZhongjinPayMethodFee(payMethods)) {
                payMoney = PaymentMethodFree.getPaymentMethodFee(payMethods.getShouldPay(), payMethods).getPaymentFeeAmountValue();
            }
        }
        return payMoney;
    }

    private void readIntentExtras() {
        Intent intent = this.getIntent();
        orderNum = intent.getStringExtra("orderNum");
        payMoney = intent.getStringExtra("paymoney");
    }

    @OnClick({R.id.instead_pay_call_friends_pay})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.instead_pay_call_friends_pay:
                // The dialog's result selects the share form and immediately triggers the server
                // request.
                new SharePayDialog(context, new ResultCallback() {
                    @Override
                    public void callBack(int result, Object obj) {
                        shareChoice = result;
                        submitSharePayment();
                    }
                }).show();
                break;

            default:
                break;
        }
    }

    /**
     * 提交分享支付，获取分享连接
     */
    private void submitSharePayment() {
        // Stops before the loading dialog is shown, so nothing is sent when the message is too
        // long.
        if (payMessageEt.getText().toString().length() > 50) {
            ToastUtil.show(MSharePaymentActivity.this, String.format(getString(R.string.word_count_limit_tip), "50"));
            return;
        }
        LoadingDialog.show(MSharePaymentActivity.this, "加载中...");
        String url = C.BaseUrl;
        Map<String, String> param = new HashMap<>();
        param.put("amount", payMoney);
        param.put("slogan", payMessageEt.getText().toString());
        // Sends an empty paytype value when no PayMethods extra was supplied.
        param.put("paytype_value", payMethods == null ? "" : payMethods.getPaytype_value());
        param.put("skey", AppHelper.loginToken);
        param.put("order_sn", orderNum);
        if (!TextUtils.isEmpty(payConfirmFlag) && payConfirmFlag.equals("T")) {
            param.put("pay_confirm", payConfirmFlag);
            // Cleared right after use so a later ordinary submit does not carry the confirmation.
            payConfirmFlag = null;
        }
        Map<String, String> params = new HashMap<>();
        params.put("c", "ZhongjinPayApi");
        params.put("a", "createPayFoShare");
        params.put("val", JsonUtil.toJson(param));
        // Uses networkCallback rather than this activity, so its reply is handled apart from the
        // share-limit reply.
        HttpClient.request(MSharePaymentActivity.this, networkCallback, url, 0x7FB, params);
    }

    /**
     * Handles createPayFoShare replies. Parse and other exceptions are printed and a failure toast
     * is shown; no dialog or share follows. A failed request shows the same toast.
     */
    private NetworkCallback networkCallback = new NetworkCallback() {
        // A non-empty confirm message stops the flow at the repay dialog; only a reply without one
        // is parsed as share content.
        @Override
        public void networkSuccess(int requestCode, Object obj) {
            try {
                //判断是否需要二次支付
                String confirmMsg = PayConfirmParser.parseConfirmMsg(obj);
                if (!TextUtils.isEmpty(confirmMsg)) {
                    showRepayDialog(confirmMsg);
                    return;
                }
                //参数:解析data里的内容
                MSharePayContentBean jsonResult = JsonUtil.fromJson(obj.toString(), MSharePayContentBean.class);
                // Treats an empty is_success, or any value other than "false", as success; only an
                // explicit "false" shows the server message instead of sharing.
                if (TextUtils.isEmpty(jsonResult.getIs_success()) || !jsonResult.getIs_success().equals("false")) {
                    usedShareNum += 1;
                    refreshShareHint();
                    dispatchShare(jsonResult);
                } else {
                    showMessageDialog(jsonResult.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Resolves to this anonymous callback's own networkFailure, so a parse error shows
                // the same toast as a failed request.
                networkFailure(requestCode, e);
            }
        }

        @Override
        public void networkFailure(int requestCode, Object obj) {
            ToastUtil.show(MSharePaymentActivity.this, "分享失败");
        }
    };

    private void showMessageDialog(String message) {
        ConfirmDialogs.createTipDialog(context, new DHBDialog.DialogClickListener() {
            @Override
            public void onPositiveClick(DHBDialog dialog, View view, Object data) {
                dialog.dismiss();
            }

            @Override
            public void onNegativeClick(DHBDialog dialog, View view, Object data) {
                dialog.dismiss();
            }
        }, message).show();
    }

    /**
     * With shareChoice 0 the returned data is shared as a link; otherwise the user first sees an
     * image built from it.
     */
    private void dispatchShare(MSharePayContentBean content) {
        if (shareChoice == 0) {
            shareWebLink(content.getData());
        } else {
            showShareImageDialog(content.getData());
        }
    }


    private void showShareImageDialog(MSharePayContentBean.DataBean data) {
        try {
            // The listener receives the rendered bitmap, which is used both as the shared image
            // and, scaled, as its own thumbnail.
            ShareImageDialog shareImageDialog = new ShareImageDialog(context, new ShareImageDialog.ShareImageListener() {
                @Override
                public void onShareImage(String url, final Bitmap bitmap) {
                    // The share SDK's WeChat setup is done right before each share, in both share
                    // paths.
                    WeChatHelper.init(context);
                    UMImage image = new UMImage(context, bitmap);
                    image.compressStyle = UMImage.CompressStyle.SCALE;
                    UMImage thumb = new UMImage(context, bitmap);
                    thumb.compressStyle = UMImage.CompressStyle.SCALE;
                    image.setThumb(thumb);

                    new ShareAction(MSharePaymentActivity.this)
                            .withMedia(image)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(shareCallback)
                            .share();
                }
            }, data);
            shareImageDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a WeChat web card from the server's share URL, title, picture and text, with results
     * reported by the static shareCallback.
     */
    protected void shareWebLink(MSharePayContentBean.DataBean data) {
        WeChatHelper.init(this);
        UMWeb web = new UMWeb(data.getShare_url());
        web.setTitle(data.getShare_title());//标题
        web.setThumb(new UMImage(this, data.getShare_picture()));  //缩略图
        web.setDescription(data.getShare_content());//描述
        new ShareAction(this)
                .withMedia(web)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(shareCallback)
                .share();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards activity results to the share SDK so it can complete the WeChat share flow.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's hold on this activity when it is destroyed.
        UMShareAPI.get(this).release();
    }

    //需要二次确认支付时，调用这个方法
    private void showRepayDialog(String msg) {
        ConfirmDialogs.createConfirmDialog(context, new DHBDialog.DialogClickListener() {
            @Override
            public void onPositiveClick(DHBDialog dialog, View view, Object data) {
                dialog.dismiss();
                // Confirming resubmits the same request with the confirmation flag; cancelling
                // leaves the order unshared.
                confirmRepay();
            }

            @Override
            public void onNegativeClick(DHBDialog dialog, View view, Object data) {
                dialog.dismiss();
            }
        },
                msg,
                context.getString(R.string.string_re_pay_right),
                context.getString(R.string.string_re_pay_left)).show();
    }

    private void confirmRepay() {
        payConfirmFlag = "T";
        submitSharePayment();
    }

    @Override
    public void networkSuccess(int requestCode, Object obj) {
        // Only the share-limit reply arrives here; a missing body or data leaves the hint
        // unchanged, and exceptions are only printed.
        if (requestCode == 0x7FA) {
            try {
                MSharePayBean jsonResult = JsonUtil.fromJson(obj.toString(), MSharePayBean.class);
                if (null == jsonResult || null == jsonResult.getData()) {
                    return;
                }
                totalShareNum = jsonResult.getData().getTotal_num();
                usedShareNum = jsonResult.getData().getUsed_num();
                refreshShareHint();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void refreshShareHint() {
        // Remaining shares are clamped at zero: total 5 and used 2 gives 3, while total 3 and used
        // 4 gives 0.
        int shouldUseShareNum = totalShareNum - usedShareNum;
        if (shouldUseShareNum < 0) {
            shouldUseShareNum = 0;
        }
        String showContent = "通过微信，将分享付款请求发送给【好友】，即可以好友为您 " +
                "付款！也可以将请求发给【自己】，直接付款。 " +
                "每个订单可以分享" + totalShareNum + "次。当前还可以分享" + shouldUseShareNum + "次";
        instead_pay_need_known.setText(showContent);
    }

    /**
     * Share-limit request failures are ignored, so the hint keeps its layout text.
     */
    @Override
    public void networkFailure(int requestCode, Object obj) {
    }

}
