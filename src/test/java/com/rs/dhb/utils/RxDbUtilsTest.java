/*
 * Exercises RxDbUtils against the database prepared by SdkInitializer. The save, find and count
 * calls return Observables, which await subscribes to and waits on. queryGoods and searchGoods
 * report through a main-looper Handler instead; its messages are collected in order and read back
 * by awaitQuery. Tests cover goods and price queries and searches, generic record find and count,
 * orders, offline clients, and cart counts and totals that take in saved price changes. The static
 * multiUnitsEnabled flag that one test switches on is reset after each test.
 */
package com.rs.dhb.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.rs.dhb.ServerRule;
import com.rs.dhb.base.app.SdkInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import data.dhb.AppState;
import data.dhb.db.BaseClient;
import data.dhb.db.BaseGoods;
import data.dhb.db.BaseGoodsPrice;
import data.dhb.db.MCartitem;
import data.dhb.db.MOrderLocalBean;
import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import rs.dhb.manager.order.activity.MOrderValetActivity;
import rs.dhb.manager.placeod.model.MBaseCache;
import rs.dhb.manager.placeod.model.MCartOfflineGoodsModel;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RxDbUtilsTest {

    private final List<Message> messages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The looper recycles a Message once handleMessage returns, so a copy is stored rather
            // than the original.
            Message copy = new Message();
            copy.copyFrom(msg);
            messages.add(copy);
        }
    };

    @Before
    public void setUp() {
        SdkInitializer.initAll();
    }

    @After
    public void tearDown() {
        // Static, so it is reset here to keep the next test on the default of false.
        MOrderValetActivity.multiUnitsEnabled = false;
    }

    private static <T> T await(Observable<T> observable) {
        // test() subscribes at once. The result is the first emitted value, or null when the
        // Observable completed empty.
        TestObserver<T> observer = observable.test();
        ServerRule.await(observer::isTerminated);
        observer.assertNoErrors();
        return observer.values().isEmpty() ? null : observer.values().get(0);
    }

    private static BaseGoods goods(String id, String name, String category) {
        BaseGoods goods = new BaseGoods();
        goods.goodsId = id;
        goods.goodsName = name;
        goods.goodsNum = "N" + id;
        goods.categoryId = category;
        // Every goods row starts as container_units, so the tests can see when a query replaces
        // the unit.
        goods.orderUnits = "container_units";
        return goods;
    }

    private static BaseGoodsPrice price(String priceId, String goodsId, String value) {
        BaseGoodsPrice price = new BaseGoodsPrice();
        price.priceId = priceId;
        price.goodsId = goodsId;
        price.price = value;
        return price;
    }

    private List<Message> awaitQuery() {
        // In these tests a message with what 4 or 1 is followed by one with what 2, so waiting for
        // a last code other than 1 or 4 means the query has finished. The snapshot is returned and
        // the list is cleared for the next query.
        ServerRule.await(() -> !messages.isEmpty() && messages.get(messages.size() - 1).what != 1 && messages.get(messages.size() - 1).what != 4);
        List<Message> result = new ArrayList<>(messages);
        messages.clear();
        return result;
    }

    @Test
    public void savesQueriesSearchesFindsAndCountsThroughSugar() {
        await(RxDbUtils.saveGoods(Arrays.asList(goods("g1", "可乐", "c1"), goods("g2", "雪碧", "c1"), goods("g3", "薯片", "c2"))));
        await(RxDbUtils.saveGoodsPrices(Arrays.asList(price("p1", "g1", "3.5"), price("p2", "g1", "40"), price("p3", "g3", "6"))));

        // Category c1 holds g1 and g2. g3 belongs to c2, so its price is absent from priceMap,
        // while g1 carries both p1 and p2.
        RxDbUtils.queryGoods("c1", "", "", "", "k1", handler, true);
        List<Message> query = awaitQuery();
        assertEquals(4, query.get(0).what);
        assertEquals(2, query.get(1).what);
        MBaseCache cache = (MBaseCache) query.get(0).obj;
        assertEquals(2, cache.goodsList.size());
        // With multiUnitsEnabled false, the query turns the order units into base_units.
        assertEquals("base_units", cache.goodsList.get(0).orderUnits);
        assertEquals(2, cache.priceMap.get("g1").size());
        assertFalse(cache.priceMap.containsKey("g3"));

        // With multi units on, the searched g3 keeps container_units.
        MOrderValetActivity.multiUnitsEnabled = true;
        RxDbUtils.searchGoods("薯", "", "", "", "k1", handler);
        List<Message> search = awaitQuery();
        cache = (MBaseCache) search.get(0).obj;
        assertEquals(1, search.get(0).what);
        assertEquals("g3", cache.goodsList.get(0).getGoods_id());
        assertEquals("container_units", cache.goodsList.get(0).orderUnits);
        assertEquals("6", cache.priceMap.get("g3").get(0).price);

        // 搜不到时是空结果, 不是出错
        RxDbUtils.searchGoods("饼干", "", "", "", "k1", handler);
        search = awaitQuery();
        assertEquals(1, search.get(0).what);
        assertTrue(((MBaseCache) search.get(0).obj).goodsList.isEmpty());
        assertEquals(2, search.get(1).what);

        MCartitem line = new MCartitem();
        line.priceId = "p1";
        line.number = "3";
        assertTrue(await(RxDbUtils.saveRecord(line)));
        assertEquals(1, await(RxDbUtils.find(MCartitem.class, new String[]{"price_id"}, "p1")).size());
        // count matches both columns at once: price_id "p1" and number "3".
        assertEquals(Long.valueOf(1), await(RxDbUtils.count(MCartitem.class, new String[]{"price_id", "number"}, "p1", "3")));
        // 查询失败（没有这一列）时给出空结果, 不让订阅方出错
        assertTrue(await(RxDbUtils.find(MCartitem.class, new String[]{"no_such_column"}, "p1")).isEmpty());

        for (String status : new String[]{"1", "2", "2"}) {
            MOrderLocalBean order = new MOrderLocalBean();
            order.accountId = "a1";
            order.status = status;
            assertTrue(await(RxDbUtils.saveOrder(order)));
        }
        assertEquals(Long.valueOf(1), await(RxDbUtils.countOrders("a1", "2")));
    }

    @Test
    public void offlineClientsAreFoundAndAvailableForValetOrders() {
        BaseClient client = new BaseClient();
        client.clientId = "c9";
        client.clientName = "华联超市";
        client.typeId = "t1";
        client.phone = "13800000000";
        await(RxDbUtils.saveClients(Collections.singletonList(client)));

        // isClientAvailable answers from the saved clients: c9 was saved, c8 was not.
        assertTrue(AppState.isClientAvailable("c9"));
        assertFalse(AppState.isClientAvailable("c8"));
        // searchClients filters by type id as well as name text, so the same text under t2 finds
        // nothing.
        assertEquals("c9", await(RxDbUtils.searchClients("t1", "华联")).get(0).clientId);
        assertTrue(await(RxDbUtils.searchClients("t2", "华联")).isEmpty());
        assertEquals("华联超市", await(RxDbUtils.getClient("c9")).clientName);
    }

    private static MCartOfflineOptionsModel option(String priceId, String count, String units, double chosenPrice) {
        MCartOfflineOptionsModel option = new MCartOfflineOptionsModel();
        option.price_id = priceId;
        option.options_count = count;
        option.units = units;
        option.chosen_price = chosenPrice;
        return option;
    }

    @Test
    public void cartCountsAndTotalsUseTheSavedPriceChanges() {
        MCartOfflineGoodsModel goods = new MCartOfflineGoodsModel();
        // conversion_number 12 matters only in the last step, where a container line has only its
        // base price changed.
        goods.conversion_number = "12";
        goods.base2middle_unit_rate = "6";
        MCartOfflineOptionsModel box = option("p1", "1", "container_units", 3);
        box.big_unit_whole_price = "30";
        MCartOfflineOptionsModel empty = option("p2", "0", "container_units", 3);
        MCartOfflineOptionsModel single = option("p3", "4", "base_units", 2.5);
        goods.optionsList = Arrays.asList(box, empty, single);
        Map<String, MCartOfflineGoodsModel> cart = new HashMap<>();
        cart.put("g1", goods);

        assertArrayEquals(new double[]{2, 5}, await(RxDbUtils.countCart(cart)), 0);
        // 整箱按整箱价 30, 单件 4 × 2.5
        assertEquals(40.0, await(RxDbUtils.sumCartPrice(cart)), 1e-9);

        // 改过的整箱价; 数量为 0 的一行也改过整箱价, 不应使总价变成 NaN
        MCartitem changedBox = new MCartitem();
        changedBox.priceId = "p1";
        changedBox.modifyBigPrice = 24;
        MCartitem changedEmpty = new MCartitem();
        changedEmpty.priceId = "p2";
        changedEmpty.modifyBigPrice = 20;
        assertTrue(await(RxDbUtils.saveRecord(changedBox)));
        assertTrue(await(RxDbUtils.saveRecord(changedEmpty)));
        // applyCartChanges copies the saved container price onto the option, as specialBigPrice 24
        // shows. The sum becomes 24 + 4 × 2.5 = 34; p2's change adds nothing at count 0.
        assertTrue(await(RxDbUtils.applyCartChanges(cart.values())));
        assertEquals(24.0, box.specialBigPrice, 0);

        assertEquals(34.0, await(RxDbUtils.sumCartPrice(cart)), 1e-9);

        // 整箱只改了小件价: 按 12 件的小件价 2 算
        MCartOfflineOptionsModel baseChanged = option("p4", "1", "container_units", 3);
        baseChanged.big_unit_whole_price = "30";
        goods.optionsList = Arrays.asList(box, empty, single, baseChanged);
        MCartitem changedBase = new MCartitem();
        changedBase.priceId = "p4";
        changedBase.modifyPrice = 2;
        assertTrue(await(RxDbUtils.saveRecord(changedBase)));
        assertTrue(await(RxDbUtils.applyCartChanges(cart.values())));
        // p4 is one container with only its base price changed, to 2: 12 × 2 = 24, so 34 + 24 =
        // 58.
        assertEquals(58.0, await(RxDbUtils.sumCartPrice(cart)), 1e-9);
    }
}
