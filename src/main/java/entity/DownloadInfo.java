package entity;

/**
 * Columns shared by every downloadable row. A row's files go to
 * &lt;storage&gt;/folderName[/subFolderName]/fileName; the DAO fills the folder names when it reads
 * a row.
 */
public class DownloadInfo {
    public long id;
    public String downloadType;
    public String fileName;
    public String downloadPath;
    public boolean downloaded;
    public String localPath;
    public String groupName;
    public String thumbPath;
    public String versionCode;

    public String folderName;
    public String subFolderName;

    public DownloadInfo(long id, String downloadType, String fileName) {
        this.id = id;
        this.downloadType = downloadType;
        this.fileName = fileName;
        this.folderName = downloadType;
    }
}
