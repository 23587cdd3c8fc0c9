/*
 * Tracks the install state of on-demand language splits through the Play Core SplitInstallManager
 * and shares it as one static map from language tag to status. init creates the manager, seeds the
 * map, marks languages the manager reports as installed and routes every session update to
 * handleState. installLanguage starts a session; handleState turns its progress into map entries
 * and notifies every registered listener. Installs refused for too many active sessions wait in a
 * queue, and one queued tag is started after each session that ends installed, failed or canceled.
 * init must run before installLanguage, since the manager field is set only there.
 */
package app.checksum;


import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import kotlin.Unit;

import com.google.android.play.core.splitinstall.SplitInstallException;
import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;
import com.google.android.play.core.splitinstall.SplitInstallRequest;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.google.android.play.core.splitinstall.model.SplitInstallErrorCode;
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class AppConfiguration2 {

    public static SplitInstallManager mSplitManager;
    public static final AppConfiguration2 INSTANCE = new AppConfiguration2();
    /**
     * LinkedHashMap keeps the seeding order from init. Listeners receive this same map object
     * rather than a snapshot.
     */
    public static final Map languageStatusMap = new LinkedHashMap();
    public static final List listeners = new ArrayList();
    /**
     * Holds tags refused with ACTIVE_SESSIONS_LIMIT_EXCEEDED. onInstallFailure checks contains
     * before adding, so a tag is held at most once.
     */
    public static final ConcurrentLinkedQueue pendingInstalls = new ConcurrentLinkedQueue();

    public static final List getListeners() {
        return listeners;
    }

    /**
     * Only the first language of a session is tracked. Progress states become Downloading,
     * INSTALLED becomes Installed, and FAILED, CANCELED, CANCELING or UNKNOWN become Uninstalled;
     * any other status returns without touching the map.
     */
    public static final void handleState(Context context, SplitInstallSessionState state) {
        // Sessions with no languages are skipped, which also keeps first() from running on an
        // empty list.
        if (state.languages().isEmpty()) {
            return;
        }
        List languages = state.languages();
        String str = (String) CollectionsKt.first(languages);
        // "id" is stored under the legacy tag "in" used as the map key
        if ("id".equals(str)) {
            str = "in";
        }
        int status = state.status();
        if (status != SplitInstallSessionStatus.UNKNOWN) {
            if (status == SplitInstallSessionStatus.PENDING || status == SplitInstallSessionStatus.DOWNLOADING || status == SplitInstallSessionStatus.INSTALLING) {
                float downloaded = state.bytesDownloaded();
                float bytesPerKilobyte = 1024;
                // Converts bytes to mebibytes, so 5,242,880 downloaded of 10,485,760 total gives
                // Downloading(5.0, 10.0).
                languageStatusMap.put(str, new LanguageStatus.Downloading(downloaded / bytesPerKilobyte / bytesPerKilobyte, state.totalBytesToDownload() / bytesPerKilobyte / bytesPerKilobyte));
                Iterator it = getListeners().iterator();
                while (it.hasNext()) {
                    ((LanguageListener) it.next()).onLanguagesChanged(languageStatusMap);
                }
                return;
            }
            if (status == SplitInstallSessionStatus.INSTALLED) {
                Log.e("AppConfiguration", "INSTALLED  language=" + state.languages() + "  languageTag=" + str + "  languageDownQueue: " + pendingInstalls);
                languageStatusMap.put(str, LanguageStatus.Installed.INSTANCE);
                Iterator it = getListeners().iterator();
                while (it.hasNext()) {
                    ((LanguageListener) it.next()).onLanguagesChanged(languageStatusMap);
                }
                ConcurrentLinkedQueue concurrentLinkedQueue = pendingInstalls;
                // Only one queued tag is started per finished session, so the queue drains one
                // session at a time. Passing mask 4 gives that install a no-op limit callback.
                if (!concurrentLinkedQueue.isEmpty()) {
                    String languageTag = (String) concurrentLinkedQueue.poll();
                    if (languageTag != null) {
                        installLanguageWithDefault(INSTANCE, context, languageTag, null, 4, null);
                    }
                }
                return;
            }
            if (status != SplitInstallSessionStatus.FAILED && status != SplitInstallSessionStatus.CANCELED && status != SplitInstallSessionStatus.CANCELING) {
                return;
            }
        }
        // UNKNOWN reaches this point as well as FAILED, CANCELED and CANCELING.
        Map map = languageStatusMap;
        map.put(str, LanguageStatus.Uninstalled.INSTANCE);

        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((LanguageListener) it.next()).onLanguagesChanged(map);
        }
        // CANCELING and UNKNOWN mark the tag uninstalled but leave the queue alone; only FAILED or
        // CANCELED start the next queued tag.
        if (status == SplitInstallSessionStatus.FAILED || status == SplitInstallSessionStatus.CANCELED) {
            String nextTag = (String) pendingInstalls.poll();
            if (nextTag != null) {
                installLanguageWithDefault(INSTANCE, context, nextTag, null, 4, null);
            }
        }
    }

    // Falls back to a no-op callback when bit 4 of the mask is set
    public static void installLanguageWithDefault(AppConfiguration2 configuration, Context context, String languageTag, Function0 limitCallback, int mask, Object marker) {
        // With the bit clear, the caller's callback is passed on unchanged and must be non-null,
        // because onInstallFailure invokes it when the session limit is hit.
        if ((mask & 4) != 0) {
            limitCallback = (() -> noOpCallback());
        }
        configuration.installLanguage(context, languageTag, limitCallback);
    }

    public static final Unit noOpCallback() {
        return Unit.INSTANCE;
    }

    /**
     * Reads the error code after treating the exception as a SplitInstallException. On the session
     * limit it runs the callback and queues the tag; any other error appears only as a short Toast
     * and is not retried.
     */
    public static final void onInstallFailure(Function0 limitCallback, String languageTag, Context context, Exception exception) {
        Log.e("AppConfiguration", "installLanguage addOnFailureListener=  exception=" + exception);
        int errorCode = ((SplitInstallException) exception).getErrorCode();
        if (errorCode == SplitInstallErrorCode.ACTIVE_SESSIONS_LIMIT_EXCEEDED) {
            limitCallback.invoke();
            ConcurrentLinkedQueue concurrentLinkedQueue = pendingInstalls;
            if (!concurrentLinkedQueue.contains(languageTag)) {
                concurrentLinkedQueue.add(languageTag);
            }
        } else {
            Toast.makeText(context, "installLanguage error: " + exception.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The listener is called at once with the current map, so it starts in sync. The observer
     * removes it when the owner is destroyed.
     */
    public final void addListener(LanguageListener listener, LifecycleOwner lifecycleOwner) {
        listeners.add(listener);
        lifecycleOwner.getLifecycle().addObserver(new ListenerObserver(listener));
        listener.onLanguagesChanged(languageStatusMap);
    }

    /**
     * Maps both Chinese region tags to the single "zh" key seeded in init, so "zh-TW" gives "zh".
     * Any other value is returned unchanged.
     */
    public final String normalizeLanguageTag(String languageTag) {
        if ("zh-CN".equals(languageTag) || "zh-TW".equals(languageTag)) {
            return "zh";
        }
        return languageTag;
    }

    /**
     * Seeds twenty tags as Uninstalled, then overwrites or adds an entry for each installed
     * language the manager reports. Each call registers another session listener.
     */
    public final void init(Context context) {
        mSplitManager = SplitInstallManagerFactory.create(context);
        Map map = languageStatusMap;
        LanguageStatus.Uninstalled uninstalled = LanguageStatus.Uninstalled.INSTANCE;
        map.put("zh", uninstalled);
        map.put("ar", uninstalled);
        map.put("bn", uninstalled);
        map.put("de", uninstalled);
        map.put("es", uninstalled);
        map.put("fr", uninstalled);
        map.put("hi", uninstalled);
        // Java's legacy code for Indonesian, matching the "id" to "in" mapping in handleState.
        map.put("in", uninstalled);
        map.put("it", uninstalled);
        map.put("ja", uninstalled);
        map.put("ko", uninstalled);
        map.put("ms", uninstalled);
        map.put("pt", uninstalled);
        map.put("ru", uninstalled);
        map.put("th", uninstalled);
        map.put("tr", uninstalled);
        map.put("en", uninstalled);
        map.put("fil", uninstalled);
        map.put("ur", uninstalled);
        map.put("vi", uninstalled);

        Log.e("AppConfiguration", "mSplitManager.installedLanguages=" + mSplitManager.getInstalledLanguages());

        Iterable installed = mSplitManager.getInstalledLanguages();
        Iterator it = installed.iterator();
        while (it.hasNext()) {
            languageStatusMap.put((String) it.next(), LanguageStatus.Installed.INSTANCE);
        }
        // Every session update for this manager goes to handleState with the context given to
        // init.
        mSplitManager.registerListener(state -> handleState(context, state));
    }

    /**
     * Requests one language parsed as a BCP 47 tag. Only failures to start are handled here;
     * progress and success reach the map through handleState.
     */
    public final void installLanguage(Context context, String languageTag, Function0 limitCallback) {
        SplitInstallRequest request = SplitInstallRequest.newBuilder()
                .addLanguage(Locale.forLanguageTag(languageTag))
                .build();
        mSplitManager.startInstall(request).addOnFailureListener(exception -> onInstallFailure(limitCallback, languageTag, context, exception));
    }

    public final boolean isLanguageQueued(String languageTag) {
        ConcurrentLinkedQueue concurrentLinkedQueue = pendingInstalls;
        // True only while the tag is still waiting in the queue; it is false once the tag has been
        // polled and started.
        return !concurrentLinkedQueue.isEmpty() && concurrentLinkedQueue.contains(languageTag);
    }

    public interface LanguageListener {
        void onLanguagesChanged(Map<String, LanguageStatus> statuses);
    }

    /**
     * Installed and Uninstalled are stateless singletons whose equals compares by type, so any two
     * instances of one are equal. Downloading keeps default identity equality.
     */
    public static abstract class LanguageStatus {
        public LanguageStatus() {
        }

        public static final class Installed extends LanguageStatus {
            public static final Installed INSTANCE = new Installed();

            public Installed() {
                super();
            }

            @Override
            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                return other instanceof Installed;
            }

            @Override
            public int hashCode() {
                // A fixed value keeps all Installed instances hashing alike, consistent with the
                // type-based equals.
                return -515450;
            }

            @Override
            public String toString() {
                return "Installed";
            }
        }

        public static final class Uninstalled extends LanguageStatus {
            public static final Uninstalled INSTANCE = new Uninstalled();

            public Uninstalled() {
                super();
            }

            @Override
            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                return other instanceof Uninstalled;
            }

            @Override
            public int hashCode() {
                return -537920275;
            }

            @Override
            public String toString() {
                return "UnInstalled";
            }
        }

        /**
         * Both values are in mebibytes as computed in handleState.
         */
        public static final class Downloading extends LanguageStatus {
            public float downloaded;
            public float total;

            public Downloading(float downloaded, float total) {
                super();
                this.downloaded = downloaded;
                this.total = total;
            }

            public final float getDownloaded() {
                return this.downloaded;
            }

            public final float getTotal() {
                return this.total;
            }
        }
    }
}
