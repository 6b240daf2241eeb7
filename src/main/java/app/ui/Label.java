/*
 * Wraps one fixed text as a list entry.
 */
package app.ui;

@SuppressWarnings("all")
public final class Label implements ListItem {

    public final String text;

    public Label(String text) {
        this.text = text;
    }
}
