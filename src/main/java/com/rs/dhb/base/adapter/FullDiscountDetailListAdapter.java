/*
 * Adapter for the goods in one promotion: goods rows followed by a single footer that asks the
 * page to scroll back to the top. Rows whose goods have a spec or more than one unit show a spec
 * button. Other rows show plus, and minus too when the cart count is positive, and each press
 * sends a CartRequest with the count moved by one. All row events go out through one
 * OnItemActionListener as action codes, and setPromotion prepares a goods list before it is shown
 * so cart requests carry the promotion.
 */
package com.rs.dhb.base.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.goods.helper.GoodsListHelper;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.utils.AmountFormatter;
import com.rsung.dhbplugin.number.NumberFormatUtil;
import com.rsung.dhbplugin.text.StringUtil;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

/**
 * 促销活动的商品: 单规格单单位的商品直接加减数量, 其余的选规格; 列表末尾是回到顶部
 */
public class FullDiscountDetailListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** 200: 数量改变 (extra 为 CartRequest); 300: 看商品详情 (extra 为商品名); 201: 选规格 (extra 为商品) */
    public interface OnItemActionListener {
        void onAction(int action, int position, Object extra, View view);
    }

    public interface OnScrollTopListener {
        void onScrollTop();
    }

    private static final int TYPE_GOODS = 0;
    private static final int TYPE_FOOTER = 1;

    private final List<GoodsItem> goodsList;
    private OnItemActionListener actionListener;
    private OnScrollTopListener scrollTopListener;

    public FullDiscountDetailListAdapter(List<GoodsItem> goodsList) {
        this.goodsList = goodsList;
    }

    /** 把列表里的商品都算作这个促销的, 数量取购物车里这个促销的那一行 */
    public static void setPromotion(List<GoodsItem> list, String promotionId, String promotionType) {
        for (GoodsItem item : list) {
            GoodsItem.Promotion promotion = new GoodsItem.Promotion();
            promotion.setPromotion_id(promotionId);
            promotion.setPromotion_type(promotionType);
            GoodsItem.GoodsPromotion goodsPromotion = new GoodsItem.GoodsPromotion();
            goodsPromotion.setPromotion_list(Collections.singletonList(promotion));
            item.setGoodsPromotion(goodsPromotion);
        }
        GoodsListHelper.syncCartCount(list);
    }

    public List<GoodsItem> getGoodsList() {
        return goodsList;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.actionListener = listener;
    }

    public void setOnScrollTopListener(OnScrollTopListener listener) {
        this.scrollTopListener = listener;
    }

    @Override
    public int getItemCount() {
        // An empty list shows nothing, not even the footer; otherwise the footer takes the extra
        // last position, e.g. 5 goods give 6 items with the footer at index 5.
        return goodsList.isEmpty() ? 0 : goodsList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < goodsList.size() ? TYPE_GOODS : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_FOOTER) {
            View footer = inflater.inflate(R.layout.item_full_discount_footer, parent, false);
            footer.setOnClickListener(v -> {
                if (scrollTopListener != null) {
                    scrollTopListener.onScrollTop();
                }
            });
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return new GoodsHolder(inflater.inflate(R.layout.item_full_discount_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GoodsHolder) {
            ((GoodsHolder) holder).bind(goodsList.get(position));
        }
    }

    private void send(int action, int position, Object extra, View view) {
        if (actionListener != null) {
            actionListener.onAction(action, position, extra, view);
        }
    }

    /**
     * Listeners are attached once in the constructor and read the current item through
     * getAdapterPosition, so they follow the holder across rebinds instead of holding on to one
     * bound item.
     */
    private class GoodsHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView img;
        final TextView name, price, minus, number, plus, spec;

        GoodsHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.fd_goods_img);
            name = itemView.findViewById(R.id.fd_goods_name);
            price = itemView.findViewById(R.id.fd_goods_price);
            minus = itemView.findViewById(R.id.fd_minus);
            number = itemView.findViewById(R.id.fd_number);
            plus = itemView.findViewById(R.id.fd_plus);
            spec = itemView.findViewById(R.id.fd_spec);
            img.setOnClickListener(v -> send(300, getAdapterPosition(), item().getGoods_name(), v));
            name.setOnClickListener(v -> send(300, getAdapterPosition(), item().getGoods_name(), v));
            plus.setOnClickListener(v -> changeNumber(1, v));
            minus.setOnClickListener(v -> changeNumber(-1, v));
            spec.setOnClickListener(v -> send(201, getAdapterPosition(), item(), v));
        }

        /**
         * Valid only while the holder is bound to an adapter position.
         */
        GoodsItem item() {
            return goodsList.get(getAdapterPosition());
        }

        void bind(GoodsItem item) {
            // Without a picture URL the image view is not touched.
            if (!StringUtil.isEmpty(item.getGoods_picture())) {
                img.setImageURI(Uri.parse(item.getGoods_picture()));
            }
            name.setText(item.getGoods_name());
            price.setText(AmountFormatter.formatPrice(item.getWhole_price()) + " /" + item.getBase_units());
            // Spec choice applies when multi_id is anything but "0", null included, or when the
            // goods have two or more units; such rows hide plus and minus and send action 201
            // instead.
            boolean chooseSpec = !"0".equals(item.getMulti_id())
                    || (item.getUnits_list() != null && item.getUnits_list().size() > 1);
            spec.setVisibility(chooseSpec ? View.VISIBLE : View.GONE);
            plus.setVisibility(chooseSpec ? View.GONE : View.VISIBLE);
            // Minus appears only on in-cart rows without spec choice, while the count shows on any
            // row with a positive number; e.g. a number of 0 hides both minus and the count.
            boolean inCart = NumberFormatUtil.toDouble(item.getNumber()) > 0;
            minus.setVisibility(!chooseSpec && inCart ? View.VISIBLE : View.GONE);
            number.setVisibility(inCart ? View.VISIBLE : View.GONE);
            number.setText(AmountFormatter.format(item.getNumber(), 0));
        }

        /** 购物车里这个促销那一行的数量加减 1 (不小于 0) */
        void changeNumber(int delta, View view) {
            GoodsItem item = item();
            // BigDecimal keeps the step exact, e.g. 1.5 minus 1 gives 0.5 and 0 minus 1 is clamped
            // to 0; stripTrailingZeros with toPlainString turns 2.0 into "2" without exponent
            // form.
            BigDecimal quantity = BigDecimal.valueOf(NumberFormatUtil.toDouble(item.getNumber())).add(BigDecimal.valueOf(delta));
            if (quantity.signum() < 0) {
                quantity = BigDecimal.ZERO;
            }
            // Uses the first promotion entry, as set by setPromotion; without promotion data the
            // request carries a null id and type.
            GoodsItem.Promotion promotion = item.getGoodsPromotion() == null ? null
                    : item.getGoodsPromotion().getPromotion_list().get(0);
            CartRequest request = CartRequest.getRequestInstance(item.getGoods_id(), item.getPrice_id(),
                    quantity.stripTrailingZeros().toPlainString(), item.getOrder_units(),
                    promotion == null ? null : promotion.getPromotion_id(),
                    promotion == null ? null : promotion.getPromotion_type());
            // The adapter does not change the item's number itself; the shown count changes only
            // when the page updates the item and rebinds.
            send(200, getAdapterPosition(), request, view);
        }
    }
}
