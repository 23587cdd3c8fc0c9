/*
 * Implements ExoMediaDrm with no DRM behind it. Listener registration, closing and releasing do
 * nothing, getSessionCount reports 1, and openSession fails with a MediaDrmException. Every key,
 * crypto and query method throws IllegalStateException, so this object only works where no session
 * is ever opened.
 */
package drm;

import crypto.CryptoSession;

import android.media.MediaDrmException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DummyMediaDrm implements ExoMediaDrm {

    @Override
    public void setOnEventListener(OnEventListener listener) {}

    @Override
    public CryptoSession createCryptoSession(byte[] sessionId) {
        throw new IllegalStateException();
    }

    @Override
    public KeyRequestInfo createKeyRequestInfo() {
        throw new IllegalStateException();
    }

    @Override
    public byte[] openSession() throws MediaDrmException {
        // Throws a checked exception here, unlike the IllegalStateException from the other
        // methods, so callers that already handle failed session opens can recover.
        throw new MediaDrmException("Attempting to open a session using a dummy ExoMediaDrm.");
    }

    @Override
    public void closeSession() {}

    @Override
    public KeyRequest getKeyRequest(byte[] scope, List schemeDatas, int requestType,
            HashMap optionalParameters) {
        throw new IllegalStateException();
    }

    @Override
    public void provideKeyResponse(byte[] scope, byte[] response) {
        throw new IllegalStateException();
    }

    @Override
    public Map queryKeyStatus(byte[] sessionId) {
        throw new IllegalStateException();
    }

    @Override
    public void restoreKeys(byte[] sessionId) {
        throw new IllegalStateException();
    }

    @Override
    public byte[] signMessage(byte[] sessionId, byte[] message) {
        throw new IllegalStateException();
    }

    @Override
    public boolean requiresSecureDecoder(byte[] sessionId, String mimeType) {
        throw new IllegalStateException();
    }

    @Override
    public int getSessionCount() {
        return 1;
    }

    @Override
    public void releaseSession(byte[] sessionId) {}
}
