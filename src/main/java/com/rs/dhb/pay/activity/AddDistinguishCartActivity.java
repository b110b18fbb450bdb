/*
 * Form for adding a bank card to the payment whitelist from a card number, owner name and bank.
 * When the card field loses focus, the number is sent for a card-bin lookup. A debit result fills
 * the bank field, and any other card type shows a tip and clears the form. Typing in the bank
 * field filters a bank list, which is cached in preferences after the first load, and shows it in
 * a popup. Submitting needs the bank code stored as that field's tag. The server reply either
 * shows an inline message or closes the screen.
 */
package com.rs.dhb.pay.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.dhb.R;
import com.rs.dhb.base.callback.ResultCallback;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppHelper;
import com.rs.dhb.network.http.HttpClient;
import com.rs.dhb.config.C;
import com.rs.dhb.pay.model.BankResult;
import com.rs.dhb.pay.model.CardBinResult;
import com.rs.dhb.view.BankSelectDialog;
import com.rsung.dhbplugin.common.PreferenceHelper;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.collection.CollectionUtil;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import rs.dhb.manager.util.ConfirmDialogs;
import rs.dhb.manager.view.DHBDialog;

/**
 * @desc 添加分辨卡
 **/

public class AddDistinguishCartActivity extends DHBActivity implements NetworkCallback {

    @BindView(R.id.card_edit)
    EditText card_edit;
    @BindView(R.id.get_bank)
    ImageButton get_bankV;
    @BindView(R.id.name_edit)
    EditText name_edit;
    @BindView(R.id.card_name_edit)
    EditText card_name_edit;
    @BindView(R.id.tips)
    TextView tipsV;
    private BankSelectDialog bankDialog;

