/*
 * Wraps local database reads and writes, mostly static calls on AppState and SugarRecord, in
 * RxJava sources so the work runs off the main thread. Most methods return a cold Observable that
 * does nothing until the caller subscribes. Some switch results back to the Android main thread
 * and others leave them on the worker thread, so callers must check which before touching views.
 * The two goods queries report through a caller-supplied Handler, and the three delete helpers
 * subscribe themselves and start at once. Cart helpers total counts and prices from in-memory cart
 * maps, applyCartChanges copies saved edits back into those maps, and the query helpers share
 * buildWhereClause to turn column names into an equality where clause.
 */
package com.rs.dhb.utils;

import android.os.Handler;
import android.os.Message;

import com.orm.SugarRecord;
import com.rs.dhb.base.task.ActionTask;
import com.rsung.dhbplugin.collection.CollectionUtil;
import com.rsung.dhbplugin.number.NumberFormatUtil;
import com.rsung.dhbplugin.text.StringUtil;

import data.dhb.AppState;
import data.dhb.db.BaseCategory;
import data.dhb.db.BaseClient;
import data.dhb.db.BaseGoods;
import data.dhb.db.BaseGoodsPrice;
import data.dhb.db.CommonAddress;
import data.dhb.db.MCartitem;
import data.dhb.db.MOrderLocalBean;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableSubscriber;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

import rs.dhb.manager.order.activity.MOrderValetActivity;
import rs.dhb.manager.placeod.model.MBaseCache;
import rs.dhb.manager.placeod.model.MCartOfflineGoodsModel;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;

/**
 * 数据库处理辅助类
 */
