/*
 * A plain holder filled through setters named after the record's keys rather than the fields.
 * Being Serializable, a whole item can be put in an Intent extra or Bundle.
 */
package app.ui;

import java.io.Serializable;

/**
 * A place of the info and map pages ("info"): texts, image, address, coordinates and colours.
 */
public final class InfoItem2 implements Serializable {
    public int id;
    public String title;
    public String description;
    public String imageUrl;
    public String address;
    /**
     * Both coordinates are kept as the text received; nothing here parses or checks them.
     */
    public String latitude;
    public String longitude;
    public String backgroundColor;
    public String titleColor;
    public String descriptionColor;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Fills imageUrl, not an id field.
     */
    public void setIdImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * Despite its name, this sets the title colour; the description colour has its own setter,
     * setDescColor.
     */
    public void setTextColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public void setDescColor(String descriptionColor) {
        this.descriptionColor = descriptionColor;
    }
}