    /**
     * Set by fillBankInfo so the text change it causes does not reopen the bank list. Cleared
     * again when the bank field regains focus, so later typing filters as usual.
     */
    private boolean bankFillSuppressed = false;
    // 银行列表还没缓存时, 列表回来后用这个关键字筛选
    private String bankKeyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distinguish_add);
        ButterKnife.bind(this);
        setupListeners();
    }

    private void setupListeners() {
        // The card-bin lookup runs only when the card field loses focus with non-empty text, so it
        // fires once per edit rather than on every keystroke.
        card_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String cardNo = card_edit.getText().toString();
                    if (!StringUtil.isEmpty(cardNo)) {
                        queryCardBin(cardNo);
                    }
                }
            }
        });

        card_name_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Regaining focus means the user is about to type a bank name, so list filtering
                // is enabled again.
                if (hasFocus) {
                    bankFillSuppressed = false;
                }
            }
        });

        card_name_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit drops the stored bank code. A name typed by hand and never picked from
                // the list therefore leaves the tag null, and submit is refused. fillBankInfo
                // depends on this, which is why it sets the tag after the text.
                card_name_edit.setTag(null);
                String keyword = (s != null) ? s.toString() : null;
                // Focus is required as well, so text set while the field is unfocused, such as by
                // clearInputs, does not open the list.
                if (!bankFillSuppressed && card_name_edit.hasFocus()) {
                    loadBankList(keyword);
                }
            }
        });

        card_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Editing the card number hides the server message left by an earlier rejected
                // submission.
                if (tipsV.isShown()) {
                    tipsV.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnClick({R.id.btn_back, R.id.get_bank, R.id.pay_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.get_bank:
                // The bank button opens the full list with no keyword filter.
                loadBankList(null);
                break;
            case R.id.pay_finish:
                String bank_code = null;
                // The bank code comes only from the field's tag, which only fillBankInfo sets. The
                // visible bank name is not sent.
                if (card_name_edit.getTag() != null)
                    bank_code = card_name_edit.getTag().toString();
                String owner_name = name_edit.getText().toString();
                String card_no = card_edit.getText().toString();

                // All three values are required, and submission stops here if any of them is
                // empty.
                if (StringUtil.isEmpty(bank_code) ||
                        StringUtil.isEmpty(owner_name) ||
                        StringUtil.isEmpty(card_no)) {
                    ToastUtil.show("");
                    return;
                }
                submitWhitelist(bank_code, owner_name, card_no);
                break;
        }
    }

    /**
     * Parses the bank list JSON, closes any popup already open and shows the entries that match
     * the keyword. Nothing is shown when the string is empty or the list has no entries.
     */
    private void showBankDialog(String resStr, String keyword) {
        if (!StringUtil.isEmpty(resStr)) {
            BankResult bankResult = com.rsung.dhbplugin.json.JsonUtil.fromJson(resStr, BankResult.class);
            if (bankResult != null && bankResult.getData() != null && !CollectionUtil.isEmpty(bankResult.getData().getList())) {
                if (bankDialog != null && bankDialog.isShowing()) {
                    bankDialog.dismiss();
                }

                bankDialog = new BankSelectDialog(this, bankResult.getFilterData(keyword), new
                        ResultCallback() {
                            @Override
                            public void callBack(int what, Object callbackData) {
                                if (callbackData instanceof CardBinResult.DataBean) {
                                    CardBinResult.DataBean bank = (CardBinResult.DataBean) callbackData;
                                    // Focus is cleared before filling, so the watcher's focus
                                    // check also blocks a reload, on top of the suppression flag.
                                    card_name_edit.clearFocus();
                                    fillBankInfo(bank.getBank_name(), bank.getBank_code());
                                }
                            }
                        });
                // The popup opens above the field while the keyboard covers the lower screen, and
                // below the field otherwise.
                if (isKeyboardVisible()) {
                    bankDialog.showAbove(card_name_edit);
                } else {
                    bankDialog.showBelow(card_name_edit);
                }
            }
        }
    }

    /**
     * Treats the keyboard as shown when the visible frame ends above two thirds of the window
     * height. Example: an 1800 px decor view gives a threshold of 1200. A visible bottom of 1000
     * returns true, and a full-height bottom of 1800 returns false.
     */
    private boolean isKeyboardVisible() {
        int screenHeight = this.getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return screenHeight * 2 / 3 > rect.bottom;
    }

    /**
     * Asks the server for the bank and card type of the number. The reply arrives in
     * networkSuccess under code 813.
     */
    private void queryCardBin(String cardNo) {
        LoadingDialog.show(this, getResources().getString(R.string.jiazaizhong_kh6));
        String path = C.BaseUrl;
        Map params = new HashMap();
        params.put("skey", AppHelper.skey);
        params.put("card_no", cardNo);
        Map methods = new HashMap();
        methods.put("", "ZhongjinPayApi");
        methods.put("", "getCardBin");
        methods.put("val", com.rsung.dhbplugin.json.JsonUtil.toJson(params));
        HttpClient.request(this, path, 813, methods, false);
    }

    /**
     * Uses the bank list cached in preferences when there is one, so the network is used only
     * until the first successful load. Otherwise the keyword is kept in bankKeyword, because the
     * reply arrives later in networkSuccess and that is how it gets the keyword.
     */
    private void loadBankList(String keyword) {
        String resStr = PreferenceHelper.getString(this, "dhb_bank_list");
        if (!StringUtil.isEmpty(resStr)) {
            showBankDialog(resStr, keyword);
            return;
        }
        bankKeyword = keyword;
        LoadingDialog.show(this, getString(R.string.jiazaizhong_kh6));
        String path = C.BaseUrl;
        Map params = new HashMap();
        params.put("skey", AppHelper.skey);
        Map methods = new HashMap();
        methods.put("", "pay");
        methods.put("", "bankList");
        methods.put("val", com.rsung.dhbplugin.json.JsonUtil.toJson(params));
        HttpClient.request(this, path, 1041, methods);
    }

    /**
     * Sends the new whitelist entry. Its reply falls through to the last branch of networkSuccess.
     */
    private void submitWhitelist(String bank_code, String owner_name, String card_no) {
        LoadingDialog.show(this, getString(R.string.jiazaizhong_kh6));
        String path = C.BaseUrl;
        Map params = new HashMap();
        params.put("skey", AppHelper.skey);
        params.put("bank_code", bank_code);
        params.put("card_owner", owner_name);
        params.put("card_no", card_no);
        Map methods = new HashMap();
        methods.put("", "ZhongjinPayApi");
        methods.put("", "createWhitelist");
        methods.put("val", com.rsung.dhbplugin.json.JsonUtil.toJson(params));
        HttpClient.request(this, path, 812, methods);
    }

    /**
     * Order matters here: setText triggers afterTextChanged, which clears the tag, so the code has
     * to be set after the text.
     */
    private void fillBankInfo(String bankName, String bankCode) {
        bankFillSuppressed = true;
        card_name_edit.setText(bankName);
        card_name_edit.setTag(bankCode);
    }

    @Override
    public void networkFailure(int requestCode, Object error) {
        ToastUtil.show("");
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        // Only debit cards are accepted. A debit result fills the bank field, and any other result
        // shows a tip where either button clears all inputs.
        if (requestCode == 813) {
            if (result != null) {
                CardBinResult detail = com.rsung.dhbplugin.json.JsonUtil.fromJson(result.toString(), CardBinResult.class);
                if (detail != null && detail.getData() != null) {
                    if (isDebitCard(detail)) {
                        fillBankInfo(detail.getData().getBank_name(), detail.getData().getBank_code());
                    } else {
                        ConfirmDialogs.createTipDialog(this, new DHBDialog.DialogClickListener() {
                            @Override
                            public void onPositiveClick(DHBDialog dialog, View v, Object data) {
                                dialog.dismiss();
                                clearInputs();
                            }

                            @Override
                            public void onNegativeClick(DHBDialog dialog, View v, Object data) {
                                dialog.dismiss();
                                clearInputs();
                            }
                        }, getString(R.string.string_check_card)).show();
                    }
                }
            }
        } else if (requestCode == 1041) {
            if (result != null) {
                // The raw reply is cached so later lookups skip the network. It is then filtered
                // with the keyword saved when the request was sent.
                PreferenceHelper.putString(this, "dhb_bank_list", result.toString());
                showBankDialog(result.toString(), bankKeyword);
            }
        } else {
            // Submission reply. A non-empty message is treated as a rejection and shown inline.
            // When there is no message, a toast is shown and the screen closes.
            if (result != null) {
                String message = com.rsung.dhbplugin.json.JsonUtil.getString(result.toString(), "message");
                if (!StringUtil.isEmpty(message)) {
                    tipsV.setVisibility(View.VISIBLE);
                    tipsV.setText(message);
                }else{
                    ToastUtil.show("");
                    finish();
                }
            }
        }
    }

    /**
     * Clearing the bank field also drops its bank code through the text watcher.
     */
    private void clearInputs() {
        card_edit.setText("");
        name_edit.setText("");
        card_name_edit.setText("");
    }

    /**
     * True only for a non-empty card type exactly equal to DEBIT; the comparison is
     * case-sensitive.
     */
    private boolean isDebitCard(CardBinResult detail) {
        return !StringUtil.isEmpty(detail.getData().getCard_type()) && detail.getData().getCard_type().equals("DEBIT");
    }
}
