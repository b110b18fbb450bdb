/*
 * Binds a header view that shows which warehouse stock a goods option ships from, and lets the
 * user switch warehouse when the option has more than one. handlerStock caches the header's text
 * and icon views in fields that setViewData later uses, so handlerStock must run first. Choosing
 * in the wheel picker writes the new stock id into the item. setDefaultStock then copies that
 * warehouse's name, id and quantity into the item and recomputes the cart quantity, after which
 * the header is redrawn and the listener notified. The cart quantity is capped at the smaller of
 * the order and stock quantities and floored at zero, unless negative stock buying is allowed.
 */
package rs.dhb.manager.goods.present;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.callback.ResultCallback;
import com.rs.dhb.view.WheelPickerDialog;
import com.rsung.dhbplugin.number.NumberFormatUtil;
import com.rsung.dhbplugin.text.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

import rs.dhb.manager.order.model.MOutStoreCartResult.DataBean.ShipGoodsBean;
import rs.dhb.manager.order.model.MOutStoreCartResult.DataBean.StockListBean;

public class MShowStockChooseDialogPresenter {

    private Context context;
    /**
     * When true, getCommonMaxOrderNumber returns the order quantity text unchanged, ignoring
     * stock.
     */
    private boolean canBuyBelow0;//是否可以购买负库存商品

    /**
     * Cached by handlerStock and used by setViewData, which dereferences them without a null
     * check.
     */
    private ImageView id_stock_choose_iv;
    private TextView id_stock_choose_tv;
    private OnSwithOKListener listener;

    public MShowStockChooseDialogPresenter(Context context, boolean canBuyBelow0) {
        this.context = context;
        this.canBuyBelow0 = canBuyBelow0;
    }


