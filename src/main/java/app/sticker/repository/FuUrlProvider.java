/*
 * Provides AppConfigures addresses by falling back to the interface's default implementations for
 * every URL, while readiness comes from the host navigator.
 */
package app.sticker.repository;

import app.checksum.CameraNavigator;
import app.media.storage.AppConfigures;

import kotlin.jvm.internal.Intrinsics;

public final class FuUrlProvider implements AppConfigures {
    /**
     * Only isFuReady reads this. The URL getters never touch it.
     */
    public final CameraNavigator callback;

    public FuUrlProvider(CameraNavigator fuCallback) {
        super();
        Intrinsics.checkNotNullParameter(fuCallback, "fuCallback");
        this.callback = fuCallback;
    }

    @Override
    public boolean isFuReady() {
        // Asked on every call rather than cached, so readiness follows whatever the host reports
        // at that moment.
        return callback.isEditorEnabled();
    }

    @Override
    public String getApiHost() {
        return AppConfigures.DefaultImpls.getApiHost(this);
    }

    @Override
    public String getResourceUrl() {
        return AppConfigures.DefaultImpls.getResourceUrl(this);
    }

    @Override
    public String getConfigUrl() {
        return AppConfigures.DefaultImpls.getConfigUrl(this);
    }

    @Override
    public String getCdnUrl() {
        return AppConfigures.DefaultImpls.getCdnUrl(this);
    }

    @Override
    public String getBaseUrl(boolean secure) {
        return AppConfigures.DefaultImpls.getBaseUrl(this, secure);
    }
}
