/*
 * Holds one record with menu and gallery codes, a position, a type, a name and a description;
 * BY_POSITION orders records ascending by position.
 */
package app.ui;

import java.io.Serializable;
import java.util.Comparator;

@SuppressWarnings("all")
public final class SortedRecord implements Serializable {

    public static Comparator BY_POSITION = new Comparator() {
        @Override
        public int compare(Object r1, Object r2) {
            SortedRecord record1 = (SortedRecord) r1;
            SortedRecord record2 = (SortedRecord) r2;
            // Positions 1 and 4 return -3, so position 1 comes first.
            return record1.position - record2.position;
        }
    };

    public int menuCode;
    public int galleryCode;
    public int position;
    public String type;
    public String name;
    public String description;

    /**
     * setRef and getRef write and read type.
     */
    public void setRef(String type) {
        this.type = type;
    }

    public String getRef() {
        return type;
    }

    /**
     * setCodPage writes galleryCode.
     */
    public void setCodPage(int galleryCode) {
        this.galleryCode = galleryCode;
    }

    public void setCodMen(int menuCode) {
        this.menuCode = menuCode;
    }

    public void setNome(String name) {
        this.name = name;
    }

    /**
     * setUrlPage writes description.
     */
    public void setUrlPage(String description) {
        this.description = description;
    }

    /**
     * setOrd writes position, the value BY_POSITION compares.
     */
    public void setOrd(int position) {
        this.position = position;
    }
}
