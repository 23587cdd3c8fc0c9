// Stand-in for the FaceUnity SDK's makeup model base: it keeps the makeup bundle, the combination and the
// shared levels, and hands each parameter and texture to a renderer that only records them (nothing is drawn).
package app.makeup4;

import app.model.ControlBundle;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseMakeupConfig {
    /** What the renderer was given: parameters and textures by key, and whether it is on. */
    public static final class Renderer {
        public final Map<String, Object> params = new LinkedHashMap<>();
        public final Map<String, ControlBundle> textures = new LinkedHashMap<>();
        public boolean enabled = true;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    public final ControlBundle controlBundle;
    private final Renderer renderer = new Renderer();
    private ControlBundle combination;
    private double intensity = 1.0;
    private double filterLevel = 1.0;
    private boolean machineLevel;

    protected BaseMakeupConfig(ControlBundle controlBundle) {
        this.controlBundle = controlBundle;
    }

    public abstract LinkedHashMap getParams();

    public Renderer getRenderer() {
        return renderer;
    }

    public ControlBundle getCombination() {
        return combination;
    }

    public void setCombination(ControlBundle combination) {
        this.combination = combination;
        setTexture("Combination", combination);
    }

    public double getIntensity() {
        return intensity;
    }

    public void setIntensity(double intensity) {
        this.intensity = intensity;
        setParam("makeup_intensity", intensity);
    }

    public double getFilterLevel() {
        return filterLevel;
    }

    public void setFilterLevel(double filterLevel) {
        this.filterLevel = filterLevel;
        setParam("filter_level", filterLevel);
    }

    public boolean isMachineLevel() {
        return machineLevel;
    }

    public void setMachineLevel(boolean machineLevel) {
        this.machineLevel = machineLevel;
        setParam("machine_level", machineLevel ? 1.0 : 0.0);
    }

    protected void setParam(String key, Object value) {
        renderer.params.put(key, value);
    }

    /** A null bundle takes the texture away. */
    protected void setTexture(String key, ControlBundle value) {
        if (value == null) {
            renderer.textures.remove(key);
        } else {
            renderer.textures.put(key, value);
        }
    }

    /** Hands several parameters over at once (the event name tells why). */
    protected void report(String event, Map<String, Object> params) {
        renderer.params.putAll(params);
    }
}
