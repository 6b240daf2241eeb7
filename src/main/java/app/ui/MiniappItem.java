/*
 * A shop record filled through setters named after the record's keys, such as setNome for title
 * and setUrl1 for bookingUrl. It is a ListItem so shops can be rows of the app's lists, and
 * Serializable so it can be put in an Intent extra or Bundle. The two comparators order shops by
 * title, ignoring case, or by the code of the menu value that lists them.
 */
package app.ui;

import java.io.Serializable;
import java.util.Comparator;

/**
 * A shop of the mini-apps list ("miniapp"): its tile, page, colours and the links of its buttons.
 */
public final class MiniappItem implements ListItem, Serializable {

    /**
     * Ignoring case puts "abc" before "ABD"; a shop with a null title makes the comparison throw
     * NullPointerException.
     */
    public static Comparator<MiniappItem> BY_NAME = new Comparator<MiniappItem>() {
        @Override
        public int compare(MiniappItem m1, MiniappItem m2) {
            return m1.title.compareToIgnoreCase(m2.title);
        }
    };

    /**
     * Integer.compare orders codes ascending without the overflow a subtraction could hit for
     * far-apart values; equal codes compare as 0.
     */
    public static Comparator<MiniappItem> BY_APP_CODE = new Comparator<MiniappItem>() {
        @Override
        public int compare(MiniappItem m1, MiniappItem m2) {
            return Integer.compare(m1.code, m2.code);
        }
    };

    /** The menu value ("codApp") that lists this shop. */
    public int code;
    /**
     * A separate value from code: setCod fills this field and setCodApp fills code.
     */
    public int cod;
    public String title;
    public String image;
    /** A link ("http", "www", "tel://", "app:") or the text of the shop's info page. */
    public String detail;
    public String address;
    public String phone;
    public String email;
    public String latitude;
    public String longitude;
    public String facebook;
    public String instagram;
    public String website;
    /**
     * Filled by setUrl1.
     */
    public String bookingUrl;
    /**
     * Filled by setTipMen.
     */
    public int menuType;
    /**
     * Filled by setShowNome.
     */
    public boolean showTitle;
    public String backgroundColor;
    public String textColor;
    /**
     * Filled by setDescColor, not by a setter named after accent.
     */
    public String accentColor;

    public void setCodApp(int code) {
        this.code = code;
    }

    public void setCod(int cod) {
        this.cod = cod;
    }

    public void setNome(String title) {
        this.title = title;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setDescr(String detail) {
        this.detail = detail;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setFacebookId(String facebook) {
        this.facebook = facebook;
    }

    public void setInstagramId(String instagram) {
        this.instagram = instagram;
    }

    public void setSitoweb(String website) {
        this.website = website;
    }

    public void setUrl1(String bookingUrl) {
        this.bookingUrl = bookingUrl;
    }

    public void setTipMen(int menuType) {
        this.menuType = menuType;
    }

    public void setShowNome(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setDescColor(String accentColor) {
        this.accentColor = accentColor;
    }
}
