// Stand-in for the skin-support library's SkinCompatUserThemeManager (not served; obfuscated name f): user colour and picture overrides.
package skin.support.b.a;

import android.graphics.Color;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import skin.support.SkinCompatManager;

public class f {

    private static final f INSTANCE = new f();

    /** 颜色资源 id -> 颜色值 */
    private final Map<Integer, Integer> colors = new HashMap<>();
    /** 图片资源 id -> 图片文件路径 */
    private final Map<Integer, String> drawablePaths = new HashMap<>();

    private f() {
    }

    /** get() */
    public static f b() {
        return INSTANCE;
    }

    /** apply()：通知存活页面重新换肤 */
    public void a() {
        SkinCompatManager.notifyUpdateSkin();
    }

    /** addColorState(colorRes, "#rrggbb")：无法解析的颜色会去掉该资源原有的覆盖 */
    public void a(int colorRes, String color) {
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

    /** addDrawablePath(drawableRes, path)：文件不存在时去掉该资源原有的覆盖 */
    public void b(int drawableRes, String path) {
        boolean exists = path != null && path.length() > 0 && new File(path).isFile();
        synchronized (this) {
            if (exists) {
                drawablePaths.put(drawableRes, path);
            } else {
                drawablePaths.remove(drawableRes);
            }
        }
    }

    /** clearColors() */
    public synchronized void c() {
        colors.clear();
    }

    /** clearDrawables() */
    public synchronized void d() {
        drawablePaths.clear();
    }

    synchronized Integer colorOf(int colorRes) {
        return colors.get(colorRes);
    }

    synchronized String drawablePathOf(int drawableRes) {
        return drawablePaths.get(drawableRes);
    }
}
