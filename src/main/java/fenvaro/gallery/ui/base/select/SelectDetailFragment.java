package fenvaro.gallery.ui.base.select;

import Qh.f_2;

import Sh.d_2;
import Sh.e_2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fenvaro.gallery.ui.base.detail.BaseDetailFragment;

import app.gallery.select.SelectListener;

public abstract class SelectDetailFragment extends BaseDetailFragment {

    public ContextWrapper contextWrapper;
    public boolean hasCompatContext;

    public boolean injected = false;

    @Override
    public void inject() {
        if (!injected) {
            injected = true;
            ((SelectListener) ((Sh.c_2) e_2.a(this)).O0())
                    .onSelectionChanged(((CameraPresenter) e_2.a(this)));
        }
    }

    @Nullable
    @Override
    public Context W1() {
        // Returns null only when the base context is null and no compat context was ever recorded.
        // Otherwise it returns the lazily built wrapper.
        if (super.W1() == null && !hasCompatContext) {
            return null;
        }
        ensureInjectedContext();
        return contextWrapper;
    }

    private void ensureInjectedContext() {
        // Built once and then reused. hasCompatContext is taken from the base context seen at that
        // moment.
        if (contextWrapper == null) {
            contextWrapper = f_2.b(super.W1(), this);
            hasCompatContext = Mh.a_2.a(super.W1());
        }
    }

    @Override
    public void X2(@NonNull Activity activity) {
        super.X2(activity);
        // Passes on the first attach, or when the existing wrapper resolves to this same activity.
        // A second attach to a different activity fails here.
        d_2.c(
                contextWrapper == null || f_2.d(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained."
        );
        ensureInjectedContext();
        // Both attach overloads call inject(), and its flag keeps injection to a single run.
        inject();
    }

    @Override
    public void Y2(@NonNull Context context) {
        super.Y2(context);
        ensureInjectedContext();
        inject();
    }

    @NonNull
    @Override
    public LayoutInflater k3(Bundle savedInstanceState) {
        LayoutInflater inflater = super.k3(savedInstanceState);
        return inflater.cloneInContext(f_2.c(inflater, this));
    }
}
