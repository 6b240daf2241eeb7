// Stand-in for the BoomMenu library (not served by Maven Central): what a button of the menu
// shows (image, text, sub text, colours) and does; BoomMenuButton builds one MenuButton from it.
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public abstract class TextButtonBuilder {
    public Drawable imageDrawable;
    public int imageRes;
    public Rect imageRect;
    public String text;
    public String subText;
    public int normalTextColor;
    public int highlightedTextColor;
    public int normalColor;
    public int highlightedColor;
    public int textSize = 14;
    public int buttonRadius;
    public Typeface typeface;
    public ButtonClickListener listener;
    private MenuButton button;

    /** The button built from this builder, or null before the menu has shown. */
    public MenuButton button() {
        return button;
    }

    public MenuButton build(Context context) {
        button = new MenuButton(context, this, isRound());
        return button;
    }

    protected abstract boolean isRound();

    public TextButtonBuilder imageRect(Rect imageRect) {
        this.imageRect = imageRect;
        return this;
    }

    public TextButtonBuilder normalText(String text) {
        this.text = text;
        return this;
    }

    public TextButtonBuilder normalTextColor(int color) {
        this.normalTextColor = color;
        return this;
    }

    public TextButtonBuilder normalColor(int color) {
        this.normalColor = color;
        return this;
    }

    public TextButtonBuilder highlightedColor(int color) {
        this.highlightedColor = color;
        return this;
    }

    public TextButtonBuilder typeface(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }
}
