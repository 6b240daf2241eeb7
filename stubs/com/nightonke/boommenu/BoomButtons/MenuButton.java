// Stand-in for the BoomMenu library (not served by Maven Central): one button of the menu, as its
// builder describes it; it shows the highlighted colours while pressed.
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nightonke.boommenu.BoomUtil;

public final class MenuButton extends LinearLayout {
    public final TextButtonBuilder builder;
    public final ImageView image;
    public final TextView text;
    public final TextView subTextView;
    public android.graphics.drawable.Drawable imageDrawable;
    public int imageRes;
    public int highlightedTextColor;
    public String subText;
    /** False while the button is pressed. */
    public boolean normalState = true;

    public MenuButton(Context context, TextButtonBuilder builder, boolean round) {
        super(context);
        this.builder = builder;
        imageDrawable = builder.imageDrawable;
        imageRes = builder.imageRes;
        highlightedTextColor = builder.highlightedTextColor;
        subText = builder.subText;
        setOrientation(round ? VERTICAL : HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = BoomUtil.dp2px(8);
        setPadding(pad, pad, pad, pad);
        setClickable(true);

        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, shape(builder.highlightedColor, round));
        background.addState(new int[]{}, shape(builder.normalColor, round));
        setBackground(background);

        image = new ImageView(context);
        // Only the shorter side of imageRect is used here, as the size of a square image, and its
        // left and top are ignored; the BoomMenu library places the image at that rectangle inside
        // the button.
        int size = builder.imageRect == null ? BoomUtil.dp2px(32) : Math.min(builder.imageRect.width(), builder.imageRect.height());
        addView(image, new LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(round ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        text = new TextView(context);
        text.setGravity(round ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        subTextView = new TextView(context);
        texts.addView(text);
        texts.addView(subTextView);
        addView(texts);
        if (round) {
            int diameter = builder.buttonRadius > 0 ? 2 * builder.buttonRadius : BoomUtil.dp2px(80);
            setLayoutParams(new LayoutParams(diameter, diameter));
        } else {
            texts.setPadding(pad, 0, pad, 0);
            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        updateImage();
        updateText();
    }

    private static GradientDrawable shape(int color, boolean round) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(round ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
        shape.setCornerRadius(round ? 0 : BoomUtil.dp2px(6));
        shape.setColor(color);
        return shape;
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        normalState = !pressed;
        updateText();
    }

    public void updateImage() {
        BoomUtil.setDrawable(imageRes, imageDrawable, image);
    }

    public void updateText() {
        text.setText(builder.text);
        text.setTypeface(builder.typeface);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.textSize);
        text.setTextColor(normalState ? builder.normalTextColor : highlightedTextColor);
        subTextView.setText(subText);
        subTextView.setTextColor(normalState ? builder.normalTextColor : highlightedTextColor);
        subTextView.setVisibility(subText == null || subText.isEmpty() ? GONE : VISIBLE);
    }

    public void invalidateText() {
        updateText();
        text.invalidate();
    }
}
