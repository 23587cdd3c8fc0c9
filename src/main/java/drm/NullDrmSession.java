/*
 * Implements DrmSession as a session that is never open and holds no crypto state. It reports
 * state 1, returns null for the crypto session and key status, never asks for a secure decoder,
 * and ignores event listeners. Only the wrapped Session and the default DRM UUID carry real
 * values.
 */
package drm;

import util.Preconditions;

import crypto.CryptoSession;

import java.util.Map;
import java.util.UUID;

import media.DrmUuids;

public final class NullDrmSession implements DrmSession {

    public final Session session;

    public NullDrmSession(Session session) {
        this.session = Preconditions.checkNotNull(session);
    }

    @Override
    public void addEventListener(DrmEventListener.Listener listener) {}

    @Override
    public void removeEventListener(DrmEventListener.Listener listener) {}

    @Override
    public int getState() {
        return 1;
    }

    @Override
    public boolean isOpen() {
        return false;
    }

    @Override
    public CryptoSession getCryptoSession() {
        return null;
    }

    @Override
    public boolean requiresSecureDecoder(String mimeType) {
        return false;
    }

    @Override
    public Map queryKeyStatus() {
        return null;
    }

    @Override
    public Session getSession() {
        return session;
    }

    @Override
    public final UUID getUuid() {
        return DrmUuids.DEFAULT;
    }
}
