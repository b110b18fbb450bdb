/*
 * Static helpers that bring the existing manager home screen back to the front in one of three
 * ways: on its own, while also finishing the caller, or while handing it a sticky event. All three
 * go through openOrderList, so the intent flags are set in one place.
 */
package rs.dhb.manager.navigation;

import android.app.Activity;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.model.JumpMPayMethodChoiseActivityByClientEvent;

/**
 * 回到管理端首页（首页显示订单列表）
 */
public class ManagerNavigator {

    /** 打开管理端首页，其上的页面关闭 */
    public static void openOrderList(Activity activity) {
        Intent intent = new Intent(activity, MHomeActivity.class);
        // CLEAR_TOP closes every activity above an existing MHomeActivity in the task, and
        // SINGLE_TOP lets that instance receive the intent instead of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /** 回到管理端首页并关闭当前页 */
    public static void goBack(Activity activity) {
        openOrderList(activity);
        activity.finish();
    }

    /** 回到管理端首页，由首页按事件的类型继续 */
    public static void jump(Activity activity, JumpMPayMethodChoiseActivityByClientEvent event) {
        openOrderList(activity);
        // Posted sticky so EventBus keeps the event and still delivers it to a subscriber that
        // registers after the home screen has come up.
        EventBus.getDefault().postSticky(event);
    }
}
