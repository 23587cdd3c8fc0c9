package com.faceunity.camera6;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Runs a test in the app as Android starts it: the manifest's content providers (androidx.startup's
 * InitializationProvider among them) are installed before Application.onCreate, and process-wide
 * singletons that a new process would not have yet are cleared first. MediaStore is the host
 * stand-in com.android.providers.media.MediaProvider (stubs/).
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        clear(sandbox, "androidx.startup.AppInitializer", "sInstance");
        clear(sandbox, "androidx.work.impl.WorkManagerImpl", "sDefaultInstance");
        clear(sandbox, "androidx.work.impl.WorkManagerImpl", "sDelegatedInstance");
        // AppCompat's live activities and its night mode and locales: a new process has none, and an
        // earlier test's screen left in the list would be recreated by a later night-mode or language change.
        ((java.util.Collection<?>) field(sandbox, "androidx.appcompat.app.AppCompatDelegate", "sActivityDelegates").get(null)).clear();
        field(sandbox, "androidx.appcompat.app.AppCompatDelegate", "sDefaultNightMode").setInt(null, -100);
        clear(sandbox, "androidx.appcompat.app.AppCompatDelegate", "sRequestedAppLocales");
        clear(sandbox, "androidx.appcompat.app.AppCompatDelegate", "sStoredAppLocales");
        // The app's own process-wide state: the statistics store and the count of live activities
        // that the VIP startup watches.
        clear(sandbox, "app.statistics3.StatisticsManager", "instance");
        clear(sandbox, "com.fenvaro.promotion.statistics.db.StatisticsDatabase", "instance");
        clear(sandbox, "database.DownloadDatabaseHelper", "instance");
        // The gallery's media repositories and database.
        clear(sandbox, "app.gallery.data.MediaRepository3", "instance");
        clear(sandbox, "app.gallery.data.MediaRepository", "instance");
        clear(sandbox, "fenvaro.gallery.data.db.AppMediaDatabase", "instance");
        // The camera's latest capture: a new process has none (the media ids start again with each test).
        clear(sandbox, "app.mediasave.MediaSaveTracker", "recentUri");
        // Its live data too: a value an earlier test posted but never delivered (its main looper was
        // reset first) would hold back every later post.
        Object recent = field(sandbox, "app.mediasave.MediaSaveTracker", "recentLiveData").get(null);
        Object notSet = field(sandbox, "androidx.lifecycle.LiveData", "NOT_SET").get(null);
        Class<?> liveData = sandbox.getRobolectricClassLoader().loadClass("androidx.lifecycle.LiveData");
        for (String name : new String[] {"mData", "mPendingData"}) {
            Field data = liveData.getDeclaredField(name);
            data.setAccessible(true);
            data.set(recent, notSet);
        }
        Field version = liveData.getDeclaredField("mVersion");
        version.setAccessible(true);
        version.setInt(recent, -1);
        field(sandbox, "fenvaro.iab.lib.vip.utils.startup.VipStartupLifecycle", "activeCount").setInt(null, 0);
        // The promotion SDK stand-in's VIP flag, which an earlier test's purchase may have set.
        field(sandbox, "gift.GiftUtils", "vip").setBoolean(null, false);
        // The photo editor's last let-through click (SystemClock restarts with each test).
        field(sandbox, "util.EditorUtils", "lastClickTime").setLong(null, 0L);
        // One external storage for the whole run, as a device has: Robolectric gives each test its own
        // folder and puts the public folders (DCIM) elsewhere than the storage root, while the app
        // keeps the DCIM path it read first.
        deleteContents(EXTERNAL_STORAGE.toFile());
        for (String setter : new String[] {"setExternalStorageDirectory", "setExternalStoragePublicDirectory"}) {
            sandbox.getRobolectricClassLoader().loadClass("org.robolectric.shadows.ShadowEnvironment")
                    .getMethod(setter, java.nio.file.Path.class).invoke(null, EXTERNAL_STORAGE);
        }
        super.beforeTest(sandbox, method, bootstrappedMethod);
        // The host's MediaStore: Robolectric's FakeMediaProvider keeps no media types, buckets,
        // trash or consent requests, so the stand-in in stubs/ takes the "media" authority.
        ClassLoader loader = sandbox.getRobolectricClassLoader();
        loader.loadClass("org.robolectric.Robolectric").getMethod("setupContentProvider", Class.class, String.class)
                .invoke(null, loader.loadClass("com.android.providers.media.MediaProvider"), "media");
    }

    private static final java.nio.file.Path EXTERNAL_STORAGE = createExternalStorage();

    private static java.nio.file.Path createExternalStorage() {
        try {
            java.nio.file.Path path = java.nio.file.Files.createTempDirectory("external-storage");
            path.toFile().deleteOnExit();
            return path;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void deleteContents(java.io.File folder) {
        java.io.File[] files = folder.listFiles();
        for (java.io.File file : files == null ? new java.io.File[0] : files) {
            deleteContents(file);
            file.delete();
        }
    }

    private static void clear(Sandbox sandbox, String className, String fieldName) throws Exception {
        field(sandbox, className, fieldName).set(null, null);
    }

    /** The static field of the sandbox's class, made writable. */
    private static Field field(Sandbox sandbox, String className, String fieldName) throws Exception {
        Field field = sandbox.getRobolectricClassLoader().loadClass(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        return field;
    }
}
