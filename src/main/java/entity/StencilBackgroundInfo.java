/*
 * Adds the cutout stencil fields to the shared download columns. The constructor hands id, type
 * and file name to DownloadInfo, so folderName starts as the download type.
 */
package entity;

/**
 * A cutout stencil row: cover, background and thumb files, and how the cutout sits on them.
 */
public class StencilBackgroundInfo extends DownloadInfo {
    public int cutoutStencilType;
    public int position;
    public boolean needPay;
    public int progress;
    public int downloadState;
    public boolean isHot;
    public String cutoutGroupName;
    public String cutoutThumbPath;
    public String cutoutThumbHigh;
    public String cutoutCoverPath;
    public String cutoutBackgroundPath;
    public int cutoutX;
    public int cutoutY;
    public boolean isCutoutTransparent;
    public boolean isBackgroundColor;
    public String cutoutBackgroundColor;
    public int cutoutWidth;
    public int cutoutHeight;
    public int cutoutScale;
    public String cutoutFilterName;
    public int cutoutStrokePosition;
    public String cutoutCoverLocalPath;
    public String cutoutBackgroundLocalPath;
    public String cutoutCoverName;
    public String cutoutBackgroundName;
    public String cutoutThumbName;
    public String cutoutThumbLocalPath;
    public boolean isCutoutCenter;
    public int cutoutStrokeColorPosition;
    public String cutoutStrokeColor;
    public int cutoutRotate;
    public boolean isCutoutShow;

    /**
     * Only the DownloadInfo fields are set here; every cutout field starts at Java's default of 0,
     * false or null until the caller fills it.
     */
    public StencilBackgroundInfo(long id, String downloadType, String fileName) {
        super(id, downloadType, fileName);
    }
}
