package data.dhb;

/**
 * 应用运行时状态
 */
public class AppState {

    /** 当前显示的页面 */
    public static String currentPage;

    /** 退出登录时清空会话数据 */
    public static void clear() {
        currentPage = null;
    }
}
