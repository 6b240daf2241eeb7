/*
 * Draws a circular arc that grows as its sweep angle is set, using a round-capped, anti-aliased
 * stroke. setStartAngle resets the path to a point on the circle, and each later setAngle extends
 * the path toward the new sweep. Radius and stroke width must be set before setStartAngle, or the
 * points land on the wrong circle.
 */
package it.syberel.centriestetici;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class RingEffectView extends View {

    public float angle;
    public float startAngle;
    public int radius;
    public final Path path = new Path();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RingEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public float getAlpha() {
        // Exposes the paint's 0–255 alpha as a value from 0 to 1; the view's own alpha is not
        // touched.
        return paint.getAlpha() / 255f;
    }

    public float getAngle() {
        return angle;
    }

    public int getRadius() {
        return radius;
    }

    public float getStartAngle() {
        return startAngle;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!path.isEmpty()) {
            canvas.save();
            // The path points are computed around the origin, so the canvas is moved to the view's
            // center before drawing.
            canvas.translate(getWidth() / 2, getHeight() / 2);
            canvas.drawPath(path, paint);
            canvas.restore();
        }
    }

    @Override
    public void setAlpha(float alpha) {
        // Example: an alpha of 0.5 gives (int) 127.5, which is 127.
        paint.setAlpha((int) (alpha * 255));
        invalidate();
    }

    public void setAngle(float angle) {
        float angleInt = 5f;
        // Adds one line for every 5 degrees from the current sweep to the new one, then one line
        // to the exact end. Example: going from 0 to 12 gives count 2 and rest 2, so points are
        // added at start+5, start+10 and start+12.
        int count = (int) ((angle - this.angle) / angleInt);
        float rest = (angle - this.angle) % angleInt;
        // Half the stroke width is subtracted so the stroke stays within radius.
        float p = radius - paint.getStrokeWidth() * 0.5f;
        for (int i = 1; i <= count; i++) {
            float a = startAngle + this.angle + i * angleInt;
            float x = (float) Math.cos(Math.toRadians(a)) * p;
            float y = (float) Math.sin(Math.toRadians(a)) * p;
            path.lineTo(x, y);
        }
        {
            float a = startAngle + this.angle + count * angleInt + rest;
            float x = (float) Math.cos(Math.toRadians(a)) * p;
            float y = (float) Math.sin(Math.toRadians(a)) * p;
            path.lineTo(x, y);
        }
        // The path is only ever extended. A smaller angle makes count and rest negative, so one
        // line is drawn straight back along the chord to the new end.
        this.angle = angle;
        invalidate();
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
        this.angle = 0f;

        float p = radius - paint.getStrokeWidth() * 0.5f;
        path.reset();
        float x = (float) Math.cos(Math.toRadians(startAngle)) * p;
        float y = (float) Math.sin(Math.toRadians(startAngle)) * p;
        path.moveTo(x, y);
    }

    public void setStrokeColor(int color) {
        paint.setColor(color);
    }

    public void setStrokeWidth(int width) {
        paint.setStrokeWidth(width);
    }
}
