/*
 * Checks the application's start-up as AppTestRunner runs it. Injection happens once and supplies
 * the worker factory that WorkManager's configuration uses, and stored preference keys decide
 * night mode and language. A process whose name ends in ":promotion-native" is still injected but
 * leaves the language key alone. The module list holds one ads engine whose pages are registries.
 * Each test uses the application Robolectric created and started, except the secondary-process
 * test, which attaches and starts a second instance by hand.
 */
package com.faceunity.camera6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import admob.adrevenue.AdsEngineModule;
import app.ads.banner.AdSizeRegistry;
import app.ads.banner.AdaptiveBannerSizes;
import app.ads.banner.CollapsibleRandomBanner;
import app.camera.settings.MmkvPreferences;
import app.checksum.AppConfiguration;
import app.ui.format.FormatRegistry;
import appopen.AppOpenAdsEngine;
import registry.StrategyRegistry;
import worker.AppWorkerFactory;

@RunWith(AppTestRunner.class)
public class MyApplicationTest {

    @Test
    public void mainProcessInjectsOnceAndAppliesConfiguration() {
        // The runner has already created the application and run its onCreate before the test body
        // starts.
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertTrue(app.injected);
        AppWorkerFactory factory = app.workerFactory;
        assertNotNull(factory);
        // The WorkManager configuration hands out the injected factory itself, not a new one.
        assertSame(factory, app.getWorkManagerConfiguration().getWorkerFactory());

        // A second injection does not run again.
        app.workerFactory = null;
        // The field was cleared first: if inject ran again it would set a factory, so null
        // afterwards shows the second call did nothing.
        app.inject();
        assertNull(app.workerFactory);
        // Restores the factory so the application is left as it started.
        app.workerFactory = factory;

        // First run: no stored night mode, so it follows isFirstRun(); the language tag is derived
        // from the system locale and stored.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // "en" is derived from the sandbox's default system locale on this first run.
        assertEquals("en", MmkvPreferences.INSTANCE.getMmkv().decodeString("key_language_tag", ""));
    }

    @Test
    public void storedKeysDecideNightModeAndLocale() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        MmkvPreferences.INSTANCE.encodeValue("key_is_night_mode", false);
        MmkvPreferences.INSTANCE.encodeValue("key_language_tag", "de");
        // applyConfig is called directly, because the application's own start-up ran before these
        // keys were written.
        AppConfiguration.Companion.getInstance().applyConfig(app);
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        // A stored tag is kept; the system locale (en) is not derived again.
        assertEquals("de", MmkvPreferences.INSTANCE.getMmkv().decodeString("key_language_tag", ""));
    }

    @Test
    public void secondaryProcessSkipsMainProcessInitializers() {
        Application main = RuntimeEnvironment.getApplication();
        // Starts from an empty tag, so the final assertion shows the secondary process did not
        // derive and store one.
        MmkvPreferences.INSTANCE.getMmkv().encode("key_language_tag", "");
        // The process name is restored in the finally block, so later steps and tests see the main
        // process again.
        ShadowApplication.setProcessName(main.getPackageName() + ":promotion-native");

        MyApplication secondary = new MyApplication();
        try {
            // attach is not public, so it is called reflectively with the main application's base
            // context before onCreate, in the order the framework uses.
            ReflectionHelpers.callInstanceMethod(secondary, "attach",
                    ReflectionHelpers.ClassParameter.from(Context.class, main.getBaseContext()));
            secondary.onCreate();
        } finally {
            ShadowApplication.setProcessName(main.getPackageName());
        }

        assertTrue(secondary.injected);
        assertNotNull(secondary.workerFactory);
        // Injection ran (checked above) but the language setup did not, so the tag is still empty.
        assertEquals("", MmkvPreferences.INSTANCE.getMmkv().decodeString("key_language_tag", ""));
    }

    @Test
    public void modulesHoldTheAdsEngineWithItsBannerSizes() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        List<Object> modules = app.getModules();
        assertEquals(1, modules.size());
        AdsEngineModule module = (AdsEngineModule) modules.get(0);

        // Page 0 is the banner size registry: ids 200 and 209 have strategies, 210 has none.
        StrategyRegistry sizes = (StrategyRegistry) module.getPage(0);
        assertTrue(sizes instanceof AdSizeRegistry);
        assertTrue(sizes.getStrategy(200) instanceof AdaptiveBannerSizes);
        assertTrue(sizes.getStrategy(209) instanceof CollapsibleRandomBanner);
        assertNull(sizes.getStrategy(210));
        assertTrue(module.getPage(2) instanceof FormatRegistry);
        assertTrue(module.getPage(4) instanceof AppOpenAdsEngine);
        // The app-open engine on page 4 is a different object from the size registry on page 0.
        assertFalse(module.getPage(4) == module.getPage(0));
    }
}
