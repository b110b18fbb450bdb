/*
 * Works out the unit price for a chosen unit and quantity from tiered quantity prices, and the
 * text noting which tier applied. Both public methods use findTier, so for the same inputs the
 * price and its suffix refer to the same tier.
 */
package com.rs.dhb.goods.helper;

import com.rs.dhb.goods.model.NOptionsResult;
import com.rsung.dhbplugin.number.NumberFormatUtil;

import java.math.BigDecimal;
import java.util.List;

/**
 * 所选单位的单价: 数量达到某档阶梯价时按那一档的基本单位价折算, 否则是单位的价格
 */
public class PriceCalculator {

    public static String calculateUnitPrice(String wholePrice, String num, List<NOptionsResult.NumberPrice> numberPrice,
                                            String unitsType, String conversion, String base2middle) {
        NOptionsResult.NumberPrice tier = findTier(num, numberPrice);
        if (tier == null) {
            return wholePrice;
        }
        // The tier price is per base unit and is multiplied by how many base units the chosen unit
        // holds. For example, tier price 2.5 with middle_units and base2middle 12 gives 30.
        BigDecimal price = BigDecimal.valueOf(NumberFormatUtil.toDouble(tier.getPrice()))
                .multiply(BigDecimal.valueOf(StockConverter.rate(unitsType, base2middle, conversion)));
        return price.stripTrailingZeros().toPlainString();
    }

    /** 达到阶梯价时单价后面的说明 */
    public static String numberPriceSuffix(String num, List<NOptionsResult.NumberPrice> numberPrice) {
        NOptionsResult.NumberPrice tier = findTier(num, numberPrice);
        return tier == null ? "" : "（满" + tier.getStart() + "）";
    }

    /** 起订数量不超过 num 的各档中起订数量最大的一档 */
    private static NOptionsResult.NumberPrice findTier(String num, List<NOptionsResult.NumberPrice> numberPrice) {
        double quantity = NumberFormatUtil.toDouble(num);
        NOptionsResult.NumberPrice found = null;
        if (numberPrice != null) {
            for (NOptionsResult.NumberPrice tier : numberPrice) {
                double start = NumberFormatUtil.toDouble(tier.getStart());
                // A quantity of 0 or less matches no tier. With tiers starting at 10 and 50, num
                // 30 picks the 10 tier and num 60 picks the 50 tier; on equal starts the earlier
                // tier stays.
                if (quantity > 0 && start <= quantity
                        && (found == null || start > NumberFormatUtil.toDouble(found.getStart()))) {
                    found = tier;
                }
            }
        }
        return found;
    }
}
