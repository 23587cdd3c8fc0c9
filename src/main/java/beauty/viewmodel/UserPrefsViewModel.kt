/*
 * Passes the given AppStateHolder to BaseUserPrefsViewModel and adds no behaviour of its own.
 */
package beauty.viewmodel

import app.camera.settings.AppStateHolder

class UserPrefsViewModel(userPrefs: AppStateHolder) : BaseUserPrefsViewModel(userPrefs)
