package fenvaro.gallery.ui.base.select;

import android.content.Context;

import androidx.annotation.NonNull;

import fenvaro.gallery.ui.base.detail.BaseDetailActivity;

import app.gallery.select.SelectDetailListener;

public abstract class SelectDetailBase extends BaseDetailActivity {
    /**
     * Set on the first inject() so the listener call happens once per instance.
     */
    public boolean injected = false;

    public SelectDetailBase() {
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
            ((SelectDetailListener) ((Sh.c_2) Sh.e_2.a(this)).O0())
                    .onDetailRequested((SelectDetailActivity) Sh.e_2.a(this));
        }
    }
}
