package entity;

/**
 * One group of the sticker shop; fileName is the group's name on the server.
 */
public class StickerGroup extends DownloadInfo {
    public String storeImg;
    public boolean needPay;
    public int type;
    public long position;
    public String bgColor;
    public String enName;
    public long downloadTime;
    public int shopPosition;
    public String displayImg;
    public String modelImg;
    public int stickerSize;

    public StickerGroup(long id, String downloadType, String fileName) {
        super(id, downloadType, fileName);
    }
}