public class RxDbUtils {
    // 异步执行任务，完成后在主线程回调
    public static Observable runTask(final ActionTask task) {
        // Emits no item. Observers get onComplete on the main thread once task.execute() returns
        // on an io thread, or onError if it throws. Nothing runs until the returned Observable is
        // subscribed.
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Object> e) throws Exception {
                task.execute();
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 查询符合搜索条件的产品
     */
    public static void queryGoods(final String key, final String order_id, final String delivery_date, final String batch_order_id, final String client_id, final Handler handler, final boolean fromOrderModify) {
        // Single-shot Flowable: one list from AppState.queryGoods, then completion.
        // Observable.create catches an exception thrown by the query and signals it as onError,
        // which ends in the code 0 message below.
        Flowable.create(new FlowableOnSubscribe<List<BaseGoods>>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<List<BaseGoods>> emitter) throws Exception {
                emitter.onNext(AppState.queryGoods(key, order_id, delivery_date, batch_order_id, client_id));
                emitter.onComplete();
            }
        }, BackpressureStrategy.BUFFER).flatMap(new Function<List<BaseGoods>, Publisher<MBaseCache>>() {
            @Override
            public Publisher<MBaseCache> apply(@NonNull final List<BaseGoods> goodslist) throws Exception {
                // Builds a quoted, comma-separated id list for buildGoodsCache. For ids 5 and 7
                // the loop yields "'5','7',", and after the trim below the string is "'5','7'".
                StringBuffer buffer = new StringBuffer();
                for (BaseGoods goods : goodslist) {
                    buffer.append("'" + goods.getGoods_id() + "',");
                    // When multi-unit ordering is off, each goods is set to order in base units.
                    // This changes the listed objects in place before buildGoodsCache receives the
                    // same list, so the cache is built from the changed units.
                    if (!MOrderValetActivity.multiUnitsEnabled) {
                        goods.setOrder_units("base_units");
                    }
                }
                // Drops the trailing comma left by the loop; an empty result has none.
                if (buffer.length() > 0) buffer.delete(buffer.length() - 1, buffer.length());
                // Captured by the inner source, which runs only when flatMap subscribes to it.
                final StringBuffer finalBuffer = buffer;
                return Flowable.create(new FlowableOnSubscribe<MBaseCache>() {
                    @Override
                    public void subscribe(@NonNull FlowableEmitter<MBaseCache> emitter) throws Exception {
                        // flatMap subscribes the inner Flowable on the thread that delivered the
                        // list, so buildGoodsCache also runs on the io thread chosen by
                        // subscribeOn.
                        emitter.onNext(AppState.buildGoodsCache(finalBuffer.toString(), goodslist));
                        emitter.onComplete();
                    }
                }, BackpressureStrategy.BUFFER);
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<MBaseCache>() {
                    @Override
                    public void onNext(MBaseCache value) {
                        // The cache goes to the caller's Handler in msg.obj, with code 4 when
                        // fromOrderModify is true and 1 otherwise. One list yields one cache, so
                        // the handler sees one data message followed by code 2 from onComplete. If
                        // any step fails, it sees only code 0.
                        Message msg = handler.obtainMessage();
                        if (fromOrderModify) {
                            msg.what = 4;
                        } else {
                            msg.what = 1;
                        }
                        msg.obj = value;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onSubscribe(@NonNull Subscription s) {
                        // Requests Integer.MAX_VALUE so the buffered emitter delivers at once.
                        // Only one cache ever flows through this chain.
                        s.request(Integer.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable t) {
                        Message msg = handler.obtainMessage();
                        // A failure in the query, the id loop or buildGoodsCache arrives here as
                        // code 0 with no obj, so the handler cannot tell which step failed.
                        msg.what = 0;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onComplete() {
                        Message msg = handler.obtainMessage();
                        // Sent after the data message because the inner and outer sources complete
                        // only after their single onNext.
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }
                });
    }

    /**
     * 查询符合搜索条件的产品
     */
    public static void searchGoods(final String key, final String order_id, final String delivery_date, final String batch_order_id, final String client_id, final Handler handler) {
        // Runs the same pipeline as queryGoods but reads AppState.searchGoods. The two differ only
        // in the query call and in the data message code.
        Flowable.create(new FlowableOnSubscribe<List<BaseGoods>>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<List<BaseGoods>> emitter) throws Exception {
                emitter.onNext(AppState.searchGoods(key, order_id, delivery_date, batch_order_id, client_id));
                emitter.onComplete();
            }
        }, BackpressureStrategy.BUFFER).flatMap(new Function<List<BaseGoods>, Publisher<MBaseCache>>() {
            @Override
            public Publisher<MBaseCache> apply(@NonNull final List<BaseGoods> goodslist) throws Exception {
                StringBuffer buffer = new StringBuffer();
                for (BaseGoods goods : goodslist) {
                    buffer.append("'" + goods.getGoods_id() + "',");
                    // Applies the same base-unit override as queryGoods, before the cache is built
                    // from this list.
                    if (!MOrderValetActivity.multiUnitsEnabled) {
                        goods.setOrder_units("base_units");
                    }
                }
                if (buffer.length() > 0) buffer.delete(buffer.length() - 1, buffer.length());
                final StringBuffer finalBuffer = buffer;

                return Flowable.create(new FlowableOnSubscribe<MBaseCache>() {
                    @Override
                    public void subscribe(@NonNull FlowableEmitter<MBaseCache> emitter) throws Exception {
                        emitter.onNext(AppState.buildGoodsCache(finalBuffer.toString(), goodslist));
                        emitter.onComplete();
                    }
                }, BackpressureStrategy.BUFFER);
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<MBaseCache>() {
                    @Override
                    public void onNext(MBaseCache value) {
                        Message msg = handler.obtainMessage();
                        // Always uses code 1, because this method has no order-modify flag.
                        msg.what = 1;
                        msg.obj = value;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onSubscribe(@NonNull Subscription s) {
                        // Requests unbounded demand as in queryGoods; a single cache is all that
                        // arrives.
                        s.request(Integer.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Any failure in the search chain is reduced to code 0 with no payload.
                        Message msg = handler.obtainMessage();
                        msg.what = 0;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onComplete() {
                        // Code 2 follows the single data message, so a handler can use it to end
                        // loading state.
                        Message msg = handler.obtainMessage();
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }
                });
    }

    /**
     * 查询分类信息
     */
    public static Observable<List<BaseCategory>> queryCategories() {
        // Emits the category list once and completes. With only subscribeOn, observers receive it
        // on the io thread, so UI code must add observeOn itself.
        return Observable.create(new ObservableOnSubscribe<List<BaseCategory>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<BaseCategory>> e) throws Exception {
                e.onNext(AppState.getCategories());
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    // 保存产品信息集合
    public static Observable<Boolean> saveGoods(final List<BaseGoods> goodsList) {
        // Emits no Boolean despite the type. Observers get only onComplete after
        // AppState.saveGoods returns, or onError if it throws, and both arrive on the io thread.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
                AppState.saveGoods(goodsList);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    // 删除广告图信息
    public static boolean deleteAdvertising(final String advertising_id) {
        // Subscribes internally with an observer that ignores every signal. The delete starts
        // here, and its outcome, including any error, never reaches the caller.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
                AppState.deleteAdvertising(advertising_id);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable s) {

                    }

                    @Override
                    public void onNext(@NonNull Boolean value) {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // Returned right after scheduling, before the io thread has run the delete, so true says
        // nothing about whether the delete succeeded.
        return true;
    }

    // 保存分类集合
    public static Observable<Boolean> saveCategories(final List<BaseCategory> CategoryList) {
        // Completion-only like saveGoods: no item, and signals arrive on the io thread.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
                AppState.saveCategories(CategoryList);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    //保存标准价信息集合
    public static Observable<Boolean> saveGoodsPrices(final List<BaseGoodsPrice> priceList) {
        // Completion-only. An exception from AppState.saveGoodsPrices surfaces as onError on the
        // io thread.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
                AppState.saveGoodsPrices(priceList);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    // 删除标准价信息
    public static boolean deleteGoodsPrice(final String goods_id) {
        // Uses the same self-subscribing pattern as deleteAdvertising, here for the standard price
        // of one goods id.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
                AppState.deleteGoodsPrice(goods_id);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable s) {

                    }

                    @Override
                    public void onNext(@NonNull Boolean value) {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // Returned before the delete has run on the io thread.
        return true;
    }

    // 保存客户信息集合
    public static Observable<Boolean> saveClients(final List<BaseClient> clientList) {
        // Completion-only save. Observers must treat onComplete itself as success.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
                AppState.saveClients(clientList);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    // 删除客户信息
    public static boolean deleteClient(final String client_id) {
        // Uses the same self-subscribing pattern. The client delete result is not reported
        // anywhere.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
                AppState.deleteClient(client_id);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable s) {

                    }

                    @Override
                    public void onNext(@NonNull Boolean value) {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return true;
    }

    // 保存地址信息集合
    public static Observable<Boolean> saveAddresses(final List<CommonAddress> addresslist) {
        // Completion-only save of the address list, signalled on the io thread.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
                AppState.saveAddresses(addresslist);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 计算清单中，商品种类数以及总数量
     */
    public static Observable<double[]> countCart(final Map<String, MCartOfflineGoodsModel> mapCart) {
        // Produces {lines, quantity}: total[0] counts option lines whose count is nonzero, and
        // total[1] sums every count across all goods.
        return Observable.create(new ObservableOnSubscribe<double[]>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<double[]> e) throws Exception {
                double[] total = {0, 0};
                // 迭代统计数据
                if (mapCart != null && mapCart.size() != 0) {
                    //  购物篮内商品的种类
                    for (String key : mapCart.keySet()) {
                        // Each goods adds its number of options to total[0], then subtracts those
                        // whose count parses to zero. For counts "2", "0" and "1.5", total[0]
                        // gains 3 − 1 = 2 and total[1] gains 3.5.
                        double emptyMeasureTimes = 0;
                        if (mapCart.get(key) != null && mapCart.get(key).optionsList != null && mapCart.get(key).optionsList.size() > 0) {
                            total[0] += mapCart.get(key).optionsList.size();
                            for (int i = 0; i < mapCart.get(key).optionsList.size(); i++) {
                                MCartOfflineOptionsModel mCartOfflineOptionsModel = mapCart.get(key).optionsList.get(i);
                                // 该商品购买的数量 +
                                total[1] += Double.valueOf(mCartOfflineOptionsModel.options_count);
                                if (Double.valueOf(mCartOfflineOptionsModel.options_count) == 0) {
                                    emptyMeasureTimes += 1;
                                }
                            }
                            total[0] -= emptyMeasureTimes;
                        }
                    }
                    // 分别返回总数量
                    e.onNext(total);
                    e.onComplete();
                } else {
                    // A null or empty map emits {0, 0}.
                    e.onNext(total);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 得到当前购物车产品的总价
     */
    public static Observable<Double> sumCartPrice(final Map<String, MCartOfflineGoodsModel> cartData) {
        // Sums price × quantity over every option of every goods in the map, handling unit
        // conversion and three kinds of changed price. The result is delivered on the main thread.
        return Observable.create(new ObservableOnSubscribe<Double>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Double> e) throws Exception {
                double sum_of_price = 0;
                // 迭代统计数据
                if (cartData != null && cartData.size() != 0) {
                    for (String key : cartData.keySet()) {
                        double num = 0.0;
                        if (cartData.get(key) != null) {
                            for (MCartOfflineOptionsModel mCartOfflineOptionsModel : cartData.get(key).optionsList) {
                                // num starts as the option's count in its own unit.
                                num = NumberFormatUtil.toDouble(mCartOfflineOptionsModel.options_count);
                                //  转换不同价格策略
                                if (!CollectionUtil.isEmpty(mCartOfflineOptionsModel.number_price) ||
                                        mCartOfflineOptionsModel.specialPrice != -1) {
                                    // When the option has tiered number_price data or a changed
                                    // base price, num is rescaled to base units. Middle units are
                                    // multiplied by base2middle_unit_rate and container units by
                                    // conversion_number, so 2 containers at 12 per container give
                                    // num 24. Other units keep the raw count.
                                    switch (mCartOfflineOptionsModel.units) {
                                        case "middle_units":
                                            num = NumberFormatUtil.toDouble(mCartOfflineOptionsModel.options_count) * NumberFormatUtil.toDouble(cartData.get(key).base2middle_unit_rate);
                                            break;
                                        case "container_units":
                                            num = NumberFormatUtil.toDouble(mCartOfflineOptionsModel.options_count) * NumberFormatUtil.toDouble(cartData.get(key).conversion_number);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                // chosen_price stays in effect for base units, and for any unit
                                // when tiered prices exist.
                                double price = mCartOfflineOptionsModel.chosen_price;// 先赋一个默认价格
                                //   --使用默认匹配的价格策略
                                if (mCartOfflineOptionsModel.number_price == null || mCartOfflineOptionsModel.number_price.size() == 0) {
                                    // Without tiered prices, container and middle units use their
                                    // own whole prices, matching num, which is still in those
                                    // units unless a changed base price forced conversion above.
                                    if ("container_units".equals(mCartOfflineOptionsModel.units)) {
                                        price = NumberFormatUtil.toDouble(mCartOfflineOptionsModel.big_unit_whole_price);
                                    } else if ("middle_units".equals(mCartOfflineOptionsModel.units)) {
                                        price = NumberFormatUtil.toDouble(mCartOfflineOptionsModel.middle_unit_whole_price);
                                    }
                                }
                                //   --使用修改的价格
                                if ("container_units".equals(mCartOfflineOptionsModel.units) && mCartOfflineOptionsModel.specialBigPrice != -1) {
                                    // num / count recovers the factor applied above, or 1 when num
                                    // was not rescaled, so a changed container price is spread per
                                    // base unit. With specialBigPrice 120 for 2 containers and num
                                    // 24, price is 120 / 12 = 10, and 10 × 24 = 240 is added, the
                                    // same as 120 × 2.
                                    price = mCartOfflineOptionsModel.specialBigPrice / (num / NumberFormatUtil.toDouble(mCartOfflineOptionsModel.options_count));
                                } else if ("middle_units".equals(mCartOfflineOptionsModel.units) && mCartOfflineOptionsModel.specialMiddlePrice != -1) {
                                    // Spreads a changed middle-unit price the same way, dividing
                                    // by base2middle_unit_rate when num was rescaled.
                                    price = mCartOfflineOptionsModel.specialMiddlePrice / (num / NumberFormatUtil.toDouble(mCartOfflineOptionsModel.options_count));
                                } else if (mCartOfflineOptionsModel.specialPrice != -1) {
                                    // A changed base unit price prices any line whose own unit
                                    // price is unchanged; num is in base units then.
                                    if (mCartOfflineOptionsModel.specialPrice != -1) {
                                        price = mCartOfflineOptionsModel.specialPrice;
                                    }
                                }
                                // Skips zero-count lines. Besides adding nothing, a zero count
                                // makes num / count above 0/0, and this check keeps the resulting
                                // NaN price out of the sum.
                                if (num != 0) sum_of_price += price * num;
                            }
                        }
                    }
                    // 返回总价
                    e.onNext(sum_of_price);
                    e.onComplete();
                } else {
                    // A null or empty map yields 0.
                    e.onNext(0D);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    // 查询符合搜索条件的客户
    public static Observable<List<BaseClient>> searchClients(final String tid, final String key) {
        // Runs AppState.searchClients with tid and key on an io thread and delivers the list once
        // on the main thread.
        return Observable.create(new ObservableOnSubscribe<List<BaseClient>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<BaseClient>> e) throws Exception {
                e.onNext(AppState.searchClients(tid, key));
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    // 查询符合搜索条件的客户
    public static Observable<BaseClient> getClient(final String id) {
        // Passes AppState.getClient's result straight to onNext. In RxJava 2 a null item is
        // signalled as an error, not emitted.
        return Observable.create(new ObservableOnSubscribe<BaseClient>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<BaseClient> e) throws Exception {
                e.onNext(AppState.getClient(id));
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    // 查询符合搜索条件的地址
    public static Observable<List<CommonAddress>> getAddresses(final String client_id) {
        // Loads the addresses for one client id and delivers them once on the main thread.
        return Observable.create(new ObservableOnSubscribe<List<CommonAddress>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<CommonAddress>> e) throws Exception {
                e.onNext(AppState.getAddresses(client_id));
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 保存离线订单信息
     */
    public static Observable<Boolean> saveOrder(final MOrderLocalBean order_bean) {
        // Emits AppState.saveOrder's Boolean on the shared single-thread scheduler, so it runs one
        // at a time with applyCartChanges, find, deleteRecord and deleteObject, which use the same
        // thread. There is no observeOn, so observers run on that thread too.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
                e.onNext(AppState.saveOrder(order_bean));
                e.onComplete();
            }
        }).subscribeOn(Schedulers.single());
    }


    /**
     * 保存
     */
    public static Observable<Boolean> saveRecord(final SugarRecord record) {
        // Turns any exception from save() into an emitted false, so subscribers see true or false
        // and then completion, never onError.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
                try {
                    record.save();
                    e.onNext(true);
                } catch (Exception e1) {
                    e.onNext(false);
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 使用数据库中的值修改存入口内的商品信息
     */
    public static Observable<Boolean> applyCartChanges(final Collection<MCartOfflineGoodsModel> models) {
        // Changes the given cart models in place. For each option, the first MCartitem row with
        // the same price_id supplies its saved edits. Only positive prices and counts and
        // non-empty units are copied, so a zero or blank saved value keeps what the model already
        // had. Emits true after the loop; a query exception goes to onError instead.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
                for (MCartOfflineGoodsModel model : models) {
                    for (MCartOfflineOptionsModel cartModel : model.optionsList) {
                        // Runs one database query per option on the single scheduler thread, so
                        // query count grows with cart size.
                        List<MCartitem> cartList = SugarRecord.find(MCartitem.class, RxDbUtils.buildWhereClause(new String[]{"price_id"}), cartModel.price_id);
                        if (!CollectionUtil.isEmpty(cartList)) {
                            // 小件的改价
                            if (cartList.get(0).modifyPrice > 0) {
                                cartModel.specialPrice = cartList.get(0).modifyPrice;
                            }
                            // 中件的改价
                            if (cartList.get(0).modifyMiddlePrice > 0) {
                                cartModel.specialMiddlePrice = cartList.get(0).modifyMiddlePrice;
                            }
                            // 大件的改价
                            if (cartList.get(0).modifyBigPrice > 0) {
                                cartModel.specialBigPrice = cartList.get(0).modifyBigPrice;
                            }
                            // 改数量
                            if (NumberFormatUtil.toDouble(cartList.get(0).number) > 0) {
                                // The count is compared as a number but copied as the saved string
                                // unchanged.
                                cartModel.options_count = cartList.get(0).number;
                            }
                            // 对应的单位
                            if (!StringUtil.isEmpty(cartList.get(0).unit)) {
                                cartModel.units = cartList.get(0).unit;
                            }
                        }
                    }
                }// 返回
                e.onNext(true);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.single()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Generic query in which buildWhereClause pairs each column name, in order, with the matching
     * columvalue, so the two arrays must line up. A failure yields an empty list instead of
     * onError.
     */
    public static <T> Observable<List<T>> find(final Class<T> classtype, final String[] columname, final String... columvalue) {
        return Observable.create(new ObservableOnSubscribe<List<T>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<T>> e) throws Exception {
                try {
                    e.onNext(SugarRecord.find(classtype, buildWhereClause(columname), columvalue));
                } catch (Exception e1) {
                    e.onNext(new ArrayList<T>());
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.single()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 删除
     */
    public static Observable<Boolean> deleteRecord(final SugarRecord record) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
                try {
                    // Forwards SugarRecord.delete's Boolean; an exception becomes false.
                    e.onNext(SugarRecord.delete(record));
                } catch (Exception e1) {
                    e.onNext(false);
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.single()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 删除
     */
    public static <T> Observable<Boolean> deleteObject(final T t) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
                try {
                    // Deletes like deleteRecord but accepts any object type, on the same single
                    // thread.
                    e.onNext(SugarRecord.delete(t));
                } catch (Exception e1) {
                    e.onNext(false);
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.single()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 查询
     */
    public static Observable<Long> count(final Class classtype, final String[] columname, final String... columvalue) {
        return Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Long> e) throws Exception {
                try {
                    // Counts rows of classtype matching the built clause. An exception yields 0,
                    // so a failed count cannot be told from no matches.
                    e.onNext(SugarRecord.count(classtype, buildWhereClause(columname), columvalue));
                } catch (Exception e1) {
                    e.onNext(0L);
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 查询
     */
    public static Observable<Long> countOrders(final String... columvalue) {
        return Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Long> e) throws Exception {
                try {
                    // The fixed clause needs two values in order: an account_id to match and a
                    // status to exclude. An exception yields 0.
                    e.onNext(SugarRecord.count(MOrderLocalBean.class, "account_id = ? and status != ?", columvalue));
                } catch (Exception e1) {
                    e.onNext(0L);
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Turns column names into an AND of equality placeholders for SugarRecord. {"a", "b"} builds
     * "a= ? and b= ? and ", and the cut leaves "a= ? and b= ? " with a trailing space. Null or
     * empty input returns null.
     */
    private static String buildWhereClause(String[] columname) {
        StringBuilder sb = new StringBuilder("");
        if (columname != null && columname.length > 0) {
            for (String n : columname) {
                sb.append(n).append("= ? and ");
            }
            // lastIndexOf("and") finds the connector appended last, since every append ends with
            // "and ".
            return sb.substring(0, sb.lastIndexOf("and"));
        }
        return null;
    }

}
