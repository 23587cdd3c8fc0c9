/*
 * Supplies a Play services Task through a single getTask method.
 */
package app.appset;

import com.google.android.gms.tasks.Task;

@SuppressWarnings("ALL")
public interface AppSetClient {

    Task getTask();
}
