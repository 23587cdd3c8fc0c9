package fenvaro.gallery.ui.base.libs;

import android.content.Context;

import androidx.annotation.NonNull;

import fenvaro.gallery.ui.base.detail.BaseDetailActivity;

import gallerylibs.GalleryLibsDetailActivity_GeneratedInjector;

public abstract class LibsDetailBase extends BaseDetailActivity {

    /**
     * Set on the first inject() so injection runs once per instance however often it is reached.
     */
    public boolean injected = false;

    public LibsDetailBase() {
        initInjector();
    }

    private void initInjector() {
        // The callback passed here calls inject(), and the flag makes repeat calls do nothing.
        b0(new d.b_2() {
            @Override
            public void a(@NonNull Context context) {
                inject();
            }
        });
    }

    @Override
    public void inject() {
        if (!injected) {
            injected = true;
            ((GalleryLibsDetailActivity_GeneratedInjector) ((Sh.c_2) Sh.e_2.a(this)).O0())
                    .injectGalleryLibsDetailActivity((GalleryLibsDetailActivity) Sh.e_2.a(this));
        }
    }
}
