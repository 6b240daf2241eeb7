/*
 * Draws a filled, colored circle centered in the view, with a short text centered on it. The
 * constructor reads the text, colors and size from XML attributes and builds the two paints.
 * onMeasure sets the diameter that onDraw uses, so the circle has no size until the view has been
 * measured. The setters update the fields and the paints.
 */
package it.syberel.centriestetici;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import it.syberel.bva.R;

import java.util.Random;

public class RoundedLetterView extends View {

    /**
     * When no background color is given, one of these 18 entries is picked at random; nextInt(18)
     * can return every index.
     */
    public static String[] colors = new String[]{
            "#607d8b", "#757575", "#795548", "#ff3d00", "#ffb300", "#f57f17", "#9e9d24", "#558b2f",
            "#388e3c", "#00bfa5", "#0097a7", "#01579b", "#1e88e5", "#3f51b5", "#7e57c2", "#9c27b0",
            "#f50057", "#b71c1c"
    };

    public int titleColor = Color.WHITE;
    public int backgroundColor = Color.parseColor(colors[new Random().nextInt(18)]);

    public String titleText = "A";
    public float titleSize = 25;

    public Typeface textTypeface = Typeface.defaultFromStyle(Typeface.NORMAL);
    public TextPaint textPaint;
    public Paint backgroundPaint;
    public RectF bounds;
    public int diameter;

    public RoundedLetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = getContext()
                .obtainStyledAttributes(attrs, R.styleable.RoundedLetterView, 0, 0);
        // The indexes are positions in the RoundedLetterView styleable array: 3 is the text, 1 the
        // text color, 0 the background color, and 2 the text size in pixels, which defaults to 25.
        if (a.hasValue(3)) {
            titleText = a.getString(3);
        }
        titleColor = a.getColor(1, Color.WHITE);
        backgroundColor = a.getColor(0, Color.parseColor(colors[new Random().nextInt(18)]));
        titleSize = a.getDimension(2, 25);
        // The TypedArray must be recycled once reading is done.
        a.recycle();

        textPaint = new TextPaint();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(textTypeface);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setLinearText(true);
        textPaint.setColor(titleColor);
        textPaint.setTextSize(titleSize);

        backgroundPaint = new Paint();
        backgroundPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(backgroundColor);

        bounds = new RectF();
    }

    /**
     * Copies the text fields into textPaint. It does not request a redraw, so the changes show on
     * the next draw.
     */
    public final void applyTextStyle() {
        textPaint.setTypeface(textTypeface);
        textPaint.setTextSize(titleSize);
        textPaint.setColor(titleColor);
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public float getTitleSize() {
        return titleSize;
    }

    public String getTitleText() {
        return titleText;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        bounds.set(0, 0, diameter, diameter);
        // Centers the diameter-sized square in the view; integer division drops half a pixel when
        // the difference is odd.
        bounds.offset((getWidth() - diameter) / 2, (getHeight() - diameter) / 2);

        float cx = bounds.centerX();
        float cy = bounds.centerY();
        // ascent is negative, so the sum is twice the offset of the glyph box's middle from the
        // baseline, and subtracting half of it centers the text. Example: an ascent of -20 and a
        // descent of 5 give -15, so the baseline is cy + 7.5, truncated to an int.
        float fontMetrics = textPaint.descent() + textPaint.ascent();
        int y = (int) (cy - ((fontMetrics) / 2));

        canvas.drawOval(bounds, backgroundPaint);
        canvas.drawText(titleText, (int) cx, y, textPaint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 96 px is the preferred size. An exact spec returns its own size, an at-most spec returns
        // the smaller of 96 and its size, and an unspecified spec returns 96.
        int measuredWidth = View.resolveSize(96, widthMeasureSpec);
        int measuredHeight = View.resolveSize(96, heightMeasureSpec);

        // The shorter side is used so the circle always fits inside the view.
        diameter = Math.min(measuredWidth, measuredHeight);

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        // No redraw is requested here; the new color shows on the next draw.
        backgroundPaint.setColor(backgroundColor);
    }

    public void setTextTypeface(Typeface typeface) {
        this.textTypeface = typeface;
        applyTextStyle();
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        applyTextStyle();
    }

    public void setTitleSize(float titleSize) {
        this.titleSize = titleSize;
        applyTextStyle();
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
        invalidate();
    }
}
