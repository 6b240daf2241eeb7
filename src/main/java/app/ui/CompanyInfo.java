/*
 * Holds the company record as set through its setters. AppData's settings copy the title, both
 * alignments, the privacy link and, with the theme, the colour from the newest record.
 */
package app.ui;

/**
 * The company record ("cliente"): the app's title, text alignment, colour and privacy page.
 */
public final class CompanyInfo {
    public String title;
    public boolean titleCentered;
    /**
     * Becomes AppData's descriptionCentered when the settings are refreshed.
     */
    public boolean contentCentered;
    public String color;
    public String privacy;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIsTitleCentered(boolean titleCentered) {
        this.titleCentered = titleCentered;
    }

    public void setIsContentCentered(boolean contentCentered) {
        this.contentCentered = contentCentered;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }
}
