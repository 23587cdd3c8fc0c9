/*
 * Empty abstract type joining Hilt's view-with-fragment component interface with
 * GeneratedComponent.
 */
package app.base;

public abstract class AppListenerBase implements dagger.hilt.android.components.ViewWithFragmentComponent, dagger.hilt.internal.GeneratedComponent {
}
