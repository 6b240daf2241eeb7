// Stand-in for the BoomMenu library (not served by Maven Central): where on the screen the
// buttons are shown.
package com.nightonke.boommenu.BoomButtons;

import android.view.Gravity;

public enum ButtonPlaceAlignmentEnum {
    Center(Gravity.CENTER),
    Top(Gravity.TOP | Gravity.CENTER_HORIZONTAL),
    Bottom(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL),
    BL(Gravity.BOTTOM | Gravity.LEFT),
    BR(Gravity.BOTTOM | Gravity.RIGHT);

    public final int gravity;

    ButtonPlaceAlignmentEnum(int gravity) {
        this.gravity = gravity;
    }
}
