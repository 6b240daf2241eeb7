// Stand-in for the BoomMenu library (not served by Maven Central): a round button that, tapped,
// shows over the screen the buttons built from its builders, and hides them again when one is
// tapped (then runs its listener) or, if cancelable, when the background is tapped.
package com.nightonke.boommenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nightonke.boommenu.Animation.OrderEnum;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceAlignmentEnum;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.MenuButton;
import com.nightonke.boommenu.BoomButtons.TextButtonBuilder;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;

import java.util.ArrayList;
import java.util.List;

public class BoomMenuButton extends FrameLayout {
    /** The values of boomState. */
    public static final int WILL_BOOM = 0, DID_BOOM = 1, WILL_REBOOM = 2, DID_REBOOM = 3;
    private static final int DURATION = 200;

    public final List<TextButtonBuilder> builders = new ArrayList<>();
    public int boomState = DID_REBOOM;
    /** Whether a tap on the background hides the buttons. */
    public boolean cancelable = true;
    private BoomCallbacks listener;
    private ButtonEnum buttonEnum = ButtonEnum.TextInsideCircle;
    private PiecePlaceEnum piecePlaceEnum = PiecePlaceEnum.Unknown;
    private ButtonPlaceAlignmentEnum alignment = ButtonPlaceAlignmentEnum.Center;
    private float buttonBottomMargin = BoomUtil.dp2px(16);
    private boolean autoBoom;
    private int normalColor = Color.GRAY;
    private int highlightedColor = Color.DKGRAY;
    private FrameLayout layer;
    private final Runnable autoBoomTask = new Runnable() {
        @Override
        public void run() {
            // buttons already showing are replaced by the new ones at once
            if (getVisibility() != GONE)
                boom(boomState == DID_BOOM);
        }
    };

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boom(false);
            }
        });
    }

    public void addBuilder(TextButtonBuilder builder) {
        builders.add(builder);
        if (autoBoom) {
            removeCallbacks(autoBoomTask);
            post(autoBoomTask);
        }
    }

    /** Shows the buttons. */
    public void boom(boolean immediately) {
        if (builders.isEmpty())
            return;
        removeLayer();
        boomState = WILL_BOOM;
        if (listener != null)
            listener.onWillShow();
        ViewGroup content = getRootView().findViewById(android.R.id.content);
        layer = new FrameLayout(getContext());
        layer.setBackgroundColor(0x99000000);
        layer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    reboom(false);
                    if (listener != null)
                        listener.onDismissed();
                }
            }
        });
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < builders.size(); i++) {
            final TextButtonBuilder builder = builders.get(i);
            MenuButton button = builder.build(getContext());
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    reboom(false);
                    if (builder.listener != null)
                        builder.listener.onConfirm();
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(button.getLayoutParams());
            int margin = BoomUtil.dp2px(6);
            params.setMargins(margin, margin, margin, margin);
            if (buttonEnum == ButtonEnum.Ham) {
                column.addView(button, params);
            } else {
                if (i % 3 == 0) {
                    row = new LinearLayout(getContext());
                    column.addView(row);
                }
                row.addView(button, params);
            }
        }
        FrameLayout.LayoutParams columnParams = new FrameLayout.LayoutParams(
                buttonEnum == ButtonEnum.Ham ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, alignment.gravity);
        int side = BoomUtil.dp2px(24);
        columnParams.setMargins(side, side, side, (int) buttonBottomMargin);
        layer.addView(column, columnParams);
        content.addView(layer, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (immediately) {
            boomState = DID_BOOM;
        } else {
            // Only the dimmed layer fades in here, with every button already in place; the
            // BoomMenu library animates each button out from the menu button.
            layer.setAlpha(0f);
            layer.animate().alpha(1f).setDuration(DURATION).withEndAction(new Runnable() {
                @Override
                public void run() {
                    boomState = DID_BOOM;
                }
            });
        }
    }

    /** Hides the buttons. */
    public void reboom(boolean immediately) {
        if (layer == null)
            return;
        boomState = WILL_REBOOM;
        if (immediately) {
            hidden();
        } else {
            // Hiding likewise only fades the layer out, where the BoomMenu library moves each
            // button back into the menu button.
            layer.animate().alpha(0f).setDuration(DURATION).withEndAction(new Runnable() {
                @Override
                public void run() {
                    hidden();
                }
            });
        }
    }

    private void hidden() {
        removeLayer();
        boomState = DID_REBOOM;
        if (listener != null)
            listener.onDidHide();
    }

    private void removeLayer() {
        if (layer != null) {
            layer.animate().cancel();
            if (layer.getParent() != null)
                ((ViewGroup) layer.getParent()).removeView(layer);
            layer = null;
        }
    }

    public void setOnBoomListener(BoomCallbacks listener) {
        this.listener = listener;
    }

    public float getButtonBottomMargin() {
        return buttonBottomMargin;
    }

    public void setButtonBottomMargin(float buttonBottomMargin) {
        this.buttonBottomMargin = buttonBottomMargin;
    }

    public void setButtonPlaceAlignmentEnum(ButtonPlaceAlignmentEnum alignment) {
        this.alignment = alignment;
    }

    public ButtonEnum getButtonEnum() {
        return buttonEnum;
    }

    public void setButtonEnum(ButtonEnum buttonEnum) {
        this.buttonEnum = buttonEnum;
    }

    public void setAutoBoom(boolean autoBoom) {
        this.autoBoom = autoBoom;
    }

    public void setNormalColor(int color) {
        this.normalColor = color;
        paint();
    }

    public void setHighlightedColor(int color) {
        this.highlightedColor = color;
        paint();
    }

    /**
     * Only a plain circle is painted; the BoomMenu library also draws on the button one piece for
     * each button of the menu, laid out by piecePlaceEnum, which this stub stores but never reads.
     */
    private void paint() {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, circle(highlightedColor));
        background.addState(new int[]{}, circle(normalColor));
        setBackground(background);
    }

    private static GradientDrawable circle(int color) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        return circle;
    }

    /** The buttons show in the order of their builders, the only order there is. */
    public void setOrderEnum(OrderEnum orderEnum) {
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public PiecePlaceEnum getPiecePlaceEnum() {
        return piecePlaceEnum;
    }

    public void setPiecePlaceEnum(PiecePlaceEnum piecePlaceEnum) {
        this.piecePlaceEnum = piecePlaceEnum;
    }

    /** The buttons are arranged by their kind (a column, or rows of three) and count alone. */
    public void setButtonPlaceEnum(ButtonPlaceEnum buttonPlaceEnum) {
    }
}
