/*
 * Holds one category entry filled through setters: code, order, name, color, icon, an enabled flag
 * and a text and value pair. Two comparators sort such entries ascending by order or by code.
 */
package app.ui;

import java.io.Serializable;
import java.util.Comparator;

@SuppressWarnings("all")
public final class Category implements ListItem, Serializable {

    /**
     * Returns the difference of the orders, so orders 3 and 5 give -2 and the first sorts ahead.
     * An argument that is not a Category throws ClassCastException.
     */
    public static Comparator BY_ORDER = new Comparator() {
        @Override
        public int compare(Object c1, Object c2) {
            Category category1 = (Category) c1;
            Category category2 = (Category) c2;
            return category1.order - category2.order;
        }
    };

    public static Comparator BY_CODE = new Comparator() {
        @Override
        public int compare(Object c1, Object c2) {
            Category category1 = (Category) c1;
            Category category2 = (Category) c2;
            return category1.code - category2.code;
        }
    };

    public int code;
    public int order;
    public String name;
    public String color;
    public String icon;
    public boolean enabled;
    /** The question, and the answer value that decides the result or names the push topic. */
    public String text;
    public String value;

    public void setCod(int code) {
        this.code = code;
    }

    /**
     * setCodDom writes order, not code; setSelected below writes enabled.
     */
    public void setCodDom(int order) {
        this.order = order;
    }

    public void setDomanda(String text) {
        this.text = text;
    }

    public void setTitolo(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setSelected(boolean enabled) {
        this.enabled = enabled;
    }
}
