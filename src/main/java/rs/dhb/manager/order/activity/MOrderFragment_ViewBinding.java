package rs.dhb.manager.order.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rs.dhb.R;

/**
 * Binds the three annotated views of MOrderFragment from the inflated layout. Each is required, so
 * a missing id fails during binding.
 */
public class MOrderFragment_ViewBinding implements Unbinder {
  private MOrderFragment target;

  @UiThread
  public MOrderFragment_ViewBinding(MOrderFragment target, View source) {
    this.target = target;

    target.mRefreshListView = Utils.findRequiredViewAsType(source, R.id.order_list, "field 'mRefreshListView'", PullToRefreshListView.class);
    target.id_search_range_ts_rl = Utils.findRequiredView(source, R.id.id_search_range_ts_rl, "field 'id_search_range_ts_rl'");
    target.id_search_range_ts_tv = Utils.findRequiredViewAsType(source, R.id.id_search_range_ts_tv, "field 'id_search_range_ts_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MOrderFragment target = this.target;
    // A second unbind call throws, because the target has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshListView = null;
    target.id_search_range_ts_rl = null;
    target.id_search_range_ts_tv = null;
  }
}
