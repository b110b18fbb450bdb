/*
 * Checks that PayConfirmParser.parseConfirmMsg returns null for three replies: one whose data is
 * null, one whose data has confirm_msg but no confirm flag, and one that is not JSON.
 */
package com.rs.dhb.pay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PayConfirmParserTest {

    /** 没有 data、没有确认标记或不是 JSON 的回复都不要求再次确认 */
    @Test
    public void replyWithoutAConfirmFlagAsksNothing() {
        assertNull(PayConfirmParser.parseConfirmMsg("{\"code\":\"0\",\"message\":\"\",\"data\":null}"));
        assertNull(PayConfirmParser.parseConfirmMsg("{\"code\":\"0\",\"data\":{\"confirm_msg\":\"再付一次\"}}"));
        assertNull(PayConfirmParser.parseConfirmMsg("支付失败"));
    }
}
