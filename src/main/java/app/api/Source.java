package app.api;

import f4.i_2;

/**
 * Exposes a display name, a loader of strings and a refresh hook.
 */
public interface Source {
    public String getName();
    public i_2<String> getLoader();
    public void refresh();
}
