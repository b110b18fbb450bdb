package rs.dhb.manager.pay;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.dhb.R;

import rs.dhb.manager.base.MBaseActivity_ViewBinding;

public class MSharePaymentActivity_ViewBinding extends MBaseActivity_ViewBinding {
  private MSharePaymentActivity target;

  private View callFriendsPayView;

  /**
   * Binds against the window's decor view, so the layout must already be set.
   */
  @UiThread
  public MSharePaymentActivity_ViewBinding(MSharePaymentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MSharePaymentActivity_ViewBinding(MSharePaymentActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredView throws if an id is missing from the layout. The string names the field in
    // that error.
    target.orderNumTv = Utils.findRequiredViewAsType(source, R.id.instead_pay_order_num, "field 'orderNumTv'", TextView.class);
    target.thisTimePayTv = Utils.findRequiredViewAsType(source, R.id.instead_pay_current, "field 'thisTimePayTv'", TextView.class);
    target.payMessageEt = Utils.findRequiredViewAsType(source, R.id.instead_pay_message, "field 'payMessageEt'", EditText.class);
    target.payMessageNumTv = Utils.findRequiredViewAsType(source, R.id.instead_pay_message_num, "field 'payMessageNumTv'", TextView.class);
    target.instead_pay_need_known = Utils.findRequiredViewAsType(source, R.id.instead_pay_need_known, "field 'instead_pay_need_known'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.instead_pay_call_friends_pay, "field 'callFriendsPayBtn' and method 'onClick'");
    target.callFriendsPayBtn = Utils.castView(view, R.id.instead_pay_call_friends_pay, "field 'callFriendsPayBtn'", Button.class);
    callFriendsPayView = view;
    // The debouncing listener drops rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MSharePaymentActivity target = this.target;
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderNumTv = null;
    target.thisTimePayTv = null;
    target.payMessageEt = null;
    target.payMessageNumTv = null;
    target.instead_pay_need_known = null;
    target.callFriendsPayBtn = null;

    // The listener is detached before the view reference is dropped, so the view no longer calls
    // into the activity.
    callFriendsPayView.setOnClickListener(null);
    callFriendsPayView = null;

    super.unbind();
  }
}
