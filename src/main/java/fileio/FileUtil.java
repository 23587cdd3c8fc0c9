package fileio;

import java.io.File;

/**
 * File helpers of the download code.
 */
public final class FileUtil {
    private FileUtil() {
    }

    /** Deletes a file, or a folder with everything in it; returns whether it is gone. */
    public static boolean delete(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete() || !file.exists();
    }
}
