/*
 * Goods list with large pictures: one row per item plus an optional footer, which subclasses fill
 * through bindFooter; they can also swap the row layout through rowLayout. Each row shows name,
 * price per base unit, cart count, promotion names and picture. The add button takes one of three
 * paths: spec choice, unit choice, or a direct cart request for one more than the current count.
 * Every event reaches the page as a numeric id through OnBackListener.
 */
package com.rs.dhb.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rs.dhb.R;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.GoodsItem;
import com.rsung.dhbplugin.number.NumberFormatUtil;

import java.math.BigDecimal;
import java.util.List;

/**
 * 商品列表 (大图): 点商品看详情, 点 + 加入购物车
 */
public class GoodsListBigImgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** 行内事件: 100 选规格 (data 为商品id), 201 选单位 (data 为商品), 200 加购 (data 为 CartRequest), 300 看详情 (data 为商品名) */
    public interface OnBackListener {
        void onBack(int id, int position, Object data, View v);
    }

    private static final int TYPE_GOODS = 0;
    private static final int TYPE_FOOTER = 1;

    protected final List<GoodsItem> goodsList;
    protected OnBackListener listener;
    /**
     * Whether a footer row follows the goods; setFooterShown does not notify the list, so callers
     * refresh it afterwards.
     */
    private boolean footerShown;

    public GoodsListBigImgAdapter(List<GoodsItem> goodsList) {
        this.goodsList = goodsList;
    }

    public List<GoodsItem> getGoodsList() {
        return goodsList;
    }

    public void setOnBackListener(OnBackListener listener) {
        this.listener = listener;
    }

    public boolean isFooterShown() {
        return footerShown;
    }

    public void setFooterShown(boolean footerShown) {
        this.footerShown = footerShown;
    }

    protected int rowLayout() {
        return R.layout.item_goods_big;
    }

    /** 列表底部一行 */
    protected void bindFooter(View footer) {
    }

    @Override
    public int getItemCount() {
        // E.g. 10 goods plus a shown footer give 11 items with the footer at index 10; with no
        // goods the footer can still appear alone.
        return goodsList.size() + (footerShown ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < goodsList.size() ? TYPE_GOODS : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_FOOTER) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_goods_footer, parent, false)) {
            };
        }
        return new GoodsHolder(inflater.inflate(rowLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any holder that is not a GoodsHolder is the footer.
        if (!(holder instanceof GoodsHolder)) {
            bindFooter(holder.itemView);
            return;
        }
        final GoodsHolder h = (GoodsHolder) holder;
        final GoodsItem item = goodsList.get(position);
        h.name.setText(item.getGoods_name());
        // Price reads like ¥12.5/box; without a base unit the slash is left out.
        h.price.setText("¥" + item.getWhole_price() + (TextUtils.isEmpty(item.getBase_units()) ? "" : "/" + item.getBase_units()));
        double number = NumberFormatUtil.toDouble(item.getNumber());
        h.number.setVisibility(number > 0 ? View.VISIBLE : View.GONE);
        h.number.setText(item.getNumber());
        // Hidden first and shown again only when promotion data exists, because recycled rows
        // would otherwise keep another item's tags; the names are joined with single spaces.
        h.promotion.setVisibility(View.GONE);
        if (item.getGoodsPromotion() != null && item.getGoodsPromotion().getPromotion_list() != null) {
            StringBuilder names = new StringBuilder();
            for (GoodsItem.Promotion p : item.getGoodsPromotion().getPromotion_list()) {
                names.append(names.length() > 0 ? " " : "").append(p.getPromotion_name());
            }
            h.promotion.setText(names);
            h.promotion.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(item.getGoods_picture())) {
            Glide.with(h.image).load(item.getGoods_picture()).into(h.image);
        }
        // An out-of-stock flag of "T" disables the add button; any other value, null included,
        // enables it.
        h.add.setEnabled(!"T".equals(item.getIs_out_of_stock()));
        h.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                int pos = h.getAdapterPosition();
                // Checks run in order: a non-empty multi_id other than "0" sends 100 with the
                // goods id; otherwise two or more units send 201 with the item; otherwise 200
                // carries a request for one more than the cart count, e.g. 2 becomes "3" and 1.5
                // becomes "2.5".
                if (!TextUtils.isEmpty(item.getMulti_id()) && !"0".equals(item.getMulti_id())) {
                    listener.onBack(100, pos, item.getGoods_id(), v);
                } else if (item.getUnits_list() != null && item.getUnits_list().size() > 1) {
                    listener.onBack(201, pos, item, v);
                } else {
                    String quantity = BigDecimal.valueOf(NumberFormatUtil.toDouble(item.getNumber())).add(BigDecimal.ONE)
                            .stripTrailingZeros().toPlainString();
                    // An empty order unit falls back to the literal "base_units".
                    String units = TextUtils.isEmpty(item.getOrder_units()) ? "base_units" : item.getOrder_units();
                    listener.onBack(200, pos, CartRequest.getRequestInstance(item.getGoods_id(), item.getPrice_id(),
                            quantity, units, null, null), v);
                }
            }
        });
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The picture view, not the tapped row, is passed with 300, so the page
                    // receives the image as the view.
                    listener.onBack(300, h.getAdapterPosition(), item.getGoods_name(), h.image);
                }
            }
        });
    }

    static class GoodsHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView promotion;
        final TextView price;
        final TextView number;
        final TextView add;

        GoodsHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.goods_img);
            name = (TextView) itemView.findViewById(R.id.goods_name);
            promotion = (TextView) itemView.findViewById(R.id.goods_promotion);
            price = (TextView) itemView.findViewById(R.id.goods_price);
            number = (TextView) itemView.findViewById(R.id.goods_num);
            add = (TextView) itemView.findViewById(R.id.goods_add);
        }
    }
}
