// Stands in for the TuSDK renderer (not served): a saved photo's record.
package org.lasque.tusdk.core.utils.sqllite;

public class ImageSqlInfo {
    public long id;
    public String path;
    public int width;
    public int height;
}
