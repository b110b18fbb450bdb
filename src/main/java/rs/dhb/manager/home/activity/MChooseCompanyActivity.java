/*
 * Fetches the list of collaborating companies from the server and shows it with a check mark on
 * the current selection. onCreate binds the views and sends the request behind a loading dialog.
 * networkSuccess parses the JSON reply, picks the mode from the launching intent, and attaches an
 * adapter whose click handler records the choice and finishes with RESULT_OK. The current
 * selection is read from, and written to, the static MHomeActivity.managerSystemInfo or the
 * launching intent, depending on the mode.
 */
package rs.dhb.manager.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppHelper;
import com.rs.dhb.network.http.HttpClient;
import com.rs.dhb.config.C;
import com.rsung.dhbplugin.json.JsonUtil;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.home.model.UnionCompaniesBean;

/**
 * Lists collaborating companies and records the user's choice. The "fragmentPosition" extra sets
 * the mode. 0 stores the company in MHomeActivity.managerSystemInfo. 1 stores the goods company, with an
 * extra "all" row. -1, when the extra is absent, returns company_id and company_name through the
 * result intent.
 */
public class MChooseCompanyActivity extends DHBActivity implements NetworkCallback {


    @BindView(R.id.choise_p_back)
    ImageButton mChoisePBack;
    @BindView(R.id.choise_p_lv)
    RecyclerView mChoiseLv;
    /**
     * Read from the intent only when the reply arrives. It is set before the adapter is attached,
     * so rows are bound in the right mode.
     */
    private int fragmentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_choise_p);
        ButterKnife.bind(this);
        loadCompanies();
    }

    private void loadCompanies() {

        LoadingDialog.show(this, "");
        String url = C.BaseUrl;
        Map<String, String> val = new HashMap<>();
        // The login token goes inside a JSON-encoded "val" parameter, next to the "c" and "a"
        // parameters that name the server call.
        val.put("skey", AppHelper.loginToken);

        Map<String, String> map = new HashMap<String, String>();
        map.put("c", "ClientManager");
        map.put("a", "getCollaborateList");
        map.put("val", JsonUtil.toJson(val));

        // networkSuccess does not check requestCode, so any successful reply is parsed as this
        // company list.
        HttpClient.request(this, url, 2017, map);
    }

    @Override
    public void networkSuccess(int requestCode, final Object result) {
        final Gson gson = new Gson();
        // If parsing gives no company list or an empty one, no adapter is attached and the list
        // stays blank.
        final UnionCompaniesBean companies = gson.fromJson(result.toString(), UnionCompaniesBean.class);
        if (companies != null && companies.getCompany_info() != null && companies.getCompany_info().size() > 0) {

            fragmentPosition =
                    getIntent().getIntExtra("fragmentPosition", -1);
            // Mode 1 inserts a row at index 0 that has only a name and a null company_id. The
            // click handler treats it as position 0 and the binder by its null id.
            if (fragmentPosition == 1) {
                UnionCompaniesBean.companyInfo info = new UnionCompaniesBean.companyInfo();
                info.setCompany_name(getString(R.string.quanbushangpin_s02));
                companies.getCompany_info().add(0, info);
            }
            mChoiseLv.setLayoutManager(new LinearLayoutManager(MChooseCompanyActivity.this));
            CompanyAdapter companyAdapter = new CompanyAdapter(R.layout.item_m_choose_company, companies.getCompany_info());
            companyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent it = new Intent();

                    // Rows are read by position from the same list the adapter holds, so in mode 1
                    // position 0 is the inserted row. Mode 0 stores both the company's id and
                    // name.
                    if (fragmentPosition == 0) {
                        MHomeActivity.managerSystemInfo.setCompany_union_id(companies.getCompany_info().get(position).getCompany_id());
                        MHomeActivity.managerSystemInfo.setCompany_union_name(companies.getCompany_info().get(position).getCompany_name());
                    } else if (fragmentPosition == 1) {
                        // Picking the inserted row clears the goods company id to null but still
                        // stores its display name.
                        if (position == 0) {
                            MHomeActivity.managerSystemInfo.setCompany_union_goods_id(null);
                        } else {
                            MHomeActivity.managerSystemInfo.setCompany_union_goods_id(companies.getCompany_info().get(position).getCompany_id());
                        }
                        MHomeActivity.managerSystemInfo.setCompany_union_goods_name(companies.getCompany_info().get(position).getCompany_name());
                    } else if (fragmentPosition == -1) {
                        it.putExtra("company_id", companies.getCompany_info().get(position).getCompany_id());
                        it.putExtra("company_name", companies.getCompany_info().get(position).getCompany_name());

                    }
                    // RESULT_OK is set in every mode, but only mode -1 adds extras. Any other mode
                    // value, such as 2, finishes with an empty intent and changes nothing.
                    setResult(Activity.RESULT_OK, it);
                    finish();


                }
            });
            mChoiseLv.setAdapter(companyAdapter);
        }
    }

    @Override
    public void networkFailure(int requestCode, Object errormsg) {

    }


    private class CompanyAdapter extends BaseQuickAdapter<UnionCompaniesBean.companyInfo, BaseViewHolder> {

        private CompanyAdapter(int resourceId, List<UnionCompaniesBean.companyInfo> datas) {
            super(resourceId, datas);
        }

        @Override
        protected void convert(BaseViewHolder holder, final UnionCompaniesBean.companyInfo item) {
            bindCompanyView(holder, item);
        }


        protected void bindCompanyView(BaseViewHolder holder, UnionCompaniesBean.companyInfo item) {
            holder.setText(R.id.tv_company, item.getCompany_name());
            String id = item.getCompany_id();
            // Rows with a null id are checked whenever the stored goods company id is null,
            // whatever the mode.
            if (id == null) {
                if (MHomeActivity.managerSystemInfo.getCompany_union_goods_id() == null) {
                    holder.getView(R.id.iv_select).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.iv_select).setVisibility(View.INVISIBLE);
                }
            } else {
                if (fragmentPosition == -1) {
                    // In mode -1 the caller's "company_id" extra marks the current row; if that
                    // extra is absent, equals gets null and no row is checked.
                    if (item.getCompany_id().equals(getIntent().getStringExtra("company_id"))) {
                        holder.getView(R.id.iv_select).setVisibility(View.VISIBLE);
                    } else {
                        holder.getView(R.id.iv_select).setVisibility(View.INVISIBLE);
                    }
                } else if (fragmentPosition == 0) {
                    if (item.getCompany_id().equals(MHomeActivity.managerSystemInfo.getCompany_union_id())) {
                        holder.getView(R.id.iv_select).setVisibility(View.VISIBLE);
                    } else {
                        holder.getView(R.id.iv_select).setVisibility(View.INVISIBLE);
                    }
                } else if (fragmentPosition == 1) {
                    if (item.getCompany_id().equals(MHomeActivity.managerSystemInfo.getCompany_union_goods_id())) {
                        holder.getView(R.id.iv_select).setVisibility(View.VISIBLE);
                    } else {
                        holder.getView(R.id.iv_select).setVisibility(View.INVISIBLE);
                    }
                }

            }
        }

    }

    /**
     * Finishes without setResult, so the caller receives the default RESULT_CANCELED and no data.
     */
    @OnClick(R.id.choise_p_back)
    public void onViewClicked() {
        finish();
    }
}
