package app.json.model;

/**
 * Where a downloadable resource stands: nothing yet, shipped with the app, on the server, being
 * downloaded, or downloaded. The database stores the constant's name.
 */
public enum DownloadState {
    STATE_NONE,
    STATE_LOCAL,
    STATE_REMOTE,
    STATE_DOWNLOADING,
    STATE_DOWNLOADED
}
