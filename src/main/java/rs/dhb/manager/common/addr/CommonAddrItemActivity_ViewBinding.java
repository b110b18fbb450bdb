package rs.dhb.manager.common.addr;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.dhb.R;

import rs.dhb.manager.base.MBaseActivity_ViewBinding;

/**
 * Provides unbinding from the content view for classes that use @{link BindView}.
 *
 */
public class CommonAddrItemActivity_ViewBinding extends MBaseActivity_ViewBinding {
  private CommonAddrItemActivity target;

  private View defaultToggleView;

  private View addrPickerView;

  private View addressChangeView;

  @UiThread
  public CommonAddrItemActivity_ViewBinding(CommonAddrItemActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonAddrItemActivity_ViewBinding(final CommonAddrItemActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.idGsmcEt = Utils.findRequiredViewAsType(source, R.id.id_gsmc_et, "field 'idGsmcEt'", EditText.class);
    target.idXmEt = Utils.findRequiredViewAsType(source, R.id.id_xm_et, "field 'idXmEt'", EditText.class);
    target.idSjhmEt = Utils.findRequiredViewAsType(source, R.id.id_sjhm_et, "field 'idSjhmEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.id_mreturn_order_addr_thdz_ll, "field 'id_mreturn_order_addr_thdz_ll' and method 'onClick'");
    target.id_mreturn_order_addr_thdz_ll = Utils.castView(view, R.id.id_mreturn_order_addr_thdz_ll, "field 'id_mreturn_order_addr_thdz_ll'", LinearLayout.class);
    addrPickerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.id_dz_et = Utils.findRequiredViewAsType(source, R.id.id_dz_et, "field 'id_dz_et'", TextView.class);
    target.idDefaultIv = Utils.findRequiredViewAsType(source, R.id.id_default_iv, "field 'idDefaultIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.id_default_ll, "field 'idDefaultLl' and method 'onClick'");
    target.idDefaultLl = Utils.castView(view, R.id.id_default_ll, "field 'idDefaultLl'", LinearLayout.class);
    defaultToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.idRootLl = Utils.findRequiredViewAsType(source, R.id.id_root_ll, "field 'idRootLl'", LinearLayout.class);
    target.idAddressChangeEt = Utils.findRequiredViewAsType(source, R.id.id_address_change_et, "field 'idAddressChangeEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.id_address_change_tv, "field 'idAddressChangeTv' and method 'onClick'");
    target.idAddressChangeTv = Utils.castView(view, R.id.id_address_change_tv, "field 'idAddressChangeTv'", TextView.class);
    addressChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CommonAddrItemActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idGsmcEt = null;
    target.idXmEt = null;
    target.idSjhmEt = null;
    target.id_mreturn_order_addr_thdz_ll = null;
    target.id_dz_et = null;
    target.idDefaultIv = null;
    target.idDefaultLl = null;
    target.idRootLl = null;
    target.idAddressChangeEt = null;
    target.idAddressChangeTv = null;

    addrPickerView.setOnClickListener(null);
    addrPickerView = null;
    defaultToggleView.setOnClickListener(null);
    defaultToggleView = null;
    addressChangeView.setOnClickListener(null);
    addressChangeView = null;

    super.unbind();
  }
}
