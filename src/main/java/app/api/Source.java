/*
 * Named source that supplies its data through a Task<String> and can be refreshed.
 */
package app.api;

import com.google.android.gms.tasks.Task;

public interface Source {
    public String getName();
    public Task<String> getLoader();
    public void refresh();
}
