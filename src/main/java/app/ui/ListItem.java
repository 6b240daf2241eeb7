package app.ui;

/**
 * A row of the app's lists: headers, sections, people, events and the other list models.
 */
public interface ListItem {
}
