// Stand-in for the skin-support library's SkinCompatHelper (not served): resource id check.
package skin.support.widget;

public class SkinCompatHelper {

    public static final int INVALID_ID = 0;

    /** 有效的资源 id 原样返回，否则返回 0 */
    public static int checkResourceId(int resId) {
        if (resId == 0 || resId == -1) {
            return INVALID_ID;
        }
        // 资源 id 形如 0xPPTTEEEE：包号与类型号都不能为 0
        int packageId = resId >>> 24;
        int typeId = (resId >>> 16) & 0xff;
        if (packageId == 0 || typeId == 0) {
            return INVALID_ID;
        }
        return resId;
    }
}
