/*
 * Checks what ManagerSystemInfoResult's getters return when the JSON leaves fields out:
 * place_order_offline reads as F, setTypePrice as T, several text flags and order minimum as empty
 * strings, delivery as an empty collection, split_type_permission as null. Sent values such as
 * place_order_online T and price_accuracy 3 come back unchanged, and company_feature and order_set
 * are sent as empty objects so their getters can be read without a null check.
 */
package rs.dhb.manager.home.model;

import com.rsung.dhbplugin.json.JsonUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ManagerSystemInfoResultTest {

    @Test
    public void absentFlagsReadAsTheirDefaultsAndSentOnesAsSent() {
        ManagerSystemInfoResult result = JsonUtil.fromJson("{\"code\":\"0\",\"data\":{"
                + "\"place_order_online\":\"T\",\"company_feature\":{},\"order_set\":{},"
                + "\"goods_set\":{\"price_accuracy\":\"3\"}}}", ManagerSystemInfoResult.class);
        ManagerSystemInfoResult.ManagerSystemInfo info = result.getData();

        assertEquals("T", info.getPlace_order_online());
        assertEquals("F", info.getPlace_order_offline());
        assertEquals("", info.getApp_manager_not_show_statement());
        assertEquals("", info.getNeed_verificate());
        assertEquals("", info.getCompany_feature().getIss());
        assertEquals("", info.getOrder_set().getApp_manager_allowed_min_order_quantity());
        assertTrue(info.getOrder_set().getDelivery().isEmpty());
        assertEquals("T", info.getGoods_set().getSetTypePrice());
        assertEquals("3", info.getGoods_set().getPrice_accuracy());
        assertNull(info.getSplit_type_permission());
    }
}
