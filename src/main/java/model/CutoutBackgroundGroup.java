/*
 * Mutable record of one background group. The constructor sets only id, downloadType and fileName;
 * the other public fields stay null, false or 0 until whoever fills in the group assigns them.
 */
package model;

/**
 * A group of cutout backgrounds from the config; fileName is the group name.
 */
public class CutoutBackgroundGroup {
    public long id;
    public String downloadType;
    public String fileName;
    public String storeImg;
    public boolean needPay;
    public int type;
    public int position;
    public String bgColor;
    public String enName;
    public String downloadPath;
    public boolean downloaded;
    public String localPath;
    public String groupName;
    public String thumbPath;
    public String versionCode;

    public CutoutBackgroundGroup(long id, String downloadType, String fileName) {
        this.id = id;
        this.downloadType = downloadType;
        this.fileName = fileName;
    }
}
