/*
 * Stand-in for android.support.v4.content.ContextCompat, which support-v4 r7 lacks: the two members
 * the app calls, answered by the platform's own Context methods.
 */
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * This needs API 23 for getColor and 21 for getDrawable, while the support class also works below
 * those.
 */
public class ContextCompat {

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
