// Stand-in for androidx.media3.common.GlObjectsProvider (Media3 is not served here): makes GL textures for effects.
package androidx.media3.common;

public interface GlObjectsProvider {
    GlTextureInfo createBuffersForTexture(int texId, int width, int height) throws androidx.media3.common.util.GlUtil.GlException;
}
