/*
 * Draws its image cropped to a circle whose diameter is the shorter side of the view, placed at
 * the view's top-left corner. Each draw copies and scales the drawable's bitmap and paints a
 * circle on a new transparent bitmap. The image is then drawn over the circle with SRC_IN, so only
 * the pixels inside the circle remain.
 */
package it.syberel.centriestetici;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public final void onDraw(Canvas canvas) {
        // ImageView's own drawing is skipped, so nothing is shown without a drawable or before the
        // view has a size.
        Drawable drawable = getDrawable();

        if (drawable == null) {
            return;
        }

        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Requires the drawable to be a BitmapDrawable; any other type makes this cast throw.
        Bitmap fullSizeBitmap = ((BitmapDrawable) drawable).getBitmap();
        Bitmap b = fullSizeBitmap.copy(Bitmap.Config.ARGB_8888, true);

        int w = getWidth(), h = getHeight();

        int roundBitmapWidth = (w < h) ? w : h;
        int roundBitmapHeight = roundBitmapWidth;

        if (b.getWidth() != roundBitmapWidth
                || b.getHeight() != roundBitmapHeight) {
            float scaleWidth = (roundBitmapWidth * 1f) / b.getWidth();
            float scaleHeight = (roundBitmapHeight * 1f) / b.getHeight();

            // Using the larger ratio makes both sides at least as long as the square's side.
            // Example: a 200x300 view and a 400x100 bitmap give a side of 200 and ratios of 0.5
            // and 2, so the bitmap becomes 800x200.
            float scaleFactor = scaleWidth < scaleHeight ? scaleHeight : scaleWidth;

            b = Bitmap.createScaledBitmap(
                    b, (int) (b.getWidth() * scaleFactor), (int) (b.getHeight() * scaleFactor), false);
        }

        Bitmap roundBitmap =  Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(roundBitmap);

        Paint p = new Paint();
        Rect rect = new Rect(0, 0, b.getWidth(), b.getHeight());

        p.setAntiAlias(true);
        p.setFilterBitmap(true);
        p.setDither(true);

        canvas1.drawARGB(0, 0, 0, 0);

        // SRC_IN only uses the circle's alpha, so this color never shows.
        p.setColor(Color.parseColor("#BAB399"));
        // The circle fills the square of the smaller side at the top-left corner, where the scaled
        // bitmap is drawn.
        canvas1.drawCircle(roundBitmapWidth / 2, roundBitmapHeight / 2, roundBitmapWidth / 2, p);

        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // The source and destination rectangles are the same, so the bitmap is drawn unscaled.
        canvas1.drawBitmap(b, rect, rect, p);
        canvas.drawBitmap(roundBitmap, 0, 0, null);
    }
}
