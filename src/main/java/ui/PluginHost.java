/*
 * Extends Lifecycle with an availability check, a prompt shown on an Activity with an
 * AdDismissCallback, and a RetryPolicy getter.
 */
package ui;

import app.ads.AdDismissCallback;

import app.lifecycle.Lifecycle;

import app.policy.RetryPolicy;

import android.app.Activity;

public interface PluginHost extends Lifecycle {
    boolean isAvailable();
    boolean showPrompt(Activity activity, AdDismissCallback callback);
    RetryPolicy getConfig();
}
