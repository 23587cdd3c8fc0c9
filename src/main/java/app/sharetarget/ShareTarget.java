package app.sharetarget;

/**
 * An app to share to: its package (null for the system chooser, empty for email), its name and
 * its icon.
 */
public final class ShareTarget {
    public final String packageName;
    public final String activityName;
    public final int icon;

    public ShareTarget(String packageName, String activityName, int icon) {
        this.packageName = packageName;
        this.activityName = activityName;
        this.icon = icon;
    }
}
