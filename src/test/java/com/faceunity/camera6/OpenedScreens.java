package com.faceunity.camera6;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.rules.ExternalResource;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** Closes the screens a test opened once it ends, as Android would destroy them, so none acts in a later test. */
public class OpenedScreens extends ExternalResource {
    private final List<ActivityController<?>> screens = new ArrayList<>();

    public <T extends Activity> ActivityController<T> opened(ActivityController<T> controller) {
        screens.add(controller);
        return controller;
    }

    @Override
    protected void after() {
        for (ActivityController<?> controller : screens) {
            controller.close();
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
