/*
 * Declares the app_set_id feature at version 1, both alone and as a one-element array.
 */
package app.appset;

import com.google.android.gms.common.Feature;

public abstract class AppSetConstants {
    public static final Feature APP_SET_ID_FEATURE = new Feature("app_set_id", 1L);
    public static final Feature[] APP_SET_ID_FEATURES = {APP_SET_ID_FEATURE};
}
