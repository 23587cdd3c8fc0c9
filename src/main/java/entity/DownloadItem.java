package entity;

import java.io.File;

/**
 * One file to fetch: the server path, the local target, and which part it is (0 cover, 1
 * background, 2 thumb).
 */
public class DownloadItem {
    public final File file;
    public final String path;
    public final int type;

    public DownloadItem(File file, String path, int type) {
        this.file = file;
        this.path = path;
        this.type = type;
    }
}
