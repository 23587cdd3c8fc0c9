package editor;

/**
 * What the host hands the editor when it opens an image; the editor reads no field of it yet.
 */
public final class EditorConfig {
}
