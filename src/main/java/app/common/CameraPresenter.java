package app.common;

/**
 * What an export is shared as: ALL offers every share target, IMAGE leaves out the video-only
 * ones.
 */
public enum CameraPresenter {
    ALL,
    IMAGE
}
