// Stand-in for the skin-support library's SkinCompatUserThemeManager (not served): user colour and picture overrides.
package skin.support.content.res;

import android.graphics.Color;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import skin.support.SkinCompatManager;

public class SkinCompatUserThemeManager {

    private static final SkinCompatUserThemeManager INSTANCE = new SkinCompatUserThemeManager();

    /** 颜色资源 id -> 颜色值 */
    private final Map<Integer, Integer> colors = new HashMap<>();
    /** 图片资源 id -> 图片文件路径 */
    private final Map<Integer, String> drawablePaths = new HashMap<>();

    private SkinCompatUserThemeManager() {
    }

    public static SkinCompatUserThemeManager get() {
        return INSTANCE;
    }

    /** 通知存活页面重新换肤 */
    public void apply() {
        // Unlike the skin-support library, whose apply also saves the user colours and pictures to
        // its preferences before it notifies, this stub keeps them only in memory and only
        // notifies.
        SkinCompatManager.notifyUpdateSkin();
    }

    /** 颜色写作 "#rrggbb"；无法解析的颜色会去掉该资源原有的覆盖 */
    public void addColorState(int colorRes, String color) {
        Integer value = null;
        if (color != null) {
            try {
                value = Color.parseColor(color.trim());
            } catch (IllegalArgumentException e) {
                value = null;
            }
        }
        synchronized (this) {
            if (value != null) {
                colors.put(colorRes, value);
            } else {
                colors.remove(colorRes);
            }
        }
    }

    /** 文件不存在时去掉该资源原有的覆盖 */
    public void addDrawablePath(int drawableRes, String path) {
        boolean exists = path != null && path.length() > 0 && new File(path).isFile();
        synchronized (this) {
            if (exists) {
                drawablePaths.put(drawableRes, path);
            } else {
                drawablePaths.remove(drawableRes);
            }
        }
    }

    public synchronized void clearColors() {
        colors.clear();
    }

    public synchronized void clearDrawables() {
        drawablePaths.clear();
    }

    synchronized Integer colorOf(int colorRes) {
        return colors.get(colorRes);
    }

    synchronized String drawablePathOf(int drawableRes) {
        return drawablePaths.get(drawableRes);
    }
}
