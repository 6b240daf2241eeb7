/*
 * Holds a numbered text entry with a title and a date; setPrgFid writes number and setDescr writes
 * date.
 */
package app.ui;

import java.io.Serializable;

public final class TextItem implements ListItem, Serializable {

    public int number;
    public String title;
    public String date;

    public void setPrgFid(int number) {
        this.number = number;
    }

    public void setTitolo(String title) {
        this.title = title;
    }

    public void setDescr(String date) {
        this.date = date;
    }
}
