package fileutil;

/**
 * Turns a server path into one file name, so files of different folders with the same name do
 * not overwrite each other.
 */
public final class FileNameEncoder {
    private FileNameEncoder() {
    }

    public static String encode(String path) {
        if (path == null) {
            return "null";
        }
        return path.replace('/', '_').replace('\\', '_').replace(':', '_');
    }
}
