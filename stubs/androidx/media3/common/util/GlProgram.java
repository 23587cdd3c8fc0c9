// Stand-in for androidx.media3.common.util.GlProgram (Media3 is not served here): a shader program by its two
// shader files; it keeps the attributes and uniforms it is given, as there is no GL context to draw with.
package androidx.media3.common.util;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class GlProgram {
    private final Map<String, Object> values = new HashMap<>();

    public final String vertexShaderFilePath;
    public final String fragmentShaderFilePath;

    public GlProgram(Context context, String vertexShaderFilePath, String fragmentShaderFilePath) throws IOException, GlUtil.GlException {
        this.vertexShaderFilePath = vertexShaderFilePath;
        this.fragmentShaderFilePath = fragmentShaderFilePath;
    }

    public void setBufferAttribute(String name, float[] values, int size) {
        this.values.put(name, values);
    }

    public void setFloatsUniform(String name, float[] value) {
        values.put(name, value);
    }

    public void setSamplerTexIdUniform(String name, int texId, int texUnitIndex) {
        values.put(name, texId);
    }

    public void use() throws GlUtil.GlException {
    }

    public void bindAttributesAndUniforms() throws GlUtil.GlException {
    }

    public void delete() throws GlUtil.GlException {
        values.clear();
    }
}
