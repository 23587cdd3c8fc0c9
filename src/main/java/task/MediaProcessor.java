package task;

/**
 * A step of the media scan that ImageMediaStoreProcessor turns off (setEnabled(false)) once per
 * run, before it writes the merged rows.
 */
public interface MediaProcessor {
    void setEnabled(boolean enabled);
}
