// Stand-in for the Play Store's side of Play feature delivery (SplitInstallManager). The on-demand
// modules' classes and the language resources ship with this build, so a request installs at once:
// the session starts, then its modules and languages are recorded as installed (kept in the app's
// preferences) and the listeners are told INSTALLED, as a device tells them after the download.
package com.google.android.play.core.splitinstall;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.common.IntentSenderForResultStarter;
import com.google.android.play.core.splitinstall.model.SplitInstallErrorCode;
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Installs a request with no download, unlike Play's manager, which reports DOWNLOADING,
 * DOWNLOADED and INSTALLING on the way. The caller gets the session id on the main thread. Then
 * the modules and languages are added to the sets kept in preferences, and listeners get INSTALLED
 * as their first update. The PENDING state is only stored, never sent to listeners.
 */
final class LocalSplitInstallManager implements SplitInstallManager {
    private final SharedPreferences installed;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Set<SplitInstallStateUpdatedListener> listeners = new LinkedHashSet<>();
    private final Map<Integer, SplitInstallSessionState> sessions = new HashMap<>();
    private int lastSessionId;

    LocalSplitInstallManager(Context context) {
        installed = context.getApplicationContext().getSharedPreferences("split_install", Context.MODE_PRIVATE);
    }

    @Override
    public Task<Integer> startInstall(SplitInstallRequest request) {
        List<String> languages = new ArrayList<>();
        for (Locale locale : request.getLanguages()) {
            languages.add(locale.getLanguage());
        }
        int sessionId = ++lastSessionId;
        SplitInstallSessionState pending = SplitInstallSessionState.create(sessionId, SplitInstallSessionStatus.PENDING, 0, 0, 0,
                request.getModuleNames(), languages);
        sessions.put(sessionId, pending);
        TaskCompletionSource<Integer> started = new TaskCompletionSource<>();
        // The caller learns the session id first; the session's updates follow it.
        main.post(() -> {
            started.setResult(sessionId);
            main.post(() -> install(pending));
        });
        return started.getTask();
    }

    /**
     * A session canceled before this runs no longer maps to its stored pending state, so nothing
     * is installed; after this point a cancel is refused.
     */
    private void install(SplitInstallSessionState session) {
        if (sessions.get(session.sessionId()) != session) {
            return;
        }
        installed.edit()
                .putStringSet("modules", union(getInstalledModules(), session.moduleNames()))
                .putStringSet("languages", union(getInstalledLanguages(), session.languages()))
                .apply();
        update(SplitInstallSessionState.create(session.sessionId(), SplitInstallSessionStatus.INSTALLED, 0, 0, 0,
                session.moduleNames(), session.languages()));
    }

    private static Set<String> union(Set<String> have, List<String> added) {
        Set<String> all = new HashSet<>(have);
        all.addAll(added);
        return all;
    }

    private void update(SplitInstallSessionState state) {
        sessions.put(state.sessionId(), state);
        for (SplitInstallStateUpdatedListener listener : new ArrayList<>(listeners)) {
            listener.onStateUpdate(state);
        }
    }

    @Override
    public Task<Void> cancelInstall(int sessionId) {
        SplitInstallSessionState session = sessions.get(sessionId);
        if (session == null || session.hasTerminalStatus()) {
            return Tasks.forException(new SplitInstallException(SplitInstallErrorCode.INVALID_REQUEST));
        }
        update(SplitInstallSessionState.create(sessionId, SplitInstallSessionStatus.CANCELED, 0, 0, 0,
                session.moduleNames(), session.languages()));
        return Tasks.forResult(null);
    }

    @Override
    public Task<SplitInstallSessionState> getSessionState(int sessionId) {
        SplitInstallSessionState session = sessions.get(sessionId);
        return session != null ? Tasks.forResult(session)
                : Tasks.forException(new SplitInstallException(SplitInstallErrorCode.SESSION_NOT_FOUND));
    }

    @Override
    public Task<List<SplitInstallSessionState>> getSessionStates() {
        return Tasks.forResult(new ArrayList<>(sessions.values()));
    }

    @Override
    public Set<String> getInstalledModules() {
        return new HashSet<>(installed.getStringSet("modules", new HashSet<>()));
    }

    @Override
    public Set<String> getInstalledLanguages() {
        return new HashSet<>(installed.getStringSet("languages", new HashSet<>()));
    }

    @Override
    public void registerListener(SplitInstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    @Override
    public void unregisterListener(SplitInstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void zza(SplitInstallStateUpdatedListener listener) {
        registerListener(listener);
    }

    @Override
    public void zzb(SplitInstallStateUpdatedListener listener) {
        unregisterListener(listener);
    }

    // Deferred requests and the confirmation dialog are not used by the app.
    @Override
    public Task<Void> deferredInstall(List<String> moduleNames) {
        // Unlike Play's manager, which returns a Task, each of the four deferred calls here throws
        // UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public Task<Void> deferredUninstall(List<String> moduleNames) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Task<Void> deferredLanguageInstall(List<Locale> languages) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Task<Void> deferredLanguageUninstall(List<Locale> languages) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean startConfirmationDialogForResult(SplitInstallSessionState state, ActivityResultLauncher<IntentSenderRequest> launcher) {
        return false;
    }

    @Override
    public boolean startConfirmationDialogForResult(SplitInstallSessionState state, Activity activity, int requestCode) {
        return false;
    }

    @Override
    public boolean startConfirmationDialogForResult(SplitInstallSessionState state, IntentSenderForResultStarter starter, int requestCode) {
        return false;
    }
}