    //处理stock相应逻辑
    public void handlerStock(View headView, final ShipGoodsBean.OptionsDataBean currentItem, final OnSwithOKListener listener) {
        // Any exception during binding is caught and printed. If stocks is null or empty, nothing
        // is set and the header keeps its earlier text and click listener.
        try {
            id_stock_choose_tv = (TextView) headView.findViewById(R.id.id_stock_choose_tv);

            id_stock_choose_iv = (ImageView) headView.findViewById(R.id.id_stock_choose_iv);
            this.listener = listener;
            final HashMap<String, StockListBean> stocks = currentItem.getStocks();
            if (stocks != null && stocks.size() > 0) {
                // Only with two or more warehouses is the header clickable, accent-coloured and
                // showing the icon; with exactly one it turns gray, hides the icon and its click
                // listener is removed.
                if (stocks.size() > 1) {
                    setViewData(currentItem, true);
                    headView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WheelPickerDialog.PickerItem item = new WheelPickerDialog.PickerItem();
                            item.setLabel(currentItem.getStock_name());
                            item.setValue(currentItem.getStock_id());
                            // The current stock is passed as the preselected item, matched by its
                            // id.
                            WheelPickerDialog pickerStocks = new WheelPickerDialog(context, getDialogListByStocks(stocks), item, new ResultCallback() {
                                @Override
                                public void callBack(int callbackType, Object msg) {
                                    WheelPickerDialog.PickerItem selectItem = (WheelPickerDialog.PickerItem) msg;
                                    // Only the id is set here; setDefaultStock looks it up in the
                                    // map to fill in name and quantity, so it must run before
                                    // setViewData for the new name to show.
                                    currentItem.setStock_id(selectItem.getValue());
                                    setDefaultStock(currentItem);
                                    setViewData(currentItem, true);
                                    if (listener != null)
                                        listener.onSwithOk();
                                }
                            });
                            pickerStocks.show();
                        }
                    });
                } else {
                    setViewData(currentItem, false);
                    headView.setOnClickListener(null);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 根据备货仓库数据 构建列表
     */
    private ArrayList<WheelPickerDialog.PickerItem> getDialogListByStocks(HashMap<String, StockListBean> stocks) {

        // Items follow HashMap iteration order, which is unrelated to id or name. Each value holds
        // the stock id, matching the preselected item built in the click handler.
        ArrayList<WheelPickerDialog.PickerItem> dialogItems = new ArrayList<>();
        Iterator<Entry<String, StockListBean>> it = stocks.entrySet().iterator();
        while (it.hasNext()) {
            Entry<String, StockListBean> entry = it.next();
            StockListBean stockItem = entry.getValue();
            WheelPickerDialog.PickerItem dialogItem = new WheelPickerDialog.PickerItem();
            dialogItem.setValue(stockItem.getStock_id());
            dialogItem.setLabel(stockItem.getStock_name());
            dialogItems.add(dialogItem);
        }
        return dialogItems;
    }

    /**
     * Copies name, id and stock quantity from the warehouse onto the option; the cart quantity is
     * left to adjustNumber.
     */
    public void updateDefault(ShipGoodsBean.OptionsDataBean item, StockListBean stock) {
        item.setStock_name(stock.getStock_name());// 更新显示
        item.setStock_id(stock.getStock_id());//更新选中仓库id
        item.setStock_number(stock.getStock_number());//更新库存
    }

    //设置展示数据
    private void setViewData(ShipGoodsBean.OptionsDataBean goodsInfoBean, boolean canSwitch) {
        // A null item leaves the header views unchanged.
        if (goodsInfoBean != null) {
            //设置默认
            id_stock_choose_tv.setText(goodsInfoBean.getStock_name());
            if (canSwitch) {
                id_stock_choose_tv.setTextColor(context.getResources().getColor(R.color.mng_long_btn_bl_bg));
                id_stock_choose_iv.setVisibility(View.VISIBLE);
            } else {
                id_stock_choose_tv.setTextColor(context.getResources().getColor(R.color.text_gray));
                id_stock_choose_iv.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 根据选中的仓库id更新仓库信息并修正数量
     */
    public void setDefaultStock(ShipGoodsBean.OptionsDataBean item) {

        // The map is looked up by the item's stock id. If stocks is null or that id is not a key,
        // the item is left unchanged, cart quantity included.
        HashMap<String, StockListBean> stocks = item.getStocks();
        if (stocks != null) {
            StockListBean stockListBean = stocks.get(item.getStock_id());
            if (stockListBean != null) {
                updateDefault(item, stockListBean);
                adjustNumber(item);
            }
        }
    }

    // 切换备货仓库时修正数量
    public void adjustNumber(ShipGoodsBean.OptionsDataBean item) {
        // Replaces the cart quantity outright with the computed cap, so a smaller quantity the
        // user entered is raised to it too.
        item.setCart_number(getCommonMaxOrderNumber(item));
    }


    /**
     * 获取当前最大的可下单和可备货的相互比较最小的值
     **/
    public String getCommonMaxOrderNumber(ShipGoodsBean.OptionsDataBean item) {
        // Example: orders 10, stock 4 gives "4.0", since String.valueOf on a double keeps the
        // decimal. Orders 3, stock -2 gives -2.0, which becomes "0" if StringUtil.isNumber accepts
        // the text. With canBuyBelow0 the raw order text, such as "10", is returned even when
        // stock is 4.
        double orders_number = NumberFormatUtil.toDouble(item.getOrders_number());
        double stock_number = NumberFormatUtil.toDouble(item.getStock_number());
        String max = String.valueOf(orders_number > stock_number ? stock_number : orders_number);

        if (StringUtil.isNumber(max) && Double.valueOf(max) < 0) {
            max = "0";
        }
        if (canBuyBelow0)//允许负下单
            max = item.getOrders_number();

        return max;
    }

    /**
     * Called after a picker selection has updated the item and redrawn the header.
     */
    public interface OnSwithOKListener {
        void onSwithOk();
    }
}
