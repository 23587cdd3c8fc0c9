package entity;

/**
 * One sticker of a group; its file goes to &lt;storage&gt;/sticker/&lt;groupName&gt;/&lt;fileName&gt;.
 */
public class Sticker extends DownloadInfo {
    public int stickerType;
    public boolean isSvg;
    public long position;

    public Sticker(long id, String downloadType, String fileName) {
        super(id, downloadType, fileName);
    }
}
