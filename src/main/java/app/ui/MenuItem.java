/*
 * Holds one menu or media entry with menu and gallery codes, a position, a type, titles, and image
 * and video URLs, plus comparators over position and galleryCode.
 */
package app.ui;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Menu or video entry. OtherListFragment groups the entries whose type is "V".
 */
@SuppressWarnings("all")
public final class MenuItem implements ListItem, Serializable {

    public static Comparator BY_POSITION = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            MenuItem info1 = (MenuItem) o1;
            MenuItem info2 = (MenuItem) o2;
            return info1.position - info2.position;
        }
    };

    /**
     * Swapped operands put the larger position first.
     */
    public static Comparator BY_POSITION_DESC = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            MenuItem info1 = (MenuItem) o1;
            MenuItem info2 = (MenuItem) o2;
            return info2.position - info1.position;
        }
    };

    /**
     * Also descending, second minus first: galleryCode 7 sorts ahead of 4.
     */
    public static Comparator BY_GALLERY = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            MenuItem info1 = (MenuItem) o1;
            MenuItem info2 = (MenuItem) o2;
            return info2.galleryCode - info1.galleryCode;
        }
    };

    public int menuCode;
    public int galleryCode;
    public int position;
    public String type;
    public String subtitle;
    public String imageUrl;
    public String title;
    /**
     * OtherListFragment passes the characters after the first 17 as a video id.
     */
    public String videoUrl;

    public void setCodMen(int menuCode) {
        this.menuCode = menuCode;
    }

    /**
     * setCodGal writes galleryCode, the value that videos are grouped by.
     */
    public void setCodGal(int galleryCode) {
        this.galleryCode = galleryCode;
    }

    /**
     * setCod writes position, the value OtherListFragment sorts videos by.
     */
    public void setCod(int position) {
        this.position = position;
    }

    public void setTipo(String type) {
        this.type = type;
    }

    public void setUrlImg(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrlVid(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setTitolo(String title) {
        this.title = title;
    }

    /**
     * setAlbum writes subtitle, which OtherListFragment shows as a gallery row's title.
     */
    public void setAlbum(String subtitle) {
        this.subtitle = subtitle;
    }
}
