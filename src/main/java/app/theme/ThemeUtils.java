/*
 * Small theme helpers: one reads a color attribute from the context's theme, the other returns a
 * tinted wrapper of a drawable.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

public class ThemeUtils {

    public static int getThemeColor(Context context, int id) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(new TypedValue().data, new int[]{id});
        // Returns 0 as the color when the attribute does not resolve; recycle must follow the
        // read.
        int colorValue = obtainStyledAttributes.getColor(0, 0);
        obtainStyledAttributes.recycle();
        return colorValue;
    }

    public static Drawable tintDrawable(Drawable drawable, int color) {
        Drawable d = androidx.core.graphics.drawable.DrawableCompat.wrap(drawable);
        // mutate keeps the tint from spreading to other drawables that share the same resource
        // state.
        androidx.core.graphics.drawable.DrawableCompat.setTint(d.mutate(), color);
        androidx.core.graphics.drawable.DrawableCompat.setTintMode(d, PorterDuff.Mode.SRC_IN);
        return d;
    }

}
