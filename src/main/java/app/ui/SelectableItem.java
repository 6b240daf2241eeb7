package app.ui;

import java.io.Serializable;

/**
 * A value of a timetable filter and whether it is chosen.
 */
public final class SelectableItem implements Serializable {
    public String label;
    /**
     * False by default, so every value starts unchosen.
     */
    public boolean selected;
}
