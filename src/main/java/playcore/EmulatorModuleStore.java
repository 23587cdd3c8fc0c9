/*
 * Persists a set of module names under one key in a private SharedPreferences file, with read,
 * clear and remove operations. Every operation locks on the class object, so separate instances
 * still serialize their read-modify-write steps. removeModules re-enters that lock through
 * getModulesToUninstall, which Java's reentrant monitors allow.
 */
package playcore;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps track of the modules that need to be uninstalled when an emulator is detected.
 */
public final class EmulatorModuleStore {

    public final Context context;

    public EmulatorModuleStore(Context context) {
        this.context = context;
    }

    public final Set<String> getModulesToUninstall() {
        synchronized (EmulatorModuleStore.class) {
            try {
                // A missing key, and any exception while reading, both yield an empty set, so
                // callers never receive null.
                Set<String> modulesToUninstall =
                        getPreferences().getStringSet("modules_to_uninstall_if_emulated", new HashSet<>());
                if (modulesToUninstall == null) {
                    modulesToUninstall = new HashSet<>();
                }
                return modulesToUninstall;
            } catch (Exception ignore) {
                return new HashSet<>();
            }
        }
    }

    public final void clearModulesToUninstall() {
        synchronized (EmulatorModuleStore.class) {
            // Clearing stores an empty set under the key rather than removing the key.
            Set<String> modulesToUninstall = new HashSet<>();
            getPreferences()
                    .edit()
                    .putStringSet("modules_to_uninstall_if_emulated", modulesToUninstall)
                    .apply();
        }
    }

    public final void removeModules(Collection<String> moduleNames) {
        synchronized (EmulatorModuleStore.class) {
            Set<String> oldModules = getModulesToUninstall();
            // Survivors go into a new set rather than editing the one returned by preferences.
            // With stored {a, b, c} and moduleNames [b, x], the result is {a, c}.
            Set<String> newModules = new HashSet<>();
            boolean modified = false;
            for (String oldModule : oldModules) {
                if (moduleNames.contains(oldModule)) {
                    modified = true;
                } else {
                    newModules.add(oldModule);
                }
            }
            // Nothing is written when no stored name matched; apply() updates memory at once and
            // writes to disk in the background.
            if (modified) {
                try {
                    getPreferences()
                            .edit()
                            .putStringSet("modules_to_uninstall_if_emulated", newModules)
                            .apply();
                } catch (Exception ignore) {
                    // Failure to store the set is ignored.
                }
            }
        }
    }

    public final SharedPreferences getPreferences() {
        return context.getSharedPreferences("playcore_split_install_internal", Context.MODE_PRIVATE);
    }
}
