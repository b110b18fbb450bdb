/*
 * Keeps the cart goods in two lists: items, the ListBean list as given, and rows, what the
 * RecyclerView shows, which is items plus one EmptyItem placeholder when there are no goods. Each
 * mutating method changes contents or selection, calls recount to recompute totalAmount over
 * selected valid items, then calls notifyDataSetChanged. Holders send taps to the
 * ItemClickListener and quantity changes as a CartRequest with action 0. The bulk selection
 * methods skip invalid goods, and recount leaves them out of the total.
 */
package com.rs.dhb.base.adapter.cart;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.rs.dhb.R;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.shoppingcar.model.NewCartResult.DataBean.ListBean;
import com.rsung.dhbplugin.number.NumberFormatUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 购物车商品列表：每行一个商品（失效商品排在后面），购物车为空时一行“去逛逛”
 */
public class CartAdapter extends RecyclerView.Adapter<BaseCartViewHolder> {

    /**
     * Chosen in getItemViewType by whether the row is a ListBean, so adding another row kind needs
     * a new type here.
     */
    private static final int TYPE_GOODS = 0;
    private static final int TYPE_EMPTY = 1;

    /** 购物车商品 */
    public List<ListBean> items = new ArrayList<>();
    /** 选中商品的金额合计 */
    public double totalAmount;

    /**
     * rows.addAll(list) and rows.remove(item) work because ListBean is a CartItem. After setItems
     * or removeItem the list holds at least one row.
     */
    private final List<CartItem> rows = new ArrayList<>();
    private BaseCartViewHolder.ItemClickListener listener;

    /**
     * Carries no data. getItemViewType maps it to TYPE_EMPTY, which creates an EmptyHolder.
     */
    private static class EmptyItem implements CartItem {
    }

    public void setItemListener(BaseCartViewHolder.ItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<ListBean> list) {
        // items becomes the caller's own list, while rows gets a copy of its elements. An empty
        // list leaves rows with one EmptyItem, so getItemCount is 1. list must not be null,
        // because addAll(null) throws NullPointerException.
        items = list;
        rows.clear();
        rows.addAll(list);
        if (rows.isEmpty()) {
            rows.add(new EmptyItem());
        }
        recount();
        notifyDataSetChanged();
    }

    /** 列表的行 */
    public List<CartItem> getGoodsList() {
        // Returns the live list, placeholder included, so a caller needs an instanceof check
        // before treating a row as a goods line.
        return rows;
    }

    public void clearItems() {
        items = new ArrayList<>();
        // Reuses setItems, so the placeholder row, a zero total and a refresh follow.
        setItems(items);
    }

    public void removeItem(ListBean item) {
        // Both removals go by equals. An item that is absent changes nothing apart from the
        // recount and refresh. Removing the last goods row leaves exactly one placeholder row.
        items.remove(item);
        rows.remove(item);
        if (rows.isEmpty()) {
            rows.add(new EmptyItem());
        }
        recount();
        notifyDataSetChanged();
    }

    public void refreshEditMode() {
        // Holders read the current flags on every bind, so recounting and rebinding is enough.
        recount();
        notifyDataSetChanged();
    }

    public void selectAll() {
        setAllSelected(true);
    }

    public void deselectAll() {
        setAllSelected(false);
    }

    private void setAllSelected(boolean selected) {
        for (ListBean item : items) {
            // Invalid goods keep their current flag, so an invalid item selected earlier still
            // appears in getSelectedItems.
            if (!item.isInvalid()) {
                item.setIs_selected(selected);
            }
        }
        recount();
        notifyDataSetChanged();
    }

    /** 切换 position 行所在组（同一促销的商品，否则该商品自己）的选中状态，返回选中的商品 */
    public List<ListBean> removeGroupAt(int position) {
        // The new state is the head row's flag flipped, applied to every valid item for which
        // samePromotion(head) is true, so a group with mixed flags ends uniform. Example: if the
        // head is unselected and a same-promotion neighbour is selected, both end selected. The
        // placeholder or an invalid row changes nothing, but the selection is still returned.
        CartItem row = rows.get(position);
        if (row instanceof ListBean && !((ListBean) row).isInvalid()) {
            ListBean head = (ListBean) row;
            boolean selected = !head.is_selected();
            for (ListBean item : items) {
                if (!item.isInvalid() && item.samePromotion(head)) {
                    item.setIs_selected(selected);
                }
            }
            notifyDataSetChanged();
        }
        // getSelectedItems runs recount, which brings totalAmount up to date after the toggle.
        return getSelectedItems();
    }

    public List<ListBean> getSelectedItems() {
        // Because of this recount, any call here also refreshes totalAmount. The result includes
        // selected invalid goods.
        recount();
        List<ListBean> list = new ArrayList<>();
        for (ListBean item : items) {
            if (item.is_selected()) {
                list.add(item);
            }
        }
        return list;
    }

    /** 选中的有效商品 */
    public List<ListBean> getSelectedGoods() {
        // Drops invalid goods from getSelectedItems, which also triggers a recount.
        List<ListBean> list = new ArrayList<>();
        for (ListBean item : getSelectedItems()) {
            if (!item.isInvalid()) {
                list.add(item);
            }
        }
        return list;
    }

    /** 选中商品的商品id（不重复） */
    public List<String> getSelectedIds() {
        // A LinkedHashSet drops repeated goods ids and keeps first-seen order: ids A, B, A give
        // [A, B].
        Set<String> ids = new LinkedHashSet<>();
        for (ListBean item : getSelectedGoods()) {
            ids.add(item.getGid());
        }
        return new ArrayList<>(ids);
    }

