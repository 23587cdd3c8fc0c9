package app.common;

/**
 * The kind of file the share list is built for; IMAGE drops the video-only targets.
 */
public enum PlatformType {
    VIDEO,
    IMAGE
}
