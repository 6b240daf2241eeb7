// Stand-in for the BoomMenu library (not served by Maven Central): its size and image helpers.
package com.nightonke.boommenu;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class BoomUtil {

    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Shows the drawable, else the drawable resource, else nothing. */
    public static void setDrawable(int resId, Drawable drawable, ImageView imageView) {
        if (imageView == null)
            return;
        if (drawable != null)
            imageView.setImageDrawable(drawable);
        else if (resId != 0)
            imageView.setImageResource(resId);
        else
            imageView.setImageDrawable(null);
    }
}
