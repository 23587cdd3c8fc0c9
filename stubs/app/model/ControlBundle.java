// Stand-in for the FaceUnity SDK's bundle handle (an effect or texture bundle file loaded by the renderer).
package app.model;

public final class ControlBundle {
    public final String path;

    public ControlBundle(String path) {
        this.path = path;
    }
}
