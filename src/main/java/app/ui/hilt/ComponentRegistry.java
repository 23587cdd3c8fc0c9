/*
 * Takes one ThemeHelper target; HiltFragment.injectIfNeeded calls it at most once per fragment
 * instance.
 */
package app.ui.hilt;

import androidx.annotation.NonNull;

public interface ComponentRegistry {
    void registerComponent(@NonNull ThemeHelper target);
}
