/*
 * Tests AppState's cart calls against the ServerRule backend. addToCart and updateCart send lines
 * to the server, and each result comes back as an EventAddCartNew posted on the default EventBus,
 * which this class subscribes to. add blocks until a new event arrives, so assertions after it see
 * the state from that round trip. listen clears AppState, sets currentPage and registers. stop
 * unregisters and clears the static appConfigData, so an observer added in one test does not
 * outlive it.
 */
package data.dhb;

import com.rs.dhb.ServerRule;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.APPConfigResult;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.EventAddCartNew;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStateTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Every EventAddCartNew received, in order; tests index into it by call number.
     */
    private final List<EventAddCartNew> added = new ArrayList<>();

    @Subscribe
    public void onAdded(EventAddCartNew event) {
        added.add(event);
    }

    @Before
    public void listen() {
        AppState.clear();
        // The page name set here is expected back as pageName on the event.
        AppState.currentPage = "CategoryNewFragment";
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        DhbApplication.appConfigData = null;
    }

    private static CartRequest line(String goodsId, String priceId, String quantity, String units) {
        return CartRequest.getRequestInstance(goodsId, priceId, quantity, units, null, null);
    }

    private void add(CartRequest... requests) {
        // Counting events before the call lets the wait tell this call's event from earlier ones.
        int before = added.size();
        AppState.addToCart(DhbApplication.appContext, Arrays.asList(requests));
        ServerRule.await(() -> added.size() > before);
    }

    @Test
    public void quantitiesSetTheLinesAndTheBadgeAndZeroRemovesALine() {
        DhbApplication.appConfigData = new APPConfigResult.APPConfigData();
        List<Object> badge = new ArrayList<>();
        // The observer records every count pushed to the config data. One add with two lines is
        // expected to push a single "2".
        DhbApplication.appConfigData.addObserver((o, count) -> badge.add(count));

        add(line("135", "13501", "3", "base_units"), line("201", "20101", "2", "container_units"));

        assertEquals("CategoryNewFragment", added.get(0).pageName);
        assertEquals("3", AppState.getGoodsCount("135"));
        // The count is the number of cart lines, 2, not the sum of the quantities, 5.
        assertEquals("2", AppState.getCartSummary().getCount());
        assertEquals("236.50", AppState.getCartSummary().getTotal_money());
        assertEquals(Arrays.asList((Object) "2"), badge);

        // A quantity of 0 removes the line: the goods count reads "0", the summary drops to one
        // line and the server's cart array holds one entry.
        add(line("135", "13501", "0", "base_units"));

        assertEquals("0", AppState.getGoodsCount("135"));
        assertEquals("1", AppState.getCartSummary().getCount());
        assertEquals(1, server.server.state.getAsJsonArray("cart").size());
    }

    @Test
    public void refusedChangesComeBackAsTheMessageAndLowQuantitiesAsErrors() {
        // Goods 202 is refused; the refusal text arrives in error_message and no cart line is
        // created.
        add(line("202", "20201", "1", "base_units"));
        assertTrue(added.get(0).error_message.contains("已缺货"));
        assertNull(AppState.getCartShowMap("202"));

        int before = added.size();
        // updateCart on a goods that is not in the cart is refused with its own message rather
        // than adding it.
        AppState.updateCart(DhbApplication.appContext, Arrays.asList(line("135", "13501", "2", "base_units")));
        ServerRule.await(() -> added.size() > before);
        assertTrue(added.get(1).error_message.contains("购物车里没有"));

        // Goods 402 is accepted but is under its minimum. The problem comes back as a single entry
        // in error, and the summary's has_error flag is set.
        add(line("402", "40201", "1", "base_units"));
        assertEquals(1, added.get(2).error.size());
        assertEquals("起订量为2", added.get(2).error.get(0).message);
        assertTrue(AppState.getCartSummary().getHas_error());
    }
}
