// Stand-in for the Umeng analytics SDK (vendor cloud service): records page and session events in memory, sends nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Page and session calls here only update these fields and add to events in memory, whereas
 * Umeng's MobclickAgent sends page and session data to its analytics servers.
 */
public class MobclickAgent {

    public enum PageMode {
        AUTO, MANUAL
    }

    public static PageMode pageMode = PageMode.AUTO;
    /** 当前页面（onPageStart 后、onPageEnd 前） */
    public static String currentPage;
    /** 正在前台的会话数（onResume 加一、onPause 减一） */
    public static int resumedCount;
    /** 记录的事件，形如 "pageStart:HomeActivity" */
    public static final List<String> events = new ArrayList<>();

    public static synchronized void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static synchronized void onPageStart(String page) {
        currentPage = page;
        events.add("pageStart:" + page);
    }

    public static synchronized void onPageEnd(String page) {
        if (page != null && page.equals(currentPage)) {
            currentPage = null;
        }
        events.add("pageEnd:" + page);
    }

    public static synchronized void onResume(Context context) {
        resumedCount++;
        events.add("resume:" + name(context));
    }

    public static synchronized void onPause(Context context) {
        if (resumedCount > 0) {
            resumedCount--;
        }
        events.add("pause:" + name(context));
    }

    private static String name(Context context) {
        return context == null ? "null" : context.getClass().getSimpleName();
    }
}
