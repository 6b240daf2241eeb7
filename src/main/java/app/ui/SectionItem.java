package app.ui;

import java.io.Serializable;
import java.util.Comparator;

/**
 * An item of a section (a course lesson, a service, an event or a shop page): its texts, image,
 * colours and the action its button runs.
 */
public final class SectionItem implements ListItem, Serializable {

    public static Comparator<SectionItem> BY_TITLE = new Comparator<SectionItem>() {
        @Override
        public int compare(SectionItem i1, SectionItem i2) {
            // Case-sensitive, so uppercase titles sort before lowercase ones. A null title throws.
            return i1.title.compareTo(i2.title);
        }
    };

    public String title;
    public String text;
    /**
     * setImagePath fills imageUrl, setDescription fills text and setAction fills link.
     */
    public String imageUrl;
    public String backgroundColor;
    public String textColor;
    /**
     * setDescColor fills descriptionColor; colours are kept as text.
     */
    public String descriptionColor;
    /** The action: a web address, "tel://", "mail://", "openinstore:", "openinbrowser:" or "app:". */
    public String link;
    /**
     * Text of the action button, filled by setTtlAction.
     */
    public String actionLabel;
    public boolean actionOnTop;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String text) {
        this.text = text;
    }

    public void setImagePath(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setDescColor(String descriptionColor) {
        this.descriptionColor = descriptionColor;
    }

    public void setAction(String link) {
        this.link = link;
    }

    public void setTtlAction(String actionLabel) {
        this.actionLabel = actionLabel;
    }

    public void setActionOnTop(boolean actionOnTop) {
        this.actionOnTop = actionOnTop;
    }
}
