// Stand-in for androidx.media3.effect.TexturePool (Media3 is not served here): a fixed number of output textures made
// through the GL objects provider, each free or in use.
package androidx.media3.effect;

import androidx.media3.common.GlObjectsProvider;
import androidx.media3.common.GlTextureInfo;
import androidx.media3.common.util.GlUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public final class TexturePool {
    private final boolean useHighPrecisionColorComponents;
    private final int capacity;
    private final ArrayDeque<GlTextureInfo> free = new ArrayDeque<>();
    private final List<GlTextureInfo> inUse = new ArrayList<>();

    public TexturePool(boolean useHighPrecisionColorComponents, int capacity) {
        this.useHighPrecisionColorComponents = useHighPrecisionColorComponents;
        this.capacity = capacity;
    }

    public int capacity() {
        return capacity;
    }

    public int freeTextureCount() {
        return isConfigured() ? free.size() : capacity;
    }

    public boolean isConfigured() {
        return !free.isEmpty() || !inUse.isEmpty();
    }

    public void ensureConfigured(GlObjectsProvider glObjectsProvider, int width, int height) throws GlUtil.GlException {
        if (isConfigured()) {
            GlTextureInfo any = free.isEmpty() ? inUse.get(0) : free.peek();
            if (any.width == width && any.height == height) {
                return;
            }
            deleteAllTextures();
        }
        for (int i = 0; i < capacity; i++) {
            // Texture IDs here are just 1 to capacity and the high-precision flag is ignored,
            // whereas Media3 creates a real GL texture for each.
            free.add(glObjectsProvider.createBuffersForTexture(i + 1, width, height));
        }
    }

    public GlTextureInfo useTexture() {
        GlTextureInfo texture = free.remove();
        inUse.add(texture);
        return texture;
    }

    public boolean isUsingTexture(GlTextureInfo texture) {
        return inUse.contains(texture);
    }

    public void freeTexture(GlTextureInfo texture) {
        inUse.remove(texture);
        free.add(texture);
    }

    public void freeAllTextures() {
        free.addAll(inUse);
        inUse.clear();
    }

    public void deleteAllTextures() throws GlUtil.GlException {
        // Only forgets the textures; Media3 also deletes them in GL.
        free.clear();
        inUse.clear();
    }
}
