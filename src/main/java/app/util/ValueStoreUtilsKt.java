/*
 * Reads a preference value, returning the given default when the key has no stored value.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

import androidx.datastore.preferences.core.Preferences;

public abstract class ValueStoreUtilsKt {
	public static final Object getOrDefault(Preferences store, Preferences.Key key, Object defaultValue) {
		Intrinsics.checkNotNullParameter(store, "<this>");
		Intrinsics.checkNotNullParameter(key, "key");
		Object value = store.get(key);
		return value == null ? defaultValue : value;
	}
}
