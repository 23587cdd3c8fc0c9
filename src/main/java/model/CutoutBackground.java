/*
 * Mutable record of one background. The constructor sets only id, backgroundType and name; every
 * other public field keeps its Java default (null, false or 0) until a caller assigns it.
 */
package model;

/**
 * One cutout background of a group.
 */
public class CutoutBackground {
    public long id;
    public String backgroundType;
    public String name;
    public String versionCode;
    public boolean needPay;
    public String groupName;
    public String downloadPath;
    public String thumbPath;
    public boolean downloaded;
    public String localPath;
    public int downloadType;
    public String cutoutGroupName;
    public int position;
    public String thumbHigh;
    public boolean isHot;
    public int width;
    public int height;

    public CutoutBackground(long id, String backgroundType, String name) {
        this.id = id;
        this.backgroundType = backgroundType;
        this.name = name;
    }
}
