// Stand-in for the skin-support library's SkinCompatResources (not served): the user override, else the app's own resource.
package skin.support.content.res;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SkinCompatResources {

    /**
     * Only the user override and then the app's own colour are tried here, while the library also
     * looks in a loaded skin package between the two.
     */
    public static int getColor(Context context, int colorRes) {
        Integer color = SkinCompatUserThemeManager.get().colorOf(colorRes);
        if (color != null) {
            return color;
        }
        return ContextCompat.getColor(context, colorRes);
    }

    /** 覆盖图片读不出来时用应用自带的 */
    public static Drawable getDrawableCompat(Context context, int drawableRes) {
        String path = SkinCompatUserThemeManager.get().drawablePathOf(drawableRes);
        if (path != null) {
            Bitmap bitmap = decode(path);
            if (bitmap != null) {
                return new BitmapDrawable(context.getResources(), bitmap);
            }
        }
        return ContextCompat.getDrawable(context, drawableRes);
    }

    private static Bitmap decode(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