    private void recount() {
        double sum = 0;
        for (ListBean item : items) {
            if (item.is_selected() && !item.isInvalid()) {
                // Strings are converted through NumberFormatUtil. Example: 12.5 x 3 plus 4.99 x 2
                // gives 47.48.
                sum += NumberFormatUtil.toDouble(item.getPrice()) * NumberFormatUtil.toDouble(item.getNumber());
            }
        }
        // The sum is formatted to 2 decimals and parsed back, so totalAmount carries at most two
        // decimals.
        totalAmount = Double.valueOf(NumberFormatUtil.format(sum, 2));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any row that is not a ListBean, which here can only be the EmptyItem, maps to
        // TYPE_EMPTY.
        return rows.get(position) instanceof ListBean ? TYPE_GOODS : TYPE_EMPTY;
    }

    @Override
    public BaseCartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_EMPTY) {
            return new EmptyHolder(inflater.inflate(R.layout.item_cart_empty, parent, false));
        }
        return new GoodsHolder(inflater.inflate(R.layout.item_cart, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseCartViewHolder holder, int position) {
        // View type and bind both come from the same rows entry, so a holder always gets a row of
        // its own kind.
        holder.bind(rows.get(position), position);
    }

    /**
     * All row taps pass through here. Every tappable view in a row reports the same position, so
     * the page tells actions apart by the view.
     */
    private void click(View v, int position) {
        if (listener != null) {
            listener.onItemClick(v, position);
        }
    }

    private class EmptyHolder extends BaseCartViewHolder {
        EmptyHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(CartItem item, final int position) {
            View go = itemView.findViewById(R.id.cart_empty_go);
            // The placeholder is the only row when present, so its button reports position 0.
            go.setOnClickListener(v -> click(v, position));
        }
    }

    private class GoodsHolder extends BaseCartViewHolder {
        private final TextView check, name, detail, minus, num, plus, promotion, collaborator, remark, delete, clearInvalid;

        GoodsHolder(View v) {
            super(v);
            check = v.findViewById(R.id.cart_check);
            name = v.findViewById(R.id.cart_name);
            detail = v.findViewById(R.id.cart_detail);
            minus = v.findViewById(R.id.cart_minus);
            num = v.findViewById(R.id.cart_num);
            plus = v.findViewById(R.id.cart_plus);
            promotion = v.findViewById(R.id.cart_promotion);
            collaborator = v.findViewById(R.id.cart_collaborator);
            remark = v.findViewById(R.id.cart_remark);
            delete = v.findViewById(R.id.cart_delete);
            clearInvalid = v.findViewById(R.id.cart_clear_invalid);
        }

        @Override
        public void bind(CartItem row, final int position) {
            // GoodsHolder is only created for TYPE_GOODS, which only ListBean rows get, so this
            // cast holds.
            final ListBean item = (ListBean) row;
            boolean invalid = item.isInvalid();
            boolean editable = !invalid && item.isCanSelected();
            // Non-editable rows hide the check box with INVISIBLE, which keeps its space, while
            // the counters and remark use GONE.
            check.setVisibility(editable ? View.VISIBLE : View.INVISIBLE);
            check.setSelected(item.is_selected());
            name.setText(item.getGoods_name());
            detail.setText(itemView.getContext().getString(R.string.cart_line_detail_d8k, item.getPrice(), item.getUnits()));
            detail.setVisibility(item.isNeedHide() ? View.GONE : View.VISIBLE);
            num.setText(item.getNumber());
            minus.setVisibility(editable ? View.VISIBLE : View.GONE);
            plus.setVisibility(editable ? View.VISIBLE : View.GONE);
            promotion.setVisibility(item.hasPromotion() ? View.VISIBLE : View.GONE);
            collaborator.setVisibility(item.getCollaborator_id() == null || item.getCollaborator_id().isEmpty()
                    ? View.GONE : View.VISIBLE);
            collaborator.setText(item.getCollaborator_name());
            remark.setVisibility(editable ? View.VISIBLE : View.GONE);
            // Depends only on isCanSelected, so an invalid but selectable item still shows delete.
            delete.setVisibility(item.isCanSelected() ? View.VISIBLE : View.GONE);
            // 失效商品的第一行带“清空失效商品”
            clearInvalid.setVisibility(invalid && item.isCanSelected()
                    && (position == 0 || !((ListBean) rows.get(position - 1)).isInvalid()) ? View.VISIBLE : View.GONE);

            // Reset on every bind so a recycled holder reports its current position. The lambdas
            // capture the bind-time position, so rows must be rebound after inserts or removals,
            // which notifyDataSetChanged does.
            for (View v : new View[]{check, promotion, collaborator, remark, delete, clearInvalid}) {
                v.setOnClickListener(view -> click(view, position));
            }
            // The counters skip onItemClick and change the quantity locally before telling the
            // page.
            minus.setOnClickListener(v -> changeNumber(v, item, -1));
            plus.setOnClickListener(v -> changeNumber(v, item, 1));
        }

        private void changeNumber(View v, ListBean item, int step) {
            // A result below 1 is ignored, so minus on quantity 1 does nothing and sends no
            // request.
            int number = NumberFormatUtil.toInteger(item.getNumber()) + step;
            if (number < 1) {
                return;
            }
            item.setNumber(String.valueOf(number));
            // The total is updated before the page hears of the change.
            recount();
            notifyDataSetChanged();
            if (listener != null) {
                // The request carries the already-updated number, for example 3 after plus on 2.
                listener.onItemAction(v, 0, CartRequest.getRequestInstance(item.getGid(), item.getPrice_id(),
                        item.getNumber(), item.getUnits(), item.getPromotion_id(), item.getPromotion_type()));
            }
        }
    }
}
