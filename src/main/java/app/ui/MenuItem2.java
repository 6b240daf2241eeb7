package app.ui;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * An entry of the app menu ("menu"): what it opens (type and value), where it sits in the menu
 * tree and how its button looks.
 */
public final class MenuItem2 implements Serializable {

    /**
     * Sorts by ascending order. Collections.sort is stable, so entries with equal orders keep
     * their list order.
     */
    public static Comparator<MenuItem2> BY_ORDER = new Comparator<MenuItem2>() {
        @Override
        public int compare(MenuItem2 m1, MenuItem2 m2) {
            return Integer.compare(m1.order, m2.order);
        }
    };

    /** What the entry opens ("orari", "website", "app"...), and its argument. */
    public String type;
    public String value;
    public String title;
    public String subtitle;
    public int code;
    /** Code of the entry this one is a child of; -1 at the root. */
    public int parentCode = -1;
    public int order;
    /** 0 or 1: boom menu (1 hamburger buttons); 2: circle menu. */
    public int layoutType;
    public int placement;
    public int marginDp;
    public String colorHex;
    public String alpha;
    public String textColorHex;
    public String iconColorHex;
    public String iconName;
    public String iconResName;
    public String closeIconResName;
    public String imagePath;

    /**
     * The entries whose parent is this one.
     */
    public ArrayList<MenuItem2> getChildren(String langCode) {
        // Scans only the allMenuItems of the current level, in list order; the result is not
        // sorted by BY_ORDER.
        ArrayList<MenuItem2> children = new ArrayList<>();
        for (MenuItem2 item : AppData.instance.allMenuItems) {
            // The entry itself is skipped even when its parent code equals its own code. An entry
            // whose code is -1 would collect every root entry.
            if (item.parentCode == code && item != this)
                children.add(item);
        }
        return children;
    }

    public void setRef(String type) {
        this.type = type;
    }

    public String getRef() {
        return type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(int code) {
        this.code = code;
    }

    public void setIdFather(int parentCode) {
        this.parentCode = parentCode;
    }

    /**
     * setIdImage fills iconName, while setImgOpen and setImgCloser fill iconResName and
     * closeIconResName.
     */
    public void setIdImage(String iconName) {
        this.iconName = iconName;
    }

    public void setColore(String colorHex) {
        this.colorHex = colorHex;
    }

    /**
     * setColoreText fills the icon colour and setColoreTextOut fills the text colour.
     */
    public void setColoreText(String iconColorHex) {
        this.iconColorHex = iconColorHex;
    }

    public void setColoreTextOut(String textColorHex) {
        this.textColorHex = textColorHex;
    }

    public void setAlpha(String alpha) {
        this.alpha = alpha;
    }

    /**
     * setUrlMenu fills value, which is the argument of type.
     */
    public void setUrlMenu(String value) {
        this.value = value;
    }

    public void setTipMenAnd(int layoutType) {
        this.layoutType = layoutType;
    }

    public int getTipMenAnd() {
        return layoutType;
    }

    /**
     * setOrdAnd, setPosMenAnd and setMarMenAnd fill order, placement and marginDp.
     */
    public void setOrdAnd(int order) {
        this.order = order;
    }

    public void setPosMenAnd(int placement) {
        this.placement = placement;
    }

    public void setMarMenAnd(int marginDp) {
        this.marginDp = marginDp;
    }

    public void setImgMen(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setSubTitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setImgOpen(String iconResName) {
        this.iconResName = iconResName;
    }

    public void setImgCloser(String closeIconResName) {
        this.closeIconResName = closeIconResName;
    }
}
