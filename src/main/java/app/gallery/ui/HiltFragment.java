package app.gallery.ui;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import app.inject2.BaseControlMediaFragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

public abstract class HiltFragment extends BaseControlMediaFragment {
  public ContextWrapper componentContext4;
  public boolean contextRetained;
  public boolean injected = false;

  // Initializes the Fragment context with the given parent context.
  private void initContext() {
    // Built only once, so later calls reuse the wrapper bound to the first context seen.
    if (componentContext4 == null) {
      componentContext4 = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Recorded at the same moment as the wrapper, and later read by getContext to decide whether
      // to return null.
      contextRetained = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  // Injects the Fragment dependencies using the provided GalleryInjector.
  @Override
  public void injectFragment() {
    if (!injected) {
      // Set before injecting, so repeated onAttach calls never inject twice.
      injected = true;
      GalleryInjector galleryInjector =
          (GalleryInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent();

      ((GalleryInjector) galleryInjector).inject((TimelineFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  // Returns the Fragment's context, initializing it if necessary.
  @Override
  public Context getContext() {
    // Before attachment this returns null unless the context was retained; otherwise the wrapper
    // is created on demand.
    if (super.getContext() == null && !contextRetained) {
      return null;
    }
    initContext();
    return componentContext4;
  }

  // Called when the Fragment is attached to an Activity.
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = componentContext4;
    // A repeated attach must target the activity the existing wrapper already wraps, otherwise
    // checkState throws.
    Preconditions.checkState((contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity), "onAttach called multiple times with different Context! Hilt Fragments "
            + "should not be retained.");

    initContext();
    injectFragment();
  }

  // Called when the Fragment is attached to a Context.
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContext();
    injectFragment();
  }

  // Returns the LayoutInflater cloned with the Hilt component context.
  @Override
  public LayoutInflater onGetLayoutInflater(Bundle bundle) {
    LayoutInflater baseInflater = super.onGetLayoutInflater(bundle);
    // Views inflated through this clone see the component wrapper rather than the plain context.
    return baseInflater.cloneInContext(FragmentComponentManager.createContextWrapper(
            baseInflater, this));
  }
}
